/*
 * Stores and reads app settings through Android SharedPreferences, in one of three places: the
 * app's default preferences, a file named after the signed-in email (optionally also the company
 * UID), or a file named by the caller. The per-user and per-company file names are built on every
 * call from the email and company UID held in the default preferences. Writing those two values
 * therefore changes which file later per-user calls reach. All writes use apply(), so the
 * in-memory values update at once and the disk write happens in the background.
 */
package com.quaratia.android.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaratia.android.app.application.MyApplication;

/**
 * Static helper class with no state of its own; every method reopens its SharedPreferences through
 * MyApplication.getInstance(), so the application instance must exist before any call.
 */
public class MyPrefs {

    /**
     * Key names for entries; one key can appear in more than one file, and its value type must
     * match the getter used, since SharedPreferences throws ClassCastException when a stored value
     * has another type.
     */
    public static final String PREF_NAME = "pref_name";
    public static final String PREF_NICK = "pref_nick";
    public static final String PREF_EMAIL = "pref_email";
    public static final String PREF_AVATAR = "pref_avatar";
    public static final String PREF_ROLE = "pref_role";
    public static final String PREF_AUTH_TOKEN = "pref_auth_token";
    public static final String PREF_USER_ID = "pref_user_id";
    public static final String PREF_AUTH_ITEM_CHAT = "pref_auth_item_chat";
    public static final String PREF_AUTH_ITEM_DISC_SPACE = "pref_auth_item_disc_space";
    public static final String PREF_COMPANY_ID = "pref_id_company";
    public static final String PREF_COMPANY_UID = "pref_company_uid";
    public static final String PREF_COMPANY_NAME = "pref_company_name";
    public static final String PREF_COMPANY_UPDATED = "pref_company_updated";
    public static final String PREF_COMPANIES_COUNT = "pref_companies_count";
    public static final String PREF_COMPANY_TIME_OFFSET = "pref_company_time_offset";
    public static final String PREF_LAST_CHANNEL_TYPE = "pref_last_channel_type";
    public static final String PREF_LAST_CHANNEL_ID = "pref_last_channel_id";
    public static final String PREF_LAST_CHANNEL_NAME = "pref_last_channel_name";
    public static final String PREF_LAST_CHANNEL_IMAGE = "pref_last_channel_image";
    public static final String PREF_LAST_CHANNEL_PARTNER_ID = "pref_last_channel_partner_id";
    public static final String PREF_LAST_CHANNEL_READ_DATE = "pref_last_channel_read_date";
    public static final String PREF_FILE_URLS = "pref_file_urls";
    public static final String PREF_API_BASE_URL = "pref_api_base_url";
    public static final String PREF_SOCKET_BASE_URL = "pref_socket_base_url";
    public static final String PREF_LAST_CHANNEL_DRAFT_TEXT = "pref_last_channel_draft_text";
    public static final String PREF_LAST_CHANNEL_DRAFT_REPLY_ID = "pref_last_channel_draft_reply_id";
    public static final String PREF_STRING_SHARE_PINNED_CHANNELS_IDS = "pref_string_share_pinned_channels_ids";
    public static final String PREF_STRING_SHARE_PINNED_PROJECTS_IDS = "pref_string_share_pinned_projects_ids";
    public static final String PREF_INT_SHARE_LAST_PROJECT_ID = "pref_int_share_last_project_id";
    public static final String PREF_INT_SHARE_LAST_CHANNEL_ID = "pref_int_share_last_channel_id";
    /**
     * Base name for the per-user files. The user's email is appended after an underscore, and for
     * per-company files the company UID is appended after another underscore.
     */
    public static final String PREF_FILE_GLOBALS = "pref_file_user_settings";
    public static final String PREF_FILE_PUSH_SETTINGS = "pref_file_push_settings";
    public static final String PREF_FILE_CHAT_LAST_PUSH_TIME = "pref_file_chat_last_push_time";
    public static final String PREF_FILE_TICKET_LAST_PUSH_TIME = "pref_file_ticket_last_push_time";
    public static final String PREF_WITH_FILE_PUSH_TICKETS_SOUND_STRING = "pref_with_file_push_tickets_sound_string";
    public static final String PREF_WITH_FILE_PUSH_CHAT_SOUND_STRING = "pref_with_file_push_chat_sound_string";
    public static final String PREF_WITH_FILE_PUSH_CHAT_PAUSE_MILLIS_LONG = "pref_with_file_push_chat_pause_millis_long";
    public static final String PREF_LONG_MY_COMPANY_FILE_SIZE = "pref_long_my_company_file_size";
    public static final String PREF_IS_FREE_ACC = "pref_is_free_acc";

    public static final String PREF_SWIPE_HINT_WAS_SHOWN = "pref_hint_was_shown";
    public static final String PREF_HIDDEN_PROJECT_IDS = "pref_hidden_projects";
    public static final String PREF_FILTER_PROJECT_ID_INT = "pref_filter_project_id";
    public static final String PREF_SETTINGS = "pref_settings";
    public static final String PREF_SETTINGS_GLOBAL = "pref_settings_global";

    public static final String PREF_FCM_TOKEN = "pref_fcm_token";

