/*
 * Gson target that reads the settings object into a SettingsModel, exposed through getSettings.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.SettingsModel;

public class ResponseSettings {

    @SerializedName("settings")
    private SettingsModel settingsModel;

    public SettingsModel getSettings() {
        return settingsModel;
    }

}
