// Stand-in for drake spannable's replaceSpan: finds every occurrence of a literal text and puts on it
// the span the replacement returns (a returned CharSequence replaces the text instead; null leaves it).
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

fun CharSequence.replaceSpan(text: String, replacement: (MatchResult) -> Any?): CharSequence {
    val builder = SpannableStringBuilder(this)
    var shift = 0
    for (match in Regex(Regex.escape(text)).findAll(this.toString())) {
        val start = match.range.first + shift
        val end = match.range.last + 1 + shift
        when (val result = replacement(match)) {
            null -> {}
            is CharSequence -> {
                builder.replace(start, end, result)
                shift += result.length - (end - start)
            }
            else -> builder.setSpan(result, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return builder
}
