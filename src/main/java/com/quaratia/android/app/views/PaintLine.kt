/*
 * A stroke Paint, colored from a resource, for lines one density-independent pixel wide.
 */
package com.quaratia.android.app.views

import android.content.Context
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.quaratia.android.app.R

class PaintLine(context: Context) : Paint(ANTI_ALIAS_FLAG) {
    init {
        color = ContextCompat.getColor(context, R.color.grey_E0E0E0_300)
        // The density equals 1dp in pixels, so the line is 3px wide at density 3.
        strokeWidth = context.resources.displayMetrics.density
        style = Style.STROKE
    }
}
