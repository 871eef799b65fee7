/*
 * Shows a mute dialog when opened from a notification action, and applies the chosen pause either
 * to tickets or to chat channels. onCreate reads the project, ticket and channel extras, picks
 * ticket mode when ticketId is positive and chat mode otherwise, removes the matching notification
 * and builds the dialog. Pressing Set runs setupMute, which turns the radio choice into seconds.
 * It then either stores a MuteProjectModel locally for tickets or sends a mute request for all
 * channels or for one channel. Every way the dialog closes finishes the activity, so it never
 * shows a screen of its own.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveMuteProjects;
import com.quaratia.android.app.model.MuteProjectModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.ApiInterfaceSettings;
import com.quaratia.android.app.network.response.ResponseChannel;
import com.quaratia.android.app.network.response.ResponseSettings;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handle mute notification press.
 * Show dialog and basing on it, we save muted projects for tickets or mute chat channels.
 */
public class DialogActivityMutePush extends AppCompatActivity {

    //params
    private int projectId;
    private String projectName;
    /**
     * Seconds chosen in setupMute; -1 means forever, and it stays 0 if no duration radio button is
     * checked.
     */
    private int muteSeconds = 0;
    /**
     * Both default to -1 when the extra is missing; a positive ticketId selects ticket mode, and
     * setupMute resets channelId to -1 when all channels are chosen.
     */
    private int ticketId, channelId;

    //views
    private RadioButton rbPush30minutes;
    private RadioButton rbPush1hour;
    private RadioButton rbPush6hours;
    private RadioButton rbPush12hours;
    private RadioButton rbPush24hours;
    private RadioButton rbPushForever;
    private RadioButton rbAllSegments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The labels set below read MyLocalization fields, so those strings are loaded first when
        // they are still empty.
        if(MyLocalization.localized_settings.isEmpty()) MyLocalization.setupLanguage();

        projectId = getIntent().getIntExtra("key_project_id", -1);
        projectName = getIntent().getStringExtra("key_project_name");
        ticketId = getIntent().getIntExtra("key_ticket_id", -1);
        channelId = getIntent().getIntExtra("key_channel_id", -1);

