/*
 * Callback for an adapter item click that also passes a time value.
 */
package com.quaratia.android.app.adapters;

public interface AdapterAddTimeClickListener {
    void onAdapterItemClick(int position, long time);
}
