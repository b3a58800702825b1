// Stand-in for DialogX's IOSStyle add-on style: the app only passes an instance where a DialogXStyle is
// expected, so it draws with the bundled Material style.
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {
}
