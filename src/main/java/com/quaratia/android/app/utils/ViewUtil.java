/*
 * Renders views and drawables into ARGB bitmaps and builds round placeholder drawables, each a
 * colored circle with up to two initials. The color comes from a fixed palette indexed by the
 * initials' hash, so the same initials always get the same color.
 */
package com.quaratia.android.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.quaratia.android.app.application.MyApplication;

public class ViewUtil {

    /**
     * This is the palette for getRoundTextDrawable; the index is the initials' hash modulo its
     * length.
     */
    private static final String[] ROUND_TEXT_COLORS = {"#4A86E8", "#55AB4F", "#EEA022", "#47D0B5", "#BB381D", "#8EADD7", "#C44512", "#3A8CCF"};

    private ViewUtil() {

    }

    public static Bitmap createBitmapForDateDecoration(View view, int width, int height) {
        // The width is forced exactly while the height may grow up to the given limit, so the
        // bitmap is as tall as the view's content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        // Layout must follow measure and come before drawing; a view that was never laid out has
        // zero bounds and draws nothing.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size. A drawable that reports -1 or 0, such as
        // a plain color, makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // a circle of a colour picked by the text, with the text's initials in white
    public static Drawable getRoundTextDrawable(int sizeDp, int textSizeSp, String text) {
        String initials = getInitials(text);
        int size = MyUtils.dpToPx(sizeDp);

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // hashCode can be negative, so the remainder falls in -7..7 and Math.abs folds it into
        // 0..7. Empty initials hash to 0 and get the first color.
        paint.setColor(Color.parseColor(ROUND_TEXT_COLORS[Math.abs(initials.hashCode() % ROUND_TEXT_COLORS.length)]));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(MyUtils.spToPx(textSizeSp));
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is shifted by half of (descent + ascent), which is negative. This puts the
        // glyphs' vertical middle, not their baseline, on the circle's center.
        canvas.drawText(initials, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);

        return new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
    }

    private static String getInitials(String text) {
        StringBuilder initials = new StringBuilder();
        if (text != null) {
            // Trims the text and splits it on runs of whitespace, and only the first two words
            // count. For example, "  ada love lace" gives "AL", while null or blank text gives "".
            for (String word : text.trim().split("\\s+")) {
                if (!word.isEmpty() && initials.length() < 2) {
                    // appendCodePoint keeps a surrogate pair, such as an emoji, whole instead of
                    // cutting it in half.
                    initials.appendCodePoint(word.codePointAt(0));
                }
            }
        }
        return initials.toString().toUpperCase();
    }
}
