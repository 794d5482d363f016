/*
 * A spannable text whose target range is chosen by first and then styled by bold; start and end
 * carry the range between those calls, so first must run before bold.
 */
package net.selvobex.lk.vena.funds.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Styles a chosen part of the text: first(s) chooses the first occurrence of s (none when absent).
 */
class JssSpannableString(context: Context, text: CharSequence) : SpannableString(text) {
    private var start = 0
    private var end = 0

    fun first(s: String) = apply {
        val at = toString().indexOf(s)
        start = maxOf(at, 0)
        // Example: first("c") on "abcab" gives 2 to 3, and first("z") gives 0 to 0, an empty span.
        end = if (at < 0) 0 else at + s.length
    }

    fun bold() = apply { setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
