/*
 * Base activity that sets up the shared layout, toolbar and connection-waiting card, and keeps one
 * static Socket.IO connection shared by every screen. Each resume cancels a pending disconnect,
 * builds the socket from stored credentials if needed, connects it and registers event listeners.
 * Each pause removes all listeners and schedules a disconnect one second later, so switching
 * activities reuses the same connection. Socket events restart one of two one-second timers whose
 * expiry downloads and saves tickets, events, channels or unread counts, skipping whatever the
 * current screen already loads itself.
 */
package com.quaratia.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.quaratia.android.app.R;
import com.quaratia.android.app.data.GetSaveChannels;
import com.quaratia.android.app.data.GetSaveComment;
import com.quaratia.android.app.data.GetSaveEvents;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.data.GetSaveUnreadEventsCount;
import com.quaratia.android.app.data.GetSaveUnreadMessagesCount;
import com.quaratia.android.app.support.MySocketSession;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.utils.InternalActivityResult;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyLogs;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.viewmodels.InternetWatcher;
import com.quaratia.android.app.viewmodels.InternetWatcherFactory;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    public static final Long THREE_SEC = 3000L;
    public static final Long PROGRESS_DELAY = 1000L;
    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity reaches STARTED, which the Activity Result API requires.
     */
    public final InternalActivityResult<Intent, ActivityResult> activityLauncher = InternalActivityResult.registerActivityForResult(this);
    /**
     * Created in onCreate; its visibility data drives the waiting card shown while the connection
     * is down.
     */
    public InternetWatcher watcherModel;
    /**
     * Static, so one connection outlives individual activities: the next screen's onResume finds
     * it already created and cancels its pending disconnect.
     */
    protected static Socket mSocket;

    protected ProgressBar progressBar;
    protected FrameLayout flBaseContainer;

    /**
     * Like activityLauncher, this must be registered before the activity starts, so it is built at
     * construction time; the grant result is ignored.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // The result of the permission request is not used
            }
    );

    /**
     * Debounce timers restarted by socket events and created in onCreate; the listeners assume
     * onCreate has already run.
     */
    private CountDownTimer countDownTimerTicket, countDownTimerMessages;

    /**
     * Delays showing the progress bar: it appears only when THREE_SEC (3000 ms) pass after
     * showProgress without hideProgress; the 1000 ms ticks do nothing. A load that finishes in 2 s
     * never shows the bar.
     */
    private final CountDownTimer progressTimer = new CountDownTimer(THREE_SEC, PROGRESS_DELAY) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Shared by all instances and created lazily; its onFinish touches only the static socket, so
     * whichever activity started it, any later resume can cancel it.
     */
    private static CountDownTimer countDownTimerSocket;
    /**
     * Set true in onResume and false in onPause; in the gap between one activity pausing and the
     * next resuming it reads false.
     */
    private static boolean isApplicationVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // The card's visibility follows the integer visibility values posted by the watcher,
        // observed with this activity's lifecycle.
        CardView cardViewWaiting = findViewById(R.id.cvWaiting);

        // Observe internet connection changes
        watcherModel = new ViewModelProvider(this, new InternetWatcherFactory()).get(InternetWatcher.class);

        // Observe visibility changes
        watcherModel.getVisibilityData().observe(this, cardViewWaiting::setVisibility);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbarBase);
        setSupportActionBar(toolbar);

        // If lookup fails the fields stay null; showProgress and the timer's onFinish tolerate a
        // null progressBar.
        try {
            // Init
            flBaseContainer = findViewById(R.id.flBaseContainer);
            progressBar = findViewById(R.id.progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Timers
        countDownTimerTicket = new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // ActivityTickets loads tickets and the unread events count itself, so the refresh
                // skips them there; ActivityEvents likewise skips the events download.
                if (!(BaseActivity.this instanceof ActivityTickets)) {
                    GetSaveUnreadEventsCount.downloadAndSaveUnreadEventsCount(BaseActivity.this);
                    GetSaveTickets.downloadAndSaveTickets(BaseActivity.this);
                }

                if (!(BaseActivity.this instanceof ActivityEvents)) {
                    GetSaveEvents.downloadAndSaveEvents(BaseActivity.this);
                }
            }
        };

        // Same debounce pattern as the ticket timer, but fed by chat events.
        countDownTimerMessages = new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The unread message count is left to ActivityTickets, ActivityChatChannels and
                // ActivityArchiveChannels, while only the two channel screens skip the channel
                // list download.
                if (!(BaseActivity.this instanceof ActivityTickets) &&
                    !(BaseActivity.this instanceof ActivityChatChannels) &&
                    !(BaseActivity.this instanceof ActivityArchiveChannels)
                ) {
                    GetSaveUnreadMessagesCount.downloadAndSaveUnreadMessagesCount(BaseActivity.this);
                }

                if (!(BaseActivity.this instanceof ActivityChatChannels) &&
                    !(BaseActivity.this instanceof ActivityArchiveChannels)
                ) {
                    GetSaveChannels.downloadAndSaveChannels(BaseActivity.this);
                }
            }
        };
    }

    /**
     * Only API 33 and higher have the runtime notification permission; older versions skip both
     * the check and the request.
     */
    private void checkNotificationPermission() {
        // Check if POST_NOTIFICATIONS permission is required (Android 13 and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check if the permission is already granted
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                // Request the permission using the Activity Result API
                requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
    }

    /**
     * Cancelling first restarts the three-second delay, so repeated calls push back the moment the
     * bar appears.
     */
    public void showProgress() {
        progressTimer.cancel();
        progressTimer.start();
    }

    /**
     * Cancelling stops a pending onFinish from showing the bar after it was hidden.
     */
    public void hideProgress() {
        progressTimer.cancel();

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Do not check notifications permission on Sign In screen
        if (this instanceof ActivityLogin ||
            this instanceof ActivitySignUp ||
            this instanceof ActivityForgotPassword
        ) {
            return;
        }

        checkNotificationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isApplicationVisible = true;

        // Connect before adding listeners so the listeners attach to the socket that initSocket
        // may have just created.
        checkConnectSocket();
        addSocketListeners();

        //============
        // Localization
        //============
        if (MyLocalization.localized_settings.isEmpty()) {
            MyLocalization.setupLanguage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnect is delayed rather than immediate; see getCountDownTimerSocket.
        isApplicationVisible = false;

        disconnectSocket();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInteraction() {
        // Report user activity through the socket to keep the user online
        super.onUserInteraction();
        // Every touch or key press sends the online signal, with mSocket passed as is, possibly
        // null.
        MySocketSession.sendBeingOnline(mSocket);
    }

    public boolean isFreeAccount() {
        // Read from preferences on each call; false when the key was never stored.
        return MyPrefs.getBoolean("pref_is_free_acc", false);
    }

    /**
     * The 1000 ms grace period lets the next activity's onResume cancel the disconnect and keep
     * the same connection; if nothing resumes in time, the socket is disconnected and nulled so
     * the next resume builds a fresh one.
     */
    private CountDownTimer getCountDownTimerSocket() {
        if (countDownTimerSocket == null) {
            countDownTimerSocket = new CountDownTimer(1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mSocket != null) {
                        mSocket.disconnect();
                        mSocket = null;
                    }
                }
            };
        }

        return countDownTimerSocket;
    }

    /**
     * Builds the socket only when both an auth token and a company uid are stored and no socket
     * exists; otherwise mSocket is left unchanged.
     */
    private void initSocket() {
        try {
            //============
            // Socket URL
            //============
            String mSocketHost = "https://socket.teamspace.example";

            String mAuthToken = MyPrefs.getString("pref_auth_token", "");
            String mCompanyUid = MyPrefs.getString("pref_company_uid", "");

            if (!mAuthToken.isEmpty() && !mCompanyUid.isEmpty() && mSocket == null) {
                // A host stored in the urls preference file overrides the default.
                mSocketHost = MyPrefs.getStringSpecifyingFileName("pref_file_urls", "pref_socket_base_url", mSocketHost);

                // Values are appended as stored: host H, token abc and uid u1 give
                // H?token=abc&uid=u1.
                StringBuilder sb = new StringBuilder(mSocketHost);
                sb.append("?");
                sb.append("token=");
                sb.append(mAuthToken);
                sb.append("&");
                sb.append("uid=");
                sb.append(mCompanyUid);

                mSocket = IO.socket(sb.toString());
            }
        } catch (Exception e) {
            // A failure from IO.socket is printed and leaves mSocket null, so checkConnectSocket
            // skips connecting and the next resume retries.
            e.printStackTrace();
        }
    }

    protected Socket getSocket() {
        return mSocket;
    }

    /**
     * Cancelling the pending disconnect must come first; otherwise the timer could fire after
     * connect and null out the socket this screen just resumed.
     */
    protected void checkConnectSocket() {
        // Cancel a pending delayed disconnect of the socket

        if (countDownTimerSocket != null) {
            countDownTimerSocket.cancel();
        }

        // Initialize socket when it is not initialized
        if (mSocket == null) {
            initSocket();
        }

        // Connect the socket if it is initialized and not connected yet
        if (mSocket != null && !mSocket.connected()) {
            mSocket.connect();
        }
    }

    /**
     * Removing every listener stops this paused activity's handlers from firing; the resuming
     * activity registers its own in addSocketListeners.
     */
    protected void disconnectSocket() {
        // Start the timer to close the socket when the time runs out
        if (mSocket != null) {
            // Before disconnect remove all listeners
            mSocket.off();

            // Start countDownTimer for disconnect socket (Check method getCountDownTimerSocket)
            getCountDownTimerSocket().start();
        }
    }

    public static boolean isApplicationVisible() {
        return isApplicationVisible;
    }

    /**
     * Does nothing when initSocket could not build a socket; listeners then wait until a later
     * resume.
     */
    private void addSocketListeners() {
        if (mSocket != null) {
            mSocket.on("dashboard_event", onDashboardEvent);
            mSocket.on("dashboard_event_read", onDashboardEventRead);
            mSocket.on("new_issue_comment", onNewIssueComment);
            mSocket.on("delete_issue_comment", onDeleteIssueComment);

            mSocket.on("chat_new_message", onNewMessage);
            mSocket.on("chat_edit_message", onChatEditMessage);
            mSocket.on("chat_message_read", onChatMessageRead);
            mSocket.on("chat_message_removed", onChatMessageRemoved);
            mSocket.on("chat_channel_changed", onChatChannelChanged);
            mSocket.on("chat_own_channel_read", onChatOwnChannelRead);
            mSocket.on("chat_channel_removed_all_messages", onChatChannelRemovedAllMessages);
        }
    }

    /**
     * Dashboard-event listeners only log and restart the ticket timer, so downloads happen once a
     * burst settles.
     */
    private final Emitter.Listener onDashboardEvent = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": dashboard_event");
        countDownTimerTicket.cancel();
        countDownTimerTicket.start();
    };

    private final Emitter.Listener onDashboardEventRead = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": dashboard_event_read");
        countDownTimerTicket.cancel();
        countDownTimerTicket.start();
    };

    /**
     * Besides restarting the ticket timer, the single comment is fetched and stored immediately.
     */
    private final Emitter.Listener onNewIssueComment = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": new_issue_comment");

        countDownTimerTicket.cancel();
        countDownTimerTicket.start();

        /*
            Optimization:
            If the fragment ActivityTicket is visible no need to save comment to database.
            In this case just skip handling this call.
         */
        try {
            // A missing argument or a payload that is not a JSONObject throws here and is caught
            // below, so nothing is saved.
            JSONObject jsonObject = (JSONObject) args[0];

            if (jsonObject != null && jsonObject.has("id_comment")) {
                // optInt falls back to -1, so missing or non-numeric ids fail the positive-id
                // check.
                int commentId = jsonObject.optInt("id_comment", -1);

                if (commentId > 0 && !ActivityTicket.isTicketFragmentVisible()) {
                    GetSaveComment.downloadAndSaveComment(BaseActivity.this, commentId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Deletion only restarts the ticket timer; no single item is removed here.
     */
    private final Emitter.Listener onDeleteIssueComment = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": delete_issue_comment");

        countDownTimerTicket.cancel();
        countDownTimerTicket.start();
    };

    /**
     * Chat listeners restart the message timer; new and edited messages are also fetched one by
     * one.
     */
    private final Emitter.Listener onNewMessage = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": chat_new_message");

        countDownTimerMessages.cancel();
        countDownTimerMessages.start();

        /*
            Optimization:
            If the chat of this channel is open, no need to save message to database.
            In this case just skip handling this call.
         */
        try {
            JSONObject jsonObject = (JSONObject) args[0];

            if (jsonObject != null && jsonObject.has("id_channel") && jsonObject.has("id_message")) {
                int channelId = jsonObject.optInt("id_channel", -1);
                int messageId = jsonObject.optInt("id_message", -1);

                // The message is saved unless the open chat shows that same channel: with channel
                // 7 on screen, a message for 7 is skipped and one for 8 is downloaded.
                if (channelId > 0 && messageId > 0 && (
                    !ActivityChatMessages.isChatActivityVisible() ||
                    ActivityChatMessages.getChannelId() != channelId)
                ) {
                    GetSaveMessage.downloadAndSaveMessage(BaseActivity.this, messageId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Edits use the same rule as new messages, re-downloading the message so the stored copy is
     * replaced unless its channel is on screen.
     */
    private final Emitter.Listener onChatEditMessage = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": chat_edit_message");

        countDownTimerMessages.cancel();
        countDownTimerMessages.start();

        try {
            JSONObject jsonObject = (JSONObject) args[0];

            if (jsonObject != null && jsonObject.has("id_channel") && jsonObject.has("id_message")) {
                int channelId = jsonObject.optInt("id_channel", -1);
                int messageId = jsonObject.optInt("id_message", -1);

                if (channelId > 0 && messageId > 0 && (
                    !ActivityChatMessages.isChatActivityVisible() ||
                    ActivityChatMessages.getChannelId() != channelId)
                ) {
                    GetSaveMessage.downloadAndSaveMessage(BaseActivity.this, messageId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Read receipts, removals and channel changes carry no item fetch; they only schedule the
     * debounced refresh.
     */
    private final Emitter.Listener onChatMessageRead = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": chat_message_read");
        countDownTimerMessages.cancel();
        countDownTimerMessages.start();
    };

    private final Emitter.Listener onChatMessageRemoved = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": chat_message_removed");
        countDownTimerMessages.cancel();
        countDownTimerMessages.start();
    };

    private final Emitter.Listener onChatChannelChanged = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": chat_channel_changed");
        countDownTimerMessages.cancel();
        countDownTimerMessages.start();
    };

    private final Emitter.Listener onChatOwnChannelRead = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": chat_own_channel_read");
        countDownTimerMessages.cancel();
        countDownTimerMessages.start();
    };

    /**
     * Clearing a channel likewise relies on the debounced channel and unread-count refresh.
     */
    private final Emitter.Listener onChatChannelRemovedAllMessages = args -> {
        MyLogs.show(BaseActivity.this, args, "BaseActivity " + this.getClass().getSimpleName() + ": chat_channel_removed_all_messages");
        countDownTimerMessages.cancel();
        countDownTimerMessages.start();
    };
}
