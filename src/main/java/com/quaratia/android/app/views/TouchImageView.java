/*
 * Lets the user zoom and pan an image. The image is first fitted into the padded content area,
 * then transformed by one Matrix that pinch, double-tap and drag gestures change. zoom tracks the
 * scale relative to the fitted size, and gestures keep it within 1..3. After each gesture,
 * fixTranslation moves the image back so it is centered where it is smaller than the view and edge
 * to edge otherwise. A new image or size refits it; canScrollHorizontally tells a parent when the
 * image can still pan.
 */
package com.quaratia.android.app.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;

    /**
     * This is the image's only transform; every path that changes it ends in setImageMatrix while
     * a usable drawable is set.
     */
    private final Matrix matrix = new Matrix();
    /**
     * A reused scratch array for getValues and setValues, so touch events allocate nothing.
     */
    private final float[] values = new float[9];

    // 1 = the image fits the view
    private float zoom = MIN_ZOOM;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // ImageView uses the image matrix only with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes GestureDetector follow the gesture; otherwise
                // scroll and double tap would never be reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent never calls super, so a single tap is forwarded as a click here or
                // click listeners would never run.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: above 1 it returns to 1, and at 1 it goes to 3. The factor is
                // target/zoom, so zoomBy lands exactly on the target; zoom 2 gives factor 0.5.
                zoomBy((zoom > MIN_ZOOM ? MIN_ZOOM : MAX_ZOOM) / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                return true;
            }
        });
    }

    /**
     * Fits the image to the view and zooms it by the given factor around the view's center.
     */
    public void setZoom(float zoom) {
        // Unlike zoomBy this is not clamped, and refitting drops any pan.
        this.zoom = zoom;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // zoom is reset before fitting so a new image starts at the fitted size.
        zoom = MIN_ZOOM;
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        zoom = MIN_ZOOM;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the image, keeping zoom but recentering it.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            // a pinch is not a page swipe
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // Drag and double tap are ignored while a pinch runs, so a two-finger move does not also
        // pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always returns true so the view keeps receiving the rest of every gesture.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return false;
        }
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float imageWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        // A negative direction asks whether the image can move right, which is true while its left
        // edge is past the view's left. The 1px slack absorbs float rounding. At zoom 1 both
        // directions are false, so a scrolling parent can take the swipe.
        return direction < 0 ? x < -1 : x + imageWidth > getContentWidth() + 1;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // The width is 0 before layout, and onSizeChanged calls this again then. Drawables without
        // an intrinsic size cannot be fitted.
        if (getWidth() == 0 || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // For example, a 1000x500 content area with a 2000x2000 image at zoom 1 gives min(0.5,
        // 0.25) = 0.25, so the image is 500x500 and translated to (250, 0).
        float scale = Math.min(getContentWidth() / drawable.getIntrinsicWidth(),
                getContentHeight() / drawable.getIntrinsicHeight()) * zoom;
        matrix.setScale(scale, scale);
        // The translation is in content coordinates because ImageView adds the padding when
        // drawing; zoomBy subtracts the padding from the focus point for the same reason.
        matrix.postTranslate((getContentWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                (getContentHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The new zoom is clamped and the factor recomputed. For example, zoom 2.5 with a pinch of
        // 1.6 would give 4, which is clamped to 3, so the factor becomes 1.2.
        float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
        factor = newZoom / zoom;
        zoom = newZoom;
        // Scaling around the focus point keeps the spot under the fingers still.
        matrix.postScale(factor, factor, focusX - getPaddingLeft(), focusY - getPaddingTop());
        fixTranslation();
    }

    // keeps the image on screen: centered along an axis where it is smaller than the view, else edge to edge
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.getValues(values);
        // The scale is always uniform, so the X scale stands for both axes.
        float scale = values[Matrix.MSCALE_X];
        values[Matrix.MTRANS_X] = fixTranslation(values[Matrix.MTRANS_X], getContentWidth(), drawable.getIntrinsicWidth() * scale);
        values[Matrix.MTRANS_Y] = fixTranslation(values[Matrix.MTRANS_Y], getContentHeight(), drawable.getIntrinsicHeight() * scale);
        matrix.setValues(values);
        setImageMatrix(matrix);
    }

    private static float fixTranslation(float translation, float viewSize, float imageSize) {
        // An image no larger than the view is centered: a 300px image in a 500px view gets 100.
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f;
        }
        // A larger image's translation is kept within viewSize - imageSize..0. For example, with
        // view 500 and image 800, 50 becomes 0 and -400 becomes -300.
        return Math.max(viewSize - imageSize, Math.min(0, translation));
    }

    private float getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
