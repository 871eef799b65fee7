package com.quaratia.android.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.utils.MyUtils;

public class MyOverlapRelativeLayout extends RelativeLayout {

    private TypedArray typedArray;

    private View viewPartAbove;
    private TextView viewPartMain;
    private View viewPartSlave;

    private int viewPartSlaveWidth;
    private int viewPartSlaveHeight;

    public MyOverlapRelativeLayout(Context context) {
        super(context);
    }

    public MyOverlapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyOverlapRelativeLayout, 0, 0);
    }

    /**
     * The part views are looked up on attach, since the children do not exist yet in the
     * constructor.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With the one-argument constructor typedArray is null. The catch then leaves all parts
        // null, so measure and layout behave as a plain RelativeLayout.
        try {
            viewPartAbove = findViewById(typedArray.getResourceId(R.styleable.MyOverlapRelativeLayout_viewPartAbove, -1));
            viewPartMain = findViewById(typedArray.getResourceId(R.styleable.MyOverlapRelativeLayout_viewPartMain, -1));
            viewPartSlave = findViewById(typedArray.getResourceId(R.styleable.MyOverlapRelativeLayout_viewPartSlave, -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the children and builds the main view's text layout, which the
        // line count and line widths below read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps the plain RelativeLayout measurement when any part is missing or the width spec
        // gives no size.
        if (viewPartAbove == null || viewPartMain == null || viewPartSlave == null || totalWidth <= 0) {
            return;
        }

        int pureTotalWidth = totalWidth - getPaddingLeft() - getPaddingRight();

        // get above view width and height with margin included
        int viewPartAboveWidth;
        int viewPartAboveHeight;
        LayoutParams paramsAbove = (LayoutParams)viewPartAbove.getLayoutParams();
        viewPartAboveWidth = viewPartAbove.getMeasuredWidth() + paramsAbove.leftMargin + paramsAbove.rightMargin;
        viewPartAboveHeight = viewPartAbove.getMeasuredHeight() + paramsAbove.topMargin + paramsAbove.bottomMargin;

        // get maxLine width and line count of main view
        int viewPartMainLineCount = viewPartMain.getLineCount();
        float viewPartMainMaxLineWidth = 0;  // without margin included
        for (int i = 0; i < viewPartMainLineCount; ++i) {
            // Uses the widest rendered line rather than the measured width, because a wrapped
            // TextView can be wider than its text. With zero lines the loop never reads
            // getLayout().
            viewPartMainMaxLineWidth = Math.max(viewPartMain.getLayout().getLineWidth(i), viewPartMainMaxLineWidth);
        }
        // get main view width and height with margin included
        int viewPartMainWidth;
        int viewPartMainHeight;
        LayoutParams paramsMain = (LayoutParams)viewPartMain.getLayoutParams();
        viewPartMainWidth = (int) Math.ceil(viewPartMainMaxLineWidth) + paramsMain.leftMargin + paramsMain.rightMargin;
        viewPartMainHeight = viewPartMain.getMeasuredHeight() + paramsMain.topMargin + paramsMain.bottomMargin;

        // get slave view width and height with margin included
        LayoutParams paramsSlave = (LayoutParams)viewPartSlave.getLayoutParams();
        // These are kept in fields because onLayout places the slave view by them.
        viewPartSlaveWidth = viewPartSlave.getMeasuredWidth() + paramsSlave.leftMargin + paramsSlave.rightMargin;
        viewPartSlaveHeight = viewPartSlave.getMeasuredHeight() + paramsSlave.topMargin + paramsSlave.bottomMargin;

        int maxWidth = Math.max(viewPartAboveWidth, viewPartMainWidth);

        // get width of the last line text of main view
        int viewPartMainLastLineWidth = viewPartMainLineCount > 0 ?
                (int) Math.ceil(viewPartMain.getLayout().getLineWidth(viewPartMainLineCount - 1)) : 0;

        // Example: maxWidth 200 and slave 60. A last line of 120 fits (180 < 200), so the width
        // stays 200. A last line of 150 gives 210, which is still under a content width of 300, so
        // the layout widens to 210. Otherwise the slave drops below and adds its height.
        int measuredWidth = getPaddingLeft() + getPaddingRight();
        int measuredHeight = getPaddingTop() + getPaddingBottom();

        // there are three cases of overlapping
        if (viewPartMainLineCount > 1 && viewPartMainLastLineWidth + viewPartSlaveWidth < maxWidth) {
            // case 1: slave part in the last line of main part
            measuredWidth += maxWidth;
            measuredHeight += viewPartAboveHeight + viewPartMainHeight;
        }
        else if (viewPartMainLineCount > 1 && viewPartMainLastLineWidth + viewPartSlaveWidth < pureTotalWidth) {
            // case 2: slave part overlapped in the last line of main part
            measuredWidth += viewPartMainLastLineWidth + viewPartSlaveWidth;
            measuredHeight += viewPartAboveHeight + viewPartMainHeight;
        }
        else if (viewPartMainLineCount > 1) {
            // case 3: slave part non-overlapped after main part
            measuredWidth += maxWidth;
            measuredHeight += viewPartAboveHeight + viewPartMainHeight + viewPartSlaveHeight;
        }
        else if (viewPartMainLineCount == 1 && viewPartMainWidth + viewPartSlaveWidth < maxWidth) {
            // case 1: slave part in the last line of main part
            measuredWidth += maxWidth;
            measuredHeight += viewPartAboveHeight + viewPartMainHeight;
        }
        else if (viewPartMainLineCount == 1 && viewPartMainWidth + viewPartSlaveWidth < pureTotalWidth) {
            // case 2: slave part overlapped in the last line of main part
            measuredWidth += viewPartMainWidth + viewPartSlaveWidth;
            measuredHeight += viewPartAboveHeight + viewPartMainHeight;
        }
        else {
            // case 3: slave part non-overlapped after main part
            measuredWidth += maxWidth;
            measuredHeight += viewPartAboveHeight + viewPartMainHeight + viewPartSlaveHeight;
        }

        // set view measures
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Re-measures the children with exactly the chosen size, so RelativeLayout rules resolve
        // against the shrunk bounds before onLayout runs.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (viewPartAbove == null || viewPartMain == null || viewPartSlave == null) {
            return;
        }

        // layout above view at start position of the entire layout
        viewPartAbove.layout(getPaddingLeft(), getPaddingTop(),
                (r - l) - getPaddingRight(), viewPartAbove.getHeight() + getPaddingTop());
        // layout main view below above view at start position of the entire layout
        viewPartMain.layout(getPaddingLeft(), viewPartAbove.getHeight() + getPaddingTop(),
                (r - l) - getPaddingRight(), viewPartAbove.getHeight() + viewPartMain.getHeight() + getPaddingTop() + MyUtils.dpToPx(2));
        // layout slave view at end position of the entire layout
        viewPartSlave.layout((r - l) - getPaddingRight() - viewPartSlaveWidth, (b - t) - getPaddingBottom() - viewPartSlaveHeight,
                (r - l) - getPaddingRight(), (b - t) - getPaddingBottom());
    }
}
