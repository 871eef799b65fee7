/*
 * Fetches remote config and activates it if the fetch succeeded; then, if "base_url" starts with
 * "http", saves it to the URL preferences and calls ApiClient.destroyAuthClient(). Everything
 * after the fetch runs later in completion listeners.
 */
package com.quaratia.android.app.support;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quaratia.android.app.R;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.utils.MyPrefs;

public class MyFirebaseRemoteConfig {

    //if base url in firebase needs to be different from the one that is used
    public static void checkBaseUrl() {

        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Defaults from this XML apply whenever no fetched value is active.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        long cacheExpiration = 120; // in seconds

        // Values fetched less than 120 seconds ago are reused without a network request.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(task -> {

                    // On a failed fetch, a finished false task is used instead, so the URL check
                    // still runs on the values already active.
                    Task<Boolean> activation = task.isSuccessful()
                            ? mFirebaseRemoteConfig.activate()
                            : Tasks.forResult(false);

                    activation.addOnCompleteListener(activated -> {
                    String baseUrl = mFirebaseRemoteConfig.getString("base_url");

                    // Other values leave the saved URL and the client unchanged.
                    if (baseUrl.startsWith("http")) {
                        MyPrefs.putStringSpecifyingFileName("pref_file_urls", "pref_api_base_url", mFirebaseRemoteConfig.getString("base_url"));
                        ApiClient.destroyAuthClient();
                    }
                    });

                });
    }

}
