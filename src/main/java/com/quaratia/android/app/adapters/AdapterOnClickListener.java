/*
 * Callback for an adapter item click with its position and click-type code.
 */
package com.quaratia.android.app.adapters;

public interface AdapterOnClickListener { void onAdapterItemClick(int position, int typeItemClick);
}
