/*
 * Callback for a video click, passing its FileModel and the view that was tapped.
 */
package com.quaratia.android.app.adapters;

import android.view.View;

import com.quaratia.android.app.model.FileModel;

public interface AdapterOnVideoClickListener {
    void onVideoClick(FileModel fileModel, View imageView);
}
