/*
 * Callback for a clicked string item together with its position in the adapter.
 */
package com.quaratia.android.app.adapters;

public interface AdapterOnStringClickListener {
    void onItemClick(String item, int position);
}
