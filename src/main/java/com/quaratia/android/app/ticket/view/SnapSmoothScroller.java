/*
 * A LinearSmoothScroller whose vertical snap preference is the value passed to the constructor,
 * for example LinearSmoothScroller.SNAP_TO_START.
 */
package com.quaratia.android.app.ticket.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SnapSmoothScroller extends LinearSmoothScroller {

	private final int snap;

	public SnapSmoothScroller(Context context, int snap) {
		super(context);
		this.snap = snap;
	}

	@Override
	protected int getVerticalSnapPreference() {
		return snap;
	}
}