        //inflate dialog
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mute_from_push, null);

        //find views
        rbPush30minutes = view.findViewById(R.id.rbPush30minutes);
        rbPush1hour = view.findViewById(R.id.rbPush1hour);
        rbPush6hours = view.findViewById(R.id.rbPush6hours);
        rbPush12hours = view.findViewById(R.id.rbPush12hours);
        rbPush24hours = view.findViewById(R.id.rbPush24hours);
        rbPushForever = view.findViewById(R.id.rbPushForever);
        rbAllSegments = view.findViewById(R.id.rbAllSegments);
        RadioButton rbOneSegment = view.findViewById(R.id.rbOneSegment);

        //set texts for tickets or chat (tickets have no "forever" mute option)
        String title;
        // Ticket mode hides the forever option; every other case, including a missing ticket
        // extra, is treated as chat and uses channelId, which may be -1.
        if(ticketId>0){
            rbPushForever.setVisibility(View.GONE);
            new MyNotificationsUtils(this).removeNotificationAndGroupIfLast(ticketId, true);

            title = getString(R.string.pause_tickets_notifications);
            rbAllSegments.setText(R.string.all_projects);
            rbOneSegment.setText(MyLocalization.localized_this_project);
        }else {
            new MyNotificationsUtils(this).removeNotificationAndGroupIfLast(channelId, false);

            title = getString(R.string.pause_chat_notifications);
            rbAllSegments.setText(MyLocalization.localized_all_channels);
            rbOneSegment.setText(MyLocalization.localized_this_channel);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.set, (dialog, i) -> {
                    // Dismissing here fires the dismiss listener, which finishes the activity;
                    // setupMute still runs afterward because finish only schedules the teardown.
                    dialog.dismiss();
                    setupMute();
                });

        // Both listeners finish the activity so it does not stay open behind a closed dialog; the
        // isFinishing check avoids a second finish when a cancel is followed by a dismiss.
        builder.setOnCancelListener(dialog -> { if(!isFinishing()) finish(); });
        builder.setOnDismissListener(dialog -> { if(!isFinishing()) finish(); });

        builder.show();
    }

    /**
     * Set mute basing of radio buttons that user selected
     */
    private void setupMute(){

        // Only the first checked duration counts; for example, 6 hours gives 6*60*60 = 21600
        // seconds.
        if(rbPush30minutes.isChecked()) muteSeconds = (30*60);
        else if(rbPush1hour.isChecked()) muteSeconds = (60*60);
        else if(rbPush6hours.isChecked()) muteSeconds = (6*60*60);
        else if(rbPush12hours.isChecked()) muteSeconds = (12*60*60);
        else if(rbPush24hours.isChecked()) muteSeconds = (24*60*60);
        else if(rbPushForever.isChecked()) muteSeconds = -1;

        // Setting project and channel to -1 is how the all-projects or all-channels choice is
        // passed on to the branches below.
        if(rbAllSegments.isChecked()){
            projectId = -1;
            channelId = -1;
        }

        if(ticketId>0){
            long mutePeriodMillis = muteSeconds;
            // Turns the duration into an absolute time: 30 minutes at time T gives T + 1,800,000
            // ms, while -1 is kept as the forever marker; the 1000L keeps the product in long
            // arithmetic.
            if (mutePeriodMillis != -1) mutePeriodMillis = muteSeconds * 1000L + System.currentTimeMillis();

            MuteProjectModel muteProjectModel = new MuteProjectModel();
            muteProjectModel.setProjectId(projectId);
            muteProjectModel.setProjectName(projectName);
            muteProjectModel.setMuteMillis(mutePeriodMillis);

            // A -1 project, meaning all projects or a missing project extra, goes through
            // clearThanAddMuteProject; a single project goes through addMuteProject.
            if(projectId == -1) GetSaveMuteProjects.clearThanAddMuteProject(muteProjectModel);
            else GetSaveMuteProjects.addMuteProject(muteProjectModel);
        }else {
            // Chat mutes are sent to the server as the same seconds value, including -1 for
            // forever.
            if (rbAllSegments.isChecked()) pauseAllChannelsNotifications(muteSeconds);
            else pauseOneChannelNotifications(muteSeconds);
        }
    }

    /**
     * Send request on mute all chat
     * @param muteSeconds number of seconds to mute, -1 = forever
     */
    private void pauseAllChannelsNotifications(int muteSeconds){
        // Without a network only a toast is shown, and nothing is sent or saved.
        if(MyUtils.isNetworkAvailable()){
            JsonObject obj = new JsonObject();
            obj.addProperty("mute_until_period", muteSeconds);

            ApiClient.getClientWithHeaders(this,null)
                    .create(ApiInterfaceSettings.class).changeSettingsParameter(obj).enqueue(new Callback<ResponseSettings>() {
                @Override
                public void onResponse(Call<ResponseSettings> call, Response<ResponseSettings> response) {
                    // The returned settings are saved locally only when the response succeeds and
                    // carries settings; otherwise a long error toast is shown. Toasts use the
                    // application context because this activity is already finishing when the
                    // request is sent.
                    if(response.isSuccessful() && response.body()!=null && response.body().getSettings() != null)
                        MyUserParams.saveSettings(response.body().getSettings());
                    else
                        Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again,
                                Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(Call<ResponseSettings> call, Throwable t) {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Send request on mute only 1 chat
     * @param muteSeconds number of seconds to mute, -1 = forever
     */
    private void pauseOneChannelNotifications(int muteSeconds){
        if(MyUtils.isNetworkAvailable()){
            JsonObject obj = new JsonObject();
            obj.addProperty("mute_until_period", muteSeconds);

            // Targets only channelId, which is still the channel from the intent because
            // rbAllSegments was not checked.
            ApiClient.getClientWithHeaders(this,null)
                    .create(ApiInterfaceChannels.class).changeChannelProperty(channelId, obj).enqueue(new Callback<ResponseChannel>() {
                @Override
                public void onResponse(Call<ResponseChannel> call, Response<ResponseChannel> response) {
                    // A successful response is not stored locally; only a failed response shows a
                    // toast.
                    if(!response.isSuccessful()){
                        Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseChannel> call, Throwable t) {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
