/*
 * Joins the strings into one newline-separated text and puts a bullet span over each line.
 */
package com.quaratia.android.app.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan

fun List<String>.toBulletedList(): CharSequence {
    val text = SpannableString(joinToString("\n"))
    var start = 0
    for (line in this) {
        val end = start + line.length
        text.setSpan(BulletSpan(MyUtils.dpToPx(8)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The +1 skips the "\n". For example, ["ab", "c"] becomes "ab\nc" with spans 0..2 and
        // 3..4.
        start = end + 1
    }
    return text
}
