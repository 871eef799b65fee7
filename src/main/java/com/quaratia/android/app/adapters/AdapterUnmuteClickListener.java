/*
 * Callback for an unmute action on the adapter item at a position.
 */
package com.quaratia.android.app.adapters;

public interface AdapterUnmuteClickListener {
    void onAdapterItemClick(int position);
}
