// Stand-in for DialogX's KongzueStyle add-on style: the app only passes an instance where a DialogXStyle is
// expected, so it draws with the bundled Material style.
package com.kongzue.dialogx.style;

public class KongzueStyle extends MaterialStyle {
}
