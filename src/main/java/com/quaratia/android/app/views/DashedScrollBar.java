package com.quaratia.android.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A vertical bar of one dash per item (at most four shown at once) that marks the selected item
public class DashedScrollBar extends View {

    private static final int MAX_VISIBLE_DASHES = 4;
    private static final long ANIMATION_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dashRect = new RectF();
    private final int selectedColor = Color.parseColor("#2975DC");
    private final int color = Color.parseColor("#4D2975DC");
    private final float gap = 2 * getResources().getDisplayMetrics().density;

    private int total;
    // the selected dash and the first shown dash, fractional while animating
    private float selected;
    private float scroll;
    private ValueAnimator animator;

    public DashedScrollBar(Context context) {
        super(context);
    }

    public DashedScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param position index of the selected item
     * @param total    number of items
     * @param animate  move smoothly from the previous selection
     */
    public void set(int position, int total, boolean animate) {
        this.total = total;
        // one dash above the selected one stays in sight while there is one
        float targetScroll = Math.max(0, Math.min(position - 1, total - MAX_VISIBLE_DASHES));
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            float fromSelected = selected;
            float fromScroll = scroll;
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(animation -> {
                float fraction = animation.getAnimatedFraction();
                selected = fromSelected + (position - fromSelected) * fraction;
                scroll = fromScroll + (targetScroll - fromScroll) * fraction;
                invalidate();
            });
            animator.start();
        } else {
            selected = position;
            scroll = targetScroll;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (total <= 0) {
            return;
        }
        float step = (getHeight() + gap) / Math.min(total, MAX_VISIBLE_DASHES);
        float dashHeight = step - gap;
        float radius = getWidth() / 2f;

        paint.setColor(color);
        for (int i = 0; i < total; i++) {
            float top = (i - scroll) * step;
            if (top + dashHeight > 0 && top < getHeight()) {
                dashRect.set(0, top, getWidth(), top + dashHeight);
                canvas.drawRoundRect(dashRect, radius, radius, paint);
            }
        }

        paint.setColor(selectedColor);
        float top = (selected - scroll) * step;
        dashRect.set(0, top, getWidth(), top + dashHeight);
        canvas.drawRoundRect(dashRect, radius, radius, paint);
    }
}
