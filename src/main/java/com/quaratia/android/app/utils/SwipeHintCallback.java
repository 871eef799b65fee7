/*
 * Interface with a boolean setter for swipe-hint shown state and an uploading-status query.
 */
package com.quaratia.android.app.utils;

public interface SwipeHintCallback {

    void setSwipeHintWasShown(boolean isShown);
    boolean isUploading();

}
