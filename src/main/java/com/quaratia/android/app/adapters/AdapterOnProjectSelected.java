/*
 * Callback for a selected project row, with its position and the clicked view.
 */
package com.quaratia.android.app.adapters;

import android.view.View;

public interface AdapterOnProjectSelected {
    void onProjectItemClick(int position, View v);
}
