/*
 * One watcher entry that holds only a user id from "id_user". It is 0 when the key is missing.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WatcherModel implements Serializable {

    @SerializedName("id_user")
    private int idUser;

    public int getIdUser() {
        return idUser;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }
}
