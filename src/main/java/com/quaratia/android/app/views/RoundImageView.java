/*
 * Draws its drawable center-cropped into a circle, optionally over a filled background circle and
 * under a stroked border. onDraw recomputes the geometry from size and padding on every frame. It
 * converts the drawable to a bitmap only when getDrawable returns a different object, and maps the
 * bitmap in through a BitmapShader whose matrix scales and centers it. Border width, border color,
 * overlay and background color come from XML attributes.
 */
package com.quaratia.android.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quaratia.android.app.R;

public class RoundImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    /**
     * The border width is 0 when unset or when the view is built from code, and 0 means no border
     * is drawn.
     */
    private int borderWidth;
    /**
     * When true, the image fills the whole circle and the border covers its edge; otherwise the
     * image circle shrinks by borderWidth.
     */
    private boolean borderOverlay;

    /**
     * onDraw compares this by identity, so the bitmap and shader are rebuilt once per new drawable
     * object, not on every frame.
     */
    private Drawable shownDrawable;
    private Bitmap bitmap;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_civ_border_width, 0);
        borderOverlay = a.getBoolean(R.styleable.RoundImageView_civ_border_overlay, false);
        borderPaint.setColor(a.getColor(R.styleable.RoundImageView_civ_border_color, Color.BLACK));
        // civ_fill_color is the older name of civ_circle_background_color
        circleBackgroundPaint.setColor(a.getColor(R.styleable.RoundImageView_civ_circle_background_color,
                a.getColor(R.styleable.RoundImageView_civ_fill_color, Color.TRANSPARENT)));
        a.recycle();
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        // init runs after the attributes are read, so the stroke uses the XML width.
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        float outerRadius = Math.min(contentWidth, contentHeight) / 2f;
        // For example, 100px of content with a 4px border gives an outer radius of 50 and an image
        // radius of 46 without overlay.
        float drawableRadius = borderOverlay ? outerRadius : outerRadius - borderWidth;

        if (circleBackgroundPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawCircle(cx, cy, drawableRadius, circleBackgroundPaint);
        }

        if (getDrawable() != shownDrawable) {
            shownDrawable = getDrawable();
            bitmap = toBitmap(shownDrawable);
            // A null drawable gives no bitmap and clears the shader, so only the background and
            // border are drawn.
            bitmapPaint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        if (bitmap != null) {
            // center crop the bitmap into the circle
            float scale = Math.max(2 * drawableRadius / bitmap.getWidth(), 2 * drawableRadius / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            // Shifts the scaled bitmap so its center lands on the circle's center.
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawCircle(cx, cy, drawableRadius, bitmapPaint);
        }

        if (borderWidth > 0) {
            // A stroke is centered on its path, so this radius keeps the whole border inside the
            // content circle.
            canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2f, borderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands over its own bitmap without drawing it again.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // drawables without own size (colors) are drawn into a 2x2 bitmap
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
