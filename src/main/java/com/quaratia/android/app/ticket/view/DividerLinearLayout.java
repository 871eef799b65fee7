/*
 * A LinearLayout that draws the theme's list divider across its top edge, its bottom edge, or
 * both. Each divider is inset from the left and right and shifted vertically by values read from
 * XML attributes. All three constructors end in init, which resolves the drawable and the
 * attribute values. Each setter stores a new value and redraws only when the value actually
 * changed. onDraw lets super draw first and then paints the enabled divider strips over it.
 */
package com.quaratia.android.app.ticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaratia.android.app.R;

public class DividerLinearLayout extends LinearLayout {

	/**
	 * Holds the single theme attribute read in init; the drawable sits at index 0 of the resulting
	 * TypedArray.
	 */
	private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

	private Drawable divider;

	private int leftDividerInset;
	private int rightDividerInset;

	private int topDividerOffset;
	private int bottomDividerOffset;

	private boolean drawTopDivider;
	private boolean drawBottomDivider;

	public DividerLinearLayout(Context context) {
		this(context, null);
	}

	public DividerLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DividerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray listDividerArray = context.obtainStyledAttributes(ATTRS);
		// This is null when the theme defines no list divider, and onDraw then draws nothing at
		// all.
		divider = listDividerArray.getDrawable(0);
		listDividerArray.recycle();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DividerLinearLayout);

		leftDividerInset = a.getDimensionPixelSize(R.styleable.DividerLinearLayout_leftDividerInset, 0);
		rightDividerInset = a.getDimensionPixelSize(R.styleable.DividerLinearLayout_rightDividerInset, 0);
		// A nonzero dividerInset overrides both sides. For example, leftDividerInset 4px plus
		// dividerInset 8px gives 8px on each side. A value of 0 looks the same as an unset
		// attribute, so it cannot force the side insets back to zero.
		int dividerInset = a.getDimensionPixelSize(R.styleable.DividerLinearLayout_dividerInset, 0);
		if (dividerInset != 0) {
			leftDividerInset = dividerInset;
			rightDividerInset = dividerInset;
		}

		topDividerOffset = a.getDimensionPixelSize(R.styleable.DividerLinearLayout_topDividerOffset, 0);
		bottomDividerOffset = a.getDimensionPixelSize(R.styleable.DividerLinearLayout_bottomDividerOffset, 0);

		drawTopDivider = a.getBoolean(R.styleable.DividerLinearLayout_drawTopDivider, false);
		drawBottomDivider = a.getBoolean(R.styleable.DividerLinearLayout_drawBottomDivider, false);

		a.recycle();

		// A ViewGroup skips onDraw by default; without clearing this flag the dividers would never
		// be painted.
		setWillNotDraw(false);
	}

	public int getLeftDividerInset() {
		return leftDividerInset;
	}

	public int getRightDividerInset() {
		return rightDividerInset;
	}

	public int getTopDividerOffset() {
		return topDividerOffset;
	}

	public int getBottomDividerOffset() {
		return bottomDividerOffset;
	}

	public boolean isDrawTopDivider() {
		return drawTopDivider;
	}

	public boolean isDrawBottomDivider() {
		return drawBottomDivider;
	}

	/**
	 * Every setter skips invalidate when the value is unchanged, so callers that set values on
	 * every layout pass, such as TicketLayoutBehavior with setDrawBottomDivider, cause no extra
	 * redraws.
	 */
	public void setLeftDividerInset(int leftDividerInset) {
		if (this.leftDividerInset != leftDividerInset) {
			this.leftDividerInset = leftDividerInset;
			invalidate();
		}
	}

	public void setRightDividerInset(int rightDividerInset) {
		if (this.rightDividerInset != rightDividerInset) {
			this.rightDividerInset = rightDividerInset;
			invalidate();
		}
	}

	public void setTopDividerOffset(int v) {
		if (topDividerOffset != v) {
			this.topDividerOffset = v;
			invalidate();
		}
	}

	public void setBottomDividerOffset(int v) {
		if (bottomDividerOffset != v) {
			this.bottomDividerOffset = v;
			invalidate();
		}
	}

	public void setDrawTopDivider(boolean v) {
		if (drawTopDivider != v) {
			drawTopDivider = v;
			invalidate();
		}
	}

	public void setDrawBottomDivider(boolean v) {
		if (drawBottomDivider != v) {
			drawBottomDivider = v;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (divider == null) {
			return;
		}
		if (drawTopDivider) {
			// The strip spans from the left inset to the measured width minus the right inset,
			// starts at topDividerOffset and is exactly the drawable's intrinsic height tall.
			divider.setBounds(leftDividerInset, topDividerOffset, getMeasuredWidth() - rightDividerInset, topDividerOffset + divider.getIntrinsicHeight());
			divider.draw(canvas);
		}
		if (drawBottomDivider) {
			// The bottom edge of the strip sits at the measured height plus bottomDividerOffset.
			// For example, a height of 100 with a 1px divider and offset 0 draws from 99 to 100,
			// while a positive offset pushes the strip below the view's own bounds.
			divider.setBounds(leftDividerInset, getMeasuredHeight() - divider.getIntrinsicHeight() + bottomDividerOffset, getMeasuredWidth() - rightDividerInset, getMeasuredHeight() + bottomDividerOffset);
			divider.draw(canvas);
		}
	}
}
