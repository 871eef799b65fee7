/*
 * Shows and edits notification preferences: chat options and silent hours kept in the account-wide
 * ClientSettingsGlobal, ticket options kept in ClientSettings, and per-event subscription
 * checkboxes loaded from the server. Controls are first filled from the settings cached in
 * MyUserParams, then refilled when getSettings and getNotificationSettings return. Each user
 * change re-reads the cached settings object, sets the new value on it and sends the whole object
 * through changeGlobalSettings or changeClientSettings. The integer tag sent with it selects which
 * control is locked while waiting, refreshed on success and reverted on failure. Picked sound URIs
 * are stored only in a local preference file, while the server holds just whether sound is
 * enabled.
 */
package com.quaratia.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.ClientSettings;
import com.quaratia.android.app.model.ClientSettingsGlobal;
import com.quaratia.android.app.model.Notification;
import com.quaratia.android.app.model.NotificationSettingsCategory;
import com.quaratia.android.app.model.NotificationSettingsData;
import com.quaratia.android.app.model.NotificationSubscriptionBody;
import com.quaratia.android.app.model.NotificationsCategory;
import com.quaratia.android.app.model.SettingsClientModel;
import com.quaratia.android.app.model.SettingsGlobalModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceSettings;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseNotificationSettings;
import com.quaratia.android.app.network.response.ResponseSettings;
import com.quaratia.android.app.network.response.ResponseUserSettingsGlobal;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.NotificationUtil;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for every control below, including the icons of the
 * priority dialog, and its own RetrofitErrorHandler, where onRequestError logs the user out on
 * code 401.
 */
