/*
 * RecyclerView whose touch scrolling can be switched off; while disabled, both touch handlers
 * return false without calling the superclass.
 */
package com.quaratia.android.app.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TicketRecyclerView extends RecyclerView {

    /**
     * Starts true, so scrolling works until setScrollEnabled(false).
     */
    private boolean scrollEnabled = true;

    public TicketRecyclerView(@NonNull Context context) {
        super(context);
    }

    public TicketRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        // Halts any scroll already in motion so disabling takes effect at once.
        this.stopScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, children's touches are never intercepted for a drag.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the event is left unconsumed.
        return scrollEnabled && super.onTouchEvent(event);
    }

}
