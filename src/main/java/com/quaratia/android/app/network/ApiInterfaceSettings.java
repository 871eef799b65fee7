/*
 * Declares Retrofit calls that read and update three settings groups: general settings, global
 * user settings and notification subscriptions. Reads are GETs on the base paths. Writes are PUTs
 * on matching update or pick paths, with the body serialized by the client's converter.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.model.NotificationSubscriptionBody;
import com.quaratia.android.app.model.SettingsClientModel;
import com.quaratia.android.app.model.SettingsGlobalModel;
import com.quaratia.android.app.network.response.ResponseGetUserSettingsGlobal;
import com.quaratia.android.app.network.response.ResponseNotificationSettings;
import com.quaratia.android.app.network.response.ResponseSettings;
import com.quaratia.android.app.network.response.ResponseUserSettingsGlobal;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface ApiInterfaceSettings {
    /**
     * Two overloads share this endpoint. One serializes a whole SettingsClientModel; the other
     * sends a hand-built JsonObject holding only the fields the caller puts in it.
     */
    @PUT("settings/update")
    Call<ResponseSettings> changeSettingsParameter(@Body SettingsClientModel settingsModel);

    @PUT("settings/update")
    Call<ResponseSettings> changeSettingsParameter(@Body JsonObject body);

    @PUT("settings-global/update")
    Call<ResponseUserSettingsGlobal> changeSettingsGlobal(@Body SettingsGlobalModel settingsGlobalModel);

    @PUT("settings-notifications/pick-notification")
    Call<ResponseBody> changeNotificationSubscription(@Body NotificationSubscriptionBody subscriptionBody);

    @GET("settings")
    Call<ResponseSettings> getSettings();

    @GET("settings-global")
    Call<ResponseGetUserSettingsGlobal> getSettingsGlobal();

    @GET("settings-notifications")
    Call<ResponseNotificationSettings> getNotificationSettings();
}
