/*
 * Envelope whose "client_settings" JSON key is read into ClientSettings; the setter lets callers
 * swap in another ClientSettings instance.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettingsClientModel implements Serializable {

    @SerializedName("client_settings")
    private ClientSettings clientSettings;

    public ClientSettings getClientSettings() {
        return clientSettings;
    }

    public void setClientSettings(ClientSettings clientSettings) {
        this.clientSettings = clientSettings;
    }
}
