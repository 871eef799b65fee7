package com.quaratia.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.quaratia.android.app.activities.BaseActivity;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.LoginModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.network.response.ResponseLogin;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.backend.Backend;

import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Base of the job tests: the app as a phone runs it, against a fresh backend replacement. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        backend = Backend.start();
        MyPrefs.putStringSpecifyingFileName("pref_file_urls", "pref_api_base_url", backend.url());
        MyPrefs.putStringSpecifyingFileName("pref_file_urls", "pref_socket_base_url", backend.socketUrl());
        ApiClient.destroyAuthClient();
        playSounds();
    }

    /** A phone plays the sounds the app ships; Robolectric's MediaPlayer needs to be told they exist. */
    public static void playSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stopBackend() throws Exception {
        settle(300);
        if (socket().get(null) != null) ((Socket) socket().get(null)).disconnect();
        socket().set(null, null);
        backend.stop();
        ApiClient.destroyAuthClient();
        AppDatabase.getAppDatabase().close();
        AppDatabase.destroyInstance();
        AppWidgetDatabase.getAppDatabase().close();
        AppWidgetDatabase.destroyInstance();
    }

    /** Logs in as ActivityLogin does (auth/login, then MyUserParams), in the company with that uid. */
    protected void logIn(String email, String password, String companyUid) throws Exception {
        LoginModel login = new LoginModel();
        login.setEmail(email);
        login.setPassword(password);
        MyPrefs.putString("pref_company_uid", companyUid); // the Client-Company header names it
        ResponseLogin response = ApiClient.getClientWithHeaders(RuntimeEnvironment.getApplication(), null)
                .create(ApiInterfaceAuth.class).login(login).execute().body();
        for (CompanyModel company : response.getAuthInitModel().getCompanies()) {
            if (company.getUid().equals(companyUid)) {
                MyUserParams.saveAndLocalize(response.getToken(), response.getAuthInitModel(), company);
            }
        }
        MyPrefs.putInt("pref_companies_count", response.getAuthInitModel().getCompanies().size());
        ApiClient.destroyAuthClient();
    }

    protected <A extends Activity> A launch(Class<A> activity, Intent intent) {
        A a = Robolectric.buildActivity(activity, intent).setup().get();
        settle(300);
        return a;
    }

    /** BaseActivity.mSocket: the app's one socket, which outlives its activities. */
    private static Field socket() throws Exception {
        Field socket = BaseActivity.class.getDeclaredField("mSocket");
        socket.setAccessible(true);
        return socket;
    }

    /** Settles until the app's socket is connected (at most 20 s), so that it hears what happens next. */
    protected static void awaitSocket() throws Exception {
        long start = System.currentTimeMillis();
        while (!((Socket) socket().get(null)).connected() && System.currentTimeMillis() - start < 20_000) settle(50);
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs main-looper work until it (with what it schedules within a second) and OkHttp (but for the socket's
     *  open connection) have been quiet for quietMs; at most 10 s more. */
    public static void settle(long quietMs) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis(), quietSince = start;
        String socket = "OkHttp " + MyPrefs.getStringSpecifyingFileName("pref_file_urls", "pref_socket_base_url", "") + "/";
        while (System.currentTimeMillis() - quietSince < quietMs && System.currentTimeMillis() - start < quietMs + 10_000) {
            long next = main.getNextScheduledTaskTime().toMillis();
            boolean soon = next > 0 && next - SystemClock.uptimeMillis() <= 1_100;
            boolean okHttp = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http") && !t.getName().startsWith(socket));
            if (!main.isIdle() || soon || okHttp) quietSince = System.currentTimeMillis();
            main.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
