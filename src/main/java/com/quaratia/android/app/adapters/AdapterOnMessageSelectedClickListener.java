/*
 * Callback for selecting a message, which is identified only by its integer id.
 */
package com.quaratia.android.app.adapters;

public interface AdapterOnMessageSelectedClickListener {
    void onMessageSelectedItemClick(int id);
}
