/*
 * Builds and caches one Retrofit client whose requests all carry device, timezone, company, auth
 * and push headers, and whose responses are all inspected. A response interceptor opens the
 * upgrade screen on HTTP 403 and passes each status code to the most recently supplied error
 * handler. When the Company-Updated header carries a new value, it re-runs the auth-init call,
 * whose result refreshes the company database and the stored user flags. The cached client is
 * shared static state: destroyAuthClient clears it, and the next getClientWithHeaders call builds
 * a new one. Image URLs get the same headers only when they point at the API's own scheme, host
 * and port.
 */
package com.quaratia.android.app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaratia.android.app.activities.ActivityUpgrade;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveCompanies;
import com.quaratia.android.app.model.AuthInitModel;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Stays null until the first successful build, and again after destroyAuthClient.
     */
    private static Retrofit authRetrofit = null;
    private static RetrofitErrorHandler retrofitErrorHandler;

    public static Retrofit getClientWithHeaders(final Context ctx, RetrofitErrorHandler retrofitErrorHandlerIn) {
        // Replaced on every call, even when the cached client is reused, so the interceptor
        // reports to whichever handler was passed last.
        retrofitErrorHandler = retrofitErrorHandlerIn;
        if (authRetrofit == null) {
            try {
                // The application context keeps no activity alive inside the long-lived
                // interceptors; when ctx is null, the MyApplication instance is used instead.
                final Context appCtx = ctx != null ? ctx.getApplicationContext() : MyApplication.getInstance();

                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                        .setLenient()
                        .create();

                OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                        .connectTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(600L, TimeUnit.SECONDS)
                        .readTimeout(90L, TimeUnit.SECONDS);

                // Header values are read from prefs on each request, so a new token or company
                // takes effect without rebuilding the client.
                httpClient.addInterceptor(chain -> {
                    Request original = chain.request();
                    Request request = original.newBuilder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Client-Device", "Android")
                            .addHeader("Client-Timezone", String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60))
                            .addHeader("Client-Timezone-Name", TimeZone.getDefault().getID())
                            .addHeader("Client-Company", MyPrefs.getString("pref_company_uid", ""))
                            .addHeader("Authorization", "Bearer " + MyPrefs.getString("pref_auth_token", null))
                            .addHeader("Push-Token", MyPrefs.getString("pref_fcm_token", ""))
                            .addHeader("Android-App-Ver", String.valueOf(722))
                            .addHeader("Android-App-Sem-Ver", "0.6.676")
                            .build();
                    return chain.proceed(request);
                });

                httpClient.addInterceptor(chain -> {
                    Response originalResponse = chain.proceed(chain.request());

                    // The visibility flag stops several concurrent 403 responses from stacking
                    // upgrade screens. NEW_TASK is required because an application context starts
                    // the activity.
                    if (originalResponse.code() == 403 && !ActivityUpgrade.isActivityUpgradeVisible) {
                        Intent intent = new Intent(appCtx, ActivityUpgrade.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        appCtx.startActivity(intent);
                    }

                    // Runs for every response, whatever its status.
                    checkCompanyChanges(appCtx, originalResponse);

                    // The handler receives every status code, successful ones included.
                    if (retrofitErrorHandler != null) {
                        retrofitErrorHandler.onRequestError(originalResponse.code());
                    }

                    return originalResponse;

                });

                // The base URL is read only here, so a changed URL pref applies only after
                // destroyAuthClient.
                authRetrofit = new Retrofit.Builder()
                        .baseUrl(apiBaseUrl())
                        .client(httpClient.build())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
            } catch (Exception e) {
                // On failure authRetrofit stays null, so this call returns null and the next call
                // tries to build again.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return authRetrofit;
    }

    public static void destroyAuthClient() {
        authRetrofit = null;
    }

    private static String apiBaseUrl() {
        return MyPrefs.getStringSpecifyingFileName("pref_file_urls", "pref_api_base_url", "https://api.tracker.example/v2/");
    }

    // The token goes only to the app's own server: the scheme, host and port of its API URL
    public static boolean isOwnServerUrl(String url) {
        HttpUrl own = HttpUrl.parse(apiBaseUrl());
        HttpUrl other = HttpUrl.parse(url);
        return own != null && other != null && own.scheme().equals(other.scheme()) && own.host().equals(other.host()) && own.port() == other.port();
    }

    /**
     * Returns Object because Glide accepts either a GlideUrl with headers or a plain String; other
     * hosts get the bare string and never receive the bearer token.
     */
    public static Object getAuthGlideUrl(String imgUrl) {
        if (isOwnServerUrl(imgUrl)) {
            return new GlideUrl(imgUrl,
                    new LazyHeaders.Builder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Client-Device", "Android")
                            .addHeader("Client-Timezone", String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60))
                            .addHeader("Client-Timezone-Name", TimeZone.getDefault().getID())
                            .addHeader("Client-Company", MyPrefs.getString("pref_company_uid", ""))
                            .addHeader("Authorization", "Bearer " + MyPrefs.getString("pref_auth_token", null))
                            .addHeader("Push-Token", MyPrefs.getString("pref_fcm_token", ""))
                            .addHeader("Android-App-Ver", String.valueOf(722))
                            .build());
        } else {
            return imgUrl;
        }
    }

    private static void checkCompanyChanges(Context ctx, Response response) {
        String oldStringValue = response.headers().get("Company-Updated");
        String defaultValue = MyPrefs.getStringWithUserAndCompany("pref_company_updated", "");
        // Ignores a missing, empty, "-1" or "0" header, and a value equal (ignoring case) to the
        // stored one. The new value is stored before the call, so later responses carrying the
        // same value do not trigger it again.
        if (oldStringValue != null && !oldStringValue.isEmpty() && !oldStringValue.equals("-1") && !oldStringValue.equals("0") && !oldStringValue.equalsIgnoreCase(defaultValue)) {
            MyPrefs.putStringWithUserAndCompany("pref_company_updated", oldStringValue);
            authInit(ctx);
        }
    }

    private static void authInit(Context ctx) {
        // Uses the cached client, so the auth-init response also passes through these
        // interceptors.
        ApiInterfaceAuth apiService = getClientWithHeaders(ctx, retrofitErrorHandler).create(ApiInterfaceAuth.class);
        Call<AuthInitModel> call = apiService.authInit();
        call.enqueue(new Callback<AuthInitModel>() {
            @Override
            public void onResponse(Call<AuthInitModel> call, retrofit2.Response<AuthInitModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCompanies() != null) {
                        GetSaveCompanies.refreshCompaniesDb(response.body().getCompanies());
                    }
                    saveUser(ctx, response.body());
                }
            }

            // Failures are dropped; because the header value was already saved, there is no retry
            // until the server sends a different value.
            @Override
            public void onFailure(Call<AuthInitModel> call, Throwable t) {

            }
        });


    }

    private static void saveUser(Context ctx, AuthInitModel authInitModel) {
        // Feature flags from the auth items are stored on every successful auth-init.
        MyPrefs.putBoolean("pref_auth_item_disc_space", authInitModel.getAuthItems().isDiscSpace());
        MyPrefs.putBoolean("pref_auth_item_chat", authInitModel.getAuthItems().isChat());

        ArrayList<CompanyModel> companies = authInitModel.getCompanies();
        if (companies != null) {
            MyPrefs.putInt("pref_companies_count", companies.size());
        }
        // The loop condition re-checks for null, so a null company list skips the loop entirely.
        for (int i = 0; companies != null && i < companies.size(); i++) {
            // Matches the current company uid ignoring case; an empty uid is never matched, even
            // when the stored uid is also empty.
            if (!companies.get(i).getUid().isEmpty() && companies.get(i).getUid().equalsIgnoreCase(MyPrefs.getString("pref_company_uid", ""))) {
                MyPrefs.putInt("pref_company_time_offset", companies.get(i).getTimezoneOffset());
                // Clears the cached client so the next getClientWithHeaders call builds a new one;
                // the in-flight client keeps working.
                ApiClient.destroyAuthClient();
                break;
            }
        }

        try {
            // Shows the upgrade screen when the member area is not granted, unless it is already
            // visible.
            if (!authInitModel.getAuthItems().isMemberArea() && !ActivityUpgrade.isActivityUpgradeVisible) {
                Intent intent = new Intent(ctx, ActivityUpgrade.class);
                // On the interceptor path ctx is the application context, so the NEW_TASK branch
                // applies; only an Activity context may omit it.
                if (ctx instanceof Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(intent);
            }
        } catch (Exception e) {
            // A failure to start the upgrade screen is only printed, so the flags saved above are
            // kept.
            e.printStackTrace();
        }

    }
}
