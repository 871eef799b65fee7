/*
 * A CoordinatorLayout that reports every intercepted touch event to one optional listener before
 * running the normal interception. The listener returns nothing, so it can observe events but
 * cannot change whether they are intercepted; super's result is always the one returned.
 */
package com.quaratia.android.app.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class TicketContentLayout extends CoordinatorLayout {

	private OnInterceptTouchEventListener onInterceptTouchEventListener;

	public TicketContentLayout(Context context) {
		super(context);
	}

	public TicketContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TicketContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public interface OnInterceptTouchEventListener {
		void onInterceptTouchEvent(TicketContentLayout v, MotionEvent ev);
	}

	public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener v) {
		// Only one listener is kept; a new call replaces it, and null removes it.
		onInterceptTouchEventListener = v;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (onInterceptTouchEventListener != null) {
			onInterceptTouchEventListener.onInterceptTouchEvent(this, ev);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
