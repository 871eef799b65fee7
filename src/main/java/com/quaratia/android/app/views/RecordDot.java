/*
 * Draws a red dot that fades out and back in continuously. Each frame moves alpha by elapsed
 * milliseconds divided by 400, reverses direction at 0 and 1, and calls invalidate to schedule the
 * next frame. A full fade in or out takes about 400 ms.
 */
package com.quaratia.android.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quaratia.android.app.utils.MyUtils;

public class RecordDot extends View {
    private final Paint redDotPaint = new Paint();
    private boolean isIncreasing;
    private float alpha;
    private long lastUpdateTime;

    public RecordDot(Context context) {
        super(context);
        redDotPaint.setColor(Color.parseColor("#FF0000"));
        redDotPaint.setAntiAlias(true);
    }

    public RecordDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        redDotPaint.setColor(Color.parseColor("#FF0000"));
        redDotPaint.setAntiAlias(true);
    }

    public RecordDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        redDotPaint.setColor(Color.parseColor("#FF0000"));
        redDotPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The alpha is applied before it is advanced, so each frame shows the value computed in
        // the previous frame.
        redDotPaint.setAlpha((int) (alpha * 255));
        // On the first draw lastUpdateTime is 0, so elapsed time is huge; alpha starts at 0 and
        // decreasing, is clamped to 0 and starts increasing.
        long elapsedTime = System.currentTimeMillis() - lastUpdateTime;
        if (!isIncreasing) {
            alpha -= elapsedTime / 400f;
            if (alpha <= 0f) {
                alpha = 0f;
                isIncreasing = true;
            }
        } else {
            alpha += elapsedTime / 400f;
            if (alpha >= 1f) {
                alpha = 1f;
                isIncreasing = false;
            }
        }
        lastUpdateTime = System.currentTimeMillis();
        // Centre and radius are all 5dp, so the dot fills a 10dp square at the view's top-left.
        canvas.drawCircle(MyUtils.dpToPx(5), MyUtils.dpToPx(5), MyUtils.dpToPx(5), redDotPaint);
        invalidate();
    }
}
