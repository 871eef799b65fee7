/*
 * Manages chat notification settings: pausing push notifications for a chosen period, resuming
 * them, and whether muted chats count toward unread totals. Each resume first fills the UI from
 * local state, meaning the stored pause deadline and the cached global client settings. It then
 * fetches settings from the server, saves them and redraws the pause section half a second later.
 * A pause choice is sent to the server as a number of seconds, with its controls disabled until
 * the reply arrives. The muted-chats checkbox sends the whole global settings object and flips
 * itself back if the change fails, and a 401 from the error handler forces an expired-session
 * logout.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.ClientSettingsGlobal;
import com.quaratia.android.app.model.SettingsGlobalModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceSettings;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseSettings;
import com.quaratia.android.app.network.response.ResponseUserSettingsGlobal;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySettingsChat extends BaseActivity implements View.OnClickListener, RetrofitErrorHandler {

    /**
     * These two panels never show together: llPauseNotifications holds the period choices, and
     * llDoNotDisturbOn holds the paused-until text and the resume action. Each branch of
     * setupNotificationsPaused hides one panel and shows the other.
     */
    private LinearLayout llPauseNotifications;
    private LinearLayout llDoNotDisturbOn;
    private TextView tvResumeNotifications;
    private TextView tvPausedUntil;
    private CheckBox chkIncludeMutedChatsInUnread;
    private RadioButton rbChannels30minutes;
    private RadioButton rbChannels1hour;
    private RadioButton rbChannels6hours;
    private RadioButton rbChannels12hours;
    private RadioButton rbChannels24hours;
    private RadioButton rbChannelsForever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.chat_settings);
        }
        getLayoutInflater().inflate(R.layout.content_settings_chat, flBaseContainer, true);

        llPauseNotifications = findViewById(R.id.llPauseNotifications);
        rbChannels30minutes = findViewById(R.id.rbChannels30minutes);
        rbChannels1hour = findViewById(R.id.rbChannels1hour);
        rbChannels6hours = findViewById(R.id.rbChannels6hours);
        rbChannels12hours = findViewById(R.id.rbChannels12hours);
        rbChannels24hours = findViewById(R.id.rbChannels24hours);
        rbChannelsForever = findViewById(R.id.rbChannelsForever);
        llDoNotDisturbOn = findViewById(R.id.llDoNotDisturbOn);
        tvPausedUntil = findViewById(R.id.tvPausedUntil);
        tvResumeNotifications = findViewById(R.id.tvResumeNotifications);
        chkIncludeMutedChatsInUnread = findViewById(R.id.chkIncludeMutedChatsInUnread);
        // This view only needs a click listener, so it stays a local.
        TextView tvCreateNewGroup = findViewById(R.id.tvCreateNewGroup);

        rbChannels30minutes.setOnClickListener(this);
        rbChannels1hour.setOnClickListener(this);
        rbChannels6hours.setOnClickListener(this);
        rbChannels12hours.setOnClickListener(this);
        rbChannels24hours.setOnClickListener(this);
        rbChannelsForever.setOnClickListener(this);
        tvResumeNotifications.setOnClickListener(this);
        chkIncludeMutedChatsInUnread.setOnClickListener(this);
        tvCreateNewGroup.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Local state is drawn first so the screen is filled at once, and getSettings then
        // refreshes it from the server.
        setupNotificationsPaused();
        setupIncludeMutedChats();
        updateUiTexts();
        getSettings();
    }

    private void updateUiTexts() {
        chkIncludeMutedChatsInUnread.setText(MyLocalization.localized_include_muted_chats_in_unread_count);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.rbChannels30minutes) {
            // Periods are in seconds: 1800 is 30 minutes, 3600 one hour, 21600 six hours, 43200
            // twelve hours and 86400 twenty-four hours.
            pauseNotifications(1800);
        } else if (id == R.id.rbChannels1hour) {
            pauseNotifications(3600);
        } else if (id == R.id.rbChannels6hours) {
            pauseNotifications(21600);
        } else if (id == R.id.rbChannels12hours) {
            pauseNotifications(43200);
        } else if (id == R.id.rbChannels24hours) {
            pauseNotifications(86400);
        } else if (id == R.id.rbChannelsForever) {
            // -1 asks for an open-ended pause and 0 clears it, and setupNotificationsPaused reads
            // a stored -1 as forever.
            pauseNotifications(-1);
        } else if (id == R.id.tvResumeNotifications) {
            pauseNotifications(0);
        } else if (id == R.id.chkIncludeMutedChatsInUnread) {
            ClientSettingsGlobal clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
            // By the time onClick runs, the click has already flipped the box, so isChecked gives
            // the newly wanted value.
            clientSettingsGlobal.setShowMutedChannelsUnreadCount(chkIncludeMutedChatsInUnread.isChecked());
            sendNewSettingsGlobalToServer(chkIncludeMutedChatsInUnread, clientSettingsGlobal);
        } else if (id == R.id.tvCreateNewGroup) {
            // Hands a create-group action back to the caller through the result intent and closes
            // this screen.
            setResult(RESULT_OK, new Intent("com.quaratia.android.app.action_create_group"));
            finish();
        }
    }

    private void setupNotificationsPaused() {
        long current = Calendar.getInstance().getTimeInMillis();
        // The stored value is a deadline in epoch milliseconds, kept in its own preference file,
        // and it defaults to 0 when absent.
        long pauseUntilMillis = MyPrefs.getLongSpecifyingFileName("pref_file_push_settings", "pref_with_file_push_chat_pause_millis_long", 0L);
        String pauseText;
        // -1 must be tested before the time comparison, because the current time is always greater
        // than -1 and the pause would otherwise look expired.
        if (pauseUntilMillis == -1) { // forever
            pauseText = getString(R.string.notifications_paused) + " " + getString(R.string.forever).toLowerCase();
            tvPausedUntil.setText(pauseText);
            llPauseNotifications.setVisibility(View.GONE);
            llDoNotDisturbOn.setVisibility(View.VISIBLE);
        } else if (current > pauseUntilMillis) { // not paused or pause already expired
            tvPausedUntil.setText("");
            llDoNotDisturbOn.setVisibility(View.GONE);
            llPauseNotifications.setVisibility(View.VISIBLE);

        } else { // specific time
            // A deadline that is still in the future, or exactly now, is shown as day, month and
            // time.
            pauseText = getString(R.string.notifications_paused) + " " + getString(R.string.until) + " " + MyDateTime.get_d_MMM_HH_mm_from_long(pauseUntilMillis);
            tvPausedUntil.setText(pauseText);
            llPauseNotifications.setVisibility(View.GONE);
            llDoNotDisturbOn.setVisibility(View.VISIBLE);
        }
    }

    private void setupIncludeMutedChats() {
        chkIncludeMutedChatsInUnread.setChecked(MyUserParams.getClientSettingsGlobal().isShowMutedChannelsUnreadCount());
    }

    // API FUNCTIONS

    private void getSettings() {
        // This activity is passed twice, and as a RetrofitErrorHandler it supplies onRequestError
        // below.
        ApiInterfaceSettings apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceSettings.class);
        Call<ResponseSettings> call = apiInterface.getSettings();
        call.enqueue(new Callback<ResponseSettings>() {
            @Override
            public void onResponse(Call<ResponseSettings> call, Response<ResponseSettings> response) {
                // Nothing changes unless the body and its settings are present, and a failure is
                // ignored because local state is already on screen.
                if (response.isSuccessful() && response.body() != null && response.body().getSettings() != null) {
                    MyUserParams.saveSettings(response.body().getSettings());
                    // The redraw runs 500 ms after saveSettings and reads the pause deadline from
                    // preferences, not from the response body; updateUiTexts is repeated for the
                    // localized checkbox label.
                    new Handler().postDelayed(() -> {
                        setupNotificationsPaused();
                        updateUiTexts();
                    }, 500);
                }
            }

            @Override
            public void onFailure(Call<ResponseSettings> call, Throwable t) {
            }
        });
    }

    private void pauseNotifications(int seconds) {
        // Every pause and resume control stays disabled until a reply arrives, so a second request
        // cannot start meanwhile, and both callbacks enable them again.
        showProgress();
        rbChannels30minutes.setEnabled(false);
        rbChannels1hour.setEnabled(false);
        rbChannels6hours.setEnabled(false);
        rbChannels12hours.setEnabled(false);
        rbChannels24hours.setEnabled(false);
        rbChannelsForever.setEnabled(false);
        tvResumeNotifications.setEnabled(false);
        JsonObject params = new JsonObject();
        params.addProperty("mute_until_period", seconds);
        ApiInterfaceSettings apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceSettings.class);
        Call<ResponseSettings> call = apiInterface.changeSettingsParameter(params);
        call.enqueue(new Callback<ResponseSettings>() {
            @Override
            public void onResponse(Call<ResponseSettings> call, Response<ResponseSettings> response) {
                // The radio buttons are unchecked on every reply, success or not, so no period
                // stays selected when the panel is next shown.
                rbChannels30minutes.setChecked(false);
                rbChannels1hour.setChecked(false);
                rbChannels6hours.setChecked(false);
                rbChannels12hours.setChecked(false);
                rbChannels24hours.setChecked(false);
                rbChannelsForever.setChecked(false);
                if (response.isSuccessful() && response.body() != null && response.body().getSettings() != null) {
                    MyUserParams.saveSettings(response.body().getSettings());
                    new Handler().postDelayed(() -> {
                        setupNotificationsPaused();
                        updateUiTexts();
                    }, 500);
                } else {
                    // A reply that is not successful, or that lacks settings, keeps the old state
                    // and shows a longer toast.
                    Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_LONG).show();
                }
                hideProgress();
                rbChannels30minutes.setEnabled(true);
                rbChannels1hour.setEnabled(true);
                rbChannels6hours.setEnabled(true);
                rbChannels12hours.setEnabled(true);
                rbChannels24hours.setEnabled(true);
                rbChannelsForever.setEnabled(true);
                tvResumeNotifications.setEnabled(true);

            }

            @Override
            public void onFailure(Call<ResponseSettings> call, Throwable t) {
                // This is a failure to get any reply at all: the controls are reset as in
                // onResponse, but with a different message and no settings saved.
                Toast.makeText(ActivitySettingsChat.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                rbChannels30minutes.setChecked(false);
                rbChannels1hour.setChecked(false);
                rbChannels6hours.setChecked(false);
                rbChannels12hours.setChecked(false);
                rbChannels24hours.setChecked(false);
                rbChannelsForever.setChecked(false);
                hideProgress();
                rbChannels30minutes.setEnabled(true);
                rbChannels1hour.setEnabled(true);
                rbChannels6hours.setEnabled(true);
                rbChannels12hours.setEnabled(true);
                rbChannels24hours.setEnabled(true);
                rbChannelsForever.setEnabled(true);
                tvResumeNotifications.setEnabled(true);
            }
        });
    }

    /**
     * The checkbox is passed in so that each failure path can undo the user's click with toggle().
     */
    private void sendNewSettingsGlobalToServer(final CheckBox checkBox, ClientSettingsGlobal clientSettings) {
        // When offline, nothing is sent and the box is flipped back at once.
        if (MyUtils.isNetworkAvailable()) {
            showProgress();
            final SettingsGlobalModel model = new SettingsGlobalModel();
            model.setClientSettingsGlobal(clientSettings);
            ApiInterfaceSettings apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceSettings.class);
            Call<ResponseUserSettingsGlobal> call = apiInterface.changeSettingsGlobal(model);
            call.enqueue(new Callback<ResponseUserSettingsGlobal>() {
                @Override
                public void onResponse(Call<ResponseUserSettingsGlobal> call, Response<ResponseUserSettingsGlobal> response) {
                    hideProgress();
                    if (response.isSuccessful() && response.body() != null && response.body().getSettingsGlobalModel() != null && response.body().getSettingsGlobalModel().getClientSettingsGlobal() != null) {
                        // Only the settings echoed back by the server are saved locally, not the
                        // object that was sent.
                        MyUserParams.saveSettingsGlobal(response.body().getSettingsGlobalModel().getClientSettingsGlobal());
                    } else {
                        Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                        // toggle() reverts the visual state, and the same revert happens on
                        // network failure and when offline.
                        checkBox.toggle();
                    }
                }

                @Override
                public void onFailure(Call<ResponseUserSettingsGlobal> call, Throwable t) {
                    t.printStackTrace();
                    hideProgress();
                    Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                    checkBox.toggle();
                }
            });
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            checkBox.toggle();
        }
    }

    @Override
    public void onRequestError(int code) {
        // Only 401 is acted on, as an expired session that forces a logout, and other codes are
        // ignored here.
        if (code == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }

}
