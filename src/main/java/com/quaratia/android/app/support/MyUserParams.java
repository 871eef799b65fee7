/*
 * Copies a login result into MyPrefs: the auth token, user fields, hidden project ids, company
 * fields and three feature flags, then the optional settings and global settings as converted
 * strings. The two getters read those settings strings back and return a freshly constructed
 * default object when the stored string is missing, empty or fails to convert. saveAndLocalize
 * catches every exception and only prints it. A failure partway through leaves the keys already
 * written in place and skips all later ones, including both settings blocks.
 */
package com.quaratia.android.app.support;

import com.quaratia.android.app.database.DataTypeConverter;
import com.quaratia.android.app.model.AuthInitModel;
import com.quaratia.android.app.model.ClientSettings;
import com.quaratia.android.app.model.ClientSettingsGlobal;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.SettingsModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyPrefs;

public class MyUserParams {
    //Saves the user, company and settings data from AuthInitModel to MyPrefs
    public static void saveAndLocalize(String tokenFromLogin, AuthInitModel authInitModel, CompanyModel companyModel) {
        // Any exception here ends the remaining writes, for example a null user, company or auth
        // items object. Keys stored before that point are not rolled back.
        try {
            UserModel user = authInitModel.getUserModel();

            MyPrefs.putString("pref_auth_token", tokenFromLogin);

            // Create preferences with user data
            MyPrefs.putInt("pref_user_id", user.getId());
            MyPrefs.putString("pref_email", user.getEmail());
            MyPrefs.putString("pref_name", user.getName());
            MyPrefs.putString("pref_nick", user.getUserNick());
            MyPrefs.putString("pref_avatar", user.getAvatarUrl());

            MyPrefs.putString("pref_role", user.getRole());
            // The hidden project id list is flattened into a single string by DataTypeConverter,
            // because MyPrefs is only given scalar values here.
            MyPrefs.putString("pref_hidden_projects", DataTypeConverter.getStringFromIntegersList(authInitModel.getHiddenProjects()));

            // Attach company
            MyPrefs.putInt("pref_id_company", companyModel.getId());
            MyPrefs.putString("pref_company_uid", companyModel.getUid());
            MyPrefs.putString("pref_company_name", companyModel.getName());
            MyPrefs.putInt("pref_company_time_offset", companyModel.getTimezoneOffset());

            // getAuthItems() is read three times. If it returns null, the first call throws and
            // the settings blocks below are never saved.
            MyPrefs.putBoolean("pref_auth_item_disc_space", authInitModel.getAuthItems().isDiscSpace());
            MyPrefs.putBoolean("pref_auth_item_chat",  authInitModel.getAuthItems().isChat());
            MyPrefs.putBoolean("pref_is_free_acc",  authInitModel.getAuthItems().isFree());

            //Init Settings
            if(authInitModel.getSettingsModel() != null)
                saveSettings(authInitModel.getSettingsModel());

            //Init settingsGlobal
            if(authInitModel.getSettingsGlobalModel() != null && authInitModel.getSettingsGlobalModel().getClientSettingsGlobal() != null) {
                saveSettingsGlobal(authInitModel.getSettingsGlobalModel().getClientSettingsGlobal());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns the server's chat mute state into one long in the push settings file, then stores the
     * client settings as a string under a key scoped to user and company.
     */
    public static void saveSettings(SettingsModel settingsModel){
        //Save, konvertor z server chat pause na push settings
        long chatPauseToLocalTime;
        // Without a mute-until date, the mute flag alone picks the sentinel. With a date, the date
        // is converted to milliseconds through the company timezone, and the flag is ignored.
        if(settingsModel.getMuteUntilDate()==null){
            chatPauseToLocalTime = settingsModel.isMuteChats() ? -1L : 0L;//-1 ... chaty su mutnute bez konca, 0 ... chaty nie su mutnute
        }
        else{
            chatPauseToLocalTime = MyDateTime.get_millis_from_Company_Timezone(settingsModel.getMuteUntilDate());
        }

        // This value goes into the separate file pref_file_push_settings, not the default
        // preferences used by the other keys.
        MyPrefs.putLongSpecifyingFileName("pref_file_push_settings", "pref_with_file_push_chat_pause_millis_long", chatPauseToLocalTime);

        //Save Server ClientSettings
        if(settingsModel.getClientSettings() != null)
            MyPrefs.putStringWithUserAndCompany("pref_settings", DataTypeConverter.getStringFromClientSettings(settingsModel.getClientSettings()));
    }
    /**
     * Global settings are scoped to the user only, unlike pref_settings, which is scoped to user
     * and company.
     */
    public static void saveSettingsGlobal(ClientSettingsGlobal clientSettingsGlobal){

        //Save Server ClientSettingsGlobal
        MyPrefs.putStringWithUser("pref_settings_global", DataTypeConverter.getStringFromClientSettingsGlobal(clientSettingsGlobal));
    }

    /**
     * A default ClientSettings is built first, so a missing key, an empty string or a conversion
     * exception all fall back to it instead of ending the call.
     */
    public static ClientSettings getClientSettings(){

        String clientSettingsString = MyPrefs.getStringWithUserAndCompany("pref_settings", null);
        ClientSettings clientSettings = new ClientSettings();

        if(clientSettingsString != null && !clientSettingsString.isEmpty()) {
            try {
                clientSettings = DataTypeConverter.getClientSettingsFromString(clientSettingsString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clientSettings;
    }

    /**
     * Mirrors getClientSettings but reads the user-scoped global key. Conversion errors are
     * printed, and the default instance is returned.
     */
    public static ClientSettingsGlobal getClientSettingsGlobal(){

        String clientSettingsGlobalString = MyPrefs.getStringWithUser("pref_settings_global", null);
        ClientSettingsGlobal clientSettingsGlobal = new ClientSettingsGlobal();

        if(clientSettingsGlobalString != null && !clientSettingsGlobalString.isEmpty()) {
            try {
                clientSettingsGlobal = DataTypeConverter.getClientSettingsGlobalFromString(clientSettingsGlobalString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clientSettingsGlobal;
    }
}
