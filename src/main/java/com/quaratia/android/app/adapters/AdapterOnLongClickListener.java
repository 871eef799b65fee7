/*
 * Callback for a long click on an adapter item, passing a project id.
 */
package com.quaratia.android.app.adapters;

public interface AdapterOnLongClickListener { void onAdapterItemLongClick(int projectId);
}
