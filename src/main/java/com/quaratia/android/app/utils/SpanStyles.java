/*
 * Collects optional text span styles through chained setters. Background and foreground are
 * resolved from color resource ids to color ints when set, and typeface holds a Typeface style
 * constant; each field stays null until its setter is called.
 */
package com.quaratia.android.app.utils;

import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.quaratia.android.app.application.MyApplication;

public class SpanStyles {

    public Integer typeface = null;
    public Integer background = null;
    public Integer foreground = null;

    /**
     * Takes a color resource id, not a color value.
     */
    public SpanStyles setBackground(int resId) {
        background = ContextCompat.getColor(MyApplication.getInstance(), resId);
        return this;
    }

    public SpanStyles setForeground(int resId) {
        foreground = ContextCompat.getColor(MyApplication.getInstance(), resId);
        return this;
    }

    public SpanStyles setTypeface(int typeface) {
        this.typeface = typeface;
        return this;
    }

    public SpanStyles setBold() {
        typeface = Typeface.BOLD;
        return this;
    }

}
