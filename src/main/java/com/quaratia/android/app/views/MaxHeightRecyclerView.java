/*
 * A RecyclerView whose height is capped by the maxHeight attribute. onMeasure tightens the height
 * spec before the normal measure runs, so the list wraps its content up to the cap and scrolls
 * beyond it.
 */
package com.quaratia.android.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // The cap is 0 when the attribute is missing or when the view is built from code, and 0
        // turns the cap off.
        maxHeight = styledAttrs.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
        styledAttrs.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED parent spec, or a limit above the cap, becomes AT_MOST maxHeight; limits
        // at or below the cap pass unchanged. For example, a 300px cap under an AT_MOST 800 parent
        // becomes AT_MOST 300.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
