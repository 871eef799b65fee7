/*
 * Callback that passes the clicked Draft from an adapter to its listener.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.Draft;

public interface AdapterOnDraftClickListener {
    void onDraftItemClick(Draft draft);
}
