/*
 * Callback that passes the clicked WorkerModel from an adapter to its listener.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.WorkerModel;

public interface AdapterOnWorkerClickListener {
    void onWorkerClick(WorkerModel tempWorkerModel);
}
