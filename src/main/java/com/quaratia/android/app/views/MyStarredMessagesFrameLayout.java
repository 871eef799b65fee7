/*
 * A FrameLayout whose height follows one child, the message text. A second child, the pinned line,
 * is stretched to the text's height and aligned with its top. Both children are found on attach
 * through ids given in XML attributes. Until then, or if either is missing, it measures and lays
 * out as a plain FrameLayout.
 */
package com.quaratia.android.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quaratia.android.app.R;

public class MyStarredMessagesFrameLayout extends FrameLayout {

    /**
     * This stays open after the constructor because the child ids are read later, in
     * onAttachedToWindow, when the children exist.
     */
    private TypedArray typedArray;

    private View viewMessageText;
    private View viewPinnedLine;

    public MyStarredMessagesFrameLayout(Context context) {
        super(context);
    }

    public MyStarredMessagesFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyStarredMessagesFrameLayout, 0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With the code-only constructor typedArray is null; the resulting exception is caught and
        // both views stay null. A missing attribute gives id -1, for which findViewById returns
        // null.
        try {
            viewMessageText = findViewById(typedArray.getResourceId(R.styleable.MyStarredMessagesFrameLayout_viewMessageText, -1));
            viewPinnedLine = findViewById(typedArray.getResourceId(R.styleable.MyStarredMessagesFrameLayout_viewPinnedLine, -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (viewMessageText == null || viewPinnedLine == null) {
            return;
        }

        // get message text height with margin included; the pinned line has no height of its own
        LayoutParams paramsText = (LayoutParams) viewMessageText.getLayoutParams();
        // The frame's height counts only the text's measured height and vertical margins, ignoring
        // every other child. For example, text 40px with margins 4+4 and padding 8+8 gives 64px.
        int viewMessageTextHeight = viewMessageText.getMeasuredHeight() + paramsText.topMargin + paramsText.bottomMargin;

        // set view measures
        int measuredHeight = getPaddingTop() + getPaddingBottom() + viewMessageTextHeight;
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        // Measuring again with EXACTLY specs makes children that match the parent fill the final
        // height rather than the height from the first pass.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));

        // pinned line gets the height of the message text
        viewPinnedLine.measure(MeasureSpec.makeMeasureSpec(viewPinnedLine.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewMessageText.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super lays out every child first; afterwards only the pinned line moves, keeping the
        // horizontal position from that pass.
        super.onLayout(changed, l, t, r, b);

        if (viewMessageText == null || viewPinnedLine == null) {
            return;
        }

        // layout pinned line alongside the message text, from its top to its bottom
        viewPinnedLine.layout(viewPinnedLine.getLeft(), viewMessageText.getTop(),
                viewPinnedLine.getRight(), viewMessageText.getTop() + viewPinnedLine.getMeasuredHeight());
    }
}
