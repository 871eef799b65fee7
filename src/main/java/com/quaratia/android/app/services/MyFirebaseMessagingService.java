/*
 * Turns incoming push messages into on-device work: it refreshes to-do widgets, shows or hides
 * grouped ticket and chat notifications, and schedules background re-downloads of cached data.
 * onMessageReceived reads the event name and JSON payload and chooses one branch. The ticket and
 * chat branches copy the payload into instance fields, run a chain of suppression checks (mute
 * rows, recipient, visibility, timestamp order, quiet hours) and then build and post the
 * notification from those fields. Along the way, sendPushLog writes a record of the outcome to a
 * Firebase Realtime Database path. Static timers debounce the refresh downloads across messages.
 */
package com.quaratia.android.app.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.app.TaskStackBuilder;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityChatMessages;
import com.quaratia.android.app.activities.ActivityEvents;
import com.quaratia.android.app.activities.BaseActivity;
import com.quaratia.android.app.activities.DialogActivityMutePush;
import com.quaratia.android.app.data.GetSaveChannels;
import com.quaratia.android.app.data.GetSaveComment;
import com.quaratia.android.app.data.GetSaveEvents;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.data.GetSaveTodoLists;
import com.quaratia.android.app.data.GetSaveUnreadEventsCount;
import com.quaratia.android.app.data.GetSaveUnreadMessagesCount;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.model.ClientSettingsGlobal;
import com.quaratia.android.app.model.MuteProjectModel;
import com.quaratia.android.app.model.PushLogModel;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTodoLists;
import com.quaratia.android.app.network.response.ResponseTodoLists;
import com.quaratia.android.app.receivers.MarkChannelReadBroadcastReceiver;
import com.quaratia.android.app.receivers.MarkTicketReadBroadcastReceiver;
import com.quaratia.android.app.receivers.ReplyChannelBroadcastReceiver;
import com.quaratia.android.app.receivers.ReplyTicketBroadcastReceiver;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.todo.WidgetTodoProvider;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.NotificationUtil;
import com.quaratia.android.app.utils.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The instance fields below act as scratch state for a single message. onMessageReceived resets
 * them, the parse methods fill them, and the check, build and log methods read them back without
 * taking them as parameters.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();

    // FCM
    public static final String PUSH_ACTION = "push_action";
    /**
     * These three strings, together with PUSH_ACTION above, are passed to sendPushLog as its
     * reference argument. They become the root database path, so log records are grouped by
     * outcome: shown or hidden, skipped, or failed.
     */
    public static final String NO_ACTION = "no_action";
    public static final String ERROR = "error";

    // Tickets
    private String companyUid = "";
    /**
     * Chooses where the content intent goes. When the payload marks the issue as not active,
     * tapping opens the events list instead of the ticket page.
     */
    private boolean isActive = true;
    /**
     * ticketPriority defaults to 1000 when the payload has none. It is compared with the user's
     * silent-hours priority thresholds using <=.
     */
    private int projectId, ticketId, ticketNumber, ticketPriority;
    private String projectName = "", ticketName = "";
    /**
     * eventId is the request code for the ticket PendingIntents. Different events for the same
     * ticket therefore get distinct intents, while the notification itself is keyed by ticketId.
     */
    private int eventId, commentId;
    private String eventType = "", eventTitle = "", eventDescription = "";
    private String authorName = "", authorAvatar = "";

    // Chat
    private long channelLastReadDateLong;
    /**
     * channelId is both the chat notification id and the PendingIntent request code. A new message
     * in a channel replaces that channel's existing notification.
     */
    private int channelId, messageId;
    private boolean isPm;
    /**
     * Text drawn into the round letter icon when there is no channel logo. It is set from
     * channelName, or cleared when previews are off.
     */
    private String channelName, channelLogo, messageSnippet, notificationName;

    // Timer Tickets
    private static Timer timerTicket = new Timer();
    // Chat
    private static Timer timerChannels = new Timer();
    /**
     * The timers are static, so bursts of pushes share them across instances. Each scheduling call
     * cancels the pending task and creates a fresh Timer, because a cancelled java.util.Timer
     * cannot accept new tasks. Only the last push within 2 seconds triggers the download.
     */
    private static Timer timerMessages = new Timer();
    /**
     * Holds the channel whose message download is waiting on timerMessages, or -1 when none is
     * pending. parseChatPushData uses it to flush a pending download before scheduling one for a
     * different channel.
     */
    private static int currentRefreshingChannelId = -1;

    @Override
    public void onNewToken(@NonNull String token) {
        // sendPushLog later reads this stored token and uses its prefix in the log key.
        MyPrefs.putString("pref_fcm_token", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Every per-message field is reset first, so values from a previous push handled by this
        // instance cannot carry into this one. For example, a chat push must not log an old
        // ticketId.
        companyUid = "";
        isActive = true;
        projectId = -1;
        projectName = "";
        ticketId = -1;
        ticketNumber = -1;
        ticketName = "";
        ticketPriority = 1000;
        eventId = -1;
        eventType = "";
        commentId = -1;
        eventTitle = "";
        eventDescription = "";
        authorName = "";
        authorAvatar = "";
        channelLastReadDateLong = -1;
        messageId = -1;
        channelId = -1;
        channelName = "";
        channelLogo = "";
        isPm = false;
        messageSnippet = "";
        notificationName = "";

        // The payload is expected in data messages: "event_name" picks the branch, and "data"
        // carries a JSON string that is parsed once here.
        Map<String, String> data = remoteMessage.getData();
        String eventName = data.get("event_name");
        String dataJsonString = data.get("data");

        if (eventName != null && dataJsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(dataJsonString);
                // toString(2) pretty-prints the payload with two-space indentation for the log. It
                // sits inside the try block, so a formatting failure is caught like a parse
                // failure.
                Log.e(LOG_TAG, "=================\nevent_name: " + eventName + "\ndata:\n" + jsonObject.toString(2));
                switch (eventName) {
                    case "list_changed":
                        // The boolean tells updateTodoWidget whether the list itself changed
                        // (true, so the list name is refetched) or only its tasks changed (false,
                        // so only the tasks are refreshed).
                        updateTodoWidget(jsonObject, true);
                        break;
                    case "list_tasks_changed":
                        updateTodoWidget(jsonObject, false);
                        break;
                    case "dashboard_event":
                        // The cached ticket, event and unread-count data is re-downloaded only
                        // while the app is not visible. This is scheduled before the notification
                        // logic runs and does not depend on whether a notification is finally
                        // shown.
                        if (!BaseActivity.isApplicationVisible()) {
                            setTicketsRefreshTimer(this);
                        }
                        parseTicketPushData(remoteMessage, jsonObject);
                        break;
                    case "dashboard_event_read_issue":
                        if (!BaseActivity.isApplicationVisible()) {
                            setTicketsRefreshTimer(this);
                        }
                        dismissTicketNotification(remoteMessage, jsonObject);
                        break;
                    case "chat_new_message":
                        if (!BaseActivity.isApplicationVisible()) {
                            setChannelsRefreshTimer(this);
                        }
                        parseChatPushData(remoteMessage, jsonObject);
                        break;
                    default:
                        // Unknown event names are logged under ERROR. At that point no fields have
                        // been filled, so the log carries the reset defaults of -1 and empty
                        // strings.
                        sendPushLog(remoteMessage, null, eventName, "Unknown event_name", ERROR);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from JSON parsing, or from a branch that throws past its own
                // handling, ends here and is logged as a parse failure.
                sendPushLog(remoteMessage, null, eventName, "Cannot parse JSON from data", ERROR);
            }
        } else {
            // Reached when either key is missing. eventName may itself be null here and is stored
            // in the log as such.
            sendPushLog(remoteMessage, null, eventName, "event_name or data is null", ERROR);
        }
    }

    private void sendPushLog(RemoteMessage remoteMessage, JSONObject dataJson, String eventName, String message, String reference) {

        // The work is posted to the main looper with a zero delay, so it runs later on the main
        // thread. Instance fields such as channelId and eventId are read at that moment, not when
        // sendPushLog is called.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            int userId;
            try {
                // The userId values encode where the id came from: -1 means the payload lacked
                // id_recipient, -2 means no payload was given (the early-error calls pass null),
                // and -3 means reading it threw.
                userId = dataJson != null ? dataJson.optInt("id_recipient", -1) : -2;
            } catch (Exception e) {
                e.printStackTrace();
                userId = -3;
            }

            String dta_create;
            try {
                // dta_create is the creation time sent in the payload. It is stored verbatim as
                // the first of three timestamps (server, push, app) used to trace delivery delay.
                dta_create = dataJson != null ? dataJson.optString("dta_create", "") : "Unable to parse dta_create";
            } catch (Exception e) {
                e.printStackTrace();
                dta_create = "Unable to parse dta_create";
            }

            String pushTokenString;
            try {
                // getSentTime is the time the message was sent, in milliseconds. It is formatted
                // the same way as the app-side timestamp so the two can be compared in the log.
                long sentTime = remoteMessage.getSentTime();
                pushTokenString = MyDateTime.get_yyyy_MM_dd_HH_mm_ss_SSS_UTC(new Date(sentTime));
            } catch (Exception e) {
                e.printStackTrace();
                pushTokenString = "no push date";
            }

            String pushIdString;
            try {
                pushIdString = remoteMessage.getMessageId();
            } catch (Exception e) {
                e.printStackTrace();
                pushIdString = "no push id";
            }

            // The app-side timestamp is taken when the runnable executes. It doubles as the key
            // source in recordPushLog.
            String millisId = MyDateTime.get_yyyy_MM_dd_HH_mm_ss_SSS_UTC(new Date(System.currentTimeMillis()));

            String fcmToken = MyPrefs.getString("pref_fcm_token", "");
            // Only a prefix of the token is kept. A token longer than 15 characters is cut to its
            // first 14 (for example, 40 characters become 14), while one of 15 or fewer characters
            // is kept whole.
            fcmToken = fcmToken.length() > 15 ? fcmToken.substring(0, 14) : fcmToken;

            // Это модель для записи в базу данных
            PushLogModel pushLog = new PushLogModel();
            pushLog.setDate_1_serv(dta_create);
            pushLog.setDate_2_push(pushTokenString);
            pushLog.setDate_3_appp(millisId);
            pushLog.setEvent_type(eventName);
            pushLog.setId_channel(channelId);
            pushLog.setId_event(eventId);
            pushLog.setId_message(messageId);
            pushLog.setId_ticket(ticketId);
            pushLog.setMessage(message);
            pushLog.setPush_id(pushIdString);
            pushLog.setPush_token(fcmToken);
            pushLog.setUid_company(companyUid);

            // The reference string (PUSH_ACTION, NO_ACTION or ERROR) selects the database root, so
            // each outcome lands in a separate tree.
            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference(reference);
            String userIdString = String.valueOf(userId);
            // The per-device key is the recipient id plus the token prefix, for example "57_"
            // followed by 14 token characters. Logs from one user on different devices therefore
            // stay apart.
            recordPushLog(myRef, userIdString + "_" + fcmToken, millisId, pushLog);

        }, 0);

    }

    private void recordPushLog(DatabaseReference myRef, String pushId, String millisId, PushLogModel pushLog) {
        // The first ten characters of the stamp form a day-level child key. A shorter stamp is
        // used whole rather than throwing from substring.
        String yearMonthDay = millisId.length() > 10 ? millisId.substring(0, 10) : millisId;
        // Firebase Realtime Database keys may not contain '.', so the dot in the stamp is replaced
        // with a space before it is used as the leaf key.
        String dateTime = millisId.replace(".", " ");
        myRef.child(pushId).child(yearMonthDay).child(dateTime).setValue(pushLog);
    }


    /* TICKETS */

    private void setTicketsRefreshTimer(Context ctx) {
        // The task is cancelled and recreated on each call, giving a 2-second debounce: a push
        // arriving 1 second after the previous one pushes the download back to 2 seconds after
        // itself.
        timerTicket.cancel();
        timerTicket = new Timer();
        timerTicket.schedule(new TimerTask() {
            @Override
            public void run() {
                // These run on the Timer's background thread, not on the thread that handled the
                // push.
                GetSaveUnreadEventsCount.downloadAndSaveUnreadEventsCount(ctx);
                GetSaveTickets.downloadAndSaveTickets(ctx);
                GetSaveEvents.downloadAndSaveEvents(ctx);
            }
        }, 2000);
    }

    private void dismissTicketNotification(RemoteMessage remoteMessage, JSONObject dataJson) {
        try {
            // A single read event can cover several tickets. getJSONArray throws if the key is
            // missing, which lands in the catch and logs one ERROR for the whole message.
            JSONArray idIssuesJsonArray = dataJson.getJSONArray("id_issues");
            for (int i = 0; i < idIssuesJsonArray.length(); i++) {
                // The ticketId field is updated on each pass, so each log posted for that id picks
                // up a ticketId value when its runnable runs.
                ticketId = idIssuesJsonArray.getInt(i);
                // Every id is compared against the same dta_create. A read event that is not older
                // than the last push stored for that ticket removes the ticket's notification, and
                // also the group summary if it was the last child.
                if (!isCurrentTicketPushTimeEarlierThanLastPushTime(dataJson, ticketId)) {
                    new MyNotificationsUtils(this).removeNotificationAndGroupIfLast(ticketId, true);
                    sendPushLog(remoteMessage, dataJson, "dashboard_event_read_issue", "Hide ticket push", PUSH_ACTION);
                } else {
                    sendPushLog(remoteMessage, dataJson, "dashboard_event_read_issue", "currentPushTime < lastPushTime", NO_ACTION);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendPushLog(remoteMessage, dataJson, "dashboard_event_read_issue", "Error while parsing id_issues", ERROR);
        }
    }

    /**
     * Copies the ticket payload into fields and then hands off to the mute checks. The three
     * getJSONObject calls for event, issue and user throw when a section is missing, so the
     * message is logged as an ERROR and no notification is shown.
     */
    private void parseTicketPushData(RemoteMessage remoteMessage, JSONObject dataJson) {

        try {
            companyUid = dataJson.optString("company_uid", "");
            JSONObject eventJson = dataJson.getJSONObject("event");
            commentId = eventJson.optInt("id_comment", -1);
            eventId = eventJson.optInt("id", -1);
            eventType = eventJson.optString("type", "");
            eventTitle = eventJson.optString("title", "");
            eventDescription = eventJson.optString("description", "");

            JSONObject issueJson = eventJson.getJSONObject("issue");
            isActive = issueJson.optBoolean("is_active", true);
            projectId = issueJson.optInt("id_project", -1);
            projectName = issueJson.optString("project_name", "");
            ticketId = issueJson.optInt("id", -1);
            ticketNumber = issueJson.optInt("number", -1);
            ticketName = issueJson.optString("name", "");
            // If a priority is missing it falls back to 1000, the same default set in
            // onMessageReceived.
            ticketPriority = issueJson.optInt("priority", 1000);

            JSONObject userJson = eventJson.getJSONObject("user");
            authorName = userJson.optString("name", "");
            authorAvatar = userJson.optString("avatar_url", "");

            // When the app is hidden and the event has a comment, the comment is pre-downloaded so
            // it is cached before the user opens the ticket.
            if (commentId != -1 && !BaseActivity.isApplicationVisible()) {
                GetSaveComment.downloadAndSaveComment(this, commentId);
            }

            // The control flow continues through getCachedAllProjectsMute, then
            // getCachedThisProjectMute, then showTicketNotification. Each step either stops with a
            // log entry or calls the next one.
            getCachedAllProjectsMute(remoteMessage, dataJson);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "====================================================== Error while parsing ticket push data.");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", "Error while parsing ticket push data", ERROR);
        }

    }

    // делаем запрос в локальный "Mute all"

    private void getCachedAllProjectsMute(RemoteMessage remoteMessage, JSONObject dataJson) {
        // Queries local mute rows using the current time and project id -1, which stands for "all
        // projects". blockingGet waits on the calling thread for the io-scheduler result before
        // continuing.
        List<MuteProjectModel> muteProjectModelsList = AppDatabase.getAppDatabase().muteProjectDao()
                .getMuteByProjectId(System.currentTimeMillis(), -1)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> {
                    e.printStackTrace();
                    return new ArrayList<>();
                })
                .blockingGet();
        // When muted, the push time is still stored so that a later, older-or-equal push for this
        // ticket is recognised as stale.
        if (muteProjectModelsList.size() > 0) {
            Log.e(LOG_TAG, "====== Do not show ticket notification as All projects notifications are locally disabled from push.");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", "All projects notifications are locally disabled from push", NO_ACTION);
            // only stores the current push time; the result is not needed here
            isCurrentTicketPushTimeEarlierThanLastPushTime(dataJson, ticketId);
        } else getCachedThisProjectMute(remoteMessage, dataJson);
    }

    // запрос в локальный "Mute this project"

    private void getCachedThisProjectMute(RemoteMessage remoteMessage, JSONObject dataJson) {
        // Runs the same query as the all-projects check, but with the ticket's projectId taken
        // from the parsed issue.
        List<MuteProjectModel> muteProjectModelsList = AppDatabase.getAppDatabase().muteProjectDao()
                .getMuteByProjectId(System.currentTimeMillis(), projectId)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> {
                    e.printStackTrace();
                    return new ArrayList<>();
                })
                .blockingGet();
        if (muteProjectModelsList.size() > 0) {
            Log.e(LOG_TAG, "====== Do not show ticket notification as This project notifications are locally disabled from push.");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", "This project notifications are locally disabled from push", NO_ACTION);
            // only stores the current push time; the result is not needed here
            isCurrentTicketPushTimeEarlierThanLastPushTime(dataJson, ticketId);
        } else showTicketNotification(remoteMessage, dataJson);
    }

    /**
     * The timestamp check runs before the if-chain, so the push time for the ticket is stored even
     * when an earlier condition in the chain stops the notification.
     */
    private void showTicketNotification(RemoteMessage remoteMessage, JSONObject dataJson) {

        // получатель
        int userId = MyPrefs.getInt("pref_user_id", -1);
        // The defaults differ on purpose: a missing id_recipient gives -2 and a logged-out user
        // gives -1, so an absent recipient never matches an absent user.
        final int recipientId = dataJson.optInt("id_recipient", -2);

        boolean isRun = true;
        boolean isSilentNow = false;
        boolean isTicketsNotificationsEnabled = MyUserParams.getClientSettings().isTicketsNotificationsEnabled();
        boolean isCurrentTimeEarlierOrEqualsToLastPushTime = isCurrentTicketPushTimeEarlierThanLastPushTime(dataJson, ticketId);
        ClientSettingsGlobal clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();

        // New-issue events and other events have separate silent switches and priority thresholds.
        // For example, with silent new tasks on and a threshold of 3, a new issue of priority 2 is
        // silenced during quiet hours, but one of priority 5 is not.
        if ("create_new_issue".equals(eventType)) {
            if (clientSettingsGlobal.isSilentNewTasks() && ticketPriority <= clientSettingsGlobal.getSilentNewTasksPriority()) {
                isSilentNow = isNowSilentHours(clientSettingsGlobal);
            }
        } else {
            if (clientSettingsGlobal.isSilentOtherEvents() && ticketPriority <= clientSettingsGlobal.getSilentOtherEventsPriority()) {
                isSilentNow = isNowSilentHours(clientSettingsGlobal);
            }
        }

        // The checks run in a fixed order, and only the first failing reason is logged. For
        // example, a push for another recipient during quiet hours is logged as "not intended to
        // me", not as "silent time".
        if (userId == -1) {
            isRun = false;
            String message = "User is not logged in";
            Log.e(LOG_TAG, "================== Do not show ticket notification as " + message + ".");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", message, NO_ACTION);
        } else if (userId != recipientId) {
            isRun = false;
            String message = "The notification is not intended to me";
            Log.e(LOG_TAG, "================== Do not show ticket notification as " + message + ".");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", message, NO_ACTION);
        } else if (companyUid.isEmpty()) {
            isRun = false;
            String message = "Company has no UID";
            Log.e(LOG_TAG, "================== Do not show ticket notification as " + message + ".");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", message, NO_ACTION);
        } else if (ticketId == -1) {
            isRun = false;
            String message = "Ticket has no ID";
            Log.e(LOG_TAG, "================== Do not show ticket notification as " + message + ".");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", message, NO_ACTION);
        } else if (ticketNumber == -1) {
            isRun = false;
            String message = "Ticket has no number";
            Log.e(LOG_TAG, "================== Do not show ticket notification as " + message + ".");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", message, NO_ACTION);
        } else if (!isTicketsNotificationsEnabled) {
            isRun = false;
            String message = "Notifications are disabled from global settings";
            Log.e(LOG_TAG, "================== Do not show ticket notification as " + message + ".");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", message, NO_ACTION);
        } else if (ActivityTicket.isTicketFragmentVisible() && ActivityTicket.getCurrentTicketNumber() == ticketNumber) {
            isRun = false;
            String message = "We are at the ticket page";
            Log.e(LOG_TAG, "================== Do not show ticket notification as " + message + ".");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", message, NO_ACTION);
        } else if (isCurrentTimeEarlierOrEqualsToLastPushTime) {
            isRun = false;
            String message = "currentPushTime < lastPushTime";
            Log.e(LOG_TAG, "================== Do not show ticket notification as currentPushTime <= lastPushTime.");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", message, NO_ACTION);
        } else if (isSilentNow) {
            isRun = false;
            String message = "silent time for tickets";
            Log.e(LOG_TAG, "================== Do not show tickets notification as it is " + message + ".");
            sendPushLog(remoteMessage, dataJson, "dashboard_event", message, NO_ACTION);
        }

        // The PUSH_ACTION log is queued before the notification is built. It records the decision
        // to show, even if building the notification later fails.
        if (isRun) {
            sendPushLog(remoteMessage, dataJson, "dashboard_event", "Show ticket push", PUSH_ACTION);
            setupTicketNotification();
        }
    }

    private void setupTicketNotification() {
        // The ticket id is the notification id, so each ticket has at most one child notification,
        // and a newer event on the same ticket replaces it.
        final int notificationId = ticketId;

        // set title and text
        MyLocalization.setupLanguage();
        String title;
        SpannableString spannableString;
        if (MyUserParams.getClientSettings().isTicketsNotificationsShowMessagePreview()) {
            // With previews on, the author's name is the title, falling back to the app name. The
            // body is built by createPushBody, and if that yields an empty string it is replaced
            // by the generic "new event" text.
            title = (authorName == null || authorName.length() == 0) ? getString(R.string.app_name) : authorName;
            spannableString = createPushBody(ticketNumber, ticketName, eventType, eventTitle, eventDescription);
            if (spannableString.length() == 0) {
                spannableString = new SpannableString(getString(R.string.new_event));
            }
        } else {
            title = getString(R.string.app_name);
            spannableString = new SpannableString(getString(R.string.new_event));
            // With previews off, the author fields are cleared so that no avatar is fetched and no
            // letter icon is drawn. The notification shows only generic text.
            authorName = "";
            authorAvatar = "";
        }

        // pending intents
        Intent intent;
        if (isActive) {
            intent = new Intent(this, ActivityTicket.class);
            intent.putExtra("key_ticket_number", ticketNumber);
        } else {
            intent = new Intent(this, ActivityEvents.class);
        }
        intent.putExtra("key_launched_from_notification", true);
        intent.putExtra("key_company_uid", companyUid);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntentWithParentStack(intent);
        // TaskStackBuilder adds the target activity's declared parent stack, so Back from the
        // opened screen returns into the app rather than leaving it. FLAG_UPDATE_CURRENT refreshes
        // extras on an existing intent with the same eventId.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(eventId, NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        // mark read action
        Intent markReadIntent = new Intent(this, MarkTicketReadBroadcastReceiver.class);
        markReadIntent.setAction("com.quaratia.android.app.action_mark_ticket_read");
        markReadIntent.putExtra("key_company_uid", companyUid);
        markReadIntent.putExtra("key_ticket_id", ticketId);
        // FLAG_ONE_SHOT lets the mark-read broadcast fire only once. The receiver gets the company
        // UID and ticket id it needs to mark the ticket as read.
        PendingIntent markReadPendingIntent = PendingIntent.getBroadcast(this, eventId, markReadIntent, NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_ONE_SHOT));

        // mute action
        Intent muteIntent = new Intent(this, DialogActivityMutePush.class);
        muteIntent.putExtra("key_project_id", projectId);
        muteIntent.putExtra("key_project_name", projectName);
        muteIntent.putExtra("key_ticket_id", ticketId);
        // The mute action opens a dialog activity seeded with the project and ticket, so the user
        // can mute that project from the notification.
        PendingIntent mutePendingIntent = PendingIntent.getActivity(this, eventId, muteIntent, NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_ONE_SHOT));

        // notification styling
        NotificationCompat.Builder mBuilderGroup = new NotificationCompat.Builder(this, BaseActivity.isApplicationVisible() ? "Quwi_default" : "Quwi")
                .setColor(-13667933)
                .setSmallIcon(R.drawable.ic_quwi)
                .setContentTitle(title)
                .setContentText(spannableString)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setGroup("const_ticket_notifications_group_key")
                .setGroupSummary(true);

        // The summary builder above and this child builder share one group key. The child carries
        // the actions and the large icon, and the summary collapses multiple ticket notifications
        // together. The channel chosen depends on whether the app is in the foreground.
        NotificationCompat.Builder mBuilderGroupChild = new NotificationCompat.Builder(this, BaseActivity.isApplicationVisible() ? "Quwi_default" : "Quwi")
                .setColor(-13667933)
                .setSmallIcon(R.drawable.ic_quwi)
                .setContentTitle(title)
                .setContentText(spannableString)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_check_white_24dp, getString(R.string.mark_read), markReadPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setGroup("const_ticket_notifications_group_key");

        // replay action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Inline reply exists only on Android 7.0 (API 24) and later. Older versions get
            // neither the reply action nor the sub text, and the count hint goes into content info
            // instead.
            RemoteInput replyAction = new RemoteInput.Builder("key_reply_action_text")
                    .setLabel(getString(R.string.reply))
                    .build();
            Intent replyIntent = new Intent(this, ReplyTicketBroadcastReceiver.class);
            replyIntent.setAction("com.quaratia.android.app.action_reply_ticket");
            replyIntent.putExtra("key_company_uid", companyUid);
            replyIntent.putExtra("key_ticket_id", ticketId);
            replyIntent.putExtra("key_comment_id", commentId);
            // This is the one mutable PendingIntent, because the system must fill the
            // RemoteInput's typed text into it. The reply receiver also gets the comment id being
            // answered.
            PendingIntent replyPendingIntent = PendingIntent.getBroadcast(this, eventId, replyIntent, NotificationUtil.getPendingIntentMutableFlag(PendingIntent.FLAG_ONE_SHOT));
            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(R.drawable.ic_send_3d_grey_24dp, getString(R.string.reply), replyPendingIntent)
                            .addRemoteInput(replyAction)
                            .setAllowGeneratedReplies(true)
                            .build();
            mBuilderGroupChild.addAction(action);
            // The child reads "new event" (singular) and the summary reads "new events" (plural).
            mBuilderGroupChild.setSubText(getString(R.string.new_event));
            mBuilderGroup.setSubText(getString(R.string.new_events));
        } else {
            mBuilderGroupChild.setContentInfo(getString(R.string.new_event));
            mBuilderGroup.setContentInfo(getString(R.string.new_events));
        }

        // The mute action is added last, after mark-read and (on API 24+) reply, which sets the
        // order the buttons appear in.
        mBuilderGroupChild.addAction(R.drawable.ic_notification_off_white_24dp, getString(R.string.mute), mutePendingIntent);

        // set sound
        boolean isSoundEnabled = MyUserParams.getClientSettings().isTicketsNotificationsSoundEnabled();
        // The sound preference lives in a separate prefs file and defaults to the system default
        // notification sound.
        String soundUriString = MyPrefs.getStringSpecifyingFileName("pref_file_push_settings", "pref_with_file_push_tickets_sound_string", String.valueOf(Settings.System.DEFAULT_NOTIFICATION_URI));
        Uri soundUri = NotificationUtil.getNotificationSoundUri(soundUriString);
        // Sound is used only if the user enabled it and the stored string resolves to a non-empty
        // URI. An empty or unresolvable choice means silent.
        boolean isSound = isSoundEnabled && soundUri != null && !soundUri.toString().isEmpty();
        if (isSound) {
            mBuilderGroupChild.setSound(soundUri);
        }

        // set vibration
        int vibrationMode = MyUserParams.getClientSettings().getTicketsNotificationsVibrationMode();
        // From Android 8.0 (API 26) the channel decides sound and vibration, and builder settings
        // are ignored. The per-user choice is therefore applied directly by playing the ringtone
        // and vibrating at once, and setVibrate is only used below API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 26
            if (isSound) {
                Ringtone ringtone = RingtoneManager.getRingtone(this, soundUri);
                ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                ringtone.play();
            }
            if (vibrationMode != 0) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // A repeat index of -1 plays the waveform once, without looping.
                    vibrator.vibrate(VibrationEffect.createWaveform(NotificationUtil.getVibratePattern(vibrationMode), -1));
                }
            }
        } else {
            if (vibrationMode != 0) {
                mBuilderGroupChild.setVibrate(NotificationUtil.getVibratePattern(vibrationMode));
            }
        }

        // Only http(s) avatar URLs are fetched. Glide loads the image with auth headers, gives up
        // after 30 seconds, and shows a round letter drawable of the author's name meanwhile.
        if (authorAvatar != null && authorAvatar.startsWith("http")) {
            Glide.with(this)
                    .asBitmap()
                    .load(ApiClient.getAuthGlideUrl(authorAvatar))
                    .timeout(30000)
                    .placeholder(ViewUtil.getRoundTextDrawable(50, 20, authorName))
                    .into(new CustomTarget<Bitmap>(MyUtils.dpToPx(50), MyUtils.dpToPx(50)) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Glide delivers the bitmap scaled to 50dp. It is turned into a
                            // circular drawable and then back into a bitmap for the large icon. If
                            // that conversion throws, the letter icon is used instead.
                            try {
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                circularBitmapDrawable.setCircular(true);
                                mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(circularBitmapDrawable));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Drawable roundTextDrawable = ViewUtil.getRoundTextDrawable(50, 20, authorName);
                                mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(roundTextDrawable));
                            }
                            // The callbacks post the notification only here, so in this branch it
                            // appears once Glide reports success, failure or clearing, and not
                            // before.
                            showTicketNotification(notificationId, mBuilderGroupChild, mBuilderGroup);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            Drawable roundTextDrawable = ViewUtil.getRoundTextDrawable(50, 20, authorName);
                            mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(roundTextDrawable));
                            showTicketNotification(notificationId, mBuilderGroupChild, mBuilderGroup);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholderDrawable) {
                            Drawable roundTextDrawable = ViewUtil.getRoundTextDrawable(50, 20, authorName);
                            mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(roundTextDrawable));
                            showTicketNotification(notificationId, mBuilderGroupChild, mBuilderGroup);
                        }
                    });

        } else {
            // Without a usable avatar URL, a letter icon is added only when there is an author
            // name. Otherwise the notification has no large icon.
            if (!authorName.isEmpty()) {
                Drawable roundTextDrawable = ViewUtil.getRoundTextDrawable(50, 20, authorName);
                mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(roundTextDrawable));
            }
            showTicketNotification(notificationId, mBuilderGroupChild, mBuilderGroup);
        }
    }

    /**
     * Posts a built child and summary pair. The summary id is a fixed constant, different from the
     * chat summary id, so the ticket and chat groups never overwrite each other.
     */
    private void showTicketNotification(int notificationId, NotificationCompat.Builder mBuilderGroupChild, NotificationCompat.Builder mBuilderGroup) {

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        // notification child
        notificationManagerCompat.cancel(notificationId);
        // The existing child is cancelled before it is re-posted, so the replacement is treated as
        // new and alerts again instead of being silently updated.
        notificationManagerCompat.notify(notificationId, mBuilderGroupChild.build());

        // notification group
        notificationManagerCompat.notify(2147483646, mBuilderGroup.build());

        // remove group notification if empty
        new MyNotificationsUtils(this).removeEmptyGroup("const_ticket_notifications_group_key");
    }

    /**
     * Builds the body as an optional "number: " part, an optional "name. " part, then the event
     * text. For example, 42, "Fix login", "update_issue" and "Status changed" give "42: Fix login.
     * Status changed", with a colour span from index 15 to the end on the event text.
     */
    private SpannableString createPushBody(int number, String name, String eventType, String eventTitle, String eventDescription) {
        boolean bold = false;
        StringBuilder prefix = new StringBuilder();
        if (number > 0) {
            prefix.append(number).append(": ");
        }
        if (name != null && !name.isEmpty()) {
            prefix.append(name).append(". ");
        }
        String eventText;
        // Comment events show the comment text (description) without a span. Other events show the
        // title, coloured when it is not empty. An empty title leaves only the prefix, which may
        // itself be empty.
        if (eventType.equalsIgnoreCase("create_comment_issue")) {
            eventText = eventDescription;
        } else if (eventTitle != null && !eventTitle.isEmpty()) {
            eventText = eventTitle;
            bold = true;
        } else {
            eventText = eventTitle;
        }
        // prefix is a StringBuilder, so concatenation calls toString. Its length at that point is
        // where the coloured span starts.
        String body = prefix + eventText;
        SpannableString result = new SpannableString(body);
        if (bold) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text were inserted at its
            // edges.
            result.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), prefix.toString().length(), body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }


    /* CHAT CHANNELS */

    private static void setChannelsRefreshTimer(Context ctx) {
        // Works like the ticket timer: each chat push within 2 seconds pushes back one combined
        // download of the unread count and the channel list.
        timerChannels.cancel();
        timerChannels = new Timer();
        timerChannels.schedule(new TimerTask() {
            @Override
            public void run() {
                GetSaveUnreadMessagesCount.downloadAndSaveUnreadMessagesCount(ctx);
                GetSaveChannels.downloadAndSaveChannels(ctx);
            }
        }, 2000);
    }

    private static void setMessagesRefreshTimer(int refreshingChannelId, Context ctx) {
        // Records which channel's download is pending before scheduling it, so a push for another
        // channel can detect and flush it.
        currentRefreshingChannelId = refreshingChannelId;
        timerMessages.cancel();
        timerMessages = new Timer();
        timerMessages.schedule(new TimerTask() {
            @Override
            public void run() {
                int perPage = 20;
                GetSaveMessage.downloadAndSaveMessagesWithPerPage(ctx, refreshingChannelId, perPage);
                // Cleared after the download call returns, marking that nothing is pending.
                currentRefreshingChannelId = -1;
            }
        }, 2000);
    }

    /**
     * Copies the chat payload into fields. A missing "message" or "user" object throws, which is
     * logged as an ERROR, and no notification is shown.
     */
    private void parseChatPushData(RemoteMessage remoteMessage, JSONObject dataJson) {
        try {
            channelId = dataJson.optInt("id", -1);
            channelName = dataJson.optString("name", "");
            channelLogo = dataJson.optString("logo", "");
            isPm = dataJson.optBoolean("is_pm", false);
            // The last-read time is converted only when present. Otherwise it stays -1 from the
            // reset and is passed to the chat screen as -1.
            String dtaLastReadString = dataJson.optString("dta_last_read", "");
            if (!dtaLastReadString.isEmpty()) {
                channelLastReadDateLong = MyDateTime.get_millis_from_UTC_string(dtaLastReadString);
            }

            JSONObject messageJson = dataJson.getJSONObject("message");
            messageId = messageJson.optInt("id", -1);
            messageSnippet = messageJson.optString("text", "");
            JSONObject userJson = messageJson.getJSONObject("user");
            authorName = userJson.optString("name", "");
            authorAvatar = userJson.optString("avatar_url", "");

            // Only one channel's message download can be pending at a time. If a different channel
            // is pending, its timer is cancelled and its download runs at once on this thread, so
            // it is not lost, and then a fresh 2-second download is scheduled for the new channel.
            if (channelId > 0 && !BaseActivity.isApplicationVisible()) {
                if (currentRefreshingChannelId > 0 && channelId != currentRefreshingChannelId) {
                    timerMessages.cancel();
                    int perPage = 20;
                    GetSaveMessage.downloadAndSaveMessagesWithPerPage(this, currentRefreshingChannelId, perPage);
                }
                setMessagesRefreshTimer(channelId, this);
            }

            // The notification logic runs even when the refresh branch is skipped, for example
            // when the app is visible.
            showChatNotification(remoteMessage, dataJson);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "====================================================== Error while parsing chat push data.");
            sendPushLog(remoteMessage, dataJson, "chat_new_message", "Error while parsing chat push data", ERROR);
        }
    }

    /**
     * Payloads with is_read true are treated as read receipts that hide the channel's
     * notification. The others go through the same kind of suppression chain used for tickets.
     */
    private void showChatNotification(RemoteMessage remoteMessage, JSONObject dataJson) {

        final int userId = MyPrefs.getInt("pref_user_id", -1);
        final int recipientId = dataJson.optInt("id_recipient", -2);
        boolean isRun = true;
        boolean isChatNotificationsEnabled = MyUserParams.getClientSettingsGlobal().isChatNotificationsEnabled();
        ClientSettingsGlobal clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
        // Unlike tickets, chat quiet hours have no priority threshold: when silent chat messages
        // are enabled, every chat push in the window is silenced.
        boolean isSilentNow = clientSettingsGlobal.isSilentChatMessages() && isNowSilentHours(clientSettingsGlobal);
        // This stores the push time for the channel on both the read and unread paths, so a read
        // receipt also advances the stored time.
        boolean isCurrentChatPushTimeEarlierThanLastPushTime = isCurrentChatPushTimeEarlierThanLastPushTime(dataJson, channelId);

        boolean isRead = dataJson.optBoolean("is_read", false);

        // A read receipt hides the notification only if it is not older than the last push stored
        // for the channel. This keeps a delayed receipt from removing a notification for a newer
        // message.
        if (isRead) {
            if (!isCurrentChatPushTimeEarlierThanLastPushTime) {
                new MyNotificationsUtils(this).removeNotificationAndGroupIfLast(channelId, false);
                sendPushLog(remoteMessage, dataJson, "chat_message_read", "Hide chat push", PUSH_ACTION);
            } else {
                sendPushLog(remoteMessage, dataJson, "chat_message_read", "currentPushTime < lastPushTime", NO_ACTION);
            }
        } else {
            // The checks run in order, and only the first failing reason is logged. The chat
            // screen check requires the visible chat activity to be showing this same channel id.
            if (userId == -1) {
                isRun = false;
                String message = "User is not logged in";
                Log.e(LOG_TAG, "================== Do not show chat notification as " + message + ".");
                sendPushLog(remoteMessage, dataJson, "chat_new_message", message, NO_ACTION);
            } else if (userId != recipientId) {
                isRun = false;
                String message = "The notification is not intended to me";
                Log.e(LOG_TAG, "================== Do not show chat notification as " + message + ".");
                sendPushLog(remoteMessage, dataJson, "chat_new_message", message, NO_ACTION);
            } else if (channelId == -1) {
                isRun = false;
                String message = "Channel has no ID";
                Log.e(LOG_TAG, "================== Do not show chat notification as " + message + ".");
                sendPushLog(remoteMessage, dataJson, "chat_new_message", message, NO_ACTION);
            } else if (!isChatNotificationsEnabled) {
                isRun = false;
                String message = "Notifications are disabled from global settings";
                Log.e(LOG_TAG, "================== Do not show chat notification as " + message + ".");
                sendPushLog(remoteMessage, dataJson, "chat_new_message", message, NO_ACTION);
            } else if (ActivityChatMessages.isChatActivityVisible() && ActivityChatMessages.getChannelId() == channelId) {
                isRun = false;
                String message = "We are at the channel page";
                Log.e(LOG_TAG, "================== Do not show chat notification as " + message + ".");
                sendPushLog(remoteMessage, dataJson, "chat_new_message", message, NO_ACTION);
            } else if (isCurrentChatPushTimeEarlierThanLastPushTime) {
                isRun = false;
                String message = "currentPushTime < lastPushTime";
                Log.e(LOG_TAG, "================== Do not show chat notification as currentPushTime <= lastPushTime.");
                sendPushLog(remoteMessage, dataJson, "chat_new_message", message, NO_ACTION);
            } else if (isSilentNow) {
                isRun = false;
                String message = "silent time for chat";
                Log.e(LOG_TAG, "================== Do not show chat notification as it is " + message + ".");
                sendPushLog(remoteMessage, dataJson, "chat_new_message", message, NO_ACTION);
            }

            // As with tickets, the show decision is logged before the notification is built.
            if (isRun) {
                sendPushLog(remoteMessage, dataJson, "chat_new_message", "Show chat push", PUSH_ACTION);
                setupChatNotification();
            }
        }
    }

    /**
     * The notification id is the channel id, so each channel keeps one child notification that
     * newer messages replace.
     */
    private void setupChatNotification() {
        final int notificationId = channelId;

        // set title and text
        MyLocalization.setupLanguage();
        String title;
        SpannableString spannableString;

        // A channel named "main", in any letter case, is shown under a localized name. The
        // replaced name also flows into the intents and the letter icon.
        if (channelName.equalsIgnoreCase("main")) {
            channelName = getString(R.string.main);
        }
        notificationName = channelName;
        String icon = channelLogo;

        // Private chats show only the sender and message. Group channels prefix the message with
        // the channel name. An empty or blank snippet falls back to the generic "new message"
        // text.
        if (MyUserParams.getClientSettingsGlobal().isChatNotificationsShowMessagePreview()) {
            if (isPm) {
                title = (authorName == null || authorName.trim().isEmpty()) ? getString(R.string.app_name) : authorName;
                String bodyString = (messageSnippet == null || messageSnippet.trim().isEmpty()) ? getString(R.string.new_message) : messageSnippet;
                spannableString = new SpannableString(bodyString);
            } else {
                title = (authorName == null || authorName.trim().isEmpty()) ? getString(R.string.app_name) : authorName;
                String prefix = "";
                int len = 0;
                if (channelName != null && !channelName.trim().isEmpty()) {
                    // len is the name length plus one, so the span covers the name and the colon
                    // but not the space. For example, "Dev: hi" spans indices 0 to 4, covering
                    // "Dev:".
                    prefix = channelName + ": ";
                    len = channelName.length() + 1;
                }
                String bodyString = (messageSnippet == null || messageSnippet.trim().isEmpty()) ? prefix + getString(R.string.new_message) : prefix + messageSnippet;
                spannableString = new SpannableString(bodyString);
                // With no channel name, len is 0 and the span is empty, which leaves the body
                // uncoloured.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            title = getString(R.string.app_name);
            spannableString = new SpannableString(getString(R.string.new_message));
            notificationName = "";
            authorName = "";
            authorAvatar = "";
            icon = "";
        }

        // pending intents
        Intent intent = new Intent(this, ActivityChatMessages.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing chat activity in the task, clearing the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_launched_from_notification", true);
        intent.putExtra("key_channel_id", channelId);
        intent.putExtra("key_channel_name", channelName);
        intent.putExtra("key_channel_image", channelLogo);
        intent.putExtra("key_channel_last_read_date", channelLastReadDateLong);
        intent.putExtra("key_channel_type", isPm ? "pm" : "custom");
        // The channel type extra is "pm" for private chats and "custom" otherwise. The chat screen
        // receives the name, logo and last-read time, so it can open without first loading the
        // channel.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, channelId, intent, NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_ONE_SHOT));

        // mark read action
        Intent markReadIntent = new Intent(this, MarkChannelReadBroadcastReceiver.class);
        markReadIntent.setAction("com.quaratia.android.app.action_mark_channel_read");
        markReadIntent.putExtra("key_channel_id", channelId);
        PendingIntent markReadPendingIntent = PendingIntent.getBroadcast(this, channelId, markReadIntent, NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_ONE_SHOT));

        // mute action
        Intent muteIntent = new Intent(this, DialogActivityMutePush.class);
        muteIntent.putExtra("key_channel_id", channelId);
        muteIntent.putExtra("key_channel_name", channelName);
        PendingIntent mutePendingIntent = PendingIntent.getActivity(this, channelId, muteIntent, NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_ONE_SHOT));

        // notification styling
        NotificationCompat.Builder mBuilderGroup = new NotificationCompat.Builder(this, BaseActivity.isApplicationVisible() ? "Quwi_default" : "Quwi")
                .setColor(-13667933)
                .setSmallIcon(R.drawable.ic_quwi)
                .setContentTitle(title)
                .setContentText(spannableString)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setGroup("const_message_notifications_group_key")
                .setGroupSummary(true);

        NotificationCompat.Builder mBuilderGroupChild = new NotificationCompat.Builder(this, BaseActivity.isApplicationVisible() ? "Quwi_default" : "Quwi")
                .setColor(-13667933)
                .setSmallIcon(R.drawable.ic_quwi)
                .setContentTitle(title)
                .setContentText(spannableString)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_check_white_24dp, getString(R.string.mark_read), markReadPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setGroup("const_message_notifications_group_key");


        // replay action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RemoteInput replyAction = new RemoteInput.Builder("key_reply_action_text")
                    .setLabel(getString(R.string.reply))
                    .build();
            Intent replyIntent = new Intent(this, ReplyChannelBroadcastReceiver.class);
            replyIntent.setAction("com.quaratia.android.app.action_reply_channel");
            replyIntent.putExtra("key_channel_id", channelId);
            // The reply receiver needs only the channel id. The typed text arrives through the
            // RemoteInput key, which is why this intent is mutable.
            PendingIntent replyPendingIntent = PendingIntent.getBroadcast(this, channelId, replyIntent, NotificationUtil.getPendingIntentMutableFlag(PendingIntent.FLAG_ONE_SHOT));
            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(R.drawable.ic_send_3d_grey_24dp, getString(R.string.reply), replyPendingIntent)
                            .addRemoteInput(replyAction)
                            .setAllowGeneratedReplies(true)
                            .build();
            mBuilderGroupChild.addAction(action);
            mBuilderGroupChild.setSubText(getString(R.string.new_message));
            // The summary's plural text comes from MyLocalization.localized_new_messages, read
            // after setupLanguage has run for this notification, rather than from a string
            // resource.
            mBuilderGroup.setSubText(MyLocalization.localized_new_messages);
        } else {
            mBuilderGroupChild.setContentInfo(getString(R.string.new_message));
            mBuilderGroup.setContentInfo(MyLocalization.localized_new_messages);
        }

        mBuilderGroupChild.addAction(R.drawable.ic_notification_off_white_24dp, getString(R.string.mute), mutePendingIntent);

        // set sound
        boolean isSoundEnabled = MyUserParams.getClientSettingsGlobal().isChatNotificationsSoundEnabled();
        String soundUriString = MyPrefs.getStringSpecifyingFileName("pref_file_push_settings", "pref_with_file_push_chat_sound_string", String.valueOf(Settings.System.DEFAULT_NOTIFICATION_URI));
        Uri soundUri = NotificationUtil.getNotificationSoundUri(soundUriString);
        boolean isSound = isSoundEnabled && soundUri != null && !soundUri.toString().isEmpty();
        if (isSound) {
            mBuilderGroupChild.setSound(soundUri);
        }

        // set vibration
        int vibrationMode = MyUserParams.getClientSettingsGlobal().getChatNotificationsVibrationMode();
        // As with tickets, on API 26 and later the chat sound and vibration are played directly,
        // because channel settings would override builder values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 26
            if (isSound) {
                Ringtone ringtone = RingtoneManager.getRingtone(this, soundUri);
                ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                ringtone.play();
            }
            if (vibrationMode != 0) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(VibrationEffect.createWaveform(NotificationUtil.getVibratePattern(vibrationMode), -1));
                }
            }
        } else {
            if (vibrationMode != 0) {
                mBuilderGroupChild.setVibrate(NotificationUtil.getVibratePattern(vibrationMode));
            }
        }

        // image in a notification child
        String finalIcon = icon;

        // Fields cleared to "" when previews are off, or null from elsewhere, are normalised here,
        // so the startsWith and isEmpty calls below cannot throw.
        if (notificationName == null) notificationName = "";
        if (finalIcon == null) finalIcon = "";
        if (authorName == null) authorName = "";
        if (authorAvatar == null) authorAvatar = "";

        // Chat uses the channel logo, not the author avatar. The letter icon shows the channel
        // name while loading and when loading fails.
        if (finalIcon.startsWith("http")) {
            Glide.with(this)
                    .asBitmap()
                    .load(ApiClient.getAuthGlideUrl(finalIcon))
                    .timeout(30000)
                    .placeholder(ViewUtil.getRoundTextDrawable(50, 20, notificationName))
                    .into(new CustomTarget<Bitmap>(MyUtils.dpToPx(50), MyUtils.dpToPx(50)) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                            try {
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                circularBitmapDrawable.setCircular(true);
                                mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(circularBitmapDrawable));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Drawable roundTextDrawable = ViewUtil.getRoundTextDrawable(50, 20, notificationName);
                                mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(roundTextDrawable));
                            }
                            showChatNotification(notificationId, mBuilderGroupChild, mBuilderGroup);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            Drawable roundTextDrawable = ViewUtil.getRoundTextDrawable(50, 20, notificationName);
                            mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(roundTextDrawable));
                            showChatNotification(notificationId, mBuilderGroupChild, mBuilderGroup);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholderDrawable) {
                            Drawable roundTextDrawable = ViewUtil.getRoundTextDrawable(50, 20, notificationName);
                            mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(roundTextDrawable));
                            showChatNotification(notificationId, mBuilderGroupChild, mBuilderGroup);
                        }
                    });

        } else {
            if (!notificationName.isEmpty()) {
                Drawable roundTextDrawable = ViewUtil.getRoundTextDrawable(50, 20, notificationName);
                mBuilderGroupChild.setLargeIcon(ViewUtil.drawableToBitmap(roundTextDrawable));
            }
            showChatNotification(notificationId, mBuilderGroupChild, mBuilderGroup);
        }
    }

    /**
     * This is the chat version of the ticket posting method. The child is re-posted after a
     * cancel, and the chat summary uses its own fixed id and group key.
     */
    private void showChatNotification(int notificationId, NotificationCompat.Builder mBuilderGroupChild, NotificationCompat.Builder mBuilderGroup) {

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        // notification child
        notificationManagerCompat.cancel(notificationId);
        notificationManagerCompat.notify(notificationId, mBuilderGroupChild.build());

        // notification group
        notificationManagerCompat.notify(2147483645, mBuilderGroup.build());

        // remove group notification if empty
        new MyNotificationsUtils(this).removeEmptyGroup("const_message_notifications_group_key");
    }


    /* UTILS */

    private boolean isCurrentTicketPushTimeEarlierThanLastPushTime(JSONObject dataJson, int ticketId) {
        // dta_create is the payload's creation time. If it is absent or unparsable,
        // currentPushTime stays 0.
        String dtaCreate = dataJson.optString("dta_create", "");
        long currentPushTime = 0;
        if (!dtaCreate.isEmpty()) {
            try {
                currentPushTime = MyDateTime.get_millis_from_UTC_string(dtaCreate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reads the last stored time for this ticket, with -1 meaning no earlier push, and then
        // overwrites it with this push's time. The helper therefore has a side effect and is
        // called even when the result is discarded.
        long lastPushTime = MyPrefs.getLongSpecifyingFileName("pref_file_ticket_last_push_time", String.valueOf(ticketId), -1);
        MyPrefs.putLongSpecifyingFileName("pref_file_ticket_last_push_time", String.valueOf(ticketId), currentPushTime);
        Log.e(LOG_TAG, "======== ticketId: " + ticketId + "; lastPushTime: " + lastPushTime + "; currentPushTime: " + currentPushTime + "; run: " + (currentPushTime > lastPushTime));
        // Equal times count as stale. For example, for ticket 7 with nothing stored, time 1000
        // returns false and stores 1000. A second push with time 1000 returns true. Two pushes
        // without dta_create give 0 after -1 (false), then 0 after 0 (true).
        return currentPushTime <= lastPushTime;
    }

    /**
     * Same logic as the ticket version, but stored per channel id in a separate prefs file, so
     * ticket and chat times never mix.
     */
    private boolean isCurrentChatPushTimeEarlierThanLastPushTime(JSONObject dataJson, int mChannelId) {
        String dtaCreate = dataJson.optString("dta_create", "");
        long currentPushTime = 0;
        if (!dtaCreate.isEmpty()) {
            try {
                currentPushTime = MyDateTime.get_millis_from_UTC_string(dtaCreate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long lastPushTime = MyPrefs.getLongSpecifyingFileName("pref_file_chat_last_push_time", String.valueOf(mChannelId), -1);
        MyPrefs.putLongSpecifyingFileName("pref_file_chat_last_push_time", String.valueOf(mChannelId), currentPushTime);
        Log.e(LOG_TAG, "======== mChannelId: " + mChannelId + "; lastPushTime: " + lastPushTime + "; currentPushTime: " + currentPushTime + "; run: " + (currentPushTime > lastPushTime));
        return currentPushTime <= lastPushTime;
    }

    /**
     * Acts only on lists that exist in the widget database with a positive id. The lookup runs on
     * the io scheduler, and the callbacks are delivered on the main thread.
     */
    private void updateTodoWidget(JSONObject dataJson, boolean list) {

        int listId = dataJson.optInt("id_list", -1);

        if (listId > 0) {
            AppWidgetDatabase.getAppDatabase().todoListDao().getTodoListById(listId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<List<TodoList>>() {
                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull List<TodoList> todoListsList) {
                            // Only the first matching row is used, and only when it is bound to a
                            // widget (appWidgetId > 0). Lists not placed on a home screen are
                            // ignored.
                            if (todoListsList.size() > 0 && todoListsList.get(0).getAppWidgetId() > 0) {
                                if (list) {
                                    getServerTodoLists(todoListsList.get(0));
                                } else {
                                    refreshWidgetTasks(todoListsList.get(0));
                                }
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Fetches all to-do lists from the server to pick up a renamed title. The call is
     * asynchronous, and its callbacks refresh the widget afterwards.
     */
    private void getServerTodoLists(TodoList todoList) {

        // запрашиваем списки с сервера, чтобы обновить название списка на виджете
        Retrofit retrofit = ApiClient.getClientWithHeaders(this, null);
        ApiInterfaceTodoLists apiInterface = retrofit.create(ApiInterfaceTodoLists.class);
        Call<ResponseTodoLists> call = apiInterface.getTodoLists();

        call.enqueue(new Callback<ResponseTodoLists>() {
            @Override
            public void onResponse(@NonNull Call<ResponseTodoLists> call, @NonNull Response<ResponseTodoLists> response) {

                // An unsuccessful response or a missing body or list skips the refresh. Only a
                // network failure in onFailure refreshes with the cached data.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getTodoLists() != null) {

                            // Copies the server list so the loop works on a local list rather than
                            // the response object.
                            List<TodoList> serverTodoListsList = new ArrayList<>(response.body().getTodoLists());

                            for (int i = 0; i < serverTodoListsList.size(); i++) {

                                if (todoList.getId() == serverTodoListsList.get(i).getId()) {

                                    // извлекал стринг из сервера и перезаписывал на локальный
                                    todoList.setName(serverTodoListsList.get(i).getName());

                                    // update local db
                                    GetSaveTodoLists.addTodoListsDb(todoList);

                                    break;
                                }
                            }

                            // The widget refreshes after a successful response whether or not the
                            // list was found on the server. If it was not found, the cached name
                            // is kept.
                            refreshWidget(todoList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseTodoLists> call, @NonNull Throwable t) {
                t.printStackTrace();
                refreshWidget(todoList);
            }
        });
    }

    /**
     * Returns true when now falls inside the configured quiet window built from "HH:mm" strings
     * placed on today's date. A missing or malformed value throws inside the try, leaves result
     * false, and so never silences.
     */
    private boolean isNowSilentHours(ClientSettingsGlobal clientSettingsGlobal) {
        boolean result = false;
        try {
            String start = clientSettingsGlobal.getSilentTimeBegin();
            String end = clientSettingsGlobal.getSilentTimeEnd();
            String[] startParts = start.split(":");
            String[] endParts = end.split(":");
            int startHour = Integer.parseInt(startParts[0]);
            int startMinute = Integer.parseInt(startParts[1]);
            int endHour = Integer.parseInt(endParts[0]);
            int endMinute = Integer.parseInt(endParts[1]);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
            startCalendar.set(Calendar.MINUTE, startMinute);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
            endCalendar.set(Calendar.MINUTE, endMinute);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);
            long startMilli = startCalendar.getTimeInMillis();
            long endMilli = endCalendar.getTimeInMillis();
            long currentMilli = System.currentTimeMillis();
            // When start <= end the window lies within one day. For example, 13:00 to 15:00 is
            // silent at 14:00. The bounds are exclusive, so exactly 13:00:00.000 is not silent.
            if (startMilli <= endMilli) {
                if (startMilli < currentMilli && currentMilli < endMilli) {
                    result = true;
                }
            } else {
                // A start later than the end means the window crosses midnight. For example, with
                // 22:00 to 07:00, 23:30 is silent because it is after the start, 06:00 is silent
                // because it is before the end, and 12:00 is not silent.
                if (startMilli < currentMilli || currentMilli < endMilli) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The handler binds to the calling thread's looper. Both callers run on the main thread
     * (Retrofit's Android callback and the RxJava observer on the main scheduler), so the update
     * runs there 400 ms later.
     */
    private void refreshWidget(TodoList todoList) {
        if (todoList.getAppWidgetId() > 0) {
            new Handler().postDelayed(() -> WidgetTodoProvider.manualUpdateOneWidget(this, todoList), 400);
        }
    }

    private void refreshWidgetTasks(TodoList todoList) {
        if (todoList.getAppWidgetId() > 0) {
            // Same guard and delay as refreshWidget, but it refreshes only the widget's task rows,
            // not the list name.
            new Handler().postDelayed(() -> WidgetTodoProvider.refreshWidgetTasks(this, todoList), 400);
        }
    }
}
