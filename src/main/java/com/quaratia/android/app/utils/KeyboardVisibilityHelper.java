/*
 * Detects the soft keyboard from the root view's global layout passes and notifies observers only
 * when the showing state flips. Each pass measures how much of the root view's height lies below
 * the visible window frame. Observers are held in a set, so adding the same one twice still
 * notifies it once.
 */
package com.quaratia.android.app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashSet;

import timber.log.Timber;

public class KeyboardVisibilityHelper {

    public interface Observer {
        void onKeyboardVisibilityChanged(boolean isKeyboardShowing);
    }

    private final HashSet<Observer> observers = new HashSet<>();

    /**
     * Starts false, so no callback fires until the keyboard is first detected.
     */
    private boolean isKeyboardShowing;

    public KeyboardVisibilityHelper(View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;
            // The keyboard counts as open above 15% of the height: with a screen of 2000px, a
            // visible bottom of 1200 leaves 800 > 300 (open), while 1900 leaves 100 (closed).
            if (keypadHeight > screenHeight * 0.15) {
                // keyboard is opened
                if (!isKeyboardShowing) {
                    isKeyboardShowing = true;
                    Timber.e("isKeyboardShowing=true");
                    onKeyboardVisibilityChanged(true);
                }
            } else {
                // keyboard is closed
                if (isKeyboardShowing) {
                    isKeyboardShowing = false;
                    Timber.e("isKeyboardShowing=false");
                    onKeyboardVisibilityChanged(false);
                }
            }
        });
    }

    public boolean isKeyboardShowing() {
        return isKeyboardShowing;
    }

    public void addObserver(@Nullable KeyboardVisibilityHelper.Observer observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void removeObserver(@Nullable KeyboardVisibilityHelper.Observer observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    private void onKeyboardVisibilityChanged(boolean isKeyboardShowing) {
        // Observers are called in HashSet order, which is not the order they were added.
        for (KeyboardVisibilityHelper.Observer observer : observers) {
            observer.onKeyboardVisibilityChanged(isKeyboardShowing);
        }
    }
}
