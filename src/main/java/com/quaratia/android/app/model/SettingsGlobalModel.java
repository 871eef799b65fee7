/*
 * Reads the same "client_settings" key as SettingsClientModel, but into ClientSettingsGlobal, so
 * the class chosen to parse a response decides which settings type comes out.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettingsGlobalModel implements Serializable {

    @SerializedName("client_settings")
    private ClientSettingsGlobal clientSettingsGlobal;

    public ClientSettingsGlobal getClientSettingsGlobal() {
        return clientSettingsGlobal;
    }

    public void setClientSettingsGlobal(ClientSettingsGlobal clientSettingsGlobal) {
        this.clientSettingsGlobal = clientSettingsGlobal;
    }
}
