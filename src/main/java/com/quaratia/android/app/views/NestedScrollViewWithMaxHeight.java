/*
 * Scrolls its content while capping its own height at maxHeight, which defaults to 200 pixels or
 * comes from the max_height attribute.
 */
package com.quaratia.android.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.quaratia.android.app.R;

public class NestedScrollViewWithMaxHeight extends NestedScrollView {
    private int maxHeight = 200;

    public NestedScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public NestedScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // In the layout editor the attribute is not read, so previews use the 200-pixel default.
        if (!isInEditMode() && attrs != null) {
            // read custom attributes
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollViewWithMaxHeight);
            maxHeight = styledAttrs.getDimensionPixelSize(R.styleable.NestedScrollViewWithMaxHeight_max_height, maxHeight);
            styledAttrs.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded: a parent offering 500 still gets at most 200, and
        // a parent offering 100 may get up to 200.
        final int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
