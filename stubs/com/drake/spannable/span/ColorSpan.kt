// Stand-in for drake spannable's ColorSpan: a text color span given as a color string like "#5ACDFA".
package com.drake.spannable.span

import android.graphics.Color
import android.text.style.ForegroundColorSpan

class ColorSpan(color: String) : ForegroundColorSpan(Color.parseColor(color))
