/*
 * Sets up process-wide services when the app starts: crash reporting tagged with stored account
 * details, an emoji provider, and a ViewPump font interceptor. onCreate also stores the instance
 * statically, so getInstance returns it afterwards and null before onCreate runs.
 */
package com.quaratia.android.app.application;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quaratia.android.app.support.MyGoogleEmojiProvider;
import com.quaratia.android.app.utils.MyPrefs;
import com.vanniktech.emoji.EmojiManager;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.calligraphy3.R;
import io.github.inflationx.viewpump.ViewPump;

import timber.log.Timber;

public class MyApplication extends MultiDexApplication {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup calls below, so getInstance is non-null from here on.
        mInstance = this;

        configureCrashReporting();

        EmojiManager.install(new MyGoogleEmojiProvider());

        // Every inflated view passes through this interceptor; views without a font path attribute
        // get the default font file from assets.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Arial-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                ))
                .build());
    }


    public static synchronized MyApplication getInstance() {
        return mInstance;
    }


    private static void plantDebugTree() {
        Timber.plant(new Timber.DebugTree());
    }


    private void configureCrashReporting () {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Set user identifier
        FirebaseCrashlytics.getInstance().setCustomKey("Email", MyPrefs.getString("pref_email", "no_mail"));

        // The raw token is never sent: the key holds "present", or "no_token" when the pref is
        // absent, so stored "abc" yields "present".
        String token = MyPrefs.getString("pref_auth_token", "no_token");
        FirebaseCrashlytics.getInstance().setCustomKey("Token", token.equals("no_token") ? "no_token" : "present");
    }

}
