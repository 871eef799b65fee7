/*
 * Request body that carries a list of user ids, which Gson serializes under the JSON key id_users.
 */
package com.quaratia.android.app.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestMemberList {

    @SerializedName("id_users")
    private final List<Integer> idUsers;

    public RequestMemberList(List<Integer> idUsers) {
        // The caller's list is kept by reference and not copied, so later changes to it show up in
        // the body.
        this.idUsers = idUsers;
    }

    public List<Integer> getIdUsers() {
        return idUsers;
    }
}
