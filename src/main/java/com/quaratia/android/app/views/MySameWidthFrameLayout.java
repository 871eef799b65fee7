/*
 * Draws two child views, chosen by id through attributes, on top of each other at the padded
 * top-left corner, and sizes the whole layout from the top view alone. The constructor keeps the
 * attributes, and onAttachedToWindow resolves the two ids into views. onMeasure then computes the
 * size from viewTop, and onLayout repositions both children. If either view is not found,
 * measuring and layout stay those of a plain FrameLayout.
 */
package com.quaratia.android.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quaratia.android.app.R;

public class MySameWidthFrameLayout extends FrameLayout {

    /**
     * Filled only by the two-argument constructor and read later in onAttachedToWindow, where the
     * referenced child ids are resolved.
     */
    private TypedArray typedArray;

    private View viewTop;
    private View viewBottom;

    public MySameWidthFrameLayout(Context context) {
        super(context);
    }

    public MySameWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySameWidthFrameLayout, 0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // A missing attribute yields -1 (View.NO_ID), and findViewById returns null for it,
            // which disables the custom sizing. With the one-argument constructor typedArray is
            // null, so the exception is caught and both views stay null.
            viewTop = findViewById(typedArray.getResourceId(R.styleable.MySameWidthFrameLayout_viewTop, -1));
            viewBottom = findViewById(typedArray.getResourceId(R.styleable.MySameWidthFrameLayout_viewBottom, -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass measures the children, so viewTop's measured size exists before it is
        // read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (viewTop == null || viewBottom == null || totalWidth <= 0) {
            return;
        }

        // get top view width and height, with margin included
        int viewTopWidth;
        int viewTopHeight;
        LayoutParams paramsTop = (LayoutParams)viewTop.getLayoutParams();
        viewTopWidth = viewTop.getMeasuredWidth() + paramsTop.leftMargin + paramsTop.rightMargin;
        viewTopHeight = viewTop.getMeasuredHeight() + paramsTop.topMargin + paramsTop.bottomMargin;

        // Example: padding 8 on each side and a 100x40 viewTop with 4-pixel margins give
        // 16+108=124 wide and 16+48=64 high.
        int measuredWidth = getPaddingLeft() + getPaddingRight();
        int measuredHeight = getPaddingTop() + getPaddingBottom();

        // set view measures
        measuredWidth += viewTopWidth;
        measuredHeight += viewTopHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Children are measured again against the exact computed size, so match_parent children
        // fill the viewTop-based bounds rather than the parent's original offer.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (viewTop == null || viewBottom == null) {
            return;
        }

        // layout viewTop and viewBottom at the same position of the entire layout
        viewTop.layout(getPaddingLeft(), getPaddingTop(),
                viewTop.getWidth() + getPaddingLeft(), viewTop.getHeight() + getPaddingTop());
        // Uses the widths and heights just set by super.onLayout, so both views keep their size
        // but share one origin and overlap.
        viewBottom.layout(getPaddingLeft(), getPaddingTop(),
                viewBottom.getWidth() + getPaddingLeft(), viewBottom.getHeight() + getPaddingTop());
    }
}
