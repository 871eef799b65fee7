/*
 * Callback that passes the clicked UserModel from an adapter to its listener.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.UserModel;

public interface AdapterOnUserClickListener {
    void onUserClick(UserModel userModel);
}
