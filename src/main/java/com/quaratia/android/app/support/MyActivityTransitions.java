/*
 * Sets up Material container-transform activity transitions. setupParentTransform runs on the
 * launching activity and setupChildTransform on the launched one, while prepareFullScreenTransform
 * lets a window draw under the status bar and display cutout. The first two call
 * window.requestFeature, which Android accepts only before the content view is set, so they must
 * run early in onCreate, before setContentView.
 */
package com.quaratia.android.app.support;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

public class MyActivityTransitions {

    public static void setupParentTransform(Activity activity, Window window) {
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        activity.setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        // With the overlay off, shared elements are drawn in their own view hierarchy during the
        // transition instead of in the window overlay.
        window.setSharedElementsUseOverlay(false);
    }

    public static void setupChildTransform(Activity activity, Window window) {
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        View contentView = activity.findViewById(android.R.id.content);
        // The launching side must use this same transition name for the shared element to pair
        // with the content view.
        contentView.setTransitionName("shared_element_container");
        activity.setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        window.setSharedElementEnterTransition(new MaterialContainerTransform()
                .addTarget(android.R.id.content)
                .setDuration(300L));
        // The return runs for 250 ms, a little shorter than the 300 ms enter.
        window.setReturnTransition(new MaterialContainerTransform()
                .addTarget(android.R.id.content)
                .setDuration(250L));
    }

    public static void prepareFullScreenTransform(Window window) {
        // The cutout-mode field exists only from API 28; on older versions only the system UI
        // flags below are applied.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Lays content out as if the status bar were hidden while it stays visible, with stable
        // insets.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

}