    /**
     * Resolves the app-wide default preferences file; every non-scoped method reads or writes
     * here, and so do the email and company UID lookups that name the scoped files.
     */
    private static SharedPreferences getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    /**
     * Null is stored as an empty string, so getString never returns null for this key after a put,
     * and the caller's default is ignored.
     */
    public static void putString(String key, String value) {
        if (value == null) value = "";
        getDefaultPrefs().edit().putString(key, value).apply();
    }

    public static void putStringWithUser(String key, String value) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "");
        if (value == null) value = "";
        MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putStringWithUserAndCompany(String key, String value) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "") + "_" + MyPrefs.getString(MyPrefs.PREF_COMPANY_UID, "");
        if (value == null) value = "";
        MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Unlike the other string setters, this passes null through as given rather than turning it
     * into an empty string.
     */
    public static void putStringSpecifyingFileName(String prefsName, String key, String value) {
        MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue only when the key is absent; a value written through putString as null
     * comes back as an empty string.
     */
    public static String getString(String key, String defValue) {
        return getDefaultPrefs().getString(key, defValue);
    }

    /**
     * Must resolve to the same file name as putStringWithUser, so both read PREF_EMAIL with the
     * same empty default.
     */
    public static String getStringWithUser(String key, String defValue) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "");
        return MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Reads back what putStringWithUserAndCompany wrote only while the email and company UID in
     * default preferences are unchanged.
     */
    public static String getStringWithUserAndCompany(String key, String defValue) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "") + "_" + MyPrefs.getString(MyPrefs.PREF_COMPANY_UID, "");
        return MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static String getStringSpecifyingFileName(String prefsName, String key, String defValue) {
        return MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Boolean in the default file; clearUserData wipes it together with everything else there.
     */
    public static void putBoolean(String key, boolean newBoolValue) {
        getDefaultPrefs().edit().putBoolean(key, newBoolValue).apply();
    }

    /**
     * Per-user boolean; survives clearUserData because it lives in a separate file.
     */
    public static void putBooleanWithUser(String key, boolean newBoolValue) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "");
        MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, newBoolValue).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getDefaultPrefs().getBoolean(key, defValue);
    }

    /**
     * Uses the email-only file name, so the company UID plays no part in the lookup.
     */
    public static boolean getBooleanWithUser(String key, boolean defValue) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "");
        return MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * Int in the default file; reading the same key with getLong or getString would fail on the
     * type mismatch.
     */
    public static void putInt(String key, int newIntValue) {
        getDefaultPrefs().edit().putInt(key, newIntValue).apply();
    }

    /**
     * Per-user-and-company int; there is no email-only int variant.
     */
    public static void putIntWithUserAndCompany(String key, int newIntValue) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "") + "_" + MyPrefs.getString(MyPrefs.PREF_COMPANY_UID, "");
        MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, newIntValue).apply();
    }

    public static int getInt(String key, int defValue) {
        return getDefaultPrefs().getInt(key, defValue);
    }

    /**
     * Returns defValue when this user and company combination has never stored the key.
     */
    public static int getIntWithUserAndCompany(String key, int defValue) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "") + "_" + MyPrefs.getString(MyPrefs.PREF_COMPANY_UID, "");
        return MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Long in the per-user-and-company file, named the same way as the string and int variants.
     */
    public static void putLongWithUserAndCompany(String key, long longValue) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "") + "_" + MyPrefs.getString(MyPrefs.PREF_COMPANY_UID, "");
        MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, longValue).apply();
    }

    /**
     * Caller-named file, the long counterpart of putStringSpecifyingFileName.
     */
    public static void putLongSpecifyingFileName(String prefsName, String key, long longValue) {
        MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, longValue).apply();
    }

    /**
     * Same file-name rule as the writer, so a changed company UID makes earlier values unreachable
     * here.
     */
    public static long getLongWithUserAndCompany(String key, long defValue) {
        String prefsName = PREF_FILE_GLOBALS + "_" + MyPrefs.getString(MyPrefs.PREF_EMAIL, "") + "_" + MyPrefs.getString(MyPrefs.PREF_COMPANY_UID, "");
        return MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * Returns defValue when the named file or key does not exist yet.
     */
    public static long getLongSpecifyingFileName(String prefsName, String key, long defValue) {
        return MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * Empties a whole caller-named file; other files, including the default one, are not touched.
     */
    public static void clearPrefsSpecifyingFileName(String prefsName) {
        MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Long in the default file; getMaxFileSize reads one of these.
     */
    public static void putLong(String key, long longValue) {
        getDefaultPrefs().edit().putLong(key, longValue).apply();
    }

    /**
     * Counterpart of putLong, reading from the default preferences.
     */
    public static long getLong(String key, long defValue) {
        return getDefaultPrefs().getLong(key, defValue);
    }

    /**
     * Falls back to MyConstants.CONST_FILE_MAX_SIZE until a company-specific limit has been stored
     * under PREF_LONG_MY_COMPANY_FILE_SIZE.
     */
    public static long getMaxFileSize() {
        return MyPrefs.getLong(PREF_LONG_MY_COMPANY_FILE_SIZE, MyConstants.CONST_FILE_MAX_SIZE);
    }

    /**
     * Clears only the default file, including PREF_EMAIL and PREF_COMPANY_UID. The per-user files
     * keep their data, but later scoped calls build their file name without that email until it is
     * stored again.
     */
    public static void clearUserData() {
        getDefaultPrefs().edit().clear().apply();
    }
}
