/*
 * Read-only Gson mapping of a settings response: a chat mute flag, a mute-until date kept as an
 * unparsed string, and a "client_settings" object read as ClientSettings.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettingsModel implements Serializable {

    @SerializedName("is_mute_chats")
    private boolean isMuteChats;
    @SerializedName("dta_mute_until")
    private String muteUntilDate;
    @SerializedName("client_settings")
    private ClientSettings clientSettings;

    public boolean isMuteChats() {
        return isMuteChats;
    }

    public String getMuteUntilDate() {
        return muteUntilDate;
    }

    public ClientSettings getClientSettings() {
        return clientSettings;
    }
}
