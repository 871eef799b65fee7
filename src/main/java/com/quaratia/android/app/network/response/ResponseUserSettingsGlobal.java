/*
 * Gson target that reads the settings_global object into a SettingsGlobalModel.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.SettingsGlobalModel;

public class ResponseUserSettingsGlobal {

    @SerializedName("settings_global")
    private SettingsGlobalModel settingsGlobalModel;

    public SettingsGlobalModel getSettingsGlobalModel() {
        return settingsGlobalModel;
    }

    /**
     * Replaces the parsed model, so later reads of getSettingsGlobalModel see the new value.
     */
    public void setSettingsGlobalModel(SettingsGlobalModel settingsGlobalModel) {
        this.settingsGlobalModel = settingsGlobalModel;
    }
}
