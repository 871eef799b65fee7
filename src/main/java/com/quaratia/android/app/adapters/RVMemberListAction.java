/*
 * Says whether a member is added to or removed from a list.
 */
package com.quaratia.android.app.adapters;

public enum  RVMemberListAction {
    ADD,
    REMOVE
}
