/*
 * Callback for a clicked MessageModel together with its position in the adapter.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.MessageModel;

public interface AdapterOnMessageClickListener {
    void onMessageItemClick(MessageModel messageModel, int position);
}
