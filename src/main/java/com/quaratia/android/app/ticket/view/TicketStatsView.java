/*
 * Draws a 24-hour timeline strip: a faint dot for each hour along the bottom edge, then a blue
 * rounded bar for each ticket timer, placed by its start and end seconds, with the timer's text
 * layout centred inside when it fits. setTicketTimers copies the timers into the view's own list
 * and triggers a redraw. onDraw reuses one rectangle whose vertical bounds are fixed once in init;
 * for each timer it changes only the horizontal edges. onMeasure prefers a height of 40dp. In the
 * layout editor, sample timers are shown.
 */
package com.quaratia.android.app.ticket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quaratia.android.app.ticket.TicketTimer;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TicketStatsView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by every bar: init fixes top and bottom, and onDraw overwrites only left and right
     * for each timer.
     */
    private final RectF tempRect = new RectF();
    /**
     * The view keeps its own copy, so later changes to the caller's list are not drawn until
     * setTicketTimers is called again.
     */
    private final ArrayList<TicketTimer> ticketTimers = new ArrayList<>();
    private int dotRadius;
    private int rectRadius;

    public TicketStatsView(Context context) {
        super(context);
        init(context);
    }

    public TicketStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TicketStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        dotRadius = MyUtils.dpToPx(ctx.getResources(), 1);
        rectRadius = MyUtils.dpToPx(ctx.getResources(), 1);

        // An alpha of 51 out of 255 gives the hour dots about a fifth of full opacity.
        dotPaint.setAlpha(51);

        rectPaint.setColor(Color.parseColor("#589AE8"));

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(MyUtils.dpToPx(ctx.getResources(), 10));

        // Bars span from 4dp down to 36dp (4 + 32), leaving room for the dots on the bottom edge;
        // left and right are placeholders here.
        int top = MyUtils.dpToPx(getResources(), 4);
        int bottom = top + MyUtils.dpToPx(getResources(), 32);
        tempRect.set(0, top, 0, bottom);


        // Only runs in the layout editor preview.
        if (this.isInEditMode()) {
            ArrayList<TicketTimer> ticketTimers = new ArrayList<>();
            ticketTimers.add(new TicketTimer(getContext(), "10:16:50", "10:38:50"));
            ticketTimers.add(new TicketTimer(getContext(), "10:40:41", "10:41:41"));
            ticketTimers.add(new TicketTimer(getContext(), "11:01:54", "13:49:33"));
            ticketTimers.add(new TicketTimer(getContext(), "13:49:38", "15:04:22"));
            ticketTimers.add(new TicketTimer(getContext(), "15:15:04", "15:16:42"));
            ticketTimers.add(new TicketTimer(getContext(), "17:09:40", "18:21:40"));
            setTicketTimers(ticketTimers);
        }
    }

    /**
     * Passing null clears the list; either way invalidate schedules a redraw.
     */
    public void setTicketTimers(@Nullable ArrayList<TicketTimer> ticketTimers) {
        this.ticketTimers.clear();
        if (ticketTimers != null) {
            this.ticketTimers.addAll(ticketTimers);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hSizeFull = MyUtils.dpToPx(getResources(), 40);
        int hSize = MeasureSpec.makeMeasureSpec(hSizeFull, MeasureSpec.EXACTLY);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // UNSPECIFIED gets exactly 40dp. AT_MOST gets exactly 40dp when that is below the limit
        // (limit 100dp gives 40dp); otherwise the parent's spec is passed through, so the height
        // is capped at the limit. EXACTLY is honoured as given.
        switch (hMode) {
            case MeasureSpec.UNSPECIFIED:
                super.onMeasure(widthMeasureSpec, hSize);
                break;
            case MeasureSpec.AT_MOST:
                if (hSizeFull < MeasureSpec.getSize(heightMeasureSpec)) {
                    super.onMeasure(widthMeasureSpec, hSize);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                break;
            case MeasureSpec.EXACTLY:
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are centred on the bottom edge of the view.
        int top = getMeasuredHeight();
        // Maps one day onto the full width; for example, a width of 864px gives 0.01 px per
        // second, so hour 1 falls at 36px.
        float pixelsPerSec = (float) getMeasuredWidth() / TimeUnit.DAYS.toSeconds(1);
        // Hours 0 to 23 only, so no dot is drawn at the right edge.
        for (int i = 0; i < 24; i++) {
            float x = pixelsPerSec * TimeUnit.HOURS.toSeconds(i);
            canvas.drawCircle(x, top, dotRadius, dotPaint);
        }

        for (TicketTimer timer : ticketTimers) {
            tempRect.left = pixelsPerSec * timer.getStartSeconds();
            tempRect.right = pixelsPerSec * timer.getEndSeconds();
            canvas.drawRoundRect(tempRect, rectRadius, rectRadius, rectPaint);

            // The save and restore pair keeps the translate below from shifting the next timer's
            // bar.
            canvas.save();

            Layout layout = timer.getLayout();
            // The label is skipped unless it is strictly narrower than the bar; the bar is still
            // drawn.
            if (layout != null && layout.getWidth() < tempRect.width()) {
                float rectCenterX = tempRect.centerX();
                float layoutHalf = layout.getWidth() / 2f;
                // Top-left corner that centres the layout in the bar both horizontally and
                // vertically.
                float tx = rectCenterX - layoutHalf;
                float rectCenterY = tempRect.centerY();
                float layoutCenterYHalf = layout.getHeight() / 2f;
                float ty = rectCenterY - layoutCenterYHalf;
                canvas.translate(tx, ty);
                layout.draw(canvas);
            }

            canvas.restore();
        }
    }
}
