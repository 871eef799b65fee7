/*
 * Callback interface taking a clicked channel plus a boolean archive flag.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.ChannelModel;

public interface AdapterOnChannelClickListener { void onChannelItemClick(ChannelModel channel, boolean isArchive);
}
