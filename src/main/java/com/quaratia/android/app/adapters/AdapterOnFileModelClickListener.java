/*
 * Callback that passes the clicked FileModel from an adapter to its listener.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.FileModel;

public interface AdapterOnFileModelClickListener {
    void onFileModelClick(FileModel fileModel);
}
