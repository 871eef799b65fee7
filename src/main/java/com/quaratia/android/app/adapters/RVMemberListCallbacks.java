/*
 * Callbacks for a member list: a member changed, a menu tapped at a position, or a member removed.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.UserModel;

public interface RVMemberListCallbacks {
    void onChange(final UserModel user, final RVMemberListAction action);

    void onMenuClick(final int position);

    void onMemberRemove(final UserModel user);
}