public class ActivitySettingsNotifications extends BaseActivity implements
        View.OnClickListener, RetrofitErrorHandler {
    /**
     * Chat controls. Their values live in ClientSettingsGlobal, and llChatNotificationsSettings is
     * visible only while the chat switch is on.
     */
    private SwitchCompat switchEnableChatNotification;
    private LinearLayout llChatNotificationsSettings;
    private TextView tvChatSoundValue, tvChatVibrateValue;
    private CheckBox chkChatNotificationPreview;

    /**
     * Ticket controls. Their values live in ClientSettings rather than in the global object, and
     * llTicketsNotificationsSettings is visible only while the ticket switch is on.
     */
    private SwitchCompat switchEnableTicketNotification;
    private LinearLayout llTicketsNotificationsSettings;
    private TextView tvTicketsSoundValue, tvTicketsVibrateValue;
    private CheckBox chkTicketsNotificationPreview;

    /**
     * Filled at runtime by setupShowNotifications with one checkbox per entry of
     * notificationSettings.
     */
    private LinearLayout llContainerTicketsCheckboxes;

    /**
     * Silent-hours section, visible when chat or ticket notifications are enabled. The begin and
     * end labels hold the time text that setupTimePicker parses as its preset and that
     * checkIfNextDay compares.
     */
    private LinearLayout llSilentHoursSettings;
    private TextView tvSilentHoursTitle, tvSilentDoNotSendNotifications, tvSilentHoursBegin;
    private TextView tvSilentTo, tvSilentHoursEnd, tvNextDay, tvSilentNewTasksPrio;
    private TextView tvSilentAbout, tvSilentOtherEventsPrio;
    private CheckBox chkSilentNewTasks, chkSilentOtherEvents, chkSilentChatMessages;

    /**
     * Wraps the whole ticket block; updateTicketNotificationsSettings hides it when
     * isFreeAccount() returns true.
     */
    private LinearLayout containerTickets;

    /**
     * Working copies that are re-read from MyUserParams before each change, given the new value
     * and then passed to the request methods.
     */
    private ClientSettingsGlobal clientSettingsGlobal;
    private ClientSettings clientSettings;
    /**
     * Kept so that changeTicketPriorityWeight can dismiss the dialog that
     * setupTicketPriorityDialog opened.
     */
    private AlertDialog alertDialogPriority;
    /**
     * Set by onClick just before the priority dialog opens. It tells changeTicketPriorityWeight
     * whether the picked weight is for new tasks (true) or for other events (false).
     */
    private boolean isForNewTasks;

    /**
     * Preference file and keys for the picked sound URIs. They are written only after the server
     * has confirmed the matching sound-enabled change.
     */
    private static final String PREF_FILENAME_PUSH_SETTINGS = "pref_file_push_settings";
    private static final String PREF_CHAT_SOUND = "pref_with_file_push_chat_sound_string";
    private static final String PREF_TICKETS_SOUND = "pref_with_file_push_tickets_sound_string";

    /**
     * Tags that tell changeGlobalSettings, changeClientSettings and manageUIsErrorCase which
     * control a request came from. Values 1 to 4 and 9 to 15 go through changeGlobalSettings, and
     * 5 to 8 through changeClientSettings. The values must stay distinct because they are used as
     * switch labels.
     */
    private static final int CHAT_NOTIFICATIONS_ENABLED     = 1;
    private static final int CHAT_NOTIFICATIONS_SOUND_ENABLED = 2;
    private static final int CHAT_NOTIFICATIONS_VIBRATE_MODE = 3;
    private static final int CHAT_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW = 4;

    private static final int TICKET_NOTIFICATIONS_ENABLED     = 5;
    private static final int TICKET_NOTIFICATIONS_SOUND_ENABLED = 6;
    private static final int TICKET_NOTIFICATIONS_VIBRATE_MODE = 7;
    private static final int TICKET_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW = 8;

    private static final int SILENT_TIME_BEGIN              = 9;
    private static final int SILENT_TIME_END                = 10;
    private static final int SILENT_NEW_TASKS               = 11;
    private static final int SILENT_NEW_TASKS_PRIO          = 12;
    private static final int SILENT_OTHER_EVENTS            = 13;
    private static final int SILENT_OTHER_EVENTS_PRIO       = 14;
    private static final int SILENT_CHAT_MESSAGES           = 15;

    /**
     * Subscription entries parsed by getNotificationSettings. The list is cleared and refilled on
     * each load, and an entry is updated in place when a subscription change succeeds.
     */
    private final ArrayList<NotificationSettingsData> notificationSettings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar can be absent depending on the theme, which is why it is null-checked.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.notifications_and_sounds);
        }
        // The layout is inflated into flBaseContainer, which comes from BaseActivity. The
        // findViewById calls below only find their views after this inflate.
        getLayoutInflater().inflate(R.layout.content_settings_notifications, flBaseContainer, true);

        switchEnableChatNotification = findViewById(R.id.switchEnableChatNotification);
        llChatNotificationsSettings = findViewById(R.id.llChatNotificationsSettings);
        // The sound and vibrate rows are locals because only their click listeners are needed;
        // their value labels are kept as fields.
        LinearLayout llContainerChatSound = findViewById(R.id.llContainerChatSound);
        tvChatSoundValue = findViewById(R.id.tvChatSoundValue);
        LinearLayout llContainerChatVibrate = findViewById(R.id.llContainerChatVibrate);
        tvChatVibrateValue = findViewById(R.id.tvChatVibrateValue);
        chkChatNotificationPreview = findViewById(R.id.chkChatNotificationPreview);

        switchEnableTicketNotification = findViewById(R.id.switchEnableTicketNotification);
        llTicketsNotificationsSettings = findViewById(R.id.llTicketsNotificationsSettings);
        LinearLayout llContainerTicketsSound = findViewById(R.id.llContainerTicketsSound);
        tvTicketsSoundValue = findViewById(R.id.tvTicketsSoundValue);
        LinearLayout llContainerTicketsVibrate = findViewById(R.id.llContainerTicketsVibrate);
        tvTicketsVibrateValue = findViewById(R.id.tvTicketsVibrateValue);
        chkTicketsNotificationPreview = findViewById(R.id.chkTicketsNotificationPreview);

        llContainerTicketsCheckboxes = findViewById(R.id.llContainerTicketsCheckboxes);

        llSilentHoursSettings = findViewById(R.id.llSilentHoursSettings);
        tvSilentHoursTitle = findViewById(R.id.tvSilentHoursTitle);
        tvSilentDoNotSendNotifications = findViewById(R.id.tvSilentDoNotSendNotifications);
        tvSilentHoursBegin = findViewById(R.id.tvSilentHoursBegin);
        tvSilentTo = findViewById(R.id.tvSilentTo);
        tvSilentHoursEnd = findViewById(R.id.tvSilentHoursEnd);
        tvNextDay = findViewById(R.id.tvNextDay);

        tvSilentAbout = findViewById(R.id.tvSilentAbout);
        chkSilentNewTasks = findViewById(R.id.chkSilentNewTasks);
        tvSilentNewTasksPrio = findViewById(R.id.tvSilentNewTasksPrio);
        chkSilentOtherEvents = findViewById(R.id.chkSilentOtherEvents);
        tvSilentOtherEventsPrio = findViewById(R.id.tvSilentOtherEventsPrio);
        chkSilentChatMessages = findViewById(R.id.chkSilentChatMessages);

        containerTickets = findViewById(R.id.containerTickets);

        // The first fill uses the locally cached settings, so the screen works offline.
        // getSettings below may overwrite these values once the server answers.
        setupChatSwitchAndParametersVisibility();
        setupChatMessagePreview();
        setupTicketsSwitchAndParametersVisibility();
        setupTicketMessagePreview();
        setupSilentParametersVisibility();
        setupSilentNewTasks();
        setupSilentOtherEvents();
        setupSilentChatMessages();

        // Click listeners fire only on user taps. The setChecked calls above and in later
        // refreshes therefore never send requests.
        switchEnableChatNotification.setOnClickListener(this);
        llContainerChatSound.setOnClickListener(this);
        llContainerChatVibrate.setOnClickListener(this);
        chkChatNotificationPreview.setOnClickListener(this);

        switchEnableTicketNotification.setOnClickListener(this);
        llContainerTicketsSound.setOnClickListener(this);
        llContainerTicketsVibrate.setOnClickListener(this);
        chkTicketsNotificationPreview.setOnClickListener(this);

        tvSilentHoursBegin.setOnClickListener(this);
        tvSilentHoursEnd.setOnClickListener(this);
        chkSilentNewTasks.setOnClickListener(this);
        tvSilentNewTasksPrio.setOnClickListener(this);
        chkSilentOtherEvents.setOnClickListener(this);
        tvSilentOtherEventsPrio.setOnClickListener(this);
        chkSilentChatMessages.setOnClickListener(this);

        // Refreshes the cached settings from the server. The free-account check only affects
        // visibility and runs once per creation.
        getSettings();
        updateTicketNotificationsSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. It redisplays localized labels, silent-hour values and sound
        // names, and fetches the subscription list again.
        updateUiTexts();
        getNotificationSettings();
    }

    private void updateTicketNotificationsSettings() {
        // The ticket container is switched between GONE and VISIBLE according to isFreeAccount().
        if(isFreeAccount()) containerTickets.setVisibility(View.GONE);
        else containerTickets.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the localized labels from MyLocalization, then redisplays silent hours, priority
     * labels, sound names and vibration names from the cached settings.
     */
    private void updateUiTexts() {
        tvSilentHoursTitle.setText(MyLocalization.localized_silent_hours);
        tvSilentDoNotSendNotifications.setText(MyLocalization.localized_do_not_send_notifications_from);
        tvSilentTo.setText(MyLocalization.localized_to);
        tvNextDay.setText(MyLocalization.localized_next_day_with_brackets);
        tvSilentAbout.setText(MyLocalization.localized_about_with_colon);
        chkSilentNewTasks.setText(MyLocalization.localized_new_tasks_with_priority);
        chkSilentOtherEvents.setText(MyLocalization.localized_other_events_in_tasks_with_prio);
        chkSilentChatMessages.setText(MyLocalization.localized_new_chat_messages);

        // This also refreshes the clientSettingsGlobal working copy from the cache.
        clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();

        tvSilentHoursBegin.setText(clientSettingsGlobal.getSilentTimeBegin());
        tvSilentHoursEnd.setText(clientSettingsGlobal.getSilentTimeEnd());
        // This must come after both time labels are set, because checkIfNextDay reads the label
        // texts rather than the settings.
        checkIfNextDay();
        tvSilentNewTasksPrio.setText(getPrioText(clientSettingsGlobal.getSilentNewTasksPriority()));
        tvSilentOtherEventsPrio.setText(getPrioText(clientSettingsGlobal.getSilentOtherEventsPriority()));

        setChatSoundText();
        setChatVibrationText();
        setTicketsSoundText();
        setTicketsVibrationText();
    }

    @Override
    public void onClick(View v) {
        // Switches and checkboxes flip their checked state before the click listener runs.
        // isChecked in the branches below therefore already holds the new value, and the error
        // paths toggle it back.
        int id = v.getId();
        if (id == R.id.switchEnableChatNotification) {
            clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
            clientSettingsGlobal.setChatNotificationsEnabled(switchEnableChatNotification.isChecked());
            changeGlobalSettings(clientSettingsGlobal, CHAT_NOTIFICATIONS_ENABLED, null);
        } else if (id == R.id.llContainerChatSound) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // On API 28 and newer, when the ringer is in silent mode, the picker is not opened and
            // a toast is shown instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && audioManager != null &&
                audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                Toast.makeText(this, MyLocalization.localized_do_not_disturb_is_on_switch_off, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                // The picker offers Silent and Default entries, and Default maps to the system
                // notification sound.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);

                boolean enabled = MyUserParams.getClientSettingsGlobal().isChatNotificationsSoundEnabled();
                // When nothing has been stored yet, this falls back to the string form of the
                // system default notification URI.
                String soundFileUri = MyPrefs.getStringSpecifyingFileName(PREF_FILENAME_PUSH_SETTINGS, PREF_CHAT_SOUND, String.valueOf(Settings.System.DEFAULT_NOTIFICATION_URI));

                // The stored sound is preselected only while sound is enabled. A null existing URI
                // makes the picker highlight Silent. The result arrives in onActivityResult under
                // the chat request code.
                if (enabled && soundFileUri != null && !soundFileUri.isEmpty()) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, NotificationUtil.getNotificationSoundUri(soundFileUri));
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
                }
                startActivityForResult(intent, MyConstants.OTHER_APP_RESULT_CHAT_NOTIFICATION_RINGTONE_PICKER);
            }
        } else if (id == R.id.llContainerChatVibrate) {
            // The stored vibration mode also serves as the preselected index in the localized
            // list, and the tapped index is saved as the new mode. For example, tapping the third
            // item stores 2.
            int currentPattern = MyUserParams.getClientSettingsGlobal().getChatNotificationsVibrationMode();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.vibrate)
                    .setSingleChoiceItems(MyLocalization.localized_vibrate_items, currentPattern, (dialog, which) -> {
                        clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
                        clientSettingsGlobal.setChatNotificationsVibrationMode(which);
                        // No control is locked for this tag. The vibration label changes only
                        // after the server confirms, so a failure leaves it showing the old mode.
                        changeGlobalSettings(clientSettingsGlobal, CHAT_NOTIFICATIONS_VIBRATE_MODE, null);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (id == R.id.chkChatNotificationPreview) {
            clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
            clientSettingsGlobal.setChatNotificationsShowMessagePreview(chkChatNotificationPreview.isChecked());
            changeGlobalSettings(clientSettingsGlobal, CHAT_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW, null);
        } else if (id == R.id.switchEnableTicketNotification) {
            // Ticket options are stored in ClientSettings and sent through changeClientSettings,
            // not through the global settings.
            clientSettings = MyUserParams.getClientSettings();
            clientSettings.setTicketsNotificationsEnabled(switchEnableTicketNotification.isChecked());
            changeClientSettings(clientSettings, TICKET_NOTIFICATIONS_ENABLED, null);
        } else if (id == R.id.llContainerTicketsSound) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && audioManager != null &&
                audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                Toast.makeText(this, MyLocalization.localized_do_not_disturb_is_on_switch_off, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);

                // Same flow as the chat picker, but it reads the ticket sound flag from
                // ClientSettings and uses the ticket preference key and request code.
                boolean enabled = MyUserParams.getClientSettings().isTicketsNotificationsSoundEnabled();
                String soundFileUri = MyPrefs.getStringSpecifyingFileName(PREF_FILENAME_PUSH_SETTINGS, PREF_TICKETS_SOUND, String.valueOf(Settings.System.DEFAULT_NOTIFICATION_URI));

                if (enabled && soundFileUri != null && !soundFileUri.isEmpty()) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, NotificationUtil.getNotificationSoundUri(soundFileUri));
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
                }
                startActivityForResult(intent, MyConstants.OTHER_APP_RESULT_TICKET_NOTIFICATION_RINGTONE_PICKER);
            }
        } else if (id == R.id.llContainerTicketsVibrate) {
            // Same index-as-mode mapping as for chat, stored in ClientSettings and sent with
            // TICKET_NOTIFICATIONS_VIBRATE_MODE.
            int currentPattern = MyUserParams.getClientSettings().getTicketsNotificationsVibrationMode();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.vibrate)
                    .setSingleChoiceItems(MyLocalization.localized_vibrate_items, currentPattern, (dialog, which) -> {
                        clientSettings = MyUserParams.getClientSettings();
                        clientSettings.setTicketsNotificationsVibrationMode(which);
                        changeClientSettings(clientSettings, TICKET_NOTIFICATIONS_VIBRATE_MODE, null);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (id == R.id.chkTicketsNotificationPreview) {
            clientSettings = MyUserParams.getClientSettings();
            clientSettings.setTicketsNotificationsShowMessagePreview(chkTicketsNotificationPreview.isChecked());
            changeClientSettings(clientSettings, TICKET_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW, null);
        } else if (id == R.id.tvSilentHoursBegin) {
            // true edits the begin time and false edits the end time.
            setupTimePicker(true);
        } else if (id == R.id.tvSilentHoursEnd) {
            setupTimePicker(false);
        } else if (id == R.id.chkSilentNewTasks) {
            clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
            clientSettingsGlobal.setSilentNewTasks(chkSilentNewTasks.isChecked());
            changeGlobalSettings(clientSettingsGlobal, SILENT_NEW_TASKS, null);
        } else if (id == R.id.tvSilentNewTasksPrio) {
            // The flag must be set before the dialog opens. The dialog's icon clicks come back to
            // this method, and changeTicketPriorityWeight reads the flag.
            isForNewTasks = true;
            setupTicketPriorityDialog();
        } else if (id == R.id.chkSilentOtherEvents) {
            clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
            clientSettingsGlobal.setSilentOtherEvents(chkSilentOtherEvents.isChecked());
            changeGlobalSettings(clientSettingsGlobal, SILENT_OTHER_EVENTS, null);
        } else if (id == R.id.tvSilentOtherEventsPrio) {
            isForNewTasks = false;
            setupTicketPriorityDialog();
        } else if (id == R.id.chkSilentChatMessages) {
            clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
            clientSettingsGlobal.setSilentChatMessages(chkSilentChatMessages.isChecked());
            changeGlobalSettings(clientSettingsGlobal, SILENT_CHAT_MESSAGES, null);
        } else if (id == R.id.ivPriority_8) {
            changeTicketPriorityWeight(8);
        } else if (id == R.id.ivPriority_7) {
            changeTicketPriorityWeight(7);
        } else if (id == R.id.ivPriority_6) {
            changeTicketPriorityWeight(6);
        } else if (id == R.id.ivPriority_5) {
            changeTicketPriorityWeight(5);
        } else if (id == R.id.ivPriority_4) {
            changeTicketPriorityWeight(4);
        } else if (id == R.id.ivPriority_3) {
            changeTicketPriorityWeight(3);
        } else if (id == R.id.ivPriority_2) {
            changeTicketPriorityWeight(2);
        } else if (id == R.id.ivPriority_1) {
            changeTicketPriorityWeight(1);
        }
    }

    /**
     * Syncs the chat switch with the cached flag and hides the detailed chat options while the
     * switch is off.
     */
    private void setupChatSwitchAndParametersVisibility() {
        boolean enable = MyUserParams.getClientSettingsGlobal().isChatNotificationsEnabled();
        switchEnableChatNotification.setChecked(enable);
        if (enable) llChatNotificationsSettings.setVisibility(View.VISIBLE);
        else llChatNotificationsSettings.setVisibility(View.GONE);
    }

    /**
     * Shows no_sound when sound is disabled in the settings or when the stored URI is blank.
     * Otherwise NotificationUtil derives a display name from the stored URI.
     */
    private void setChatSoundText() {
        boolean enabled = MyUserParams.getClientSettingsGlobal().isChatNotificationsSoundEnabled();
        if (enabled) {
            // Because of the default argument, a preference that was never set shows the name of
            // the system default sound.
            String soundFileUri = MyPrefs.getStringSpecifyingFileName(PREF_FILENAME_PUSH_SETTINGS, PREF_CHAT_SOUND, String.valueOf(Settings.System.DEFAULT_NOTIFICATION_URI));
            if (soundFileUri == null || soundFileUri.trim().isEmpty()) tvChatSoundValue.setText(R.string.no_sound);
            else tvChatSoundValue.setText(NotificationUtil.getNotificationSoundName(soundFileUri, this));
        } else {
            tvChatSoundValue.setText(R.string.no_sound);
        }
    }

    /**
     * The label is whatever NotificationUtil returns for the stored mode index.
     */
    private void setChatVibrationText() {
        String vibratePatternName = NotificationUtil.getVibratePatternName(MyUserParams.getClientSettingsGlobal().getChatNotificationsVibrationMode());
        tvChatVibrateValue.setText(vibratePatternName);
    }

    private void setupChatMessagePreview() {
        chkChatNotificationPreview.setChecked(MyUserParams.getClientSettingsGlobal().isChatNotificationsShowMessagePreview());
    }

    /**
     * Ticket counterpart of setupChatSwitchAndParametersVisibility, reading the enable flag from
     * ClientSettings.
     */
    private void setupTicketsSwitchAndParametersVisibility() {
        boolean enable = MyUserParams.getClientSettings().isTicketsNotificationsEnabled();
        switchEnableTicketNotification.setChecked(enable);
        if (enable) llTicketsNotificationsSettings.setVisibility(View.VISIBLE);
        else llTicketsNotificationsSettings.setVisibility(View.GONE);
    }

    /**
     * Mirrors setChatSoundText for tickets, using ClientSettings and the ticket preference key.
     */
    private void setTicketsSoundText() {
        boolean enabled = MyUserParams.getClientSettings().isTicketsNotificationsSoundEnabled();
        if (enabled) {
            String soundFileUri = MyPrefs.getStringSpecifyingFileName(PREF_FILENAME_PUSH_SETTINGS, PREF_TICKETS_SOUND, String.valueOf(Settings.System.DEFAULT_NOTIFICATION_URI));
            if (soundFileUri == null || soundFileUri.trim().isEmpty()) tvTicketsSoundValue.setText(R.string.no_sound);
            else tvTicketsSoundValue.setText(NotificationUtil.getNotificationSoundName(soundFileUri, this));
        } else {
            tvTicketsSoundValue.setText(R.string.no_sound);
        }
    }

    private void setTicketsVibrationText() {
        String vibratePatternName = NotificationUtil.getVibratePatternName(MyUserParams.getClientSettings().getTicketsNotificationsVibrationMode());
        tvTicketsVibrateValue.setText(vibratePatternName);
    }

    private void setupTicketMessagePreview() {
        chkTicketsNotificationPreview.setChecked(MyUserParams.getClientSettings().isTicketsNotificationsShowMessagePreview());
    }

    /**
     * The silent-hours block shows when at least one channel is on. Chat on with tickets off shows
     * it; both off hides it. It must be rerun whenever either enable switch changes.
     */
    private void setupSilentParametersVisibility() {
        boolean show = MyUserParams.getClientSettings().isTicketsNotificationsEnabled()
                || MyUserParams.getClientSettingsGlobal().isChatNotificationsEnabled();
        if (show) llSilentHoursSettings.setVisibility(View.VISIBLE);
        else llSilentHoursSettings.setVisibility(View.GONE);
    }

    /**
     * The checkbox states come straight from the cached global flags, and setChecked sends no
     * request.
     */
    private void setupSilentNewTasks() {
        chkSilentNewTasks.setChecked(MyUserParams.getClientSettingsGlobal().isSilentNewTasks());
    }

    private void setupSilentOtherEvents() {
        chkSilentOtherEvents.setChecked(MyUserParams.getClientSettingsGlobal().isSilentOtherEvents());
    }

    private void setupSilentChatMessages() {
        chkSilentChatMessages.setChecked(MyUserParams.getClientSettingsGlobal().isSilentChatMessages());
    }

    /**
     * Fetches the full settings from the server. When offline, a toast says that local values are
     * shown and the cached ones stay on screen.
     */
    private void getSettings() {
        if (!MyUtils.isNetworkAvailable()) {
            Toast.makeText(ActivitySettingsNotifications.this, R.string.error_cannot_reach_quwi_servers_showing_local_params, Toast.LENGTH_LONG).show();
            return;
        }
        ApiInterfaceSettings api = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceSettings.class);
        api.getSettings().enqueue(new Callback<ResponseSettings>() {

            @Override
            public void onResponse(Call<ResponseSettings> call, Response<ResponseSettings> response) {
                // Only a body with non-null settings is saved. Anything else keeps the cached
                // values and shows a toast.
                if (response.isSuccessful() && response.body() != null && response.body().getSettings() != null) {
                    MyUserParams.saveSettings(response.body().getSettings());
                    // Handler() binds to the calling thread's looper, which is the main thread
                    // because Retrofit delivers Android callbacks there. After 500 ms every
                    // control is refilled from the newly saved settings.
                    new Handler().postDelayed(() -> {
                        setupChatSwitchAndParametersVisibility();
                        setChatSoundText();
                        setChatVibrationText();
                        setupChatMessagePreview();
                        setupTicketsSwitchAndParametersVisibility();
                        setTicketsSoundText();
                        setTicketsVibrationText();
                        setupTicketMessagePreview();
                        setupSilentParametersVisibility();
                        setupSilentNewTasks();
                        setupSilentOtherEvents();
                        setupSilentChatMessages();
                    }, 500);

                } else {
                    Toast.makeText(ActivitySettingsNotifications.this, R.string.error_something_went_wrong_showing_local_params, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseSettings> call, Throwable t) {
                // On failure the cached values stay on screen.
                t.printStackTrace();
                Toast.makeText(ActivitySettingsNotifications.this, R.string.error_cannot_reach_quwi_servers_showing_local_params, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * When offline this returns without a message and leaves the existing checkboxes alone.
     * Otherwise the progress indicator stays up until either callback hides it.
     */
    private void getNotificationSettings() {
        if (!MyUtils.isNetworkAvailable()) return;
        showProgress();
        ApiInterfaceSettings api = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceSettings.class);
        api.getNotificationSettings().enqueue(new Callback<ResponseNotificationSettings>() {
            @Override
            public void onResponse(Call<ResponseNotificationSettings> call, Response<ResponseNotificationSettings> response) {
                // Both lists are needed: the categories give ids and subscription state, and the
                // notifications give display names.
                if (response.isSuccessful() && response.body() != null &&
                        response.body().getCategories() != null && response.body().getNotifications() != null) {
                    notificationSettings.clear();
                    for (NotificationSettingsCategory cat : response.body().getCategories()) {
                        // Only the category with slug "mobile" is used. For each of its entries,
                        // the display name is looked up by matching slug. An entry with no match
                        // is left out, and an entry matching two notifications is added twice as
                        // the same object carrying the last name. Example: slugs a and b in the
                        // category, with a notification only for a, yield one checkbox.
                        if (cat.getSlug().equals("mobile")) {
                            for (NotificationsCategory subCat : cat.getNotifications()) {
                                NotificationSettingsData model = new NotificationSettingsData(subCat.getId(), subCat.isSubscribed());
                                for (Notification notification : response.body().getNotifications()) {
                                    if (notification.getSlug().equals(subCat.getSlug())) {
                                        model.setName(notification.getName());
                                        notificationSettings.add(model);
                                    }
                                }
                            }
                        }
                    }
                    // The checkboxes are rebuilt only on a complete response; any other response
                    // keeps the old ones.
                    setupShowNotifications();
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseNotificationSettings> call, Throwable t) {
                hideProgress();
            }
        });
    }

    private void setupShowNotifications() {
        // Clearing first keeps the repeated loads, one per onResume, from stacking duplicate
        // checkboxes.
        llContainerTicketsCheckboxes.removeAllViews();
        for (final NotificationSettingsData model : notificationSettings) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, MyUtils.dpToPx(4), 0, 0);
            // Each checkbox is built in code with the blue checkbox style, a 4 dp top margin and
            // 14 sp grey text.
            CheckBox chkStatus = new CheckBox(new ContextThemeWrapper(this, R.style.CheckBoxBlue));
            chkStatus.setLayoutParams(params);
            chkStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chkStatus.setTextColor(ContextCompat.getColor(this, R.color.grey_616161_700));
            chkStatus.setText(model.getName());
            // setChecked runs before the listener is attached, so the initial state does not send
            // a request. Every later change to the checked state does.
            chkStatus.setChecked(model.isSubscribed());
            chkStatus.setOnCheckedChangeListener((buttonView, isChecked) -> changeNotificationSubscription(model.getId(), isChecked));
            llContainerTicketsCheckboxes.addView(chkStatus);
        }
    }

    /**
     * Sends one id: in the add list when subscribing, or in the delete list when not, with the
     * other list sent empty. For example, unchecking id 12 sends add [] and delete [12].
     */
    private void changeNotificationSubscription(final int id, final boolean subscribe) {
        if (MyUtils.isNetworkAvailable()) {
            ArrayList<Integer> addId = new ArrayList<>();
            ArrayList<Integer> deleteId = new ArrayList<>();
            if (subscribe) addId.add(id);
            else deleteId.add(id);

            NotificationSubscriptionBody body = new NotificationSubscriptionBody();
            body.setId_add(addId);
            body.setId_del(deleteId);

            ApiInterfaceSettings api = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceSettings.class);
            api.changeNotificationSubscription(body).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // On success only the first entry with that id gets the new flag, so a
                        // later rebuild of the list shows the new state.
                        for (NotificationSettingsData model : notificationSettings) {
                            if (model.getId() == id) {
                                model.setSubscribed(subscribe);
                                break;
                            }
                        }
                    } else {
                        // On a server error only a toast is shown. Neither the checkbox nor the
                        // stored entry is changed on this path.
                        Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_network_error_try_again, Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the whole ClientSettingsGlobal object. whichSettings selects the control to lock and
     * refresh, and soundFileUri is used only for CHAT_NOTIFICATIONS_SOUND_ENABLED.
     */
    private void changeGlobalSettings(ClientSettingsGlobal newClientSettingsGlobal, final int whichSettings, String soundFileUri) {
        if (!MyUtils.isNetworkAvailable()) {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            // When offline, manageUIsErrorCase restores the control at once, for example by
            // toggling a checkbox back.
            manageUIsErrorCase(whichSettings);
            return;
        }

        // Locks the control that started the change so it cannot be changed again while the
        // request runs. The sound and vibrate tags lock nothing.
        switch (whichSettings) {
            case CHAT_NOTIFICATIONS_ENABLED: switchEnableChatNotification.setEnabled(false); break;
            case CHAT_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW: chkChatNotificationPreview.setEnabled(false); break;
            case SILENT_TIME_BEGIN: tvSilentHoursBegin.setEnabled(false); break;
            case SILENT_TIME_END: tvSilentHoursEnd.setEnabled(false); break;
            case SILENT_NEW_TASKS: chkSilentNewTasks.setEnabled(false); break;
            case SILENT_NEW_TASKS_PRIO: tvSilentNewTasksPrio.setEnabled(false); break;
            case SILENT_OTHER_EVENTS: chkSilentOtherEvents.setEnabled(false); break;
            case SILENT_OTHER_EVENTS_PRIO: tvSilentOtherEventsPrio.setEnabled(false); break;
            case SILENT_CHAT_MESSAGES: chkSilentChatMessages.setEnabled(false); break;
        }

        // The settings are wrapped in SettingsGlobalModel as the request body.
        SettingsGlobalModel model = new SettingsGlobalModel();
        model.setClientSettingsGlobal(newClientSettingsGlobal);

        showProgress();
        ApiInterfaceSettings api = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceSettings.class);
        api.changeSettingsGlobal(model).enqueue(new Callback<ResponseUserSettingsGlobal>() {
            @Override
            public void onResponse(Call<ResponseUserSettingsGlobal> call, Response<ResponseUserSettingsGlobal> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSettingsGlobalModel() != null &&
                        response.body().getSettingsGlobalModel().getClientSettingsGlobal() != null) {
                    // The copy returned by the server, not the object that was sent, becomes the
                    // cached global settings.
                    MyUserParams.saveSettingsGlobal(response.body().getSettingsGlobalModel().getClientSettingsGlobal());
                    // After 500 ms the locked control is re-enabled and the affected labels are
                    // redrawn. The chat sound URI is written to preferences only here, so a failed
                    // request leaves the stored sound unchanged.
                    new Handler().postDelayed(() -> {
                        switch (whichSettings) {
                            case CHAT_NOTIFICATIONS_ENABLED:
                                switchEnableChatNotification.setEnabled(true);
                                setupChatSwitchAndParametersVisibility();
                                setupSilentParametersVisibility(); // because one of these (ticket or chat) can be changed
                                break;
                            case CHAT_NOTIFICATIONS_SOUND_ENABLED:
                                MyPrefs.putStringSpecifyingFileName(PREF_FILENAME_PUSH_SETTINGS, PREF_CHAT_SOUND, soundFileUri);
                                setChatSoundText();
                                break;
                            case CHAT_NOTIFICATIONS_VIBRATE_MODE: setChatVibrationText(); break;
                            case CHAT_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW: chkChatNotificationPreview.setEnabled(true); break;
                            case SILENT_TIME_BEGIN: tvSilentHoursBegin.setEnabled(true); break;
                            case SILENT_TIME_END: tvSilentHoursEnd.setEnabled(true); break;
                            case SILENT_NEW_TASKS: chkSilentNewTasks.setEnabled(true); break;
                            case SILENT_NEW_TASKS_PRIO: tvSilentNewTasksPrio.setEnabled(true); break;
                            case SILENT_OTHER_EVENTS: chkSilentOtherEvents.setEnabled(true); break;
                            case SILENT_OTHER_EVENTS_PRIO: tvSilentOtherEventsPrio.setEnabled(true); break;
                            case SILENT_CHAT_MESSAGES: chkSilentChatMessages.setEnabled(true); break;
                        }
                    }, 500);
                } else {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_LONG).show();
                    manageUIsErrorCase(whichSettings);
                }
                // The progress indicator is hidden straight away, before the delayed refresh runs.
                hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseUserSettingsGlobal> call, Throwable t) {
                t.printStackTrace();
                hideProgress();
                Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_LONG).show();
                // A transport failure reverts the control the same way as a server error.
                manageUIsErrorCase(whichSettings);
            }
        });
    }

    /**
     * Undoes the visible effect of a change that did not reach the server. The switch and
     * checkboxes are re-enabled and toggled back, since the click already flipped them. Time and
     * priority labels are reloaded from the cached settings, and a reverted time also rechecks the
     * next-day marker. The sound and vibrate tags need nothing here, because their labels change
     * only on success.
     */
    private void manageUIsErrorCase(final int whichSettings) {
        switch (whichSettings) {
            case CHAT_NOTIFICATIONS_ENABLED: switchEnableChatNotification.setEnabled(true); switchEnableChatNotification.toggle(); break;
            case CHAT_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW: chkChatNotificationPreview.setEnabled(true); chkChatNotificationPreview.toggle(); break;
            case SILENT_TIME_BEGIN: clientSettingsGlobal = MyUserParams.getClientSettingsGlobal(); tvSilentHoursBegin.setEnabled(true); tvSilentHoursBegin.setText(clientSettingsGlobal.getSilentTimeBegin()); checkIfNextDay(); break;
            case SILENT_TIME_END: clientSettingsGlobal = MyUserParams.getClientSettingsGlobal(); tvSilentHoursEnd.setEnabled(true); tvSilentHoursEnd.setText(clientSettingsGlobal.getSilentTimeEnd()); checkIfNextDay(); break;
            case SILENT_NEW_TASKS: chkSilentNewTasks.setEnabled(true); chkSilentNewTasks.toggle(); break;
            case SILENT_NEW_TASKS_PRIO: clientSettingsGlobal = MyUserParams.getClientSettingsGlobal(); tvSilentNewTasksPrio.setEnabled(true); tvSilentNewTasksPrio.setText(getPrioText(clientSettingsGlobal.getSilentNewTasksPriority())); break;
            case SILENT_OTHER_EVENTS: chkSilentOtherEvents.setEnabled(true); chkSilentOtherEvents.toggle(); break;
            case SILENT_OTHER_EVENTS_PRIO: clientSettingsGlobal = MyUserParams.getClientSettingsGlobal(); tvSilentOtherEventsPrio.setEnabled(true); tvSilentOtherEventsPrio.setText(getPrioText(clientSettingsGlobal.getSilentOtherEventsPriority())); break;
            case SILENT_CHAT_MESSAGES: chkSilentChatMessages.setEnabled(true); chkSilentChatMessages.toggle(); break;
        }
    }

    /**
     * Ticket counterpart of changeGlobalSettings, posting the whole ClientSettings object. Only
     * the enable switch and the preview checkbox are locked and reverted, and soundFileUri is used
     * only for TICKET_NOTIFICATIONS_SOUND_ENABLED.
     */
    private void changeClientSettings(ClientSettings clientSettings, final int whichSettings, String soundFileUri) {
        if (!MyUtils.isNetworkAvailable()) {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            // Nothing is locked yet at this point, so the offline path only flips the compound
            // button back.
            switch (whichSettings) {
                case TICKET_NOTIFICATIONS_ENABLED: switchEnableTicketNotification.toggle(); break;
                case TICKET_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW: chkTicketsNotificationPreview.toggle(); break;
            }
            return;
        }

        showProgress();
        switch (whichSettings) {
            case TICKET_NOTIFICATIONS_ENABLED: switchEnableTicketNotification.setEnabled(false); break;
            case TICKET_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW: chkTicketsNotificationPreview.setEnabled(false); break;
        }

        // The settings are wrapped in SettingsClientModel as the request body.
        SettingsClientModel model = new SettingsClientModel();
        model.setClientSettings(clientSettings);

        ApiInterfaceSettings api = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceSettings.class);
        api.changeSettingsParameter(model).enqueue(new Callback<ResponseSettings>() {
            @Override
            public void onResponse(Call<ResponseSettings> call, Response<ResponseSettings> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSettings() != null) {

                    // The response settings replace the cache. After 500 ms the per-tag refresh
                    // runs, and the ticket sound URI is stored only here.
                    MyUserParams.saveSettings(response.body().getSettings());
                    new Handler().postDelayed(() -> {
                        switch (whichSettings) {
                            case TICKET_NOTIFICATIONS_ENABLED:
                                switchEnableTicketNotification.setEnabled(true);
                                setupTicketsSwitchAndParametersVisibility();
                                setupSilentParametersVisibility(); // because one of these (ticket or chat) can be changed
                                break;
                            case TICKET_NOTIFICATIONS_SOUND_ENABLED:
                                MyPrefs.putStringSpecifyingFileName(PREF_FILENAME_PUSH_SETTINGS, PREF_TICKETS_SOUND, soundFileUri);
                                setTicketsSoundText();
                                break;
                            case TICKET_NOTIFICATIONS_VIBRATE_MODE: setTicketsVibrationText(); break;
                            case TICKET_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW: chkTicketsNotificationPreview.setEnabled(true); break;
                        }
                    }, 500);

                } else {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_LONG).show();
                    // On a server error, the two compound buttons are re-enabled and toggled back;
                    // the other tags leave their labels as they were.
                    switch (whichSettings) {
                        case TICKET_NOTIFICATIONS_ENABLED: switchEnableTicketNotification.setEnabled(true); switchEnableTicketNotification.toggle(); break;
                        case TICKET_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW: chkTicketsNotificationPreview.setEnabled(true); chkTicketsNotificationPreview.toggle(); break;
                    }
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseSettings> call, Throwable t) {
                t.printStackTrace();
                hideProgress();
                Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_LONG).show();
                // Same revert as for a server error, after a toast about the unreachable server.
                switch (whichSettings) {
                    case TICKET_NOTIFICATIONS_ENABLED: switchEnableTicketNotification.setEnabled(true); switchEnableTicketNotification.toggle(); break;
                    case TICKET_NOTIFICATIONS_SHOW_MESSAGE_PREVIEW: chkTicketsNotificationPreview.setEnabled(true); chkTicketsNotificationPreview.toggle(); break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so cancelling the picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MyConstants.OTHER_APP_RESULT_CHAT_NOTIFICATION_RINGTONE_PICKER: {
                    // A non-null picked URI enables sound and passes the URI on, to be stored once
                    // the server confirms. A null one, which the picker returns when Silent is
                    // chosen, disables sound, and null is stored as the URI after confirmation.
                    if (intent != null && intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null) {
                        Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        if (uri != null) {
                            // Update settings only if a new sound is chosen
                            clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
                            clientSettingsGlobal.setChatNotificationsSoundEnabled(true);
                            changeGlobalSettings(clientSettingsGlobal, CHAT_NOTIFICATIONS_SOUND_ENABLED, uri.toString());
                        }
                    } else {
                        clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
                        clientSettingsGlobal.setChatNotificationsSoundEnabled(false);
                        changeGlobalSettings(clientSettingsGlobal, CHAT_NOTIFICATIONS_SOUND_ENABLED, null);
                    }
                    break;
                }
                case MyConstants.OTHER_APP_RESULT_TICKET_NOTIFICATION_RINGTONE_PICKER: {
                    // The ticket picker result is handled the same way, through ClientSettings and
                    // changeClientSettings.
                    if (intent != null && intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null) {
                        Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        if (uri != null) {
                            // Update settings only if a new sound is chosen
                            clientSettings = MyUserParams.getClientSettings();
                            clientSettings.setTicketsNotificationsSoundEnabled(true);
                            changeClientSettings(clientSettings, TICKET_NOTIFICATIONS_SOUND_ENABLED, uri.toString());
                        }
                    } else {
                        clientSettings = MyUserParams.getClientSettings();
                        clientSettings.setTicketsNotificationsSoundEnabled(false);
                        changeClientSettings(clientSettings, TICKET_NOTIFICATIONS_SOUND_ENABLED, null);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestError(int code) {
        // A 401 from any request made through these clients ends the session via MyLogOut. Other
        // codes are ignored here.
        if (code == 401)
            new MyLogOut().forceLogoutExpired(this);
    }

    /**
     * Maps weights 1 to 8 to their localized "N and lower" text. Any other value, such as 0 or 9,
     * falls back to the text for weight 7.
     */
    private String getPrioText(int prio) {
        switch (prio) {
            case 8: return MyLocalization.localized_prio_8_and_lower;
            case 7: return MyLocalization.localized_prio_7_and_lower;
            case 6: return MyLocalization.localized_prio_6_and_lower;
            case 5: return MyLocalization.localized_prio_5_and_lower;
            case 4: return MyLocalization.localized_prio_4_and_lower;
            case 3: return MyLocalization.localized_prio_3_and_lower;
            case 2: return MyLocalization.localized_prio_2_and_lower;
            case 1: return MyLocalization.localized_prio_1_and_lower;
        }
        return MyLocalization.localized_prio_7_and_lower;
    }

    /**
     * Icon clicks go to this activity's onClick, which maps the icon id to a weight and calls
     * changeTicketPriorityWeight. The dialog has no buttons, so dismissing it any other way leaves
     * the settings unchanged.
     */
    private void setupTicketPriorityDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_priority, null, false);

        ImageView ivPrio_8 = dialogView.findViewById(R.id.ivPriority_8);
        ImageView ivPrio_7 = dialogView.findViewById(R.id.ivPriority_7);
        ImageView ivPrio_6 = dialogView.findViewById(R.id.ivPriority_6);
        ImageView ivPrio_5 = dialogView.findViewById(R.id.ivPriority_5);
        ImageView ivPrio_4 = dialogView.findViewById(R.id.ivPriority_4);
        ImageView ivPrio_3 = dialogView.findViewById(R.id.ivPriority_3);
        ImageView ivPrio_2 = dialogView.findViewById(R.id.ivPriority_2);
        ImageView ivPrio_1 = dialogView.findViewById(R.id.ivPriority_1);

        ivPrio_8.setOnClickListener(this);
        ivPrio_7.setOnClickListener(this);
        ivPrio_6.setOnClickListener(this);
        ivPrio_5.setOnClickListener(this);
        ivPrio_4.setOnClickListener(this);
        ivPrio_3.setOnClickListener(this);
        ivPrio_2.setOnClickListener(this);
        ivPrio_1.setOnClickListener(this);

        // The dialog is stored in a field so the click handler can dismiss it. Each opening
        // replaces the reference.
        alertDialogPriority = new AlertDialog.Builder(this, R.style.AppTheme_SmallWidthDialog)
                .setView(dialogView).show();
    }

    /**
     * Updates the label first and then sends the request; if the request fails, manageUIsErrorCase
     * reloads the label from the cached settings. Example: picking icon 5 while isForNewTasks is
     * true sets the weight-5 text and sends SILENT_NEW_TASKS_PRIO.
     */
    private void changeTicketPriorityWeight(int priority) {
        alertDialogPriority.dismiss();
        clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
        if (isForNewTasks) {
            tvSilentNewTasksPrio.setText(getPrioText(priority));
            clientSettingsGlobal.setSilentNewTasksPriority(priority);
            changeGlobalSettings(clientSettingsGlobal, SILENT_NEW_TASKS_PRIO, null);
        } else {
            tvSilentOtherEventsPrio.setText(getPrioText(priority));
            clientSettingsGlobal.setSilentOtherEventsPriority(priority);
            changeGlobalSettings(clientSettingsGlobal, SILENT_OTHER_EVENTS_PRIO, null);
        }
    }

    /**
     * Opens a 24-hour time picker preset from the current begin or end label. On Set, it writes
     * the chosen time to that label and sends it to the server.
     */
    private void setupTimePicker(boolean isBegin) {
        View v = getLayoutInflater().inflate(R.layout.dialog_time_picker, null);
        final TimePicker timePicker = v.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);

        // Clears the value-change listener of the platform's minute picker
        try {
            // Looks up the platform's minute NumberPicker by its system id name. If the lookup or
            // the call fails, the exception is printed and the picker is used as it is.
            NumberPicker npMinute = timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
            npMinute.setOnValueChangedListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String textHHmm = "";
        if (isBegin) textHHmm = tvSilentHoursBegin.getText().toString();
        else textHHmm = tvSilentHoursEnd.getText().toString();

        // Presetting needs at least five characters so that both substrings fit. For example,
        // "22:30" gives hour "22" from 0 to 2 and minute "30" from 3 to 5. Shorter text leaves the
        // picker at its own default time.
        if (textHHmm.length() > 4) {
            String hourText = textHHmm.substring(0, 2);
            // Hour and minute are parsed in separate try blocks, so a bad minute does not undo a
            // valid hour.
            try {
                // setHour and setMinute exist from API 23. Older devices use the deprecated
                // setCurrentHour and setCurrentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timePicker.setHour(Integer.parseInt(hourText));
                } else {
                    timePicker.setCurrentHour(Integer.parseInt(hourText));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String minuteText = textHHmm.substring(3, 5);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timePicker.setMinute(Integer.parseInt(minuteText));
                } else {
                    timePicker.setCurrentMinute(Integer.parseInt(minuteText));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        new AlertDialog.Builder(this)
                .setView(v)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.set, (dialogInterface, i) -> {
                    // Hides the keyboard that typing into the picker's fields may have opened.
                    MyUtils.hideKeypad(v);
                    int hour, minutes;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hour = timePicker.getHour();
                        minutes = timePicker.getMinute();
                    } else {
                        hour = timePicker.getCurrentHour();
                        minutes = timePicker.getCurrentMinute();
                    }
                    // Today's date with the picked hour and minute, and seconds and millis zeroed,
                    // is formatted through MyDateTime.get_HH_mm. The label and the request
                    // therefore get the same text.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minutes);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    String time = MyDateTime.get_HH_mm(calendar.getTime());
                    clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
                    // The label and the next-day marker update before the request. On failure,
                    // manageUIsErrorCase restores both from the cached settings.
                    if (isBegin) {
                        tvSilentHoursBegin.setText(time);
                        checkIfNextDay();
                        clientSettingsGlobal.setSilentTimeBegin(time);
                        changeGlobalSettings(clientSettingsGlobal, SILENT_TIME_BEGIN, null);
                    } else {
                        tvSilentHoursEnd.setText(time);
                        checkIfNextDay();
                        clientSettingsGlobal.setSilentTimeEnd(time);
                        changeGlobalSettings(clientSettingsGlobal, SILENT_TIME_END, null);
                    }
                })
                .show();
    }

    /**
     * Shows the next-day marker when the silent window crosses midnight. Both times are placed on
     * today's date, so the check is a plain comparison. For example, 22:00 to 07:00 has begin
     * after end and shows the marker, while 08:00 to 18:00 hides it. Empty labels, text without a
     * colon and non-numeric parts also hide it.
     */
    private void checkIfNextDay() {
        String timeStart = tvSilentHoursBegin.getText().toString();
        String timeEnd = tvSilentHoursEnd.getText().toString();
        if (!timeStart.isEmpty() && !timeEnd.isEmpty()) {
            try {
                String[] startSplit = timeStart.split(":");
                String[] endSplit = timeEnd.split(":");
                int hourBegin = Integer.parseInt(startSplit[0]);
                int minuteBegin = Integer.parseInt(startSplit[1]);
                int hourEnd = Integer.parseInt(endSplit[0]);
                int minuteEnd = Integer.parseInt(endSplit[1]);
                Calendar calSilentBegin = Calendar.getInstance();
                calSilentBegin.set(Calendar.HOUR_OF_DAY, hourBegin);
                calSilentBegin.set(Calendar.MINUTE, minuteBegin);
                calSilentBegin.set(Calendar.SECOND, 0);
                calSilentBegin.set(Calendar.MILLISECOND, 0);
                Calendar calSilentEnd = Calendar.getInstance();
                calSilentEnd.set(Calendar.HOUR_OF_DAY, hourEnd);
                calSilentEnd.set(Calendar.MINUTE, minuteEnd);
                calSilentEnd.set(Calendar.SECOND, 0);
                calSilentEnd.set(Calendar.MILLISECOND, 0);
                // Equal begin and end times count as the same day, so the marker is hidden.
                if (calSilentBegin.getTimeInMillis() <= calSilentEnd.getTimeInMillis())
                    tvNextDay.setVisibility(View.GONE);
                else tvNextDay.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                tvNextDay.setVisibility(View.GONE);
            }
        } else tvNextDay.setVisibility(View.GONE);
    }

}
