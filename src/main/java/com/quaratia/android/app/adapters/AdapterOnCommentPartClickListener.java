/*
 * Callback for a click on part of a comment, with its data and view.
 */
package com.quaratia.android.app.adapters;

import android.view.View;

public interface AdapterOnCommentPartClickListener {
    void onCommentPartClick(String data, View v);
}
