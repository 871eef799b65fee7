/*
 * Callback that hands its implementer the changed list of integer member ids.
 */
package com.quaratia.android.app.dialogs;

import java.util.ArrayList;

public interface GroupMembersChangedCallback {
    void onMembersChanged(ArrayList<Integer> ids);
}
