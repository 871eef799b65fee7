/*
 * A solid-color drawable that reports a fixed intrinsic width and height, in pixels, given at
 * construction, where a plain ColorDrawable reports -1 and so has no size of its own.
 */
package com.quaratia.android.app.views;

import android.graphics.drawable.ColorDrawable;

public class SizableColorDrawable extends ColorDrawable {

    private final int width;
    private final int height;

    public SizableColorDrawable(int color, int width, int height) {
        super(color);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
