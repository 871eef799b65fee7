/*
 * Callback handed the ChannelModel group once it is confirmed.
 */
package com.quaratia.android.app.dialogs;

import com.quaratia.android.app.model.ChannelModel;

public interface GroupConfirm {
    void onConfirm(ChannelModel group);
}
