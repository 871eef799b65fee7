/*
 * Makes an image view or drawable blink by fading its alpha from full to zero and back, optionally
 * after a delay. getAnimationDelayMillis turns a local timestamp into a delay in the form that
 * animateViewAlpha and animateDrawableAlpha take. animationVisibility separately fades a view
 * group in or out with a transition.
 */
package com.quaratia.android.app.support;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaratia.android.app.R;

public class MyAnimation {

    public static final int ANIMATION_DURATION_MILLIS = 400;
    public static final int ANIMATION_MIN_DELAY_MILLIS = 600;

    public static void animateViewAlpha(ImageView imageView, final int animationDelayMillis) {
        if (animationDelayMillis > 0) {
            imageView.setAlpha(1f);
            // Alpha is forced to full before the wait, so the view stays opaque until the blink
            // starts. Handler() binds to the calling thread's looper, so this must be called from
            // a looper thread such as the main thread.
            new Handler().postDelayed(() -> startViewAnimation(imageView), animationDelayMillis);
        } else {
            startViewAnimation(imageView);
        }
    }

    public static void animateDrawableAlpha(Drawable drawable, final int animationDelayMillis) {
        if (animationDelayMillis > 0) {
            drawable.setAlpha(255);
            new Handler().postDelayed(() -> startDrawableAnimation(drawable), animationDelayMillis);
        } else {
            startDrawableAnimation(drawable);
        }
    }

    private static void startViewAnimation(ImageView imageView) {
        final float ALPHA_START = 1.0f;
        final float ALPHA_END = 0.0f;
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(imageView, View.ALPHA,
                ALPHA_START, ALPHA_END, ALPHA_START);
        animAlpha.setDuration(ANIMATION_DURATION_MILLIS);
        // A repeat count of 2 gives three runs in total, each 1→0→1 over 400 ms, about 1200 ms
        // overall.
        animAlpha.setRepeatCount(2);
        animAlpha.start();
    }

    private static void startDrawableAnimation(Drawable drawable) {
        final int ALPHA_START = 255;
        final int ALPHA_END = 0;
        // The property is named as a string, so the animator finds the drawable's setAlpha(int) by
        // reflection.
        ObjectAnimator animAlpha = ObjectAnimator.ofInt(drawable, "alpha",
                ALPHA_START, ALPHA_END, ALPHA_START);
        animAlpha.setDuration(ANIMATION_DURATION_MILLIS);
        animAlpha.setRepeatCount(2);
        animAlpha.start();
    }

    public static int getAnimationDelayMillis(long localDataSetTimeMillis) {
        long timePassedMillis = System.currentTimeMillis() - localDataSetTimeMillis;
        if (timePassedMillis < ANIMATION_MIN_DELAY_MILLIS) {
            // Example: data set 200 ms ago gives 600 - 200 = 400 ms; at 600 ms or more the delay
            // is 0. A timestamp in the future makes timePassedMillis negative, so the delay
            // exceeds 600.
            return ANIMATION_MIN_DELAY_MILLIS - (int) timePassedMillis;
        } else {
            return 0;
        }
    }

    public static void animationVisibility(ViewGroup viewGroup, boolean isVisible,
                                           long animationDuration) {
        Transition transition = new Fade();
        transition.setDuration(animationDuration);
        // Only the view with id motionContainer is faded; other changes under viewGroup apply
        // without animation.
        transition.addTarget(R.id.motionContainer);
        TransitionManager.beginDelayedTransition(viewGroup, transition);
        viewGroup.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

}
