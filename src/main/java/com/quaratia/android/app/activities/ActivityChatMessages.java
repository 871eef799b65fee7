/*
 * Runs the chat screen for one channel. It reads intent extras into instance and static state,
 * shows cached users, starred messages and messages from the local database, then refreshes them
 * from the REST API in a fixed chain: company users, starred messages, then paged messages.
 * Everything is merged into serverMessagesList, which is sorted by date and rendered through
 * ChatMessagesRVAdapter with generated date and unread dividers. Outgoing text, edits, files and
 * recorded audio first appear as local previews with a random local id and are saved to the
 * database; the server's reply then replaces the preview by that local id. Socket listeners added
 * in onResume react to new, edited, read and removed messages, online status and typing, but only
 * for the open channel. Channel settings from the server drive the options menu, mute, pin,
 * archive and delete flows, and file uploads are tracked in global lists shared with a foreground
 * upload service.
 */
package com.quaratia.android.app.activities;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ChatMembersRVAdapter;
import com.quaratia.android.app.adapters.ProjectSelectRvAdapter;
import com.quaratia.android.app.adapters.RVMemberListAction;
import com.quaratia.android.app.adapters.RVMemberListCallbacks;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.adapters.decoration.chat.ChatDecoration;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.dialogs.ChangeGroupMembersDialog;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.CompanyInfo;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.services.GroupMembersService;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.DashedScrollBar;
import com.quaratia.android.app.views.RoundImageView;
import com.quaratia.android.app.waves.WaveformSeekBar;
import com.vanniktech.emoji.EmojiPopup;
import io.socket.emitter.Emitter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import org.json.JSONObject;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import com.quaratia.android.app.data.GetSaveUnreadMessagesCount;
import com.quaratia.android.app.dialogs.GroupEditorDialog;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMyCompany;
import com.quaratia.android.app.network.response.ResponseCompanyInfo;
import com.quaratia.android.app.support.AbstractTextWatcherCallback;
import com.quaratia.android.app.support.MyActivityTransitions;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyBottomDialogAttachment;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MySwipeCallback;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.utils.MyFileUtils;
import com.r0adkll.slidr.Slidr;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.ChannelCustomInfoModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.support.MyDiskSpaceWarning;
import com.quaratia.android.app.utils.MyLocalization;
import java.util.Objects;
import timber.log.Timber;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import com.quaratia.android.app.data.GetCashedProjectsUseCase;
import com.quaratia.android.app.model.TicketFromChatRequest;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.request.RequestUserRename;
import com.quaratia.android.app.network.response.ResponseIsRenamed;
import com.quaratia.android.app.network.response.ResponseTicket;
import com.quaratia.android.app.network.response.ResponseUser;
import com.quaratia.android.app.support.MessageFileUploadingModel;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.support.MyVibrator;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.utils.MyGlobals;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import com.quaratia.android.app.data.GetSaveUsers;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.response.ResponseMessages;
import com.quaratia.android.app.network.response.ResponseUsers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import com.google.gson.JsonObject;
import com.quaratia.android.app.data.GetSaveChannels;
import com.quaratia.android.app.data.GetSaveCompanies;
import com.quaratia.android.app.model.AuthInitModel;
import com.quaratia.android.app.model.ClientSettingsGlobal;
import com.quaratia.android.app.model.SettingsGlobalModel;
import com.quaratia.android.app.model.SettingsModel;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.response.ResponseChannel;
import com.quaratia.android.app.network.response.ResponseChannels;
import com.quaratia.android.app.network.response.ResponseMessage;
import org.jetbrains.annotations.NotNull;
import okhttp3.ResponseBody;
import com.quaratia.android.app.services.UploadMessageService;
import com.quaratia.android.app.support.MyFileUploaderChat;
import java.io.File;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.quaratia.android.app.model.MessageDraftModel;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import androidx.core.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.quaratia.android.app.support.MyItemTypes;
import com.quaratia.android.app.utils.MyConstants;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import com.google.gson.Gson;
import com.quaratia.android.app.model.TypingChannelModel;
import com.quaratia.android.app.model.UserIdNameAvatarModel;
import com.quaratia.android.app.support.MyDownloadAttachment;
import com.quaratia.android.app.support.MyLogOut;

/**
 * The activity also handles failed API calls (an HTTP 401 forces a logout) and listens for
 * connectivity changes, so messages left unsent are retried when the network comes back.
 */
public class ActivityChatMessages extends BaseActivity
    implements
    RetrofitErrorHandler,
    NetworkReceiver.ConnectionReceiverListener {

  /**
   * True while the input field holds text. The mic button's touch listener starts recording only
   * while this is false, and its click listener sends text only while it is true.
   */
  private boolean isSendButtonVisible = false;
  /**
   * Static so other classes can read the open channel through getChannelId(). It is -1 when the
   * intent has no channel. A value below 1 means no private channel exists yet, and the first send
   * creates one and stores the new id here.
   */
  private static int channelId;
  /**
   * Set true in onResume and false in onPause; other code reads it through
   * isChatActivityVisible().
   */
  private static boolean isActivityVisible;
  /**
   * Position of the channel in the caller's list. It is returned together with the channel id when
   * archiving or unarchiving ends the screen with RESULT_OK.
   */
  private static int channelPos;

  /**
   * Loaded asynchronously by initMyCompanyInfo. It stays null if that request fails or the device
   * is offline, and inviteToProject then shows a no-connection toast instead of filling the invite
   * text.
   */
  private CompanyInfo myCompanyInfo = null;

  /**
   * Reference to this activity, used inside anonymous callbacks such as popupCallbacks, where
   * "this" would mean the callback object.
   */
  ActivityChatMessages instance;

  private ConstraintLayout clCreateTaskContainer;
  private FrameLayout flMessagesPlaceholder, flSlideText, flRecordingCircle;
  private FrameLayout flRecordTimeContainer, flStarredMessages;
  private FloatingActionButton fabScrollToLastMessage;
  private ImageView ivRecordAudioSend, ivOnlineIndicator, ivRecordingCircle,
      ivRecordingBigCircle, ivStarredMessageImage, ivGoToStarredMessages, ivMediaPreview,
      ivPlayAudioPreview, ivSendAudioPreview, ivDeleteAudioPreview, ivChatReplyCancel,
      ivReplyEditIcon, ivSearchDown, ivSearchUp;
  private ImageView ivOpenAttachDialog, ivOpenEmoji;
  private LinearLayout llChatMembers, llStarredMessages, llReplySection;
  private RoundImageView rivChannelImage;
  /**
   * Radio buttons of the mute-period bottom sheet. They are re-bound from a freshly inflated
   * layout each time setupPauseNotifications opens the sheet.
   */
  private RadioButton rbForever, rbChat30minutes, rbChat1hour, rbChat6hours, rbChat12hours, rbChat24hours;
  private RecyclerView rvChatMessages, rvProjectSelect;
  private SearchView searchViewMessages;
  private TextView tvHoldToRecordAudio, tvRecordTimeText, tvSlideText, tvCancelCreateTask,
      tvCreateTask, tvFixRecording, tvStarredMessageText, tvStarredMessageTitle,
      tvChannelTitle, tvChannelSubtitle, tvChatReplyAuthorName, tvChatReplySnippet,
      tvAudioPreviewPlayingTime;
  private EditText etMessage;
  private EditText etSearch;

  private BottomSheetDialog bottomSheetDialogAttachment, muteNotificationsDialog;
  private PopupWindow popupWindow;

  /**
   * Partner's local clock text for a private chat, appended to the subtitle. sharingText holds
   * text shared into the app from outside, which onCreate sends at once.
   */
  private String
      pmChannelPartnerLocalTime = "",
      sharingText = "";

  /**
   * Channel data taken from the intent. channelName can later change through group edits or a
   * contact rename; channelType "pm" marks a private chat.
   */
  private String channelImage, channelName, channelType;

  /**
   * Boxed flag taken from the intent; onCreate clears it after the shared text has been sent once.
   */
  private Boolean isTextSharing;

  //lastReadDate zistim kedy bola posledna sprava procitana
  private Date lastReadDate;

  /**
   * Channel state flags. isMyChannel marks the user's own saved-messages chat (partner id equals
   * own id), isSingleChat marks a "pm" channel, and the mute, hide and pin flags come from the
   * server channel model and set the menu titles.
   */
  private boolean
      isMyChannel,
      isSingleChat,
      isAuthor,
      isOwner,
      isMute = false,
      isHideInChatsList = false,
      isPinnedToTop = false,
      isLaunchedFromNotification,
      isFromArchive,
      isFromShare;

  /**
   * Last-read time in epoch millis from the intent, or -1 when absent. Only positive values are
   * turned into lastReadDate.
   */
  private long lastReadDateLong;

  /**
   * myCompanyId comes from preferences and decides whether a partner's timer-online flag counts.
   * pmChannelPartnerId is -1 for group chats opened without a partner.
   */
  private int myCompanyId, pmChannelPartnerId;

  //instance ArrayListov vsetkych userov
  private final ArrayList<UserModel> cachedAllUsers = new ArrayList<>();
  //objekt companyUsers ktory pouzivam v dialogu change members
  private final ArrayList<UserModel> companyUsers = new ArrayList<>();
  //cat members tohto channelu
  private final ArrayList<UserModel> thisChannelMembers = new ArrayList<>();
  /**
   * Options menu items. They are null until onCreateOptionsMenu runs, which is why the settings
   * code checks them before changing visibility.
   */
  private MenuItem
      actionMuteNotifications,
      actionHideFromChatsList,
      actionDeleteHistory,
      actionDeleteContact,
      actionDeleteAndLeaveGroup,
      actionPinToTop,
      actionMarkAsUnread,
      actionSearch,
      actionEdit;

  /**
   * Adapter for the message list. It can be reused from a pending upload of this channel, so a
   * reopened screen keeps showing upload progress.
   */
  private ChatMessagesRVAdapter chatMessagesRVAdapter;
  /**
   * Adapter behind the group-members popup. It also holds the channel list that the members dialog
   * looks channels up in.
   */
  private ChatMembersRVAdapter chatMembersRVAdapter;
  /**
   * Item decoration that draws the floating date label. It is fed each date divider as the divider
   * list is built.
   */
  private ChatDecoration chatDecoration;

  /**
   * User ids of the channel's members, taken from the intent or replaced by the server channel
   * model. For a chat that does not exist yet, onCreate adds only the partner's id.
   */
  private ArrayList<Integer> participantsIds = new ArrayList<>();
  /**
   * Master list behind the adapter: server messages plus local previews, which have a local id
   * above 0. When an upload for this channel is in progress, it is the same list object held by
   * the upload model in MyGlobals, so uploader callbacks and this screen edit one list.
   */
  private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();

  //ArrayList ktory sluzi pri sharingu v messages
  private final ArrayList<MessageModel> sharingMessages = new ArrayList<>();
  //this is starred messages array
  private final ArrayList<MessageModel> starredMessages = new ArrayList<>();
  /**
   * Index into starredMessages of the message shown in the banner, and the number of starred
   * messages. The list is kept sorted oldest first, so the newest is at total - 1.
   */
  private int starredMessagesPosition, starredMessagesTotal;

  /**
   * Project picker adapter. Both the create-task panel and the invite dialog replace it, each with
   * its own click callback.
   */
  private ProjectSelectRvAdapter projectSelectRvAdapter;

  /**
   * Layout manager of the message list. getMessages replaces it on page 1 with one that stacks
   * items from the end.
   */
  private LinearLayoutManager layoutManager;
  /**
   * Swipe-to-reply helper. It is detached while the adapter data is replaced and attached again
   * afterwards.
   */
  private ItemTouchHelper itemTouchHelper;

  /**
   * Gate that keeps page loads from overlapping. Every load clears it at the start and sets it
   * again on success or error; scroll-triggered loads and socket refreshes check it first.
   */
  private boolean allowRefreshMessages = true;
  /**
   * Paging state. page is the oldest loaded page (1 is the newest messages); bottomLoadedPage is
   * the newest loaded page after jumping into older history; the page and total counts come from
   * response headers; selectedMessagesCount is the number of rows picked for a task.
   */
  private int
      page = 1,
      bottomLoadedPage = 1,
      messagesPaginationPageCount = 0,
      totalMessagesCount = 0,
      selectedMessagesCount = 0;

  //last message date of this chat
  private String lastMessageTimeInCompanyTimezone = "";

  /**
   * subtitleMainText is the subtitle restored when the typing indicator ends. subtitleUserName is
   * the name shown in a group chat while someone types.
   */
  private String
      subtitleMainText = "",
      subtitleUserName = "";

  //popup je zobrazene
  private boolean isPopupShowing = false;

  /**
   * Uptime in millis when recording started; the timer text is measured from it.
   */
  private long startHTime = 0L;

  /**
   * Main-thread handler that keeps reposting updateTimerThread while a recording runs.
   */
  private final Handler customHandler = new Handler();
  /**
   * Extra elapsed millis added to the live timer value; reset to 0 after each recording stops.
   */
  private long timeSwapBuff;

  /**
   * Recording state. isRecordingFixed is true after the user drags up to lock the recording.
   * smallSize and bigSize are the pulse circle diameters in dp. increasing and paddingStart drive
   * the slide-hint animation. vibrateOnSlide makes sure slide-to-cancel vibrates only once per
   * press.
   */
  private boolean isRecordingFixed = false;
  private float smallSize, bigSize;
  private boolean increasing = false;
  private int paddingStart = 0;
  boolean vibrateOnSlide = true;

  /**
   * Recorder of the current take and the path of its output file. The path is cleared when a take
   * is discarded or a message is sent.
   */
  private MediaRecorder myAudioRecorder;
  private String outputFile;
  private Button btnMessagesTryAgain;
  /**
   * Raw screen position where the press on the mic button began; the slide-to-cancel and lock
   * gestures are measured from it.
   */
  private float initialRawX, initialRawY;
  /**
   * Set when loading fails and nothing can be shown; manageUIs then offers the try-again button
   * instead of the "no messages" text.
   */
  private boolean isConnectionError = false;
  private LinearLayout llMessagesTryAgain;
  private TextView tvMessagesCannotReachServers;
  /**
   * Account-level notification flags from the settings request. The mute menu item is shown only
   * when chat notifications are enabled and not paused.
   */
  private boolean isChatNotificationsEnabled = true;
  private boolean isChatNotificationsPaused = false;
  private EmojiPopup emojiPopup;

  /**
   * Connectivity broadcast receiver and whether it is registered, so onResume registers it only
   * once and onDestroy unregisters it.
   */
  private NetworkReceiver receiver;
  private boolean isReceiverRegistered;

  /**
   * Id of the message being replied to; 0 means no reply. It is sent as "id_reply" and kept in
   * drafts.
   */
  private int replyMessageId = 0;
  /**
   * Message being edited, or null. While set, the send button updates this message instead of
   * creating a new one, and failed uploads keep the row rather than deleting it.
   */
  private MessageModel editingMessage;

  /**
   * Random id that ties the audio preview to its player instance. audioPreviewDurationMillis keeps
   * the last value read when the metadata cannot be read.
   */
  private int audioPreviewFileId;
  private int audioPreviewDurationMillis = 0;
  /**
   * Last upload percent pushed to the UI. It starts at -2, so the first progress update at 0%
   * already differs by more than 1 and is shown.
   */
  private long lastProgress;

  /**
   * URL and file name kept while the storage permission is requested, so the download can continue
   * in the permission callback.
   */
  private String downloadFileUrl, downloadFileName;

  /**
   * Cleared before opening a video so a draft saved in onStop does not show the "draft saved"
   * toast.
   */
  public boolean showSaveDraftToast = true;
  /**
   * isPageFirstLaunch skips the first connectivity callback after registration.
   * allowFabStateChange is cleared around programmatic scrolls so they do not toggle the
   * scroll-down button. isSending allows only one text send or edit request at a time.
   */
  private boolean isPageFirstLaunch = true, allowFabStateChange = true, isSending;
  private int lastVisibleItemPosition;

  /**
   * Starred message picked in the starred-messages screen. It waits here until the next
   * getMessages call finishes, which then scrolls to it or loads its page.
   */
  private MessageModel destinationStarredMessage = null;

  private LinearLayout llSearchResults, llAudioPreview;
  /**
   * Debounce timers for the search query and the date popup. A cancelled java.util.Timer cannot
   * schedule again, so both are replaced with new instances after every cancel.
   */
  private Timer timerSearchQuery = new Timer(), timerHidePopupDate = new Timer();
  private String searchKeyword = "";
  /**
   * False when any channel in the latest list is hidden; back navigation from the archive then
   * returns straight to the channel list.
   */
  private boolean areAllChannelsVisible;
  private TextView tvSearchResultCount;
  /**
   * Number of search hits and the index of the one shown, counted from 0.
   */
  private int searchedMessagesSize = 0, searchedMessagePosition = 0;
  private WaveformSeekBar waveformSeekBarAudioPreview;

  /**
   * Set just before a video opens, so onRestart skips the full reload once when the user comes
   * back.
   */
  private boolean cameBackFromVideo = false;
  private DashedScrollBar dashedScrollBar;

  private final Runnable updateTimerThread = new Runnable() {
    public void run() {

      // Elapsed time of the take. Example: 75,340 ms gives 75 seconds and 3 tenths, shown as
      // "1:15,3".
      long millisecondTime = SystemClock.uptimeMillis() - startHTime;
      long updateTime = timeSwapBuff + millisecondTime;
      long seconds = updateTime / 1000L;
      int tenths = (int) ((updateTime % 1000L) / 100);
      String timerText = String.format(Locale.ENGLISH, "%01d:%02d,%d",
          seconds / 60,
          seconds % 60,
          tenths
      );

      if (tvRecordTimeText != null) {
        tvRecordTimeText.setText(timerText);
      }

      // Peak amplitude the recorder has seen since the previous call, which sets the size of the
      // pulse circles.
      final float maxAmplitude = myAudioRecorder.getMaxAmplitude();

      // Loud input sets the sizes on a log scale, capped at 120 and 200 dp. Example: amplitude
      // 1000 has ln ≈ 6.91, giving 70 + 41.4 ≈ 111 dp for the small circle and 70 + 82.9 ≈ 153 dp
      // for the big one.
      if (maxAmplitude > 200) {
        smallSize = (float) (70 + 6 * Math.log(maxAmplitude));
        smallSize = Math.min(smallSize, 120);
        bigSize = (float) (70 + 12 * Math.log(maxAmplitude));
        bigSize = Math.min(bigSize, 200);
      } else {
        // Quiet input shrinks both circles by 1% per pass, never below 70 dp. This also lifts the
        // starting 0 values up to 70.
        smallSize = (float) Math.max(70, smallSize * 0.99);
        bigSize = (float) Math.max(70, bigSize * 0.99);
      }

      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivRecordingCircle.getLayoutParams();
      params.width = MyUtils.dpToPx(smallSize);
      params.height = MyUtils.dpToPx(smallSize);
      ivRecordingCircle.setLayoutParams(params);

      FrameLayout.LayoutParams lpbs = (FrameLayout.LayoutParams) ivRecordingBigCircle.getLayoutParams();
      lpbs.width = MyUtils.dpToPx(bigSize);
      lpbs.height = MyUtils.dpToPx(bigSize);
      ivRecordingBigCircle.setLayoutParams(lpbs);

      // Reposts with no delay, so the timer and circles refresh on each main-loop pass until
      // stopRecording removes the callback.
      customHandler.postDelayed(this, 0);
    }
  };

  /**
   * Typing indicator. Every typing event restarts the timer, so the subtitle shows "is typing"
   * while events keep coming and returns to subtitleMainText once they stop for the full duration.
   */
  private final CountDownTimer timerTyping = new CountDownTimer(

      DelayConstants.TWO_SEC, DelayConstants.HALF_SEC
  ) {

    // A private chat shows only the "is typing" text; a group chat puts the typing user's name in
    // front of it.
    @Override public void onTick(long millisUntilFinished) {
      if (isSingleChat) {
        tvChannelSubtitle.setText(R.string.is_typing);
      } else {
        String subtitleText = subtitleUserName + " " + getString(R.string.is_typing);
        tvChannelSubtitle.setText(subtitleText);
      }
    }

    @Override public void onFinish() {
      tvChannelSubtitle.setText(subtitleMainText);
    }
  };

  /**
   * Callbacks from the members popup. Member changes need no handling here; removals and the menu
   * entry reach the server through the members dialog or service.
   */
  private final RVMemberListCallbacks popupCallbacks = new RVMemberListCallbacks() {
    @Override public void onChange(UserModel member, RVMemberListAction action) {

    }

    // Looks up the open channel in the popup adapter's channel list and opens the members editor
    // with all company users. It returns quietly while that list is not loaded yet.
    @Override public void onMenuClick(int itemID) {
      ChannelModel channel = chatMembersRVAdapter.getChannelById(channelId);
      if (channel == null) {
        return;
      }

      popupWindow.dismiss();

      new ChangeGroupMembersDialog(instance,
          channel,
          companyUsers,
          null
      );
    }

    // Removes one member from the open channel through GroupMembersService; a null item is
    // ignored.
    @Override public void onMemberRemove(UserModel item) {
      if (item == null) {
        return;
      }

      List<Integer> removeIds = Collections.singletonList(item.getId());
      GroupMembersService service = new GroupMembersService();

      service.changeList(instance, channelId, null, removeIds, null);
    }
  };

  //moves the slide text back and forth, restarting itself when finished
  private final CountDownTimer countDownTimer = new CountDownTimer(10000L, 30L) {

    // Moves the slide hint's start padding back and forth between 0 and 20 px, one pixel per 30 ms
    // tick, so a full sweep out and back takes about 42 ticks, or roughly 1.3 s.
    @Override public void onTick(long millisUntilFinished) {
      if (increasing) {
        if (paddingStart < 20) {
          paddingStart++;
        } else {
          increasing = false;
        }
      } else if (paddingStart > 0) {
        paddingStart--;
      } else {
        increasing = true;
      }

      flSlideText.setPaddingRelative(paddingStart, 0, 0, 0);
    }

    // Restarts itself when the 10 s run ends, so the hint keeps moving until the recording gesture
    // cancels it.
    @Override public void onFinish() {
      countDownTimer.cancel();
      countDownTimer.start();
    }
  };

  /**
   * Online status event for any user. It runs on the UI thread because it updates the header icon,
   * the subtitle and the members list.
   */
  private final Emitter.Listener onChangeOnline = args -> runOnUiThread(() -> {

    try {
      JSONObject data = (JSONObject) args[0];
      if (data != null) {

        // Missing fields fall back to -1 or an empty date text; the activity time is parsed as a
        // UTC date.
        String activityDate = data.optString("dta_activity", "");

        int is_timer_online = data.optInt("is_timer_online", -1);
        int is_online = data.optInt("is_online", -1);
        int id_company_timer_online = data.optInt("id_company_timer_online", -1);

        Date dateObject = MyDateTime.get_Utc_Date_From_yyyy_MM_dd_HH_mm_ss_String(
            activityDate);

        // A timer-online flag from another company does not count here, so the indicator shows
        // only the plain online state.
        if (id_company_timer_online != myCompanyId) {
          is_timer_online = 0;
        }

        // Updates the private-chat header only for the partner of a private chat, and never in the
        // saved-messages chat.
        if (isSingleChat && data.optInt("id_user", -2) == pmChannelPartnerId && !isMyChannel) {
          MyOnlineIndicator.set(ivOnlineIndicator, 1 == is_timer_online, 1 == is_online);
          setupPmSubtitle(dateObject, pmChannelPartnerLocalTime, 1 == is_online);
        }

        // Updates the stored online data of a member of this channel, never of the current user,
        // and then pushes the list into the popup.
        if (data.optInt(
            "id_user",
            0) != MyPrefs.getInt(
            "pref_user_id",
            -1) && participantsIds.contains(data.optInt("id_user", -1)) && chatMembersRVAdapter != null) {

          for (int i = 0; i < thisChannelMembers.size(); i++) {
            if (thisChannelMembers.get(i).getId() == data.optInt("id_user", -1)) {
              thisChannelMembers.get(i).setIsOnline(is_online);
              thisChannelMembers.get(i).setIsTimerOnline(is_timer_online);
              thisChannelMembers.get(i).setActivityDate(dateObject);
            }
          }

          chatMembersRVAdapter.setMembers(thisChannelMembers);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  });

  /**
   * New-message event, delivered on the socket thread. Only events for the open channel are
   * handled.
   */
  private final Emitter.Listener onNewMessage = args -> {
    try {
      JSONObject receivedMessage = (JSONObject) args[0];

      if (null != receivedMessage) {

        if (receivedMessage.has("id_channel")
            && receivedMessage.optInt("id_channel", -2) == channelId) {

          runOnUiThread(() -> {

            if (MyUtils.isNetworkAvailable()) {
              // A load already running keeps allowRefreshMessages false, and the event then causes
              // no second reload. Otherwise paging state is reset and the list reloads from page
              // 1.
              if (allowRefreshMessages) {

                setDefaults();
                getMessages();
              }
            }
          });

          // Marks the channel read on the server, because the user is looking at the new message.
          setChannelRead();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  };

  /**
   * Edit event for this channel. getMessageData fetches the full edited message and replaces it in
   * the list, the database and the starred banner.
   */
  private final Emitter.Listener onChatEditMessage = args -> {
    try {
      JSONObject receivedMessage = (JSONObject) args[0];

      if (null != receivedMessage) {
        if (receivedMessage.has("id_channel")
            && receivedMessage.optInt("id_channel", -2) == channelId) {
          if (receivedMessage.has("id_message")) {
            runOnUiThread(() -> getMessageData(receivedMessage.optInt("id_message", -2), false));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  };

  /**
   * Read receipt for this channel; the adapter updates the row of that message. A missing id (-1)
   * is ignored.
   */
  private final Emitter.Listener onChatMessageRead = args -> {
    try {
      JSONObject receivedInfo = (JSONObject) args[0];

      if (null != receivedInfo) {
        if (receivedInfo.has("id_channel")
            && receivedInfo.optInt("id_channel", -2) == channelId) {

          final int remoteMessageId = receivedInfo.optInt("id_message", -1);

          if (remoteMessageId != -1) {
            runOnUiThread(() -> chatMessagesRVAdapter.setMessageRead(remoteMessageId));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  };

  /**
   * Removal event for this channel. The message is dropped from the list, the adapter and the
   * starred banner, and deleted from the database.
   */
  private final Emitter.Listener onChatMessageRemoved = args -> {
    try {
      JSONObject receivedInfo = (JSONObject) args[0];

      if (null != receivedInfo) {
        if (receivedInfo.has("id_channel")
            && receivedInfo.optInt("id_channel", -2) == channelId) {
          final int remoteMessageId = receivedInfo.optInt("id_message", -1);

          if (remoteMessageId != -1) {

            runOnUiThread(new Runnable() {
              @Override
              public void run() {

                //delete message from list
                deleteMessageFromListByRemoteId(remoteMessageId);

                // The swipe helper is detached while the row is removed and attached again, as
                // setMessagesToRecyclerView does for every data change.
                itemTouchHelper.attachToRecyclerView(null);
                chatMessagesRVAdapter.removeMessage(remoteMessageId);
                itemTouchHelper.attachToRecyclerView(rvChatMessages);

                //delete message from starred
                boolean needResetStarred = false;

                // Rebuilds the banner only when the removed message was starred;
                // setupStarredMessages then shows the newest starred message again.
                for (int i = 0; i < starredMessages.size(); i++) {
                  if (starredMessages.get(i).getId() == remoteMessageId) {
                    starredMessages.remove(i);
                    needResetStarred = true;
                    break;
                  }
                }

                if (needResetStarred) {
                  setupStarredMessages();
                }
              }
            });

            // The database delete runs on the socket thread, outside the UI-thread block above.
            GetSaveMessage.deleteMessageFromDbByRemoteId(remoteMessageId);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  };

  /**
   * Any channel change restarts the settings chain, which ends in getChannels and re-applies mute,
   * pin, members and menu state.
   */
  private final Emitter.Listener onChatChannelChanged = args -> getSettings();

  /**
   * History-cleared event for this channel. All local lists, paging state, the starred banner and
   * the search state are reset.
   */
  private final Emitter.Listener onChatChannelRemovedAllMessages = args -> {

    try {
      JSONObject receivedInfo = (JSONObject) args[0];

      if (null != receivedInfo) {
        if (receivedInfo.has("id_channel")
            && receivedInfo.optInt("id_channel", -2) == channelId) {

          runOnUiThread(() -> {

            setDefaults();

            serverMessagesList.clear();
            chatMessagesRVAdapter.clearMessages();

            //set starred chat to default state
            starredMessages.clear();
            starredMessagesPosition = starredMessagesTotal = 0;
            flStarredMessages.setVisibility(View.GONE);

            //set search to default state
            hideSearch();
          });
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  };

  /**
   * Typing event. The user's own events are ignored; another user's name is stored for the
   * subtitle and the indicator timer restarts.
   */
  private final Emitter.Listener onTyping = args -> {
    try {
      JSONObject jsonObject = (JSONObject) args[0];

      if (null != jsonObject && jsonObject.has("id_channel")) {
        if (jsonObject.optInt("id_channel", -2) == channelId) {

          JSONObject userObject = jsonObject.optJSONObject("user");

          if (userObject != null) {
            String name = userObject.optString("name");
            int id = userObject.optInt("id", -1);

            if (!name.isEmpty() && id != MyPrefs.getInt("pref_user_id", -2)) {
              subtitleUserName = name;
              timerTyping.cancel();
              timerTyping.start();
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  };

    /**
     * Startup order matters here: checkArgs must run before any use of channelId, and views must
     * be bound before setup helpers touch them. The chained loads started at the end fill the
     * screen asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        // The orientation and the parent transition are set before super.onCreate, so they apply
        // to the window as it is created.
        setOrientation();

        // Animate parent transform before super.onCreate
        MyActivityTransitions.setupParentTransform(this, getWindow());

        super.onCreate(savedInstanceState);
        // Reads all intent extras, including the static channelId that the later steps depend on.
        checkArgs();
        if (channelId > 0) {
            // Opening the chat clears its locally stored unread count.
            GetSaveUnreadMessagesCount.removeUnreadMessagesCountFromDb(channelId);
        }
        if (getIntent().getSerializableExtra("key_participants_ids") != null)
            participantsIds = (ArrayList<Integer>) getIntent().getSerializableExtra("key_participants_ids");
        Uri sharingFileUri = getIntent().getParcelableExtra("key_sharing_file_path");
        ArrayList<FileModel> sharingFileModels = (ArrayList<FileModel>) getIntent().getSerializableExtra("key_sharing_files");
        String draftText = getIntent().getStringExtra("key_message_draft_text");
        int draftReplyMessageId = getIntent().getIntExtra("key_message_draft_reply_id", 0);

        // Swipe-to-close is attached only when the screen was opened normally, not from a share or
        // a notification, which instead navigate to the channel list on back.
        if (!isFromShare && !isLaunchedFromNotification) {
            Slidr.attach(this);
        }

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // ActionBar toolbar for chat messages
        Toolbar toolbar = findViewById(R.id.toolbarBase);
        // Inflates the chat toolbar into the base toolbar and the chat content into the base
        // container provided by BaseActivity.
        getLayoutInflater().inflate(R.layout.toolbar_chat_messages, toolbar, true);

        getLayoutInflater().inflate(R.layout.content_chat_messages, flBaseContainer, true);

        isOwner = MyPrefs.getString("pref_role", "").equals("owner");
        myCompanyId = MyPrefs.getInt("pref_id_company", -1);
        initMyCompanyInfo();
        // Without an auth token the screen closes at once and none of the views are set up.
        if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
            finish();
        } else {
            setupViews();
            setupEmojiPopup();

            // When the disk-space preference is false, attach, record and text input are greyed
            // out and disabled.
            if (!MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
                ivOpenAttachDialog.setColorFilter(ContextCompat.getColor(this, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
                ivRecordAudioSend.setColorFilter(ContextCompat.getColor(this, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
                etMessage.setEnabled(false);
                enableDisableViews(false);
            }

            popupWindow = new PopupWindow(this);
            bottomSheetDialogAttachment = new MyBottomDialogAttachment(this).setup();

            // Shared files become local message previews in sharingMessages; getLocalMessages
            // later saves them and shows them.
            initFileModels(sharingFileUri, sharingFileModels);

            checkLastReadDate();
            setupMyChannel();

            if (channelName == null)
                channelName = "";
            setupTitle(channelName);

            initRecorder();

            if (!MyUtils.isNetworkAvailable())
                tvChannelSubtitle.setVisibility(View.GONE);

            setupSwipeListener();
            setupTextWatcher();

            if (draftText != null) {
                etMessage.setText(draftText);
                replyMessageId = draftReplyMessageId;
            }

            // An existing channel is stored as the last opened one. A chat without a channel yet
            // gets the partner added to participantsIds, so member lookup finds the partner.
            if (channelId > 0)
                saveLastChannel();
            else
                participantsIds.add(pmChannelPartnerId);

            setupClickListeners();

            flStarredMessages.setVisibility(View.GONE);

            // The adapter must exist before loading starts. getLocalStarredMessages begins the
            // chain local starred → local messages → server starred → server messages.
            setupMessagesRvAdapter();
            setupSendingTypingEvent();
            setupChatMembersDropDownList();
            setupSearchView();
            getCachedUsers();
            getLocalStarredMessages();
            setupProjectAdapter(this::createTicketFromMessages);

            // A reply restored from a draft needs the original message; it is fetched so the reply
            // bar can show its author and snippet.
            if (replyMessageId > 0)
                getMessageData(replyMessageId, true);

            // Shared text is sent once: a private channel with the partner is requested and the
            // text is sent into it. The flag is then cleared.
            if (isTextSharing && sharingText != null) {
                createNewPmChannelAndSendMessage(sharingText);
                isTextSharing = false;
            }
        }
    }

    /**
     * Fetches the company info used by the invite flow. A failure is only logged and leaves
     * myCompanyInfo null.
     */
    private void initMyCompanyInfo() {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceMyCompany.class)
                    .getMyCompanyInfo().enqueue(new Callback<ResponseCompanyInfo>() {
                @Override
                public void onResponse(@NonNull Call<ResponseCompanyInfo> call,
                                       @NonNull Response<ResponseCompanyInfo> response) {
                    if (response.isSuccessful() && response.body() != null
                            && response.body().getCompanyInfo() != null) {
                        myCompanyInfo = response.body().getCompanyInfo();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseCompanyInfo> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Turns the intent's last-read millis into a Date for the unread divider and stores the
     * channel as the last opened one. -1 or 0 leaves lastReadDate unchanged.
     */
    private void checkLastReadDate() {
        if (lastReadDateLong > 0) {
            try {
                lastReadDate = new Date(lastReadDateLong);
                saveLastChannel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The saved-messages chat shows a bookmark icon, a fixed title and no subtitle. Other chats
     * draw the channel image, or a rounded fallback built from the name, at 40 px with 16 px text.
     */
    private void setupMyChannel() {
        if (isMyChannel) {
            rivChannelImage.setImageResource(R.drawable.ic_bookmark_white_24dp);
            rivChannelImage.setBackgroundResource(R.drawable.bg_circle_blue_64a6ed);
            channelName = getString(R.string.saved_messages);
            tvChannelSubtitle.setVisibility(View.GONE);
        } else {
            rivChannelImage.setBackground(null);
            MyRoundedImage.set(rivChannelImage, channelImage, channelName, 40, 16);
        }
    }

    /**
     * Collects the shared file URI and the shared file list into previews. The caller's list is
     * cleared after copying.
     */
    private void initFileModels(Uri sharingFileUri, ArrayList<FileModel> sharingFileModels) {
        ArrayList<FileModel> fileModels = new ArrayList<>();
        if (sharingFileUri != null)
            fileModels.add(MyFileUtils.generateFileModelFromUri(sharingFileUri));
        if (sharingFileModels != null) {
            fileModels.addAll(sharingFileModels);
            sharingFileModels.clear();
        }

        if (fileModels.size() > 0) {
            // With no channel yet, a private channel is requested with an empty file list, so that
            // call only creates the channel; the previews below use the current channelId.
            if (channelId < 1) {
                createNewPmChannelAndUploadFile(new ArrayList<>());
            }
            for (int i = 0; i < fileModels.size(); i++) {
                MessageModel messageModel = generateMessageModel(fileModels.get(i));
                sharingMessages.add(messageModel);
            }
            fileModels.clear();
        }
    }

    /**
     * The emoji panel is attached to the root view and edits the message field. Its button shows a
     * keyboard icon while the panel is open and a smile icon when it closes.
     */
    private void setupEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(flBaseContainer)
                .setOnEmojiPopupDismissListener(() ->
                        ivOpenEmoji.setImageResource(R.drawable.ic_smile_black_24dp))
                .setOnEmojiPopupShownListener(() ->
                        ivOpenEmoji.setImageResource(R.drawable.ic_keyboard_custom_24dp))
                .build(etMessage);
    }

    /**
     * Swiping a message left opens the reply bar for it. Messages are never removed by the swipe.
     */
    private void setupSwipeListener() {
        MySwipeCallback swipeCallback = new MySwipeCallback(0, ItemTouchHelper.LEFT, 6, null) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // notifyItemChanged redraws the swiped row in place. Without it the row would stay
                // slid out after the gesture.
                int position = viewHolder.getBindingAdapterPosition();
                chatMessagesRVAdapter.notifyItemChanged(position);
                MessageModel message = chatMessagesRVAdapter.getMessage(position);
                if (message != null)
                    showReplySection(message);
            }
        };

        itemTouchHelper = new ItemTouchHelper(swipeCallback);
    }

    /**
     * Switches the input row between modes: any text hides the attach button and turns the mic
     * into a send button; an empty field restores both.
     */
    private void setupTextWatcher() {
        etMessage.addTextChangedListener(new AbstractTextWatcherCallback() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    ivOpenAttachDialog.setVisibility(View.GONE);
                    ivRecordAudioSend.setImageResource(R.drawable.ic_send_3d_black_24dp);
                    isSendButtonVisible = true;
                } else {
                    ivOpenAttachDialog.setVisibility(View.VISIBLE);
                    ivRecordAudioSend.setImageResource(R.drawable.ic_mic_white_24dp);
                    isSendButtonVisible = false;
                }
            }
        });
    }

    /**
     * Binds every view used by the screen. It must run before any setup method that touches these
     * fields.
     */
    private void setupViews() {
        // Toolbar
        llChatMembers = findViewById(R.id.llChatMembers);
        rivChannelImage = findViewById(R.id.rivChannelImage);
        ivOnlineIndicator = findViewById(R.id.ivOnlineIndicator);
        tvChannelTitle = findViewById(R.id.tvChannelTitle);
        tvChannelSubtitle = findViewById(R.id.tvChannelSubtitle);
        searchViewMessages = findViewById(R.id.searchViewMessages);
        llSearchResults = findViewById(R.id.llSearchResults);
        tvSearchResultCount = findViewById(R.id.tvSearchResultCount);
        ivSearchUp = findViewById(R.id.ivSearchUp);
        ivSearchDown = findViewById(R.id.ivSearchDown);

        // Starred messages
        flStarredMessages = findViewById(R.id.flStarredMessages);
        llStarredMessages = findViewById(R.id.llStarredMessages);
        dashedScrollBar = findViewById(R.id.dashedScrollBar);
        ivStarredMessageImage = findViewById(R.id.ivStarredMessageImage);
        tvStarredMessageTitle = findViewById(R.id.tvStarredMessageTitle);
        tvStarredMessageText = findViewById(R.id.tvStarredMessageText);
        ivGoToStarredMessages = findViewById(R.id.ivGoToStarredMessages);
        // Messages
        rvChatMessages = findViewById(R.id.rvChatMessages);
        fabScrollToLastMessage = findViewById(R.id.fabScrollToLastMessage);

        // Input layout
        llReplySection = findViewById(R.id.llReplySection);
        ivReplyEditIcon = findViewById(R.id.ivReplyEditIcon);
        ivMediaPreview = findViewById(R.id.ivMediaPreview);
        tvChatReplyAuthorName = findViewById(R.id.tvChatReplyAuthorName);
        tvChatReplySnippet = findViewById(R.id.tvChatReplySnippet);
        ivChatReplyCancel = findViewById(R.id.ivChatReplyCancel);
        ivOpenEmoji = findViewById(R.id.ivOpenEmoji);
        etMessage = findViewById(R.id.etMessage);
        ivOpenAttachDialog = findViewById(R.id.ivOpenAttachDialog);
        ivRecordAudioSend = findViewById(R.id.ivRecordAudioSend);
        llAudioPreview = findViewById(R.id.llAudioPreview);
        ivDeleteAudioPreview = findViewById(R.id.ivDeleteAudioPreview);
        ivPlayAudioPreview = findViewById(R.id.ivPlayAudioPreview);
        waveformSeekBarAudioPreview = findViewById(R.id.waveformSeekBarAudioPreview);
        tvAudioPreviewPlayingTime = findViewById(R.id.tvAudioPreviewPlayingTime);
        ivSendAudioPreview = findViewById(R.id.ivSendAudioPreview);
        tvFixRecording = findViewById(R.id.tvFixRecording);
        flRecordingCircle = findViewById(R.id.flRecordingCircle);
        ivRecordingBigCircle = findViewById(R.id.ivRecordingBigCircle);
        ivRecordingCircle = findViewById(R.id.ivRecordingCircle);
        flRecordTimeContainer = findViewById(R.id.flRecordTimeContainer);
        tvRecordTimeText = findViewById(R.id.tvRecordTimeText);
        flSlideText = findViewById(R.id.flSlideText);
        tvSlideText = findViewById(R.id.tvSlideText);

        // Create task view
        tvCancelCreateTask = findViewById(R.id.tvCancelCreateTask);
        tvCreateTask = findViewById(R.id.tvCreateTask);
        clCreateTaskContainer = findViewById(R.id.clCreateTaskContainer);
        rvProjectSelect = findViewById(R.id.rvProjectSelect);

        // Placeholder and try again view
        flMessagesPlaceholder = findViewById(R.id.flMessagesPlaceholder);
        llMessagesTryAgain = findViewById(R.id.llMessagesTryAgain);
        tvMessagesCannotReachServers = findViewById(R.id.tvMessagesCannotReachServers);
        btnMessagesTryAgain = findViewById(R.id.btnMessagesTryAgain);
        tvHoldToRecordAudio = findViewById(R.id.tvHoldToRecordAudio);
    }

    private void setOrientation() {
        // Android 8.0 gets an unspecified orientation, all other versions are locked to portrait
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Reads intent extras. Missing ints default to -1, booleans to false and strings to null.
     */
    private void checkArgs() {
        isLaunchedFromNotification = getIntent().getBooleanExtra("key_launched_from_notification", false);
        isFromShare = getIntent().getBooleanExtra("key_is_from_share", false);
        isFromArchive = getIntent().getBooleanExtra("key_is_from_archive", false);
        channelId = getIntent().getIntExtra("key_channel_id", -1);
        channelPos = getIntent().getIntExtra("key_channel_position", -1);
        channelName = getIntent().getStringExtra("key_channel_name");
        channelImage = getIntent().getStringExtra("key_channel_image");
        pmChannelPartnerId = getIntent().getIntExtra("key_pm_channel_partner_id", -1);
        channelType = getIntent().getStringExtra("key_channel_type");
        lastReadDateLong = getIntent().getLongExtra("key_channel_last_read_date", -1);

        // The chat counts as the user's own saved-messages chat when the partner id equals the
        // user's id. The different defaults, -1 and -2, keep two missing values from matching.
        isMyChannel = pmChannelPartnerId == MyPrefs.getInt("pref_user_id", -2);
        isSingleChat = "pm".equalsIgnoreCase(channelType);
        isTextSharing = getIntent().getBooleanExtra("key_is_shared_text", false);
        sharingText = getIntent().getStringExtra("key_shared_text");
    }

    /**
     * Returning to the screen reloads starred messages and then messages from page 1, except once
     * right after a video, which set cameBackFromVideo.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!cameBackFromVideo) {
            setDefaults();
            getStarredMessages();
        }
        cameBackFromVideo = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GroupEditorDialog.init(this);
    }

    /**
     * Each resume registers the network receiver if needed, re-adds socket listeners and refreshes
     * the channel settings from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSaveDraftToast = true;
        isActivityVisible = true;
        setupNetworkChange();
        addSocketListeners();
        getChannels();
    }

    /**
     * Closing the members popup and releasing the players stops playback when the screen goes to
     * the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        popupWindow.dismiss();
        isActivityVisible = false;
        MyVideoPlayer.releasePlayer();
        MyAudioPlayer.destroyMediaPlayer();

    }

    /**
     * The draft is saved only when the text or the reply target differs from the draft the screen
     * was opened with.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isDraftChanged())
            saveDraft(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopReceiverAndSending();
    }

    /**
     * The channel lookup chain starts here because manageChannelUiBasedOnChannelSettings, reached
     * through getSettings and getChannels, needs the menu items to exist.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_more_with_subitems, menu);
        actionEdit = menu.findItem(R.id.action_edit);
        actionPinToTop = menu.findItem(R.id.action_pin_to_top);
        actionSearch = menu.findItem(R.id.actionSearch);
        actionMarkAsUnread = menu.findItem(R.id.action_mark_as_unread);
        actionHideFromChatsList = menu.findItem(R.id.action_hide_from_chats_list);
        actionMuteNotifications = menu.findItem(R.id.action_mute_notifications);
        actionDeleteHistory = menu.findItem(R.id.action_delete_history);
        actionDeleteContact = menu.findItem(R.id.action_delete_contact);
        actionDeleteAndLeaveGroup = menu.findItem(R.id.action_delete_and_leave);

        getCachedChannels();
        return true;
    }

    /**
     * Hides the keyboard when the menu opens and refreshes the titles that depend on pin, archive
     * and mute state.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MyUtils.hideKeypad(etMessage);
        updateMenuItemTitles();
        return true;
    }

    /**
     * Compares the current input with the draft that came in the intent. Example: opened with
     * draft "hi" and no reply, the user types "hi!" → changed, so onStop saves it.
     */
    private boolean isDraftChanged() {
        return !etMessage.getText().toString().equals(getIntent().getStringExtra("key_message_draft_text")) ||
                replyMessageId != getIntent().getIntExtra("key_message_draft_reply_id", 0);
    }

    /**
     * Titles follow the current flags: pinned shows "unpin", hidden shows "unarchive", muted shows
     * "unmute".
     */
    private void updateMenuItemTitles() {
        if (isPinnedToTop) {
            actionPinToTop.setTitle(MyLocalization.localized_unpin);
        } else {
            actionPinToTop.setTitle(MyLocalization.localized_pin);
        }

        actionMarkAsUnread.setTitle(MyLocalization.localized_mark_as_unread);

        if (isHideInChatsList) {
            actionHideFromChatsList.setTitle(R.string.unarchive_chat);
        } else {
            actionHideFromChatsList.setTitle(R.string.archive_chat);
        }

        if (isMute) {
            actionMuteNotifications.setTitle(R.string.unmute_notifications);
        } else {
            actionMuteNotifications.setTitle(R.string.mute_notifications);
        }

        actionDeleteContact.setTitle(MyLocalization.localized_delete_conversation);
    }

    /**
     * Every branch returns true, so the menu event is always treated as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // While search is open, the toolbar back arrow closes search instead of leaving the
            // chat.
            if (searchViewMessages.getVisibility() == View.VISIBLE) {
                hideSearch();
            } else {
                onBackPressed();
            }

            return true;
        } else if (id == R.id.action_edit) {
            GroupEditorDialog.editGroup(channelId, channelName, channelImage, this::onGroupChanged);
            return true;
        } else if (id == R.id.action_pin_to_top) {
            setUnsetPinToTop(!isPinnedToTop);
            return true;
        } else if (id == R.id.actionSearch) {
            searchViewMessages.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
            llSearchResults.setVisibility(View.VISIBLE);
            return true;
        } else if (id == R.id.action_mark_as_unread) {
            setChannelUnread();
            return true;
        } else if (id == R.id.action_hide_from_chats_list) {
            // Leaving the archive view unarchives; anywhere else the chat is archived. Both end
            // the screen.
            if (isFromArchive) {
                unarchiveChannel();
            } else {
                moveChannelToArchive();
            }
            return true;
        } else if (id == R.id.action_mute_notifications) {
            // Unmuting sends period 0; muting first asks for a period in a bottom sheet.
            if (isMute) {
                setUnsetMute(0);  // forever == -1, unset == 0
            } else {
                setupPauseNotifications();
            }
            return true;
        } else if (id == R.id.action_delete_history) {
            if (MyUtils.isNetworkAvailable())
                performDeleteHistory();
            else
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            return true;
        } else if (id == R.id.action_delete_contact) {
            showDeleteConversationDialog();
            return true;
        } else if (id == R.id.action_delete_and_leave) {
            showDeleteAndLeaveGroupAlert();
            return true;
        }

        return true;
    }

    /**
     * Applies the result of the group editor. The title and avatar are redrawn only when the name
     * or logo actually changed; a channel without custom info is ignored.
     */
    private void onGroupChanged(ChannelModel channel) {
        ChannelCustomInfoModel info = channel.getChannelCustomInfo();
        if (info == null) return;

        String channelName = info.getChannelName();
        String channelImage = info.getChannelLogo();

        boolean imageChanged = false;
        boolean titleChanged = false;

        // channelName is never null here, because onCreate replaces a null name with an empty
        // string.
        if (!this.channelName.equals(channelName)) {
            this.channelName = channelName;
            setupTitle(channelName);
            titleChanged = true;
        }

        // Objects.equals is used because either logo can be null.
        if (!Objects.equals(channelImage, this.channelImage)) {
            this.channelImage = channelImage;
            imageChanged = true;
        }

        if (imageChanged || titleChanged)
            MyRoundedImage.set(rivChannelImage, this.channelImage, this.channelName, 40, 16);
    }

    /**
     * After confirmation the chat is deleted on the server; the screen stays open.
     */
    private void showDeleteConversationDialog() {
        new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                .setMessage(MyLocalization.localized_delete_conversation + "?")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (d, w) -> {
                    d.dismiss();
                    deleteChat();
                })
                .show();
    }

    /**
     * Archiving is done by the caller, which gets the channel id and position with RESULT_OK. When
     * the screen was opened from the archive, a share or a notification, the channel list is
     * opened instead, on its main page for share and notification starts.
     */
    private void moveChannelToArchive() {
        if (isFromArchive || isFromShare || isLaunchedFromNotification) {
            Intent intent = new Intent(this, ActivityChatChannels.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (isFromShare || isLaunchedFromNotification) {
                intent.putExtra("key_go_to_main_page", true);
            }

            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_channel_id", channelId);
            intent.putExtra("key_channel_position", channelPos);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * Mirror of moveChannelToArchive: from the archive the caller gets the result, otherwise the
     * channel list is opened. Either way the screen finishes.
     */
    private void unarchiveChannel() {
        if (isFromArchive) {
            Intent intent = new Intent();
            intent.putExtra("key_channel_id", channelId);
            intent.putExtra("key_channel_position", channelPos);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, ActivityChatChannels.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (isFromShare || isLaunchedFromNotification) {
                intent.putExtra("key_go_to_main_page", true);
            }
            startActivity(intent);
        }
        finish();
    }

    private void showDeleteAndLeaveGroupAlert() {
        new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                .setMessage(R.string.delete_and_leave_group_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.yes, (d, w) -> {
                    d.dismiss();
                    deleteChat();
                })
                .show();
    }

    /**
     * The picked starred message comes back in onActivityResult under the starred-message request
     * code.
     */
    private void openActivityStarredMessages() {
        Intent intent = new Intent(ActivityChatMessages.this, ActivityStarredMessages.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_channel_id", channelId);
        intent.putExtra("key_channel_my", isMyChannel);
        intent.putExtra("key_channel_pm", isSingleChat);
        startActivityForResult(intent, MyConstants.THIS_APP_RESULT_GO_TO_STARRED_MESSAGE);
    }

    /**
     * Handles the scroll-down button. A list already holding the newest messages is just scrolled
     * to the end; a list showing an older region is reloaded from page 1.
     */
    private void onScrollToLastMessage() {
        fabScrollToLastMessage.hide();

        // The last adapter item is compared by its company-time-zone timestamp with the newest
        // message time saved when page 1 loaded.
        MessageModel lastMessage = chatMessagesRVAdapter.getMessage(chatMessagesRVAdapter.getItemCount() - 1);

        // Check if user has a fresh list of messages
        if (page == 1 || (lastMessage != null &&
                !lastMessageTimeInCompanyTimezone.isEmpty() &&
                lastMessageTimeInCompanyTimezone.equals(MyDateTime.get_yyyy_MM_dd_T_HH_mm_ss_SSS_Company_Timezone(lastMessage.getMessageDate())))
        ) {
            // Just scroll to last position
            allowFabStateChange = false;
            // The flag is cleared for the jump, so this programmatic scroll does not toggle the
            // button again through the scroll listener.
            rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - 1);
            allowFabStateChange = true;
        } else {
            // Reload list of messages
            setDefaults();
            getMessages();
        }
    }

    /**
     * Opens the attachment sheet, or a disk-space warning when the disk-space preference is false.
     */
    private void openAttachDialog() {
        MyUtils.hideKeypad(etMessage);
        if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
            bottomSheetDialogAttachment.show();
        } else {
            MyDiskSpaceWarning myDiskSpaceWarning = new MyDiskSpaceWarning();
            myDiskSpaceWarning.show(this);
        }
    }

    /**
     * Click path of the mic/send button; it only sends text, while recording is handled by the
     * touch listener. Blank text after trimming is ignored.
     */
    private void onRecordAudioClicked() {
        if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
            if (isSendButtonVisible) {
                String messageText = etMessage.getText().toString().trim();

                if (!messageText.isEmpty()) {
                    // An existing channel gets an edit or a new message; with no channel yet, a
                    // private channel is requested first and the text is sent after it exists.
                    if (channelId > 0) {
                        if (editingMessage != null) {
                            createEditTextPreview(messageText);
                        } else {
                            createTextPreview(messageText);
                        }
                    } else {
                        createNewPmChannelAndSendMessage(messageText);
                    }
                }
            }
        } else {
            MyDiskSpaceWarning myDiskSpaceWarning = new MyDiskSpaceWarning();
            myDiskSpaceWarning.show(this);
        }
    }

    /**
     * Maps the chosen radio button to a mute period in seconds; -1 means forever. With nothing
     * chosen, a toast asks for a period and the sheet stays open.
     */
    private void onSetPauseNotificationsClicked() {
        if (rbChat30minutes.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(1800);   // 1800 = 30 minutes
        } else if (rbChat1hour.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(3600);   // 3600 = 1 hour
        } else if (rbChat6hours.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(21600);   // 21600 = 6 hours
        } else if (rbChat12hours.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(43200);   // 43200 = 12 hours
        } else if (rbChat24hours.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(86400);   // 86400 = 24 hours
        } else if (rbForever.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(-1);   // forever == -1, unset == 0
        } else {
            Toast.makeText(this, R.string.select_date_period, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the members popup under the header. The popup's dismiss listener clears
     * isPopupShowing after 300 ms, so the tap that closes it from outside does not open it again
     * at once.
     */
    private void onChatMessageClicked() {
        if (isPopupShowing) {
            isPopupShowing = false;
        } else { //need to open the popup
            isPopupShowing = true;
            MyUtils.hideKeypad(llChatMembers);
            popupWindow.showAsDropDown(llChatMembers);
        }
    }

    /**
     * In a private chat the header opens the partner's info dialog; in the saved-messages chat it
     * does nothing; in a group it toggles the members popup.
     */
    private void setupClickListeners() {
        if (isSingleChat) {
            if (!isMyChannel) {
                llChatMembers.setOnClickListener(v -> showUserInfoDialog());
            } else {
                llChatMembers.setOnClickListener(null);
            }
        } else {
            llChatMembers.setOnClickListener(v -> onChatMessageClicked());
        }

        llStarredMessages.setOnClickListener(v -> showNextStarredMessage());
        ivGoToStarredMessages.setOnClickListener(v -> openActivityStarredMessages());
        fabScrollToLastMessage.setOnClickListener(v -> onScrollToLastMessage());
        // Closing the reply bar and toggling emoji run after a short delay, letting the tap's
        // press feedback finish before the layout changes.
        ivChatReplyCancel.setOnClickListener(v -> new Handler().postDelayed(this::hideReplySection, DelayConstants.TWO_HUNDRED_MILLIS));
        ivOpenEmoji.setOnClickListener(v -> new Handler().postDelayed(() -> emojiPopup.toggle(), DelayConstants.TWO_HUNDRED_MILLIS));
        ivOpenAttachDialog.setOnClickListener(v -> openAttachDialog());
        ivRecordAudioSend.setOnClickListener(v -> onRecordAudioClicked());
        btnMessagesTryAgain.setOnClickListener(v -> onTryAgainClicked());
        // A null listener on the timer and an empty listener on the task panel make the views
        // consume taps, so they do not reach views behind them.
        flRecordTimeContainer.setOnClickListener(null);
        tvSlideText.setOnClickListener(this::onSlideTextClicked);
        clCreateTaskContainer.setOnClickListener(v -> { });
        tvCreateTask.setOnClickListener(v -> onCreateTaskClicked());
        tvCancelCreateTask.setOnClickListener(v -> onCancelCrateTaskClicked());
    }

    /**
     * Builds the partner info dialog from what the header already shows: image, online icon, title
     * and the "seen" part of the subtitle. The partner is looked up in the loaded members.
     */
    private void showUserInfoDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_user_info, null);

        RoundImageView avatar = dialogView.findViewById(R.id.rivAvatar);
        ImageView indicator = dialogView.findViewById(R.id.ivOnlineIndicator);
        TextView name = dialogView.findViewById(R.id.tvName);
        TextView lastSeen = dialogView.findViewById(R.id.tvLastSeen);
        TextView tvUsername = dialogView.findViewById(R.id.tvUsername);
        ImageView editNameIV = dialogView.findViewById(R.id.ivEditName);
        ImageView copyNickIV = dialogView.findViewById(R.id.ivCopyNick);


        avatar.setBackground(null);
        MyRoundedImage.set(avatar, this.channelImage, this.channelName, 160, 64);

        // Copies the header's current online indicator instead of working the state out again.
        indicator.setImageDrawable(ivOnlineIndicator.getDrawable());

        name.setText(tvChannelTitle.getText());
        lastSeen.setText(makeLastSeen());

        if (this.channelName != null && !this.channelName.isEmpty())
            name.setText(MyUtils.makeFirstLetterCaps(this.channelName));

        UserModel partner = getPartner();
        if (partner != null)
            tvUsername.setText(partner.getUserNick());

        // The neutral button is set up after show(), because AlertDialog creates its buttons only
        // when shown. Giving it a null listener at build time means this later listener decides
        // what happens.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setNeutralButton(getString(R.string.invite_to_the_project), null)
                .create();

        dialog.show();

        // Invites are offered only to company owners and only for partners in the owner's company;
        // in any other case the button is hidden. Without a loaded partner the copy-nick icon is
        // hidden too.
        if (partner != null) {
            Timber.e("isOwner=%s myCompanyId=%d partnerCompanyId=%d", isOwner, myCompanyId, partner.getCompanyId());
            if (isOwner && partner.getCompanyId() == myCompanyId) {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> showInviteDialog(dialog, partner));
            } else {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
            }
            copyNickIV.setOnClickListener(v -> copyToClipboard(partner.getUserNick()));
        } else {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
            copyNickIV.setVisibility(View.GONE);
        }

        editNameIV.setOnClickListener(v -> editName(dialog));
    }

    /**
     * Closes the info dialog and shows a project picker. Its adapter replaces
     * projectSelectRvAdapter, and picking a project fills the invite text.
     */
    private void showInviteDialog(DialogInterface dialog, UserModel user) {
        dialog.dismiss();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_invite_to_project, null);
        TextView tvInviteTitle = dialogView.findViewById(R.id.tvInviteTitle);
        RecyclerView rvProjectSelect = dialogView.findViewById(R.id.rvProjectSelect);

        tvInviteTitle.setText(String.format("Please select a project to invite %s to:", user.getName()));
        rvProjectSelect.setLayoutManager(new FlexboxLayoutManager(this));

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        // setupProjectAdapter also sets the new adapter on the screen's own picker; the next line
        // points the dialog's list at the same adapter.
        setupProjectAdapter(p -> inviteToProject(alertDialog, p));
        rvProjectSelect.setAdapter(projectSelectRvAdapter);
        alertDialog.show();
    }

    /**
     * Fills the company's sample invite text and puts it in the input field for the user to send;
     * nothing is sent here.
     */
    private void inviteToProject(AlertDialog dialog, Project project) {
        dialog.dismiss();

        if (myCompanyInfo == null) {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // A blank or missing secret word is replaced with "[not required]".
        String secretWord = myCompanyInfo.getSecretWord();

        if (secretWord == null || secretWord.trim().isEmpty())
            secretWord = "[not required]";

        // Replaces the {JOIN-LINK} and {SECRET-WORD} placeholders in the sample text.
        String text = myCompanyInfo
                .getSampleText()
                .replace("{JOIN-LINK}", getProjectLink(project))
                .replace("{SECRET-WORD}", secretWord);
        etMessage.setText(text);
    }

    /**
     * Join link from the base URL resource, the stored company uid and the project uid, in the
     * form base + "c/" + companyUid + "/s/" + projectUid.
     */
    private String getProjectLink(Project project) {
        String companyUID = MyPrefs.getString("pref_company_uid", "");
        return getString(R.string.base_url) + "c/" + companyUID + "/s/" + project.getUid();
    }

    /**
     * Rename dialog for the partner contact. The restore button appears only if the server reports
     * that the contact was renamed before.
     */
    private void editName(AlertDialog oldDialog) {
        oldDialog.dismiss();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_todo_list_task, null);
        EditText text = dialogView.findViewById(R.id.etDialogName);
        text.setText(channelName);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.edit_contact_name)
                .setView(dialogView)
                .setCancelable(false)
                .setNeutralButton(R.string.cancel, null)
                .setNegativeButton(R.string.restore, null)
                .setPositiveButton(R.string.save, null)
                .create();

        // The save button's listener is set after show(), replacing the default one, so the dialog
        // stays open until a rename succeeds or the user cancels.
        dialog.show();
        setRestoreButton(dialog);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = text.getText().toString().trim();
            updateUserName(dialog, name);
        });
    }

    /**
     * Callback from the project picker, so one picker can serve both task creation and invites.
     */
    interface OnProjectSelected {
        void onProjectSelected(Project project);
    }

    /**
     * Creates a new picker adapter with the given callback and fills it from the project cache.
     */
    private void setupProjectAdapter(OnProjectSelected callback) {
        projectSelectRvAdapter = new ProjectSelectRvAdapter();
        projectSelectRvAdapter.setAdapterItemClickListener((position, view) -> {
            // Clicks with a position outside the current item range are ignored.
            if (position > -1 && position < projectSelectRvAdapter.getItemCount()) {
                Project project = projectSelectRvAdapter.getItem(position);
                callback.onProjectSelected(project);
            }
        });
        projectSelectRvAdapter.setLocalDataSetTimeMillis(System.currentTimeMillis());
        rvProjectSelect.setAdapter(projectSelectRvAdapter);
        setCashedProject();
    }

    /**
     * Creates a task from the selected messages in the chosen project. With no selection, a toast
     * asks for at least one message.
     */
    private void createTicketFromMessages(Project project) {
        if (selectedMessagesCount > 0) {
            rvProjectSelect.setVisibility(View.GONE);
            ArrayList<Integer> messageIds = chatMessagesRVAdapter.getSelectedMessageIds();
            int projectId = project.getProjectId();
            createTicket(messageIds, projectId);
        } else {
            Toast.makeText(this, getString(R.string.error_please_select_at_least_one_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The restore button starts hidden and is shown only when the server answers that the
     * partner's name was changed by the user.
     */
    private void setRestoreButton(AlertDialog alertDialog) {

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setOnClickListener(v -> restoreUserName(alertDialog));

        ApiInterfaceUsers apiInterface =
                ApiClient.getClientWithHeaders(this, null)
                        .create(ApiInterfaceUsers.class);

        Call<ResponseIsRenamed> call = apiInterface.isUserRenamed(pmChannelPartnerId);

        call.enqueue(new Callback<ResponseIsRenamed>() {
            @Override
            public void onResponse(final Call<ResponseIsRenamed> call, final Response<ResponseIsRenamed> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().isRenamed()) {
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(final Call<ResponseIsRenamed> call, final Throwable t) {
                t.printStackTrace();

                Toast.makeText(
                        ActivityChatMessages.this,
                        R.string.error_no_internet_connection,
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    /**
     * Resets the partner's name on the server; the shared callback updates the title and closes
     * the dialog.
     */
    private void restoreUserName(AlertDialog alertDialog) {
        ApiInterfaceUsers apiInterface =
                ApiClient.getClientWithHeaders(this, null)
                        .create(ApiInterfaceUsers.class);

        Call<ResponseUser> call = apiInterface.resetUserName(pmChannelPartnerId);

        call.enqueue(getResponseUserCallback(alertDialog));
    }

    /**
     * An empty name is rejected locally with a toast and no request is sent.
     */
    private void updateUserName(AlertDialog alertDialog, String name) {
        if (name.isEmpty()) {
            Toast.makeText(ActivityChatMessages.this,
                    R.string.user_name_cannot_be_empty,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }


        RequestUserRename request = new RequestUserRename(name);

        ApiInterfaceUsers apiInterface =
                ApiClient.getClientWithHeaders(this, null)
                        .create(ApiInterfaceUsers.class);

        Call<ResponseUser> call = apiInterface
                .renameUser(
                        pmChannelPartnerId,
                        request
                );

        call.enqueue(getResponseUserCallback(alertDialog));
    }

    /**
     * Shared by rename and restore. A successful response with a user sets the new title and
     * closes the dialog; any other response leaves the dialog open, and a failure shows a
     * no-connection toast.
     */
    private Callback<ResponseUser> getResponseUserCallback(AlertDialog alertDialog) {
        return new Callback<ResponseUser>() {
            @Override
            public void onResponse(final Call<ResponseUser> call, final Response<ResponseUser> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getUser() != null) {
                        UserModel userModel = response.body().getUser();
                        channelName = userModel.getName();
                        setupTitle(channelName);
                        alertDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(final Call<ResponseUser> call, final Throwable t) {
                t.printStackTrace();

                Toast.makeText(
                        ActivityChatMessages.this,
                        R.string.error_no_internet_connection,
                        Toast.LENGTH_SHORT
                ).show();
            }
        };
    }

    /**
     * Copies the partner's nickname as plain text and confirms with a toast; nothing happens if
     * the clipboard service is unavailable.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(getString(R.string.copy), text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(MyApplication.getInstance(), MyLocalization.localized_copied, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pulls the "seen" part out of the subtitle. Example: "Seen 5 min ago. Time: 10:00" gives "5
     * min ago", because the greedy group runs to the last period. Without a match the plain name
     * label is returned.
     */
    private String makeLastSeen() {
        String string = tvChannelSubtitle.getText().toString();
        String pattern = "Seen (.*)\\.";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(string);
        if (m.find()) {
            return getString(R.string.last_seen) + ": " + m.group(1);
        } else {
            return getString(R.string.name);
        }
    }

    /**
     * Sends the selected message ids and the project id. A returned ticket opens its screen and
     * this one closes; on success or failure the adapter's messages are cleared. Offline, nothing
     * happens.
     */
    private void createTicket(ArrayList<Integer> ids, int projectId) {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();

            TicketFromChatRequest requestModel = new TicketFromChatRequest(projectId, ids);

            ApiInterfaceTickets apiInterface = ApiClient
                    .getClientWithHeaders(this, this)
                    .create(ApiInterfaceTickets.class);

            apiInterface.createTicketFromChat(requestModel)
                    .enqueue(new Callback<ResponseTicket>() {
                        @Override
                        public void onResponse(final Call<ResponseTicket> call, final Response<ResponseTicket> response) {
                            hideProgress();

                            ResponseTicket r = response.body();

                            // A response without a ticket still hides the progress and clears the
                            // adapter's messages, but the screen stays.
                            if (r != null && r.getTicketModel() != null) {
                                int number = r.getTicketModel().getNumber();

                                Intent intent = new Intent(ActivityChatMessages.this, ActivityTicket.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("key_is_from_share", true);
                                intent.putExtra("key_ticket_number", number);
                                startActivity(intent);
                                finish();
                            }

                            chatMessagesRVAdapter.clearMessages();
                        }

                        @Override
                        public void onFailure(final Call<ResponseTicket> call, final Throwable t) {
                            t.printStackTrace();

                            hideProgress();
                            chatMessagesRVAdapter.clearMessages();
                        }
                    });
        }
    }

    /**
     * Shows the project picker when messages are selected, otherwise asks for at least one
     * selected message.
     */
    private void onCreateTaskClicked() {
        if (selectedMessagesCount > 0) {
            rvProjectSelect.setVisibility(View.VISIBLE);
            setupProjectAdapter(this::createTicketFromMessages);
        } else {
            Toast.makeText(this, getString(R.string.error_please_select_at_least_one_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads cached projects and, after a short delay on the main thread, marks the default project
     * as current and shows the list. Errors are ignored.
     */
    private void setCashedProject() {
        GetCashedProjectsUseCase.getCashedProject(
                projects -> {
                    final Handler timerHandler = new Handler(Looper.getMainLooper());
                    timerHandler.postDelayed(() -> {
                        projectSelectRvAdapter.setCurrentProjectId(MyUserParams.getClientSettings().getDefaultProjectId());
                        projectSelectRvAdapter.setToAnimate();
                        projectSelectRvAdapter.setShowCurrent(true);
                        projectSelectRvAdapter.setProjects(projects);
                        projectSelectRvAdapter.notifyDataSetChanged();
                    }, DelayConstants.DELAY);
                },
                throwable -> {
                }
        );
    }

    /**
     * Hides the task panel and clears every message selection.
     */
    private void onCancelCrateTaskClicked() {
        clCreateTaskContainer.setVisibility(View.GONE);
        rvProjectSelect.setVisibility(View.GONE);
        chatMessagesRVAdapter.clearSelectingMessages();
    }

    /**
     * In the locked recording state this label reads "Cancel"; tapping it discards the take after
     * a short delay.
     */
    private void onSlideTextClicked(View v) {
        MyVibrator.vibrateOneShot(v);
        new Handler().postDelayed(() -> stopRecording(false, false), DelayConstants.TWO_HUNDRED_MILLIS);
    }

    /**
     * Retries the user, starred and settings loads; the starred load also reloads messages.
     */
    private void onTryAgainClicked() {
        if (MyUtils.isNetworkAvailable()) {
            getCompanyUsers();
            getStarredMessages();
            getSettings();
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * If an upload for this channel is still running, its saved adapter and message list are
     * reused, so progress and previews survive the screen being reopened.
     */
    private void setupMessagesRvAdapter() {
        // get saved ChatMessageRvAdapter
        ArrayList<MessageFileUploadingModel> list = MyGlobals.getMessageFileUploadingModels();
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChannelId() == channelId) {
                chatMessagesRVAdapter = list.get(i).getChatMessagesRVAdapter();
                serverMessagesList = list.get(i).getServerMessagesList();
                flag = true;
                break;
            }
        }

        // A new adapter gets the download, reply-jump, cancel, video and selection callbacks; a
        // reused adapter already has them.
        if (!flag || chatMessagesRVAdapter == null) {
            chatMessagesRVAdapter = new ChatMessagesRVAdapter();
            chatMessagesRVAdapter.setIsMyChannelAndSingleChat(isMyChannel, isSingleChat);
            chatMessagesRVAdapter.setChannelName(channelName);
            // A download needs a URL starting with "http" and a non-empty file name; otherwise a
            // toast is shown and nothing is downloaded.
            chatMessagesRVAdapter.setDownloadCallback((url, filename) -> {
                downloadFileUrl = url;
                downloadFileName = filename;
                if ((downloadFileUrl == null) || (!downloadFileUrl.startsWith("http")) || (downloadFileName == null) || (downloadFileName.isEmpty())) {
                    Toast.makeText(
                            MyApplication.getInstance(),
                            R.string.error_something_went_wrong_try_again,
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }
                checkRequestPermissionToDownloadFile();
            });

            // View id -1 means a tap on a quoted reply, which jumps to the original. Any other id
            // acts on the tapped message's upload: it cancels it or removes the failed preview.
            chatMessagesRVAdapter.setAdapterOnMessageClickListener((model, viewId) -> {
                if (viewId == -1) {
                    scrollOrLoadDestinationMessage(model);
                } else if (model != null) {
                    stopLoadingOrDeleteMessageFile(model);
                }
            });

            chatMessagesRVAdapter.setAdapterOnVideoClickListener(this::onMessageVideoClicked);

            chatMessagesRVAdapter.setAdapterOnMessageSelectedClickListener(this::onMessageSelected);
        }

        layoutManager = (LinearLayoutManager) rvChatMessages.getLayoutManager();
        // Scroll handling: the date popup, the scroll-down button and paging in both directions.
        rvChatMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Scroll distance summed since the button last changed state; reset to 0 on each
            // change.
            private int totalDy = 0;
            // The button changes state only after 100 dp of scrolling in one direction.
            private final int scrollValue = MyUtils.dpToPx(100);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (layoutManager == null) return;

                // Each scroll event shows the date popup and reschedules its hiding, so it
                // disappears only once scrolling has stopped for the delay.
                showMessagePopupDate();
                hideMessagePopupDate();

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                int totalItemCount = chatMessagesRVAdapter.getItemCount();

                MessageModel lastVisibleMessage = chatMessagesRVAdapter.getMessage(lastVisibleItemPosition);

                // The button is hidden whenever the newest known message is on screen, or before
                // the newest message time is known.
                if (lastVisibleMessage != null
                        && (lastMessageTimeInCompanyTimezone.isEmpty()
                        || lastMessageTimeInCompanyTimezone
                        .equals(MyDateTime.get_yyyy_MM_dd_T_HH_mm_ss_SSS_Company_Timezone(lastVisibleMessage.getMessageDate())))
                ) {
                    fabScrollToLastMessage.hide();
                } else if (allowFabStateChange) {
                    // Scrolling down by more than 100 dp shows the button and scrolling up by more
                    // than 100 dp hides it. Example: three scroll events of +40 dp reach 120 dp
                    // and show it.
                    totalDy += dy;

                    if (dy > 0) {
                        if (totalDy > scrollValue) {
                            totalDy = 0;
                            fabScrollToLastMessage.show();
                        }
                    } else {
                        if (totalDy < -scrollValue) {
                            totalDy = 0;
                            fabScrollToLastMessage.hide();
                        }
                    }
                }

                // Near the top (first visible item 1 to 4) the next older page is loaded. Item 0
                // does not count, because it is always a divider.
                if (allowRefreshMessages
                        && page < messagesPaginationPageCount
                        && firstVisibleItemPosition > 0
                        && firstVisibleItemPosition < 5
                        && MyUtils.isNetworkAvailable()
                ) {
                    page++;
                    getMessages();
                }

                // After a jump into older history, nearing the bottom loads the next newer page,
                // until page 1 is reached.
                if (allowRefreshMessages
                        && bottomLoadedPage > 1
                        && lastVisibleItemPosition > totalItemCount - 5
                        && MyUtils.isNetworkAvailable()
                ) {
                    loadPreviousPage(bottomLoadedPage - 1);
                }
            }
        });


        // The decoration must be added after the adapter is set, and it collects date dividers as
        // the list is built.
        chatDecoration = new ChatDecoration(this);
        rvChatMessages.setAdapter(chatMessagesRVAdapter);
        rvChatMessages.addItemDecoration(chatDecoration);
    }

    /**
     * Opens the video player with a shared-element transition after a short delay, once the
     * keyboard is hidden and the inline player released.
     */
    private void onMessageVideoClicked(FileModel fileModel, View sharedView) {
        MyUtils.hideKeypad(etMessage);
        etMessage.clearFocus();
        MyVideoPlayer.releasePlayer();
        showSaveDraftToast = false;

        new Handler().postDelayed(() -> {
            // Set inside the delayed block, right before the new screen starts, so onRestart skips
            // the reload when the user returns.
            cameBackFromVideo = true;
            Intent intent = new Intent(this, ActivityVideo.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String url = fileModel.getFileInfoModel().getFile().getUrl();
            intent.putExtra("key_video_url", url);
            intent.putExtra("key_video_name", MyFileUtils.getFileName(fileModel.getFileNameWithExtension(), fileModel.getMimeType()));
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, sharedView, "shared_element_container").toBundle());
        }, DelayConstants.DELAY);
    }

    /**
     * Shows the task panel with the selected count in its button label.
     */
    private void onMessageSelected(int messageCount) {
        this.selectedMessagesCount = messageCount;
        clCreateTaskContainer.setVisibility(View.VISIBLE);
        tvCreateTask.setText(String.format(getString(R.string.create_task_num), messageCount));
    }

    private void onAddItemDate(MessageModel item) {
        chatDecoration.addDate(item.getMessageDate());
    }

    /**
     * Cancels any pending hide and shows the date label.
     */
    private void showMessagePopupDate() {
        runOnUiThread(() -> {
            timerHidePopupDate.cancel();
            chatDecoration.show();
        });
    }

    /**
     * Schedules the date label to hide after the delay on a new timer; the hide also redraws the
     * list so the decoration updates.
     */
    private void hideMessagePopupDate() {

        timerHidePopupDate = new Timer();
        timerHidePopupDate.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    chatDecoration.hide();
                    chatMessagesRVAdapter.notifyDataSetChanged();
                });
            }
        }, DelayConstants.TWO_SEC);
    }

    /**
     * Replaces the adapter data with the divider-expanded list. The swipe helper is detached and
     * FAB changes are blocked while the data changes.
     */
    private void setMessagesToRecyclerView(List<MessageModel> chatMessagesList) {
        allowFabStateChange = false;
        itemTouchHelper.attachToRecyclerView(null);
        chatMessagesRVAdapter.setMessages(generateMessagesDividers(chatMessagesList));
        allowFabStateChange = true;
        itemTouchHelper.attachToRecyclerView(rvChatMessages);
    }

    /**
     * Expands a date-sorted list with a date divider before the first message of each calendar day
     * and one unread divider before the first unread message from someone else. Example, last read
     * 10:00: mine Mon 09:00, other Tue 09:30, other Tue 10:30 → date Mon, mine, date Tue, other
     * 09:30, unread, other 10:30.
     */
    private List<MessageModel> generateMessagesDividers(List<MessageModel> chatMessagesList) {
        List<MessageModel> list = new ArrayList<>();

        for (int i = 0; i < chatMessagesList.size(); i++) {

            Date messageDate = chatMessagesList.get(i).getMessageDate();
            String messageDateString = MyDateTime.get_d_MMMM_yyyy(messageDate);

            // The first message always gets a date divider; it gets an unread divider in front of
            // it when it is from someone else and newer than the last-read date.
            if (i == 0) {
                //  unread messages marker
                if (chatMessagesList.get(i).getUserId() != MyPrefs.getInt("pref_user_id", -1)
                        && messageDate != null
                        && lastReadDate != null
                        && messageDate.after(lastReadDate)
                ) {
                    MessageModel model = new MessageModel();
                    model.setItemType(MyItemTypes.TYPE_UNREAD_DIVIDER);
                    model.setMessageDate(chatMessagesList.get(i).getMessageDate());
                    list.add(model);
                }
                //  date
                MessageModel model = new MessageModel();
                model.setItemType(MyItemTypes.TYPE_DATE_DIVIDER);
                model.setMessageDate(chatMessagesList.get(i).getMessageDate());
                list.add(model);
                // Each date divider is passed to the decoration so the floating label can show
                // that day.
                onAddItemDate(model);
            } else {

                //  unread messages for any message except for first
                if (chatMessagesList.get(i).getUserId() != MyPrefs.getInt("pref_user_id", -1)
                        && messageDate != null
                        && lastReadDate != null
                        && messageDate.after(lastReadDate)
                        && !chatMessagesList.get(i - 1).getMessageDate().after(lastReadDate)) {
                    // For later messages, the unread divider goes only where the previous message
                    // was not newer than the last-read date, so it appears at most once at the
                    // unread boundary. Own messages never get one.
                    MessageModel model = new MessageModel();
                    model.setItemType(MyItemTypes.TYPE_UNREAD_DIVIDER);
                    model.setMessageDate(chatMessagesList.get(i).getMessageDate());
                    list.add(model);
                }

                //  date
                if (!messageDateString.equals(MyDateTime.get_d_MMMM_yyyy(chatMessagesList.get(i - 1).getMessageDate()))) {
                    // A date divider is added when the formatted day differs from the previous
                    // message's day.
                    MessageModel model = new MessageModel();
                    model.setItemType(MyItemTypes.TYPE_DATE_DIVIDER);
                    model.setMessageDate(chatMessagesList.get(i).getMessageDate());
                    list.add(model);
                    onAddItemDate(model);
                }
            }
            //  message
            list.add(chatMessagesList.get(i));
        }

        return list;
    }

    /**
     * The members popup is a plain RecyclerView inside the shared PopupWindow, with popup mode and
     * the share flag set on its adapter.
     */
    private void setupChatMembersDropDownList() {
        chatMembersRVAdapter = new ChatMembersRVAdapter().setCallbacks(popupCallbacks).setPopUpMode().setFromShare(isFromShare);
        if(isAuthor) chatMembersRVAdapter.setIsAuthor();
        RecyclerView rv = new RecyclerView(this);
        rv.setBackgroundResource(R.drawable.bg_rounded_bottom_white);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(chatMembersRVAdapter);

        // A background drawable and outside-touchable make taps outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(rv);
        // The flag is cleared only after 300 ms, so the header tap that caused the dismiss reads
        // it as still open and does not reopen the popup.
        popupWindow.setOnDismissListener(() -> new Handler().postDelayed(() -> isPopupShowing = false, 300));
    }

    /**
     * Styles the toolbar search field through its appcompat view ids, each of which may be
     * missing. Queries are debounced.
     */
    private void setupSearchView(){
        LinearLayout searchEditFrame = searchViewMessages.findViewById(androidx.appcompat.R.id.search_edit_frame);
        etSearch = searchViewMessages.findViewById(androidx.appcompat.R.id.search_src_text);
        ImageView closeButton = searchViewMessages.findViewById(androidx.appcompat.R.id.search_close_btn);

        //change margins
        if(searchEditFrame != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
            linearParams.setMarginEnd(0);
            searchEditFrame.setLayoutParams(linearParams);
        }
        //change text color and cursor
        if (etSearch != null) {
            etSearch.setTextColor(ContextCompat.getColor(this,R.color.white));
            etSearch.setHintTextColor(ContextCompat.getColor(this,R.color.grey_BDBDBD_400));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                etSearch.setTextCursorDrawable(R.drawable.cursor_white);
            }
        }
        //setting ripple to close button
        if(closeButton != null) {
            TypedValue outValue = new TypedValue();
            MyApplication.getInstance().getTheme().resolveAttribute(android.R.attr.actionBarItemBackground, outValue, true);
            closeButton.setBackgroundResource(outValue.resourceId);
        }

        searchViewMessages.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke cancels the pending search and schedules a new one, so only text
                // left unchanged for the delay is searched. An empty query clears the highlight
                // and the count without a request.
                timerSearchQuery.cancel();
                timerSearchQuery   = new Timer();
                timerSearchQuery.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        searchKeyword = newText;
                        runOnUiThread(() -> {
                            chatMessagesRVAdapter.setSearchKeyword(searchKeyword);
                            if(searchKeyword.isEmpty()) {
                                tvSearchResultCount.setText("");
                            } else {
                                searchMessages();
                            }
                        });
                    }
                }, DelayConstants.ONE_SEC);
                return true;
            }
        });
    }

    /**
     * Reads the company's cached users from the database off the main thread, then loads users
     * from the server whether or not the read worked.
     */
    private void getCachedUsers(){
        //get db cached users before request users from server
        AppDatabase.getAppDatabase().userDao().getAllUsers(myCompanyId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<List<UserModel>>() {
            @Override
            public void onSuccess(List<UserModel> cachedUsers) {
                // An empty cache keeps the previous list instead of clearing it.
                if(cachedUsers.size() > 0) {
                    cachedAllUsers.clear();
                    cachedAllUsers.addAll(cachedUsers);
                }
                getCompanyUsers();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                getCompanyUsers();
            }
        });
    }

    /**
     * Company users come from the server when possible. Offline, an unsuccessful response or a
     * failure all fall back to the cached list, and channel members are then rebuilt.
     */
    private void getCompanyUsers() {
        companyUsers.clear();
        if(!MyUtils.isNetworkAvailable()){ //no server users to get, use db instead
            companyUsers.addAll(cachedAllUsers);
            generateChannelMembers();
            return;
        }
        ApiInterfaceUsers request = ApiClient.getClientWithHeaders(ActivityChatMessages.this, this).create(ApiInterfaceUsers.class);
        Call<ResponseUsers> response = request.getUsers();
        response.enqueue(new Callback<ResponseUsers>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUsers> call, @NonNull Response<ResponseUsers> response) {
                if(response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {
                    companyUsers.addAll(response.body().getUsers());
                    //refresh company users in db if some may has been changed from last fetch
                    GetSaveUsers.refreshCompanyNativeUsersAtDb(companyUsers);
                } else {
                    companyUsers.addAll(cachedAllUsers);
                }
                generateChannelMembers();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUsers> call, @NonNull Throwable t) {
                companyUsers.addAll(cachedAllUsers);
                generateChannelMembers();
            }
        });
    }

    /**
     * Builds this channel's members from company users, and loads the rest as foreign users.
     * Example: participants [5, 9, 12] with only 9 in the company gives member 9 and a request for
     * "5,12".
     */
    private void generateChannelMembers() {
        thisChannelMembers.clear(); //clear before request for background update, first run does nothing here

        // The copy keeps only the ids not found among company users.
        List<Integer> participantsCopy = new ArrayList<>(participantsIds); //make a copy and cut out already have in company users from this channel members
        for (int i = 0; i < participantsIds.size(); i++) {
            for (int j = 0; j < companyUsers.size(); j++) {
                if (companyUsers.get(j).getId() == participantsIds.get(i)) {
                    // Passing the Integer object calls List.remove(Object), which removes that id
                    // by value, not the element at that index.
                    participantsCopy.remove(participantsIds.get(i));
                    thisChannelMembers.add(companyUsers.get(j));
                    break;
                }
            }
        }

        // The foreign ids are joined with commas and no trailing separator; with none left, the
        // subtitle is set up at once.
        if(participantsCopy.size() > 0) { //get foreign
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < participantsCopy.size(); i++) {
                if (i == 0) {
                    ids.append(participantsCopy.get(i));
                } else {
                    ids.append(",").append(participantsCopy.get(i));
                }
            }
            downloadForeignUsers(ids.toString());
        } else { //setup
            setupSubTitle();
        }
    }

    /**
     * Loads users from other companies who are members here, adds them to the members list and
     * caches them. Offline or on failure the subtitle is still set up with the members already
     * known.
     */
    private void downloadForeignUsers(String ids){
        //request members that are not among company users
        if(!MyUtils.isNetworkAvailable()){ //no server users to fetch
            setupSubTitle();
            return;
        }
        ApiInterfaceUsers request = ApiClient.getClientWithHeaders(ActivityChatMessages.this, this).create(ApiInterfaceUsers.class);
        Call<ResponseUsers> response = request.getForeignUsers(ids);
        response.enqueue(new Callback<ResponseUsers>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUsers> call, @NonNull Response<ResponseUsers> response) {
                if(response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {
                    ArrayList<UserModel> foreignUsers = new ArrayList<>(response.body().getUsers());
                    thisChannelMembers.addAll(foreignUsers);
                    GetSaveUsers.addForeignUsersToDb(foreignUsers);
                }
                setupSubTitle();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUsers> call, @NonNull Throwable t) {
                t.printStackTrace();
                setupSubTitle();
            }
        });
    }

    /**
     * A private chat shows the partner's online indicator, local time and last activity; the
     * saved-messages chat hides the subtitle; a group shows its member count.
     */
    private void setupSubTitle(){
        if(isSingleChat) {
            if(!isMyChannel) {
                tvChannelSubtitle.setVisibility(View.VISIBLE);
                boolean isTimer, isOnline;
                for(int i = 0; i < thisChannelMembers.size(); i++){
                    if(thisChannelMembers.get(i).getId() == pmChannelPartnerId){
                        isTimer = 1 ==  thisChannelMembers.get(i).getIsTimerOnline();
                        isOnline = 1 ==  thisChannelMembers.get(i).getIsOnline();
                        MyOnlineIndicator.set(ivOnlineIndicator, isTimer, isOnline);
                        // The partner's clock time is worked out from their time zone offset in
                        // minutes.
                        pmChannelPartnerLocalTime = MyDateTime.getLocalTimeFromTimezoneOffsetMinutes(thisChannelMembers.get(i).getTimezoneOffset());
                        setupPmSubtitle(thisChannelMembers.get(i).getActivityDate(), pmChannelPartnerLocalTime, isOnline);
                        break;
                    }
                }
            } else {
                tvChannelSubtitle.setVisibility(View.GONE);
            }
        } else {
            tvChannelSubtitle.setVisibility(View.VISIBLE);
            // The count uses participantsIds, so members whose data failed to load are still
            // counted.
            String membersText = getString(R.string.members) + ": " +  participantsIds.size();
            tvChannelSubtitle.setText(membersText);
            subtitleMainText = tvChannelSubtitle.getText().toString();
        }
        // The popup list is refreshed on every path, including the private-chat ones.
        if(chatMembersRVAdapter != null) chatMembersRVAdapter.setMembers(thisChannelMembers);
    }

    /**
     * The partner from the loaded members, or null while members are not loaded yet.
     */
    private UserModel getPartner(){
        for(int i = 0; i < thisChannelMembers.size(); i++){
            if(thisChannelMembers.get(i).getId() == pmChannelPartnerId){
                return thisChannelMembers.get(i);
            }
        }
        return null;
    }

    /**
     * Subtitle text: an online label, or "seen … ago", followed by " <time label>: <local time>"
     * when the local time is known. The result is stored so the typing indicator can restore it.
     */
    private void setupPmSubtitle(Date pmChannelPartnerLastActiveDate, String pmChannelPartnerLocalTime, boolean isOnline) {
        String lValue = "";
        // The partner also counts as online when the formatted time since last activity starts
        // with "0".
        if (isOnline || MyDateTime.getDateTimeAgo(ActivityChatMessages.this, pmChannelPartnerLastActiveDate).startsWith("0")) {
            lValue = getString(R.string.online) + ".";
        } else if(pmChannelPartnerLastActiveDate != null) {
            String seen = getString(R.string.seen) + " " + MyDateTime.getDateTimeAgo(ActivityChatMessages.this,pmChannelPartnerLastActiveDate)
                    + " "+ getString(R.string.ago) + ".";
            lValue = seen;
        }
        String rValue = pmChannelPartnerLocalTime != null && !pmChannelPartnerLocalTime.isEmpty() ? (" " + getString(R.string.time) + ": " + pmChannelPartnerLocalTime) : "";
        String subtitle = (lValue + rValue).isEmpty() ? "" : (lValue + rValue);
        tvChannelSubtitle.setText(subtitle);
        subtitleMainText = tvChannelSubtitle.getText().toString();
    }

    /**
     * Shows starred messages cached in the database for this channel, then moves on to the cached
     * messages even when the read fails.
     */
    private void getLocalStarredMessages(){
        AppDatabase.getAppDatabase().messageDao().getChannelStarredMessages(channelId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<List<MessageModel>>() {
            @Override
            public void onSuccess(List<MessageModel> cachedStarredMessages) {
                starredMessages.clear();
                starredMessages.addAll(cachedStarredMessages);
                setupStarredMessages();
                getLocalMessages(); //get all then
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                getLocalMessages(); //get all then
            }
        });
    }

    /**
     * Shows the cached messages at once, then starts the server refresh through
     * getStarredMessages.
     */
    private void getLocalMessages(){
        AppDatabase.getAppDatabase().messageDao().getChannelAllMessages(channelId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<List<MessageModel>>() {
            @Override
            public void onSuccess(List<MessageModel> cachedMessages) {
//              save shared messages to db and show them along with cached ones
                if(sharingMessages.size() > 0) {
                    // Shared-file previews are saved to the database and shown with the cached
                    // messages; the queue is emptied so they are added only once.
                    ArrayList<MessageModel> readMessages = new ArrayList<>(sharingMessages);
                    GetSaveMessage.addMessagesToDb(readMessages);
                    cachedMessages.addAll(sharingMessages);
                    sharingMessages.clear();
                }
                serverMessagesList.clear();
                if(cachedMessages.size() > 0) {
                    serverMessagesList.addAll(cachedMessages);
//                  mark all messages in processing to unable resending it
                    for(int i = 0; i < serverMessagesList.size(); i++) {
                        // Any cached local preview is set to the error state, so
                        // sendUnsentMessages will send it again after the first successful page
                        // load.
                        if(serverMessagesList.get(i).getLocalId() > 0){
                            serverMessagesList.get(i).setSendingState(MyConstants.CONST_SENDING_STATE_ERROR);
                        }
                        // A reply restored from a draft reopens the reply bar if the original is
                        // among the cached messages.
                        if(replyMessageId > 0 && serverMessagesList.get(i).getId() == replyMessageId){
                            showReplySection(serverMessagesList.get(i));
                        }
                    }
                    chatMessagesRVAdapter.setLocalDataSetTimeMillis(System.currentTimeMillis());
                    setMessagesToRecyclerView(serverMessagesList);

//                  find position of the new messages item
                    int position = -1;
                    // Opens at the unread divider when there is one, otherwise at the last item.
                    if(lastReadDate != null){
                        for(int i = 0; i < chatMessagesRVAdapter.getMessages().size(); i++){
                            if(chatMessagesRVAdapter.getMessages().get(i).getItemType() == MyItemTypes.TYPE_UNREAD_DIVIDER){
                                position = i;
                                break;
                            }
                        }
                    }
                    allowFabStateChange = false;
                    rvChatMessages.scrollBy(0,1);
                    if(position > -1) rvChatMessages.scrollToPosition(position);
                    else rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - 1);
                    allowFabStateChange = true;
                } else {
                    flMessagesPlaceholder.setVisibility(View.VISIBLE);
                }
                // Starts the server refresh after the cache is shown, on both the success and the
                // error path.
                getStarredMessages();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                serverMessagesList.clear();
//              db read failed, keep only shared messages
                if(sharingMessages.size() > 0) {
                    ArrayList<MessageModel> readMessages = new ArrayList<>(sharingMessages);
                    GetSaveMessage.addMessagesToDb(readMessages);
                    serverMessagesList.addAll(sharingMessages);
                    sharingMessages.clear();
                } else {
                    flMessagesPlaceholder.setVisibility(View.VISIBLE);
                }
                getStarredMessages();
            }
        });
    }

    /**
     * Fetches the first page of starred messages. Regular messages are loaded afterwards on every
     * path, including offline.
     */
    private void getStarredMessages(){
        if(!MyUtils.isNetworkAvailable()) { //no server msgs to get, get messages
            getMessages();
            return;
        }
        ApiInterfaceMessages request = ApiClient.getClientWithHeaders(ActivityChatMessages.this, this).create(ApiInterfaceMessages.class);
        Call<ResponseMessages> response = request.getStarredMessages(channelId, 1);
        response.enqueue(new Callback<ResponseMessages>() {
            @Override
            public void onResponse(@NonNull Call <ResponseMessages> call, @NonNull Response <ResponseMessages> response) {
                if(response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                    starredMessages.clear();
                    starredMessages.addAll(response.body().getMessages());
                    // Sorted oldest first, so the banner starts at the newest starred message, the
                    // last element.
                    Collections.sort(starredMessages, (o1, o2) -> o1.getMessageDate().compareTo(o2.getMessageDate())); //newest will be last
                    setupStarredMessages();
                }
                //get regular messages only after starred messages
                getMessages();
            }

            @Override
            public void onFailure(@NonNull Call <ResponseMessages> call, @NonNull Throwable t) {
                t.printStackTrace();
                getMessages();
            }
        });
    }

    /**
     * Loads the current page of messages. Page 1 replaces all server messages but keeps local
     * previews; higher pages add older messages and keep the scroll position.
     */
    private void getMessages() {
        // The title reads "updating" until manageUIs puts the channel name back.
        setupTitle(getString(R.string.updating));
        isConnectionError = false;
        // Blocks other loads until this one finishes; postProcessingSuccessCase or
        // postProcessingErrorCase sets the gate again.
        allowRefreshMessages = false;
        if (MyUtils.isNetworkAvailable()) {
            showProgress();

            ApiInterfaceMessages apiInterface;
            Call<ResponseMessages> call;
            // Pages after the first are filtered by the newest message time seen on page 1, so new
            // messages do not shift the older pages; page size is 100.
            if (page != 1 && !lastMessageTimeInCompanyTimezone.isEmpty()) {
                apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);
                call = apiInterface.getMessagesWithFilter(channelId, 100, page, lastMessageTimeInCompanyTimezone);
            } else {
                apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);
                call = apiInterface.getMessages(channelId, 100, page);
            }
            call.enqueue(new Callback<ResponseMessages>() {
                @Override
                public void onResponse(@NonNull Call<ResponseMessages> call, @NonNull Response<ResponseMessages> response) {
                    hideProgress();
                    if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                        String multipageNumberStr;
                        // The page count limits how far scrolling up can page; the total count is
                        // used when jumping to old messages.
                        if (response.headers().get("X-Pagination-Page-Count") != null) {
                            multipageNumberStr = response.headers().get("X-Pagination-Page-Count");
                            if (multipageNumberStr != null && !multipageNumberStr.isEmpty())
                                messagesPaginationPageCount = Integer.parseInt(multipageNumberStr);
                        }
                        if (response.headers().get("X-Pagination-Total-Count") != null) {
                            multipageNumberStr = response.headers().get("X-Pagination-Total-Count");
                            if (multipageNumberStr != null && !multipageNumberStr.isEmpty())
                                totalMessagesCount = Integer.parseInt(multipageNumberStr);
                        }

                        // Page 1 gets a new layout manager that stacks items from the end, and
                        // every message without a local id is removed, leaving only unsent
                        // previews to merge with the fresh page.
                        if (page == 1) {
                            layoutManager = new LinearLayoutManager(ActivityChatMessages.this);
                            layoutManager.setStackFromEnd(true);
                            rvChatMessages.setLayoutManager(layoutManager);

                            for (int i = 0; i < serverMessagesList.size(); i++) {
                                if (serverMessagesList.get(i).getLocalId() < 1) {
                                    serverMessagesList.remove(i);
                                    i--;
                                }
                            }
                        }

                        serverMessagesList.addAll(response.body().getMessages());

                        // Sort messages by date asc:
                        Collections.sort(serverMessagesList, (msg1, msg2) -> msg1.getMessageDate().compareTo(msg2.getMessageDate()));

                        // The item count and first visible position before the merge are used to
                        // keep the view in place after older messages are added above.
                        int oldOkhttpItemsCount = chatMessagesRVAdapter.getItemCount();
                        int okhttpItemToKeepOnTop = 0;

                        layoutManager = (LinearLayoutManager) rvChatMessages.getLayoutManager();
                        if (layoutManager != null)
                            okhttpItemToKeepOnTop = layoutManager.findFirstVisibleItemPosition();

                        // Renders the merged list and opens the paging gate.
                        postProcessingSuccessCase();

                        // Keeps the database in step with the loaded messages and the starred list
                        // of this channel.
                        GetSaveMessage.refreshRemoteAndStarredMessagesAtDb(serverMessagesList, starredMessages, channelId);

                        // Only page 1 sets the newest-message time that later pages and the
                        // scroll-down button compare against.
                        if (page == 1 && serverMessagesList.size() > 0) {
                            try {
                                lastMessageTimeInCompanyTimezone = MyDateTime.get_yyyy_MM_dd_T_HH_mm_ss_SSS_Company_Timezone(serverMessagesList.get(serverMessagesList.size() - 1).getMessageDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        allowFabStateChange = false;
                        // Page 1 opens at the unread divider when there is one, otherwise at the
                        // end.
                        if (page == 1) {
                            rvChatMessages.scrollBy(0, 1);
                            int dateLineIndex = -1;
                            if (lastReadDate != null)
                                for (int i = 0; i < chatMessagesRVAdapter.getMessages().size(); i++) {
                                    if (chatMessagesRVAdapter.getMessages().get(i).getItemType() == MyItemTypes.TYPE_UNREAD_DIVIDER) {
                                        dateLineIndex = i;
                                        break;
                                    }
                                }
                            if (dateLineIndex > -1)
                                rvChatMessages.scrollToPosition(dateLineIndex);
                            else
                                rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - 1);
                        } else {
                            // Keeps the view on the same message after older items are added
                            // above. Example: 120 items before, 220 after and first visible 3 →
                            // jump to 220 - 120 + 3 - 1 = 102, then scroll down by one view
                            // height.
                            rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - oldOkhttpItemsCount + okhttpItemToKeepOnTop - 1);
                            rvChatMessages.scrollBy(0, rvChatMessages.getHeight());
                        }
                        allowFabStateChange = true;

                        // Once the server is reachable, previews left unsent are sent again.
                        sendUnsentMessages();
                    } else {
                        // A failed page is undone (page - 1) so the next scroll asks for the same
                        // page again. The error screen is used only when there is nothing at all
                        // to show.
                        postProcessingErrorCase(-1);
                        if (page > 1)
                            page--;

                        if (channelId > 0 && serverMessagesList.size() == 0)
                            isConnectionError = true;
                    }

                    // On success, failure and offline alike, the empty or error state is updated,
                    // the channel marked read and a waiting starred-message jump carried out.
                    manageUIs();
                    setChannelRead();

                    // Scroll to or load the pending destination message:
                    if (destinationStarredMessage != null) {
                        scrollOrLoadDestinationMessage(destinationStarredMessage);
                        destinationStarredMessage = null;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseMessages> call, @NonNull Throwable t) {
                    hideProgress();
                    postProcessingErrorCase(-1);
                    if (page > 1)
                        page--;

                    if (serverMessagesList.size() == 0)
                        isConnectionError = true;

                    manageUIs();
                    setChannelRead();

                    // Scroll to or load the pending destination message:
                    if (destinationStarredMessage != null) {
                        scrollOrLoadDestinationMessage(destinationStarredMessage);
                        destinationStarredMessage = null;
                    }
                }
            });
        } else {
            // No internet connection:
            postProcessingErrorCase(-1);
            // Offline behaves like a failed request: the page number is rolled back and the error
            // state is shown only for an empty list.
            if (page > 1)
                page--;

            if (serverMessagesList.size() == 0)
                isConnectionError = true;

            manageUIs();
            setChannelRead();

            // Scroll to or load the pending destination message:
            if (destinationStarredMessage != null) {
                scrollOrLoadDestinationMessage(destinationStarredMessage);
                destinationStarredMessage = null;
            }
        }
    }

    /**
     * Sends the keyword to the server and walks through the hits, which arrive as a list. The up
     * and down arrows move through it and jump to each hit, loading its page when needed.
     */
    private void searchMessages() {
        if (MyUtils.isNetworkAvailable()) {
            ApiInterfaceMessages apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);
            Call<ResponseMessages> call = apiInterface.searchMessages(channelId, searchKeyword);
            call.enqueue(new Callback<ResponseMessages>() {
                @Override
                public void onResponse(@NonNull Call<ResponseMessages> call, @NonNull Response<ResponseMessages> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                        // The results list is captured by the arrow listeners, so each new search
                        // replaces the list the arrows walk.
                        List<MessageModel> searchedMessagesList = new ArrayList<>(response.body().getMessages());
                        searchedMessagesSize = searchedMessagesList.size();
                        searchedMessagePosition = 0;

                        if (searchedMessagesSize == 0)
                            tvSearchResultCount.setText(R.string.no_results);
                        else
                            setSearchedMessagesCount(1, searchedMessagesSize);

                        // Up moves to the next index and down to the previous, and each arrow is
                        // disabled at its end. Example with 3 hits: "1 of 3", up → "2 of 3", up →
                        // "3 of 3" with up disabled.
                        if (searchedMessagesSize > 1) {
                            enableSearchUp();
                            ivSearchUp.setOnClickListener(view -> {
                                if (searchedMessagePosition < searchedMessagesSize - 1) {
                                    searchedMessagePosition++;
                                    setSearchedMessagesCount(searchedMessagePosition + 1, searchedMessagesSize);
                                    scrollOrLoadDestinationMessage(searchedMessagesList.get(searchedMessagePosition));
                                    enableSearchDown();
                                    if (searchedMessagePosition == searchedMessagesSize - 1)
                                        disableSearchUp();
                                }
                            });
                            ivSearchDown.setOnClickListener(view -> {
                                if (searchedMessagePosition > 0) {
                                    searchedMessagePosition--;
                                    setSearchedMessagesCount(searchedMessagePosition + 1, searchedMessagesSize);
                                    scrollOrLoadDestinationMessage(searchedMessagesList.get(searchedMessagePosition));
                                    enableSearchUp();
                                    if (searchedMessagePosition == 0)
                                        disableSearchDown();
                                }
                            });
                        } else
                            disableSearchUp();
                        // Down starts disabled because the first hit is shown first; with one hit
                        // or none, up is disabled as well.
                        disableSearchDown();

                        if (searchedMessagesSize > 0)
                            scrollOrLoadDestinationMessage(searchedMessagesList.get(0));
                    } else
                        Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseMessages> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    private void enableSearchUp() {
        ivSearchUp.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        ivSearchUp.setEnabled(true);
    }

    private void disableSearchUp() {
        ivSearchUp.setColorFilter(ContextCompat.getColor(this, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
        ivSearchUp.setEnabled(false);
    }

    private void enableSearchDown() {
        ivSearchDown.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        ivSearchDown.setEnabled(true);
    }

    private void disableSearchDown() {
        ivSearchDown.setColorFilter(ContextCompat.getColor(this, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
        ivSearchDown.setEnabled(false);
    }

    /**
     * Shows either the list, a "no messages" text or a connection error with a retry button,
     * restores the title and always hides the loading placeholder.
     */
    private void manageUIs() {
        if (serverMessagesList.size() > 0)
            llMessagesTryAgain.setVisibility(View.GONE);
        else {
            if (isConnectionError) {
                tvMessagesCannotReachServers.setText(R.string.error_cannot_reach_quwi_servers_try_again);
                btnMessagesTryAgain.setVisibility(View.VISIBLE);
            } else {
                tvMessagesCannotReachServers.setText(MyLocalization.localized_no_messages);
                btnMessagesTryAgain.setVisibility(View.GONE);
            }
            llMessagesTryAgain.setVisibility(View.VISIBLE);
        }
        setupTitle(channelName);

        // Hide the progress placeholder:
        flMessagesPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Applies a server channel model to the screen: flags, partner, members, last-read date, mute
     * icon and which menu items are visible.
     */
    private void manageChannelUiBasedOnChannelSettings(ChannelModel channelModel) {
        isMute = channelModel.isMute();
        isPinnedToTop = channelModel.getPinDate() != null;
        isHideInChatsList = channelModel.isHideInChatsList();
        String type = channelModel.getType();
        pmChannelPartnerId = channelModel.getPartnerId();
        isAuthor = channelModel.isAuthor();
        if (chatMembersRVAdapter != null && isAuthor)
            chatMembersRVAdapter.setIsAuthor();
        participantsIds.clear();
        participantsIds.addAll(channelModel.getParticipantsIds());
        // Generate chat members for the channel/group after a short delay:
        Handler handler = new Handler();
        // Members are rebuilt half a second later, from the participant ids just copied from the
        // channel.
        handler.postDelayed(this::generateChannelMembers, 500);

        isMyChannel = pmChannelPartnerId == MyPrefs.getInt("pref_user_id", -1);

        isSingleChat = "pm".equalsIgnoreCase(type);
        lastReadDate = channelModel.getLastMessageReadDate();

        setupTitleMute();

        // Before the menu exists only the state above is applied; the menu part runs again on a
        // later settings pass.
        if (actionEdit == null
                || actionPinToTop == null
                || actionSearch == null
                || actionMarkAsUnread == null
                || actionHideFromChatsList == null
                || actionMuteNotifications == null
                || actionDeleteHistory == null
                || actionDeleteContact == null)
            return;
        actionEdit.setVisible(false);

        actionPinToTop.setVisible(true);
        actionSearch.setVisible(true);
        actionMarkAsUnread.setVisible(true);
        actionDeleteHistory.setVisible(true);

        // Saved messages: no mute or archive, deletion only. Private chat: mute, archive and
        // delete conversation. Group: edit, mute, archive and delete-and-leave.
        if (isMyChannel) {
            actionMuteNotifications.setVisible(false);
            actionHideFromChatsList.setVisible(false);
            actionDeleteAndLeaveGroup.setVisible(false);
            actionDeleteContact.setVisible(true);
        } else if (isSingleChat) {
            actionMuteNotifications.setVisible(isChatNotificationsEnabled && !isChatNotificationsPaused);
            actionHideFromChatsList.setVisible(true);
            actionDeleteAndLeaveGroup.setVisible(false);
            actionDeleteContact.setVisible(true);
        } else {
            actionEdit.setVisible(true);
            actionMuteNotifications.setVisible(isChatNotificationsEnabled && !isChatNotificationsPaused);
            actionHideFromChatsList.setVisible(true);
            actionDeleteAndLeaveGroup.setVisible(true);
            actionDeleteContact.setVisible(false);
        }

        updateMenuItemTitles();
    }

    /**
     * Null or empty titles are ignored, so the "updating" text or the current name stays.
     */
    private void setupTitle(String title) {
        if (title != null && !title.isEmpty())
            tvChannelTitle.setText(MyUtils.makeFirstLetterCaps(title));
    }

    /**
     * Muted channels show a small mute icon at the end of the title.
     */
    private void setupTitleMute() {
        if (isMute)
            tvChannelTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_mute_blue_10dp, 0);
        else
            tvChannelTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void setSearchedMessagesCount(int currentIndex, int maxIndex) {
        String currentSearchedMessagesCount = currentIndex + " " + getString(R.string.of_en) + " " + maxIndex;
        tvSearchResultCount.setText(currentSearchedMessagesCount);
    }

    /**
     * Closes search and resets its state; the debounce timer is cancelled so a pending search
     * cannot reopen results.
     */
    private void hideSearch() {
        timerSearchQuery.cancel();
        searchViewMessages.setVisibility(View.GONE);
        searchViewMessages.setQuery("", false);
        llSearchResults.setVisibility(View.GONE);
        tvSearchResultCount.setText("");
        chatMessagesRVAdapter.setSearchKeyword("");
        searchKeyword = "";
        searchedMessagesSize = 0;
        searchedMessagePosition = 0;
    }

    private void enableDisableViews(boolean enabled) {
        ivOpenAttachDialog.setEnabled(enabled);
        ivRecordAudioSend.setEnabled(enabled);
    }

    /**
     * Fetches one message by id. For a reply it opens the reply bar. Otherwise it replaces the
     * message in the list, adapter, database and starred banner, and re-runs an active search.
     */
    private void getMessageData(int idMessage, boolean isForReply) {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceMessages.class).getMessageData(idMessage)
                    .enqueue(new Callback<ResponseMessage>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseMessage> call, @NotNull Response<ResponseMessage> response) {
                            if (response.isSuccessful() && response.body() != null
                                    && response.body().getMessage() != null) {

                                MessageModel message = response.body().getMessage();
                                if (!isForReply) {
                                    for (int i = 0; i < serverMessagesList.size(); i++) {
                                        if (serverMessagesList.get(i).getId() == message.getId()) {
                                            serverMessagesList.set(i, message);
                                            break;
                                        }
                                    }

                                    chatMessagesRVAdapter.updateMessage(message);
                                    GetSaveMessage.saveMessageToDb(message);

                                    // When the edited message is the one in the banner, the banner
                                    // is redrawn in place.
                                    for (int i = 0; i < starredMessages.size(); i++) {
                                        if (starredMessages.get(i).getId() == message.getId()) {
                                            starredMessages.set(i, message);
                                            if (starredMessagesPosition == i) {
                                                setStarredMessage(message, false);
                                            }
                                            break;
                                        }
                                    }
                                    // Brings the starred list in line with the message's current
                                    // star flag, adding or removing it.
                                    addRemoveStarredMessage(message);

                                    if (searchViewMessages.getVisibility() == View.VISIBLE && !searchKeyword.isEmpty()) {
                                        searchMessages();
                                    }
                                } else {
                                    showReplySection(message);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseMessage> call, @NotNull Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Feeds cached channels to both adapters, then continues with the settings request on either
     * outcome.
     */
    private void getCachedChannels() {
        AppDatabase.getAppDatabase().channelDao().getAllChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<ChannelModel>>() {
                    @Override
                    public void onSuccess(@NotNull List<ChannelModel> cacheChannels) {
                        chatMembersRVAdapter.setChannels(cacheChannels);
                        chatMessagesRVAdapter.setChannels(cacheChannels);
                        getSettings();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        getSettings();
                    }
                });
    }

    /**
     * Loads account settings, saves them and reads the two notification flags. The channel list is
     * loaded next in every case, 200 ms later after a response.
     */
    private void getSettings() {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceAuth.class).authInit()
                    .enqueue(new Callback<AuthInitModel>() {
                        @Override
                        public void onResponse(@NotNull Call<AuthInitModel> call, @NotNull Response<AuthInitModel> response) {
                            if (response.isSuccessful() && response.body() != null) {

                                SettingsModel settingsModel = response.body().getSettingsModel();
                                if (settingsModel != null) {
                                    MyUserParams.saveSettings(settingsModel);
                                    isChatNotificationsPaused = settingsModel.isMuteChats();
                                }

                                SettingsGlobalModel settingsGlobalModel = response.body().getSettingsGlobalModel();
                                if (settingsGlobalModel != null) {
                                    ClientSettingsGlobal clientSettingsGlobal = settingsGlobalModel.getClientSettingsGlobal();
                                    if (clientSettingsGlobal != null) {
                                        MyUserParams.saveSettingsGlobal(clientSettingsGlobal);
                                        isChatNotificationsEnabled = clientSettingsGlobal.isChatNotificationsEnabled();
                                    }
                                }

                                // The mute item is hidden when notifications are disabled or
                                // paused for the account.
                                if (!isChatNotificationsEnabled || isChatNotificationsPaused) {
                                    actionMuteNotifications.setVisible(false);
                                }

                                if (response.body().getCompanies() != null) {
                                    GetSaveCompanies.refreshCompaniesDb(response.body().getCompanies());
                                }
                            }

                            new Handler().postDelayed(() -> getChannels(), 200);
                        }

                        @Override
                        public void onFailure(@NotNull Call<AuthInitModel> call, @NotNull Throwable t) {
                            getChannels();
                        }
                    });
        } else {
            getChannels();
        }
    }

    /**
     * Loads all channels, gives them to both adapters and applies this channel's settings. If the
     * open channel is not in the list, the screen is left through back navigation.
     */
    private void getChannels() {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).getChannels()
                    .enqueue(new Callback<ResponseChannels>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseChannels> call, @NotNull Response<ResponseChannels> response) {
                            if (response.isSuccessful() && response.body() != null
                                    && response.body().getChannels() != null) {
                                List<ChannelModel> channelModels = new ArrayList<>(response.body().getChannels());
                                chatMembersRVAdapter.setChannels(channelModels);
                                chatMessagesRVAdapter.setChannels(channelModels);
                                // Becomes false as soon as any channel is hidden from the chats
                                // list.
                                areAllChannelsVisible = true;
                                for (int i = 0; i < channelModels.size(); i++) {
                                    if (channelModels.get(i).isHideInChatsList()) {
                                        areAllChannelsVisible = false;
                                        break;
                                    }
                                }

                                if (channelId > 0) {
                                    boolean isChannelFound = false;
                                    for (int i = 0; i < channelModels.size(); i++) {
                                        if (channelModels.get(i).getId() == channelId) {
                                            manageChannelUiBasedOnChannelSettings(channelModels.get(i));
                                            isChannelFound = true;
                                            break;
                                        }
                                    }

                                    // The open channel is no longer available, leave the screen
                                    if (!isChannelFound) {
                                        onBackPressed();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseChannels> call, @NotNull Throwable t) {
                        }
                    });
        }
    }

    /**
     * Opens the mute-period sheet; its set button reads the radio group in
     * onSetPauseNotificationsClicked.
     */
    private void setupPauseNotifications() {
        View layoutDialogMuteNotifications = getLayoutInflater().inflate(R.layout.dialog_mute_notifications, null, false);
        rbChat30minutes = layoutDialogMuteNotifications.findViewById(R.id.rbChat30minutes);
        rbChat1hour = layoutDialogMuteNotifications.findViewById(R.id.rbChat1hour);
        rbChat6hours = layoutDialogMuteNotifications.findViewById(R.id.rbChat6hours);
        rbChat12hours = layoutDialogMuteNotifications.findViewById(R.id.rbChat12hours);
        rbChat24hours = layoutDialogMuteNotifications.findViewById(R.id.rbChat24hours);
        rbForever = layoutDialogMuteNotifications.findViewById(R.id.rbForever);

        Button btnCancelPauseNotifications = layoutDialogMuteNotifications.findViewById(R.id.btnCancelPauseNotifications);
        Button btnSetPauseNotifications = layoutDialogMuteNotifications.findViewById(R.id.btnSetPauseNotifications);

        btnCancelPauseNotifications.setOnClickListener(view -> muteNotificationsDialog.dismiss());
        btnSetPauseNotifications.setOnClickListener(view -> onSetPauseNotificationsClicked());

        muteNotificationsDialog = new BottomSheetDialog(this);
        muteNotificationsDialog.setContentView(layoutDialogMuteNotifications);
        muteNotificationsDialog.show();
    }

    /**
     * Picks one of four delete-history dialogs. Only an owner in a group chat can choose "for all
     * members"; every other case deletes only the user's own history.
     */
    private void performDeleteHistory() {
        @SuppressLint("InflateParams") View deleteHistoryDialogView = getLayoutInflater().inflate(R.layout.dialog_delete_history, null);
        TextView tvDeleteHistoryText_1 = deleteHistoryDialogView.findViewById(R.id.tvDeleteHistoryText_1);
        TextView tvDeleteHistoryText_2 = deleteHistoryDialogView.findViewById(R.id.tvDeleteHistoryText_2);
        RadioButton rbDeleteForMe = deleteHistoryDialogView.findViewById(R.id.rbDeleteForMe);
        RadioButton rbDeleteForAll = deleteHistoryDialogView.findViewById(R.id.rbDeleteForAll);

        tvDeleteHistoryText_2.setText(MyLocalization.localized_this_action_cannot_be_undone);
        rbDeleteForMe.setText(MyLocalization.localized_delete_my_history_only);
        rbDeleteForAll.setText(MyLocalization.localized_delete_history_for_all_members);

        // Owner in a group: the radio choice decides the server flag.
        if (isOwner && !isSingleChat) {
            tvDeleteHistoryText_1.setVisibility(View.GONE);
            tvDeleteHistoryText_2.setVisibility(View.GONE);

            new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                    .setView(deleteHistoryDialogView)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        deleteHistory(rbDeleteForAll.isChecked());
                    })
                    .show();
        } else {
            // The channel name is HTML-escaped before being put in bold, so markup in a name shows
            // as text.
            if (!isSingleChat) {
                tvDeleteHistoryText_1.setText(Html.fromHtml(MyLocalization.localized_delete_history_channel
                        + " <b>" + TextUtils.htmlEncode(String.valueOf(channelName)) + "</b>?"));
                rbDeleteForMe.setVisibility(View.GONE);
                rbDeleteForAll.setVisibility(View.GONE);

                new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                        .setView(deleteHistoryDialogView)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            deleteHistory(false);
                        })
                        .show();
            } else {
                if (isMyChannel) {
                    tvDeleteHistoryText_1.setText(MyLocalization.localized_delete_history_own_channel);
                    rbDeleteForMe.setVisibility(View.GONE);
                    rbDeleteForAll.setVisibility(View.GONE);

                    new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                            .setView(deleteHistoryDialogView)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                deleteHistory(false);
                            })
                            .show();
                } else {
                    tvDeleteHistoryText_1.setText(Html.fromHtml(MyLocalization.localized_delete_history_single
                            + " <b>" + TextUtils.htmlEncode(String.valueOf(channelName)) + "</b>?"));
                    rbDeleteForMe.setVisibility(View.GONE);
                    rbDeleteForAll.setVisibility(View.GONE);

                    new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                            .setView(deleteHistoryDialogView)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                deleteHistory(false);
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Clears the channel history on the server, with 1 for all members and 0 for the user only. On
     * success local messages are cleared and everything reloads from page 1.
     */
    private void deleteHistory(boolean isChecked) {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceMessages.class)
                    .deleteHistory(channelId, isChecked ? 1 : 0)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                chatMessagesRVAdapter.clearMessages();
                                GetSaveMessage.clearChannelMessages(channelId);
                                setDefaults();
                                getStarredMessages();
                            } else {
                                Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                            }
                            hideProgress();
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                            Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    });
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the channel read on the server; the result is ignored.
     */
    private void setChannelRead() {
        if (MyUtils.isNetworkAvailable()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id_channel", channelId);

            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).putChannelRead(jsonObject)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                        }
                    });
        }
    }

    /**
     * Marks the channel unread and, on success, leaves the screen through the same navigation as
     * back.
     */
    private void setChannelUnread() {
        if (MyUtils.isNetworkAvailable()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id_channel", channelId);

            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).putChannelUnread(jsonObject)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                checkIsFromShareAndFinish();
                            } else {
                                Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                            Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets or clears the pin on the server. On success the flag and title flip and the cached
     * channel list is refreshed.
     */
    private void setUnsetPinToTop(final boolean isSet) {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("pin_to_top", isSet);

            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).changeChannelProperty(channelId, jsonObject)
                    .enqueue(new Callback<ResponseChannel>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseChannel> call, @NotNull Response<ResponseChannel> response) {
                            if (response.isSuccessful()) {
                                isPinnedToTop = isSet;
                                if (isPinnedToTop) {
                                    actionPinToTop.setTitle(MyLocalization.localized_unpin);
                                } else {
                                    actionPinToTop.setTitle(MyLocalization.localized_pin);
                                }
                                GetSaveChannels.downloadAndSaveChannels(ActivityChatMessages.this);
                            } else {
                                Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }
                            hideProgress();
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseChannel> call, @NotNull Throwable t) {
                            Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the mute period in seconds (0 unsets, -1 forever). The mute state shown is taken from
     * the returned channel, not from the request.
     */
    private void setUnsetMute(final int muteUntilPeriod) {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mute_until_period", muteUntilPeriod);

            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).changeChannelProperty(channelId, jsonObject)
                    .enqueue(new Callback<ResponseChannel>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseChannel> call, @NotNull Response<ResponseChannel> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getChannel() != null) {
                                ChannelModel channelModel = response.body().getChannel();
                                isMute = channelModel.isMute();
                                setupTitleMute();
                            } else {
                                Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }
                            hideProgress();
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseChannel> call, @NotNull Throwable t) {
                            Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the chat on the server and, on success, clears its local messages. The screen stays
     * open.
     */
    private void deleteChat() {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class)
                    .deleteChat(channelId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                GetSaveMessage.clearChannelMessages(channelId);
                            } else {
                                Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }
                            hideProgress();
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                            Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends again every local preview not currently loading. Text previews are sent or updated;
     * file previews are uploaded unless an upload for that local id is already registered.
     */
    private void sendUnsentMessages() {
        for (int i = 0; i < serverMessagesList.size(); i++) {
            MessageModel m = serverMessagesList.get(i);

            if (m.getLocalId() > 0 && m.getSendingState() != MyConstants.CONST_SENDING_STATE_LOADING) {

                // Edited texts go through the update endpoint. Because sendMessage sets isSending
                // before returning, a single pass sends at most one new text; the others stay for
                // a later pass.
                if (m.getMessageText() != null && !m.getMessageText().isEmpty()) {
                    if (m.isEdited()) updateTextMessage(m);
                    else prepareTextBody(m);
                } else if (!isAlreadyUploading(m.getLocalId())) { // make sure this file is not uploading
                    checkIsVideoToCompressBeforeUploading(m);
                }
            }
        }
    }

    // This function is to add text message to adapter before it is sent to server
    private void createTextPreview(String messageText) {
        // Sending clears the last-read date, so the unread divider is gone after the next render.
        lastReadDate = null;
        MessageModel newMessageModel = new MessageModel();

        // Resending a failed message reuses the adapter's message with the new text instead of
        // adding a second row.
        if (chatMessagesRVAdapter.getResendingMessage() != null) {
            // Resending same message
            newMessageModel = chatMessagesRVAdapter.getResendingMessage();
            // in case we resend a message. but want to change the text before send
            newMessageModel.setMessageText(messageText);
            newMessageModel.setSendingState(MyConstants.CONST_SENDING_STATE_ERROR);
        } else {
            // The replied message is looked up among loaded messages, so the preview can show the
            // quote; a reply outside the loaded pages keeps only its id.
            if (replyMessageId > 0) {
                // Get the message from serverMessagesList
                for (int i = 0; i < serverMessagesList.size(); i++) {
                    if (serverMessagesList.get(i).getId() == replyMessageId) {
                        newMessageModel.setReplyMessage(serverMessagesList.get(i));
                        break;
                    }
                }
            }

            // A new preview gets a random local id and starts in the error state, so it counts as
            // unsent until the server confirms it.
            newMessageModel.setMessageText(messageText);
            newMessageModel.setLocalId(MyUtils.getRandomIntId());
            newMessageModel.setReplyMessageId(replyMessageId);
            newMessageModel.setChannelId(channelId);
            newMessageModel.setUserId(MyPrefs.getInt("pref_user_id", -1));
            newMessageModel.setMessageDate(new Date());
            newMessageModel.setSendingState(MyConstants.CONST_SENDING_STATE_ERROR);

            // add this message to list
            serverMessagesList.add(newMessageModel);
            setMessagesToRecyclerView(serverMessagesList);

            allowFabStateChange = false;
            rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - 1);
            allowFabStateChange = true;

            manageUIs();
        }

        // Save message to DB
        GetSaveMessage.saveMessageToDb(newMessageModel);

        // clear the resendingMessage
        chatMessagesRVAdapter.clearResendingMessage();

        // Clears the input and the draft, and starts the request.
        prepareTextBody(newMessageModel);
    }

    /**
     * A new local id lets the edited message be tracked and sent again like an unsent preview; the
     * edited flag routes later resends through updateTextMessage.
     */
    private void createEditTextPreview(String messageText) {
        editingMessage.setLocalId(MyUtils.getRandomIntId());
        editingMessage.setMessageText(messageText);
        editingMessage.setSendingState(MyConstants.CONST_SENDING_STATE_ERROR);
        editingMessage.setEdited(true);

        // Save message to DB
        GetSaveMessage.saveMessageToDb(editingMessage);

        updateTextMessage(editingMessage);
    }

    // This function to send the message after Adding preview
    public void prepareTextBody(MessageModel messageModel) {
        // While another send or edit is running, this call does nothing and leaves the input as it
        // is.
        if (isSending) return;

        ///// this function called when normal message sending with no edit /////
        hideReplySection();
        etMessage.setText(""); // clear the text field
        saveDraft(true);  // clear draft

        // prepare the body
        JsonObject jObject = new JsonObject(); // message JSON object

        jObject.addProperty("text", messageModel.getMessageText());

        // include reply id
        int replyId = messageModel.getReplyMessageId();
        if (replyId > 0) jObject.addProperty("id_reply", replyId);

        // The request body holds "text" and, for replies, "id_reply".
        sendMessage(jObject, messageModel.getLocalId());
    }

    /**
     * Posts a message body for the preview with the given local id. Offline it returns without
     * changes and the preview stays unsent.
     */
    private void sendMessage(JsonObject jObject, final int messageLocalId) {
        if (!MyUtils.isNetworkAvailable()) return;

        // Input buttons stay disabled until this request ends.
        isSending = true;
        enableDisableViews(false);

        // The adapter row is set to state 1 while the request runs; it is set to 4 when the
        // request fails.
        chatMessagesRVAdapter.setState(messageLocalId, 1);

        // api call
        Call<ResponseMessage> call = ApiClient.getClientWithHeaders(this, this)
                .create(ApiInterfaceMessages.class).sendMessage(channelId, jObject);
        call.enqueue(new Callback<ResponseMessage>() {
            @Override
            public void onResponse(Call<ResponseMessage> call, Response<ResponseMessage> response) {
                // The server message replaces the preview by its local id, and the database copy
                // is swapped the same way.
                if (response.isSuccessful() && response.body() != null && response.body().getMessage() != null) {
                    MessageModel sentMessage = response.body().getMessage();

                    /// now update MessageModel in chatRecycler!
                    updateMessageAtServerMessages(sentMessage, messageLocalId);

                    // replace the local copy in DB with the message from the server
                    GetSaveMessage.deleteMessageFromDbByLocalId(messageLocalId);
                    GetSaveMessage.saveMessageToDb(sentMessage);

                    outputFile = null;
                    // reset all UI
                    ivOpenAttachDialog.setVisibility(View.VISIBLE);
                    ivRecordAudioSend.setImageResource(R.drawable.ic_mic_white_24dp);
                    isSendButtonVisible = false;
                } else {
                    // change the message sending state
                    chatMessagesRVAdapter.setState(messageLocalId, 4);
                }

                // Success and error both enable the input again and clear isSending.
                enableDisableViews(true); // Enable views
                isSending = false;
            }

            @Override
            public void onFailure(Call<ResponseMessage> call, Throwable t) {
                // change the message sending state
                chatMessagesRVAdapter.setState(messageLocalId, 4);

                enableDisableViews(true); // Enable views
                isSending = false;
            }
        });
    }

    /**
     * Sends edited text for a message that already has a server id. The input and reply bar are
     * cleared first, even when the request is then skipped.
     */
    public void updateTextMessage(MessageModel messageModel) {
        final String messageText = messageModel.getMessageText();
        final int messageLocalId = messageModel.getLocalId();
        final int messageId = messageModel.getId();

        hideReplySection();
        etMessage.setText("");

        if (isSending) return;

        if (!MyUtils.isNetworkAvailable()) return;

        chatMessagesRVAdapter.setState(messageLocalId, 1);
        enableDisableViews(false);
        isSending = true;
        // prepare the body
        JsonObject jObject = new JsonObject(); // message JSON object
        jObject.addProperty("text", messageText);

        // api call
        Call<ResponseMessage> call = ApiClient.getClientWithHeaders(this, this)
                .create(ApiInterfaceMessages.class).updateMessage(messageId,
                        jObject);
        call.enqueue(new Callback<ResponseMessage>() {
            @Override
            public void onResponse(Call<ResponseMessage> call, Response<ResponseMessage> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getMessage() != null) {
                    MessageModel sentMessage = response.body().getMessage();

                    /// now update MessageModel in chatRecycler!
                    updateMessageAtServerMessages(sentMessage, messageLocalId);

                    // replace the local copy in DB with the message from the server
                    GetSaveMessage.deleteMessageFromDbByLocalId(messageLocalId);
                    GetSaveMessage.saveMessageToDb(sentMessage);

                    outputFile = null;
                    // reset all UI
                    ivOpenAttachDialog.setVisibility(View.VISIBLE);
                    ivRecordAudioSend.setImageResource(R.drawable.ic_mic_white_24dp);
                    isSendButtonVisible = false;
                } else {
                    // change the message sending state
                    chatMessagesRVAdapter.setState(messageLocalId, 4);
                }

                enableDisableViews(true); // Enable views
                isSending = false;
            }

            @Override
            public void onFailure(Call<ResponseMessage> call, Throwable t) {
                // change the message sending state
                chatMessagesRVAdapter.setState(messageLocalId, 4);

                enableDisableViews(true); // Enable views
                isSending = false;
            }
        });
    }

    /**
     * Asks the server for a private channel with the partner, switches the screen to the returned
     * channel id and sends the text into it as an edit or a new message.
     */
    private void createNewPmChannelAndSendMessage(final String messageText) {
        if (MyUtils.isNetworkAvailable()) {
            // prepare the body
            JsonObject jObject = new JsonObject(); // message JSON object
            jObject.addProperty("id_user_partner", pmChannelPartnerId);

            // api call
            final Call<ResponseChannel> call = ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).createNewPmChannel(jObject);
            call.enqueue(new Callback<ResponseChannel>() {
                @Override
                public void onResponse(Call<ResponseChannel> call, Response<ResponseChannel> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getChannel() != null) {
                        // the channel created. now continue with creating message preview
                        ChannelModel channelModel = response.body().getChannel();
                        channelId = channelModel.getId(); // to continue with the new channel ID

                        saveLastChannel();

                        // now manage the channel UI
                        manageChannelUiBasedOnChannelSettings(channelModel);

                        // now continue with sending the message
                        if (editingMessage != null) createEditTextPreview(messageText);
                        else createTextPreview(messageText);
                    } else
                        Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<ResponseChannel> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same channel request as for text, then a preview and upload for each file in the returned
     * channel. An empty list only gets the channel.
     */
    private void createNewPmChannelAndUploadFile(final List<FileModel> files) {
        if (MyUtils.isNetworkAvailable()) {
            // prepare the body
            JsonObject jObject = new JsonObject(); // message JSON object
            jObject.addProperty("id_user_partner", pmChannelPartnerId);

            // api call
            final Call<ResponseChannel> call = ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).createNewPmChannel(jObject);
            call.enqueue(new Callback<ResponseChannel>() {
                @Override
                public void onResponse(Call<ResponseChannel> call, Response<ResponseChannel> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getChannel() != null) {
                        ChannelModel channelModel = response.body().getChannel();
                        channelId = channelModel.getId(); // to continue with the new channel ID

                        saveLastChannel();

                        // now manage the channel UI
                        manageChannelUiBasedOnChannelSettings(channelModel);

                        // now continue with sending the message
                        for (FileModel f : files) {
                            createFilePreview(f);
                        }
                    } else
                        Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<ResponseChannel> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    // this function to create preview for image or file, upload it immediately and then send it to server
    private void createFilePreview(FileModel fileModel) {
        // While editing media, the edited message gets a new local id and is uploaded again; the
        // chosen file is not attached to it here.
        if (editingMessage != null) {
            int newLocalId = MyUtils.getRandomIntId();

            editingMessage.setLocalId(newLocalId);
            chatMessagesRVAdapter.setState(newLocalId, 4);

            checkIsVideoToCompressBeforeUploading(editingMessage);
        } else {
            // create new preview model
            MessageModel newMessageModel = generateMessageModel(fileModel);

            // Save message to DB
            GetSaveMessage.saveMessageToDb(newMessageModel);

            // A new file preview is saved, added at the end of the list and scrolled into view
            // before its upload starts.
            lastReadDate = null;
            serverMessagesList.add(newMessageModel);
            setMessagesToRecyclerView(serverMessagesList);

            allowFabStateChange = false;
            rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - 1);
            allowFabStateChange = true;

            manageUIs();

            // Start uploader
            checkIsVideoToCompressBeforeUploading(newMessageModel);
        }
    }

    /**
     * Chooses how to send a file preview. A remote http URL is sent by file id; a local path is
     * uploaded first. Offline, the preview is only marked failed.
     */
    public void checkIsVideoToCompressBeforeUploading(MessageModel m) {
        if (!MyUtils.isNetworkAvailable()) {
            // change message state to failed first!
            changeMessageState(m.getLocalId());
            return;
        }

        int messageLocalId = -1;
        int replyId = -1;
        String filePath = null;
        String fileName = null;
        String mime = null;
        FileModel messageFile = null;
        // Any missing part of the file model throws inside the try, leaving the extracted fields
        // null and sending control to the error branch below.
        try {
            messageFile = m.getMessageFile();
            messageLocalId = m.getLocalId();
            replyId = m.getReplyMessageId();
            filePath = messageFile.getFileInfoModel().getFile().getUrl();
            fileName = messageFile.getFileNameWithExtension();
            mime = messageFile.getMimeType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageFile != null && filePath != null && fileName != null && mime != null) {
            // we have all the data required, so we can continue uploading
            if (filePath.startsWith("http")) {
                // this file is already exist as online link
                prepareUploadedFileBody(messageFile.getFileId(), messageLocalId, replyId);
            } else {
                // file need to be uploaded
                uploadFile(filePath, fileName, mime, messageLocalId, replyId);
            }
        } else {
            // Incomplete file data: a new preview is removed everywhere, while an edited message
            // is kept and only has its state reset.
            Toast.makeText(this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            changeMessageState(messageLocalId); // change message state

            if (editingMessage == null) {
                chatMessagesRVAdapter.removeMessageByLocalId(messageLocalId); // remove from adapter
                deleteMessageFromListByLocalId(messageLocalId);  // remove from list
                GetSaveMessage.deleteMessageFromDbByLocalId(messageLocalId); // delete from DB
            }
        }
    }

    /**
     * Body for a file already on the server, with "id_file" and "id_reply" when replying.
     */
    private void prepareUploadedFileBody(int fileId, int messageLocalId, int replyId) {
        JsonObject jObject = new JsonObject(); // message JSON object
        jObject.addProperty("id_file", fileId);

        if (replyId > 0) jObject.addProperty("id_reply", replyId);

        sendMessage(jObject, messageLocalId);
    }

    /**
     * Uploads a local file for a preview while a foreground service shows progress. The upload is
     * registered in the global lists so a reopened screen and duplicate checks can find it.
     */
    private void uploadFile(String path, String fileName, String mime, int messageLocalId, int replyId) {
        // Shared uploads keep the reply bar; uploads from inside the chat close it.
        if (!isFromShare) hideReplySection();

        try {
            File file = new File(path);

            if (MyUtils.isNetworkAvailable()) {
                lastProgress = -2;

                chatMessagesRVAdapter.setState(messageLocalId, 1);
                // The service starts at 0 of Integer.MAX_VALUE bytes; progress callbacks update it
                // with real sizes.
                startOrRefreshService(messageLocalId, 0, Integer.MAX_VALUE, mime);
                // add uploading information to list
                MessageFileUploadingModel messageFileUploadingModel = new MessageFileUploadingModel();
                // Holds this channel's list and adapter for the upload, so a screen opened later
                // reuses them through setupMessagesRvAdapter.
                messageFileUploadingModel.setMessageLocalIdAsNotificationId(messageLocalId);
                messageFileUploadingModel.setChannelId(channelId);
                messageFileUploadingModel.setServerMessagesList(serverMessagesList);
                messageFileUploadingModel.setChatMessagesRVAdapter(chatMessagesRVAdapter);
                MyGlobals.getMessageFileUploadingModels().add(messageFileUploadingModel);

                MyFileUploaderChat myFileUploaderChat = new MyFileUploaderChat(this);
                myFileUploaderChat.setMessageLocalIdAsNotificationId(messageLocalId);
                MyGlobals.getFileUploadersChat().add(myFileUploaderChat);

                myFileUploaderChat.uploadFile(channelId, file, fileName, mime, replyId, editingMessage != null ? editingMessage.getId() : -1, new MyFileUploaderChat.FileUploaderCallbackChat() {
                    @Override
                    public void onSuccess(MessageModel sentMessage, int messageLocalId) {
                        // On success the preview is replaced, the temporary copy of the file
                        // deleted and the database updated. The input resets to mic mode only when
                        // no text is typed.
                        updateMessageAtServerMessages(sentMessage, messageLocalId);
                        MyFileUtils.deleteFileFromTempCachedDir(path); // delete cached file

                        // replace the local copy in DB with the message from the server
                        GetSaveMessage.deleteMessageFromDbByLocalId(messageLocalId);
                        GetSaveMessage.saveMessageToDb(sentMessage);

                        // reset UI
                        if (etMessage.getText().toString().isEmpty()) {
                            ivOpenAttachDialog.setVisibility(View.VISIBLE);
                            ivRecordAudioSend.setImageResource(R.drawable.ic_mic_white_24dp);
                            isSendButtonVisible = false;
                        }

                        stopActionsAfterUploadCallback(messageLocalId);
                    }

                    @Override
                    public void onFailure(int messageLocalId) {
                        changeMessageState(messageLocalId);
                        stopActionsAfterUploadCallback(messageLocalId);
                    }

                    @Override
                    public void onCancel(int messageId, boolean deleteMessageAfterCancelling) {
                        // A cancel can also ask for the server message itself to be deleted. The
                        // temporary file and, unless editing, the preview are removed.
                        if (deleteMessageAfterCancelling) {
                            chatMessagesRVAdapter.deleteMessage(messageId, true);
                        }
                        MyFileUtils.deleteFileFromTempCachedDir(path); // delete cached file
                        changeMessageState(messageLocalId); // change the state
                        stopActionsAfterUploadCallback(messageLocalId);

                        if (editingMessage == null) {
                            chatMessagesRVAdapter.removeMessageByLocalId(messageLocalId); // remove from adapter
                            deleteMessageFromListByLocalId(messageLocalId);  // remove from list
                            GetSaveMessage.deleteMessageFromDbByLocalId(messageLocalId); // delete from DB
                        }
                    }

                    @Override
                    public void onError(int messageLocalId) {
                        changeMessageState(messageLocalId);
                        stopActionsAfterUploadCallback(messageLocalId);
                    }

                    @Override
                    public void onProgressUpdate(int transferred, int total, int from, int totalFiles, int messageLocalId) {
                        // Percent done. Example: 512 of 2048 bytes → 25. The UI and the
                        // notification update only on changes above one point or above 99%, which
                        // limits redraws.
                        long progress = (long) transferred * 100 / total;

                        if (Math.abs(progress - lastProgress) > 1 || progress > 99) {
                            lastProgress = progress;
                            chatMessagesRVAdapter.setLoadingProgress(transferred, total, messageLocalId);
                            UploadMessageService.updateProgress(ActivityChatMessages.this, messageLocalId, transferred, total, channelName, mime);
                        }
                    }
                });
            } else {
                changeMessageState(messageLocalId);  // change the state
                stopActionsAfterUploadCallback(messageLocalId);
            }
        } catch (Exception e) {
            // Any exception while starting the upload shows a toast, clears its registrations and
            // removes the preview unless editing.
            e.printStackTrace();

            Toast.makeText(this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            changeMessageState(messageLocalId); // change message state
            stopActionsAfterUploadCallback(messageLocalId);

            if (editingMessage == null) {
                chatMessagesRVAdapter.removeMessageByLocalId(messageLocalId); // remove from adapter
                deleteMessageFromListByLocalId(messageLocalId);  // remove from list
                GetSaveMessage.deleteMessageFromDbByLocalId(messageLocalId); // delete from DB
            }
        }
    }

  /**
   * Starts or refreshes the upload notification service for one upload. On Android 8 and later it
   * must start as a foreground service.
   */
  private void startOrRefreshService(int messageLocalId, int bytesUploaded, int size, String mime) {
    Intent serviceIntent = new Intent(this, UploadMessageService.class);
    serviceIntent.putExtra("key_chat_uploading_notification_id", messageLocalId);
    serviceIntent.putExtra("key_uploaded_bytes", bytesUploaded);
    serviceIntent.putExtra("key_total_bytes", size);
    serviceIntent.putExtra("key_channel_name", channelName);
    serviceIntent.putExtra("key_mime", mime);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(serviceIntent);
    } else {
      startService(serviceIntent);
    }
  }

  /**
   * Failed uploads of an edited message go back to state 0 so the message stays usable; new
   * previews get state 4. Ids of 0 or less, as from a failed extraction, are ignored.
   */
  private void changeMessageState(int messageLocalId) {
    if (messageLocalId > 0) {
      if (editingMessage != null) {
        chatMessagesRVAdapter.setState(messageLocalId, 0);
      } else {
        chatMessagesRVAdapter.setState(messageLocalId, 4);
      }
    }
  }

    /**
     * True when the local id is registered in either global upload list, which keeps
     * sendUnsentMessages from starting a second upload.
     */
    public boolean isAlreadyUploading(int messageLocalId){
        ArrayList<MessageFileUploadingModel> messageFileUploadingModels  = MyGlobals.getMessageFileUploadingModels();
        for (int j = 0; j < messageFileUploadingModels.size(); j++) {
            if (messageLocalId == messageFileUploadingModels.get(j).getMessageLocalIdAsNotificationId()) {
                return true;
            }
        }
        ArrayList<MyFileUploaderChat> fileUploadersChat = MyGlobals.getFileUploadersChat();
        for (int j = 0; j < fileUploadersChat.size(); j++) {
            if (messageLocalId == fileUploadersChat.get(j).getMessageLocalIdAsNotificationId()) {
                return true;
            }
        }
        return false;
    }

  /**
   * Cancels a running upload, whose onCancel callback then cleans up. A preview with no running
   * upload is removed at once, unless it belongs to an edit.
   */
  private void stopLoadingOrDeleteMessageFile(MessageModel message) {
    int messageLocalId = message.getLocalId();
    if (messageLocalId > 0) {
      boolean isRemovedFromUploaders = false;
      ArrayList<MyFileUploaderChat> fileUploadersChat = MyGlobals.getFileUploadersChat();
      for (int j = 0; j < fileUploadersChat.size(); j++) {
        if (messageLocalId == fileUploadersChat.get(j).getMessageLocalIdAsNotificationId()) {
          isRemovedFromUploaders = true;
          MyFileUploaderChat myFileUploaderClass = fileUploadersChat.get(j);
          myFileUploaderClass.cancel();
          break;
        }
      }
      if (!isRemovedFromUploaders) {
        changeMessageState(messageLocalId);
        if (editingMessage == null) {
          chatMessagesRVAdapter.removeMessageByLocalId(messageLocalId);
          deleteMessageFromListByLocalId(messageLocalId);

          GetSaveMessage.deleteMessageFromDbByLocalId(messageLocalId);
        }
      }
    }
  }

  /**
   * Cleans up after an upload ends for any reason. If another upload of this channel is still
   * registered, the notification switches to it; otherwise the service stops.
   */
  private void stopActionsAfterUploadCallback(int messageLocalId) {
    waveformSeekBarAudioPreview.setSample(new int[] {0});

    removeMessageFileUploadingModelFromList(messageLocalId);
    removeFileUploaderFromList(messageLocalId);
    MyNotificationsUtils.cancelNotification(this, messageLocalId);

    // Only the first registered upload of this channel is picked up, with its uploaded and total
    // bytes read from its file model in the adapter.
    int anotherMessageLocalId = getAnotherUploadingMessageIdIfExists();
    if (anotherMessageLocalId > 0) {
      int bytesUploaded = 0;
      int totalBytes = Integer.MAX_VALUE;
      String mime = "";

      ArrayList<MessageModel> messagesModels = chatMessagesRVAdapter.getMessages();
      for (int j = 0; j < messagesModels.size(); j++) {
        if (messagesModels.get(j).getLocalId() == anotherMessageLocalId) {
          FileModel fileModel = messagesModels.get(j).getMessageFile();
          bytesUploaded = fileModel.getUploadedBytes();
          totalBytes = fileModel.getSize();
          mime = fileModel.getMimeType();
          break;
        }
      }
      startOrRefreshService(anotherMessageLocalId, bytesUploaded, totalBytes, mime);
    } else {
      stopService(new Intent(this, UploadMessageService.class));
    }
  }

  /**
   * Returns the local id of the first registered upload of this channel, or -1.
   */
  private int getAnotherUploadingMessageIdIfExists() {
    ArrayList<MessageFileUploadingModel> messageFileUploadingModels = MyGlobals.getMessageFileUploadingModels();
    for (int j = 0; j < messageFileUploadingModels.size(); j++) {
      if (messageFileUploadingModels.get(j).getChannelId() == channelId) {
        return messageFileUploadingModels.get(j).getMessageLocalIdAsNotificationId();
      }
    }
    return -1;
  }

  private void removeMessageFileUploadingModelFromList(int messageLocalId) {
    ArrayList<MessageFileUploadingModel> messageFileUploadingModels = MyGlobals.getMessageFileUploadingModels();
    for (int j = 0; j < messageFileUploadingModels.size(); j++) {
      if (messageLocalId == messageFileUploadingModels.get(j).getMessageLocalIdAsNotificationId()) {
        messageFileUploadingModels.remove(j);
        break;
      }
    }
  }

  private void removeFileUploaderFromList(int messageLocalId) {
    ArrayList<MyFileUploaderChat> fileUploadersChat = MyGlobals.getFileUploadersChat();
    for (int j = 0; j < fileUploadersChat.size(); j++) {
      if (messageLocalId == fileUploadersChat.get(j).getMessageLocalIdAsNotificationId()) {
        fileUploadersChat.remove(j);
        break;
      }
    }
  }

  /**
   * Replaces the preview with the server message and sorts again, because the server date can move
   * it. Nothing happens if the local id is no longer in the list.
   */
  private void updateMessageAtServerMessages(MessageModel newUpdatedMessage, int messageLocalId) {
    for (int i = 0; i < serverMessagesList.size(); i++) {
      if (serverMessagesList.get(i).getLocalId() == messageLocalId) {
        serverMessagesList.set(i, newUpdatedMessage);
        Collections.sort(serverMessagesList, (o1, o2) -> o1.getMessageDate().compareTo(o2.getMessageDate()));
        setMessagesToRecyclerView(serverMessagesList);
        break;
      }
    }
  }

  /**
   * Removes the first entry with that local id.
   */
  public void deleteMessageFromListByLocalId(int messageLocalId) {
    for (int i = 0; i < serverMessagesList.size(); i++) {
      if (serverMessagesList.get(i).getLocalId() == messageLocalId) {
        serverMessagesList.remove(i);
        break;
      }
    }
  }

  public void deleteMessageFromListByRemoteId(int messageId) {
    for (int i = 0; i < serverMessagesList.size(); i++) {
      if (serverMessagesList.get(i).getId() == messageId) {
        serverMessagesList.remove(i);
        break;
      }
    }
  }

  /**
   * Stores the draft in the local channel database and on the server. A reset clears text and
   * reply; otherwise an existing channel also keeps it in user-scoped preferences.
   */
  private void saveDraft(boolean reset){
    MessageDraftModel draft = new MessageDraftModel();
    if(reset){
      draft.setText(null);
      draft.setReplyId(0);
    }else{
      String text = etMessage.getText().toString();
      draft.setText(text);
      draft.setReplyId(replyMessageId);
      if(channelId > 0){
        MyPrefs.putStringWithUserAndCompany("pref_last_channel_draft_text", text);
        MyPrefs.putIntWithUserAndCompany("pref_last_channel_draft_reply_id", replyMessageId);
      }
    }
    GetSaveChannels.updateDraft(channelId, draft);
    if(MyUtils.isNetworkAvailable()) {
      ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceChannels.class).saveDraft(channelId, draft).enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
          // The "draft saved" toast needs a successful save, the toast flag set and non-empty
          // input when the reply arrives.
          if(response.isSuccessful() && showSaveDraftToast && !etMessage.getText().toString().isEmpty()) {
            Toast.makeText(ActivityChatMessages.this, R.string.draft_saved, Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
          t.printStackTrace();
        }
      });
    }
  }

  /**
   * Builds an unsent file preview for the current user with a random local id. Shared files never
   * carry a reply; otherwise the reply's original is attached when loaded.
   */
  private MessageModel generateMessageModel(FileModel fileModel) {
    MessageModel newMessage = new MessageModel();

    newMessage.setMessageFile(fileModel);
    newMessage.setLocalId(MyUtils.getRandomIntId());
    newMessage.setReplyMessageId(isFromShare ? 0 : replyMessageId);
    newMessage.setChannelId(channelId);
    newMessage.setUserId(MyPrefs.getInt("pref_user_id", -1));
    Date currentDate = new Date();
    newMessage.setMessageDate(currentDate);
    newMessage.setSendingState(MyConstants.CONST_SENDING_STATE_ERROR);
    if (!isFromShare && replyMessageId > 0) {
      for (int i = 0; i < serverMessagesList.size(); i++) {
        if (serverMessagesList.get(i).getId() == replyMessageId) {
          newMessage.setReplyMessage(serverMessagesList.get(i));
          break;
        }
      }
    }
    return newMessage;
  }

  /**
   * Resets paging to page 1 and clears the newest-message filter and the last-read date, so the
   * next getMessages call is a fresh first load without an unread divider.
   */
  private void setDefaults() {
    lastReadDate = null;

    page = 1;

    bottomLoadedPage = 1;
    lastMessageTimeInCompanyTimezone = "";

    messagesPaginationPageCount = 0;
    totalMessagesCount = 0;
  }

  /**
   * Stores this chat's id, name, image, partner, type and last-read time under user and company
   * scoped keys.
   */
  private void saveLastChannel() {
    MyPrefs.putIntWithUserAndCompany("pref_last_channel_id", channelId);
    MyPrefs.putStringWithUserAndCompany("pref_last_channel_name", channelName);
    MyPrefs.putStringWithUserAndCompany("pref_last_channel_image", channelImage);
    MyPrefs.putIntWithUserAndCompany("pref_last_channel_partner_id", pmChannelPartnerId);
    MyPrefs.putStringWithUserAndCompany("pref_last_channel_type", channelType);
    MyPrefs.putLongWithUserAndCompany("pref_last_channel_read_date", lastReadDateLong);
  }

  public static boolean isChatActivityVisible() {
    return isActivityVisible;
  }

  public static int getChannelId() {
    return channelId;
  }

  /**
   * Creates the receiver once and registers it only when not registered yet, since each resume
   * calls this.
   */
  private void setupNetworkChange() {
    if (receiver == null) {
      receiver = new NetworkReceiver();
      receiver.setConnectionListener(this);
    }
    if (!isReceiverRegistered) {
      isReceiverRegistered = true;
      registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  /**
   * The connectivity broadcast is sticky, so registering delivers the current state at once; that
   * first callback is skipped. Later reconnects send the unsent previews again.
   */
  @Override
  public void onNetworkConnectionChanged(boolean isConnected) {
    if(isPageFirstLaunch){
      isPageFirstLaunch = false;
    }else{
       if(isConnected){
        sendUnsentMessages();
      }
    }
  }

  /**
   * Unregisters the receiver; an exception from a receiver that is not registered is logged and
   * ignored.
   */
  private void stopReceiverAndSending() {
    if (receiver != null) {
      isReceiverRegistered = false;
      try {
        unregisterReceiver(receiver);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Press-and-hold recording on the mic button. Press starts recording, release sends, sliding
   * left cancels and dragging up locks the recording for a later send or preview.
   */
  private void initRecorder() {
    flRecordingCircle.setVisibility(View.GONE);
    flRecordTimeContainer.setVisibility(View.GONE);
    ivRecordAudioSend.setOnTouchListener((v, event) -> {
      // With text in the field the button acts only as send, so touch events are passed on to the
      // click listener.
      if(!isSendButtonVisible) {
        // On press the slide hint and lock hint are reset to their start state and recording
        // starts once the audio permission is confirmed. When the disk-space preference is false,
        // a warning shows instead.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if(MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
            MyVibrator.vibrateOneShot(v);
            vibrateOnSlide = true;
            isRecordingFixed = false;
            countDownTimer.cancel();
            countDownTimer.start();

            initialRawX = event.getRawX();
            initialRawY = event.getRawY();

            flSlideText.setPaddingRelative(0, 0, 0, 0);
            tvSlideText.setPaddingRelative(0, 0, 0, 0);
            tvSlideText.setText(R.string.slide_to_cancel);
            tvSlideText.setTextColor(ContextCompat.getColor(this, R.color.grey_8E959B_t));
            tvSlideText.setTypeface(null, Typeface.NORMAL);
            tvSlideText.setAlpha(1);
            tvSlideText.setAllCaps(false);
            tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_chevron_left_blue_24dp, 0, 0, 0);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
            layoutParams.bottomMargin = MyUtils.dpToPx(24);
            tvFixRecording.setLayoutParams(layoutParams);
            tvFixRecording.setPadding(MyUtils.dpToPx(6), MyUtils.dpToPx(12), MyUtils.dpToPx(6), MyUtils.dpToPx(8));
            tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_lock_open_grey, 0, R.drawable.ic_chevron_up_grey);

            tvFixRecording.setVisibility(View.VISIBLE);

            ivRecordingCircle.setImageResource(R.drawable.ic_mic_white_24dp);

            checkAndRequestRecordPermissions();
          }else {
            new MyDiskSpaceWarning().show(this);
          }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
          // On release a locked recording keeps running and the lock label or circle becomes its
          // send-to-preview button; an unlocked recording stops and is uploaded at once.
          countDownTimer.cancel();
          if (isRecordingFixed) {
            tvFixRecording.setOnClickListener(v1 -> {
              MyVibrator.vibrateOneShot(v);
              stopRecording(true, true);
            });
            ivRecordingCircle.setOnClickListener(v1 -> {
              MyVibrator.vibrateOneShot(v);
              stopRecording(true, true);
            });
          }else {
            if (vibrateOnSlide) {
              MyVibrator.vibrateOneShot(v);
              vibrateOnSlide = false;
            }
            stopRecording(true, false);

          }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
          // upMove is the finger's y relative to the button, so moving more than 50 dp above it
          // locks the recording and keeps the screen on.
          float upMove = event.getY();
          int deltaX = (int) (event.getRawX() - initialRawX);
          int deltaY = (int) (event.getRawY() - initialRawY);

          if (-upMove > MyUtils.dpToPx(50)) {
            if(!isRecordingFixed) {
              MyVibrator.vibrateOneShot(v);
              getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

              RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
              layoutParams.bottomMargin = MyUtils.dpToPx(24);
              tvFixRecording.setLayoutParams(layoutParams);
              tvFixRecording.setPadding(MyUtils.dpToPx(10), MyUtils.dpToPx(10), MyUtils.dpToPx(10), MyUtils.dpToPx(8));
              tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_square_rounded_grey_16dp, 0, 0);

              ivRecordingCircle.setImageResource(R.drawable.ic_send_3d_white_24dp);

              countDownTimer.cancel();
              flSlideText.setPaddingRelative(0, 0, 0, 0);
              tvSlideText.setPaddingRelative(MyUtils.dpToPx(30), 0, MyUtils.dpToPx(30), 0);
              tvSlideText.setText(getString(R.string.cancel));
              tvSlideText.setTextColor(ContextCompat.getColor(this, R.color.blue_3A95D4_t));
              tvSlideText.setTypeface(null, Typeface.BOLD);
              tvSlideText.setAlpha(1);
              tvSlideText.setAllCaps(true);
              tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
              isRecordingFixed = true;
            }
          } else {
            if (!isRecordingFixed) {
              // Before locking, an upward drag of more than 24 dp lifts the lock hint with the
              // finger.
              if (-deltaY > MyUtils.dpToPx(24)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
                layoutParams.bottomMargin = -deltaY;
                tvFixRecording.setLayoutParams(layoutParams);
              }
            }
          }

          if (!isRecordingFixed) {
            // Sliding more than 50 dp left cancels once. A later release then finds no recorder
            // and does nothing.
            if (vibrateOnSlide && deltaX < -MyUtils.dpToPx(50)) {
              MyVibrator.vibrateOneShot(v);
              vibrateOnSlide = false;
              stopRecording(false, false);
            }
            if (deltaX < 0) {
              tvSlideText.setPaddingRelative(0, 0, -deltaX, 0);
              // The hint fades as it slides. Example: -35 dp of a 70 dp range gives alpha 0.5; the
              // value is kept between 0 and 1.
              float alpha = (float) deltaX / MyUtils.dpToPx(70) + 1;
              if (alpha > 1) {
                alpha = 1;
              }
              if (alpha < 0) {
                alpha = 0;
              }
              tvSlideText.setAlpha(alpha);
            }
          }
        }
      }
      // Returning false leaves the event to the button's own handling, so its click listener still
      // runs.
      return false;
    });
  }

  /**
   * Pauses any playing voice message and records from the mic in an MPEG-4 container with AAC
   * audio at 16000 Hz into a uniquely named file in a cache subfolder.
   */
  private void startRecord() {
    MyAudioPlayer.pausePlaying(this);

    flRecordingCircle.setVisibility(View.VISIBLE);
    flRecordTimeContainer.setVisibility(View.VISIBLE);
    File dir = new File(MyApplication.getInstance().getCacheDir(), "tickets_cache_dir");
    MyFileUtils.checkMakeDir(dir);
    File outFile = new File(dir, MyFileUtils.generateUniqueFileNameWithExtension("ogg"));
    outputFile = outFile.getAbsolutePath();
    myAudioRecorder = new MediaRecorder();
    myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    myAudioRecorder.setAudioSamplingRate(16000);
    myAudioRecorder.setOutputFile(outputFile);

    try {
      myAudioRecorder.prepare();
      myAudioRecorder.start();

      startHTime = SystemClock.uptimeMillis();
      // Timer and pulse updates begin 100 ms after start; if prepare or start throws, it is only
      // logged and no updates are scheduled.
      customHandler.postDelayed(updateTimerThread, 100);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

/////////////////////////////////////////////// Chat Messages //////////////////////////////////////////////////////////////////////

    /////////////////////////////////////// Audio Recorder ///////////////////////////////////////

    private void stopRecording(boolean processing, boolean withPreview) {
        // Ends a recording. (false, false) discards it, (true, false) uploads it straight away and
        // (true, true) shows the audio preview first. The hints and circles are hidden in every
        // case.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //before stopping recording voice make check if voice message was playing and allow its next call resuming
        MyAudioPlayer.continuePlaying(this);

        try {
            // Removes the repeating timer updater so it stops before the recorder is released.
            customHandler.removeCallbacks(updateTimerThread);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvFixRecording.setVisibility(View.GONE);
        flRecordingCircle.setVisibility(View.GONE);
        flRecordTimeContainer.setVisibility(View.GONE);

        // With no recorder, for example after a slide-cancel already stopped it, the rest is
        // skipped.
        if (myAudioRecorder != null) {
            try {
                myAudioRecorder.stop();
                myAudioRecorder.release();
                myAudioRecorder = null;

                timeSwapBuff = 0L;

                //only a recorded file can be previewed or uploaded
                if (outputFile != null) {
                    if (withPreview) {
                        showAudioPreview();
                    } else if (processing) {
                        // An upload goes into the current channel, or first requests a private
                        // channel when none exists.
                        FileModel fileModel = MyFileUtils.generateFileModelFromUri(Uri.fromFile(new File(outputFile)));

                        if (fileModel != null) {
                            if (channelId > 0) {
                                //creates file preview and allow it to be uploaded into current channel
                                createFilePreview(fileModel);
                            } else {
                                List<FileModel> fileModels = new ArrayList<>();
                                fileModels.add(fileModel);

                                createNewPmChannelAndUploadFile(fileModels);
                            }
                        }
                    } else {
                        outputFile = null;
                    }
                }
            } catch (RuntimeException e) {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // such as after a very short press; the "hold to record" hint then shows for 2 s
                // and the take is dropped.
                e.printStackTrace();
                if (myAudioRecorder != null) {
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                }
                tvHoldToRecordAudio.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> tvHoldToRecordAudio.setVisibility(View.GONE), 2000);
                outputFile = null;
            } catch (Exception e) {
                e.printStackTrace();
                outputFile = null;
            }
        }
    }

    /**
     * Shows the recorded take with its length, a play button, a waveform and delete and send
     * buttons.
     */
    private void showAudioPreview() {

        try {
            MediaMetadataRetriever durationRetriever = new MediaMetadataRetriever();
            durationRetriever.setDataSource(outputFile);
            String durationStr = durationRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (durationStr != null) {
                audioPreviewDurationMillis = Integer.parseInt(durationStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: 83,500 ms → 83 s → "01:23".
        int duration_seconds = audioPreviewDurationMillis / 1000;
        String hms = String.format(Locale.ENGLISH, "%02d:%02d", duration_seconds / 60, duration_seconds % 60);
        tvAudioPreviewPlayingTime.setText(hms);

        llAudioPreview.setVisibility(View.VISIBLE);

        //////////////////////////// Audio Preview Cancel Preview ///////////////////////////////////
        ivDeleteAudioPreview.setEnabled(true);
        // Delete stops the preview player, forgets the file and hides the panel after 200 ms; the
        // button is disabled at once against double taps.
        ivDeleteAudioPreview.setOnClickListener(v -> {
            ivDeleteAudioPreview.setEnabled(false);
            MyAudioPlayer.destroyMediaPlayerByFileId(audioPreviewFileId);
            outputFile = null;

            new Handler().postDelayed(() -> {
                llAudioPreview.setVisibility(View.GONE);
                waveformSeekBarAudioPreview.setSample(new int[]{0});
            }, 200);
        });
        ///////////////////////////////////////////////////////////////////////////////////////////

        ///////////////////////////// Audio Preview Play Button /////////////////////////////////////
        audioPreviewFileId = MyUtils.getRandomIntId();

        // Plays or pauses the preview file, with the random audioPreviewFileId identifying this
        // preview's player.
        ivPlayAudioPreview.setOnClickListener(view -> MyAudioPlayer.playPauseAudio(this, ivPlayAudioPreview, null, tvAudioPreviewPlayingTime,
                waveformSeekBarAudioPreview, outputFile, audioPreviewFileId, audioPreviewDurationMillis));


        // The waveform is read from the file on a background thread; an empty waveform is set
        // first.
        AsyncTask.execute(() -> {
            try {
                waveformSeekBarAudioPreview.setSample(MyConstants.EMPTY_WAVES);
                waveformSeekBarAudioPreview.setSampleFrom(outputFile, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        ///////////////////////////////////////////////////////////////////////////////////////////

        ///////////////////////////// Audio Preview Send Button /////////////////////////////////////
        ivSendAudioPreview.setEnabled(true);
        // Send stops the player, hides the panel and uploads the file like a recording sent
        // without preview.
        ivSendAudioPreview.setOnClickListener(v -> {
            ivSendAudioPreview.setEnabled(false);
            MyAudioPlayer.destroyMediaPlayerByFileId(audioPreviewFileId);

            new Handler().postDelayed(() -> {
                llAudioPreview.setVisibility(View.GONE);

                FileModel fileModel = MyFileUtils.generateFileModelFromUri(Uri.fromFile(new File(outputFile)));

                if (fileModel != null) {
                    if (channelId > 0) {
                        //creates file preview and allow it to be uploaded into current channel
                        createFilePreview(fileModel);
                    } else {
                        List<FileModel> fileModels = new ArrayList<>();
                        fileModels.add(fileModel);

                        createNewPmChannelAndUploadFile(fileModels);
                    }
                }
            }, DelayConstants.TWO_HUNDRED_MILLIS);
        });
        ///////////////////////////////////////////////////////////////////////////////////////////
    }

    /**
     * On Android 6 and later the record permission is checked at runtime. Without it any recording
     * is stopped and the user is asked; recording starts only on a later press.
     */
    private void checkAndRequestRecordPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                //stop recording before asking for the record audio permission
                stopRecording(false, false);

                new AlertDialog.Builder(this)
                        .setTitle(R.string.attention)
                        .setMessage(R.string.permission_record_audio)
                        .setNegativeButton(R.string.deny, null)
                        .setPositiveButton(R.string.allow, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MyConstants.PERMISSION_RECORD_AUDIO);
                        }).show();
            } else {
                startRecord();
            }
        } else {
            startRecord();
        }
    }

    /**
     * Gives the adapter the message being edited, or null.
     */
    public MessageModel getEditingMessage() {
        return editingMessage;
    }

    /**
     * Turns the reply bar into an edit bar. Text messages load their text into the field; media
     * messages show a thumbnail, and tapping the bar opens the attachment sheet to pick
     * replacement media.
     */
    public void showEditSection(MessageModel mItem) {
        etMessage.setText("");
        replyMessageId = 0;
        this.editingMessage = mItem;
        llReplySection.setVisibility(View.VISIBLE);

        ivReplyEditIcon.setImageResource(R.drawable.ic_edit_black_24dp);

        String messageText = mItem.getMessageText();
        if (messageText != null && !messageText.isEmpty()) {
            etMessage.setText(messageText);
            etMessage.setSelection(etMessage.length());
            etMessage.requestFocus();
            MyUtils.showKeypad(etMessage);
        }

        if (mItem.getMessageFile() == null) {
            //Edit Message
            tvChatReplyAuthorName.setText(MyLocalization.localized_to_edit_message);
            tvChatReplySnippet.setText(mItem.getMessageSnippet());
        } else {
            //Edit Media Caption
            ivMediaPreview.setVisibility(View.VISIBLE);
            // GIFs load the full file, images and videos their thumbnail, and audio and other
            // files a fixed icon, all cropped to 48 dp. Load errors are logged and leave the
            // preview empty.
            int itemType = MyItemTypes.getType(mItem.getMessageFile());

            try {
                switch (itemType) {
                    case MyItemTypes.TYPE_GIF:
                        Glide.with(this).asBitmap().load(ApiClient.getAuthGlideUrl(mItem.getMessageFile().getFileInfoModel().getFile().getUrl()))
                                .override(MyUtils.dpToPx(48))
                                .centerCrop()
                                .into(ivMediaPreview);
                        break;

                    case MyItemTypes.TYPE_IMAGE:
                    case MyItemTypes.TYPE_VIDEO:
                        Glide.with(this).asBitmap().load(ApiClient.getAuthGlideUrl(mItem.getMessageFile().getFileInfoModel().getThumb().getUrl()))
                                .override(MyUtils.dpToPx(48))
                                .centerCrop()
                                .into(ivMediaPreview);
                        break;

                    case MyItemTypes.TYPE_AUDIO:
                        Glide.with(this).asBitmap().load(R.drawable.ic_library_music_white_72dp)
                                .override(MyUtils.dpToPx(48))
                                .centerCrop()
                                .into(ivMediaPreview);
                        break;

                    case MyItemTypes.TYPE_FILE:
                        Glide.with(this).asBitmap().load(R.drawable.ic_library_books_white_72dp)
                                .override(MyUtils.dpToPx(48))
                                .centerCrop()
                                .into(ivMediaPreview);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvChatReplyAuthorName.setText(MyLocalization.localized_edit_caption);
            tvChatReplySnippet.setText(MyLocalization.localized_tap_to_edit_media);

            ivOpenAttachDialog.setVisibility(View.GONE);

            llReplySection.setClickable(true);
            llReplySection.setOnClickListener(v -> bottomSheetDialogAttachment.show());
        }
    }

    /**
     * Shows the reply bar for a message, leaving any edit mode; the bar is not clickable in reply
     * mode.
     */
    public void showReplySection(MessageModel mItem) {
        editingMessage = null;
        replyMessageId = mItem.getId();
        llReplySection.setOnClickListener(null);
        llReplySection.setClickable(false);
        llReplySection.setVisibility(View.VISIBLE);
        ivMediaPreview.setVisibility(View.GONE);
        ivMediaPreview.setImageDrawable(null);

        //set icon in attachMenu
        ivReplyEditIcon.setImageResource(R.drawable.ic_reply_black_24dp);

        //show snippet here
        String authorName = "";
        if (mItem.getUserNameAvatarModel() != null) {
            authorName = mItem.getUserNameAvatarModel().getName();
        }

        tvChatReplyAuthorName.setText(authorName);
        tvChatReplySnippet.setText(mItem.getMessageSnippet());
    }

    /**
     * Clears reply and edit state and hides the bar. Text is cleared only when leaving edit mode,
     * so a typed reply keeps its text.
     */
    private void hideReplySection() {
        if (editingMessage != null) {
            etMessage.setText("");
        }

        replyMessageId = 0;
        editingMessage = null;

        ivOpenAttachDialog.setVisibility(View.VISIBLE);
        llReplySection.setOnClickListener(null);
        llReplySection.setClickable(false);

        llReplySection.setVisibility(View.GONE);
        ivMediaPreview.setVisibility(View.GONE);

        tvChatReplyAuthorName.setText("");
        tvChatReplyAuthorName.setText("");
    }

    /**
     * Jumps to a message already in the adapter and highlights it; otherwise its page is found on
     * the server and loaded around it.
     */
    private void scrollOrLoadDestinationMessage(MessageModel destinationMessage) {
        //1. check for message in list, maybe it's already there
        List<MessageModel> messageModels = new ArrayList<>(chatMessagesRVAdapter.getMessages());
        int destinationMessagePosition = -1;

        for (int i = 0; i < messageModels.size(); i++) {
            if (messageModels.get(i).getId() == destinationMessage.getId()) {
                destinationMessagePosition = i;
                break;
            }
        }

        //message is in current list
        if (destinationMessagePosition > 0) {
            // Position 0 is always a divider in the generated list, so only positions above 0
            // count as found.
            rvChatMessages.scrollToPosition(destinationMessagePosition);
            //start coloring this message now
            highlightMessageBackgroundForAMoment(destinationMessagePosition);
        } else {
            //2. Message not in current list
            //load separately with extra call to get it's page in the list and then use this page when loading the list from that page
            String messageDate = null;

            try {
                messageDate = MyDateTime.get_yyyy_MM_dd_T_HH_mm_ss_SSS_Company_Timezone(destinationMessage.getMessageDate());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (messageDate != null) {
                loadDestinationMessageToGetPage(destinationMessage.getId(), messageDate);
            }
        }
    }

    /**
     * Asks for one message per page filtered by the target's time. The returned total count is
     * treated as the number of messages up to and including the target, which gives its page.
     */
    private void loadDestinationMessageToGetPage(int destinationMessageId, String destinationMessageCreateTime) {
        if (MyUtils.isNetworkAvailable()) {
            allowRefreshMessages = false;

            ApiInterfaceMessages messagesService = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);

            Call<ResponseMessages> responseMessagesCall = messagesService.getMessagesWithFilter(channelId, 1, 1, destinationMessageCreateTime);

            responseMessagesCall.enqueue(new Callback<ResponseMessages>() {
                @Override
                public void onResponse(@NonNull Call<ResponseMessages> call, @NonNull Response<ResponseMessages> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                        // The single returned message must be the target; otherwise the target
                        // cannot be located and a toast says so.
                        if (response.body().getMessages().size() > 0) {
                            //check that the returned message is the one we asked for
                            if (response.body().getMessages().get(0).getId() == destinationMessageId) {
                                //get totalMessagesCount using header
                                if (response.headers().get("X-Pagination-Total-Count") != null) {
                                    String strTotalCount = response.headers().get("X-Pagination-Total-Count");

                                    int messageTotalCount = 0;
                                    if (strTotalCount != null && !strTotalCount.isEmpty()) {
                                        try {
                                            messageTotalCount = Integer.parseInt(strTotalCount);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The jump is made only when that count is positive and
                                        // smaller than the channel total known from loading.
                                        if (messageTotalCount > 0 && totalMessagesCount > messageTotalCount) {
                                            loadMessagesNearDestination(destinationMessageId, messageTotalCount);
                                        } else {
                                            Toast.makeText(getApplicationContext(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(ActivityChatMessages.this, MyLocalization.localized_cannot_find_replied_message, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ActivityChatMessages.this, MyLocalization.localized_cannot_find_replied_message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_LONG).show();
                    }

                    // Every response path opens the paging gate again.
                    allowRefreshMessages = true;
                }

                @Override
                public void onFailure(@NonNull Call<ResponseMessages> call, @NonNull Throwable t) {
                    Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_LONG).show();
                    allowRefreshMessages = true;
                }
            });
        } else {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works out which 100-message pages to load around the target, counting pages from the newest
     * (page 1), and then loads them.
     */
    private void loadMessagesNearDestination(int destinationMessageId, int messagesCountBeforeDestIncludingDest) {
        //pick the page holding the destination message and how many pages to load from there
        float messagesDistance = totalMessagesCount - (messagesCountBeforeDestIncludingDest - 1);
        int loadCycles;
        // Example: total 950 and 300 up to the target → distance 950 - 299 = 651 → page ceil(6.51)
        // = 7.
        int loadPageNumber = (int) Math.ceil(messagesDistance / 100);
        // Target on the newest page: load page 1, and page 2 as well when more pages exist.
        if (loadPageNumber == 1) {
            //last page case
            loadCycles = 1;

            if (messagesPaginationPageCount > 1) {
                loadCycles = loadCycles + 1;
            }
        } else {
            // Target on the oldest page: load it and the page before it. Otherwise load one page
            // on each side, so page 7 becomes pages 6, 7 and 8.
            if (loadPageNumber == messagesPaginationPageCount) {
                //first page case
                loadPageNumber = loadPageNumber - 1;
                loadCycles = 2;
            } else {
                //middle page case
                loadPageNumber = loadPageNumber - 1;
                loadCycles = 3;
            }
        }
        //now we'll load ether 1, 2 or 3

        //clear messages before loading
        serverMessagesList.clear();
        // The list starts again from the first loaded page, which becomes the newest loaded page
        // for scrolling down.
        bottomLoadedPage = loadPageNumber;

        loadMessagesForDestination(destinationMessageId, loadPageNumber, loadCycles);
    }

    /**
     * Loads pages one after another, adding each to the list. The final cycle sorts, renders,
     * scrolls to the target and highlights it. Any failure ends the chain with a toast.
     */
    private void loadMessagesForDestination(final int destinationMessageId, final int currentRequestPage, final int loadCycles) {
        allowRefreshMessages = false;

        if (MyUtils.isNetworkAvailable()) {
            ApiInterfaceMessages messagesService = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);

            Call<ResponseMessages> responseMessagesCall = messagesService.getMessagesWithFilter(channelId, 100, currentRequestPage, lastMessageTimeInCompanyTimezone);

            responseMessagesCall.enqueue(new Callback<ResponseMessages>() {
                @Override
                public void onResponse(@NonNull Call<ResponseMessages> call, @NonNull Response<ResponseMessages> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                        //remember the last loaded page
                        page = currentRequestPage;

                        // The gate stays closed between cycles; only the final render or an error
                        // opens it.
                        serverMessagesList.addAll(response.body().getMessages());

                        if (loadCycles == 1) {
                            //sort the collected messages by date
                            Collections.sort(serverMessagesList, (model, model2) -> model.getMessageDate().compareTo(model2.getMessageDate()));

                            //then build adapter exactly like in loadMessages, but catch destinationPosition there also
                            postProcessingSuccessCase();

                            List<MessageModel> messageModels = new ArrayList<>(chatMessagesRVAdapter.getMessages());
                            int destinationMessagePosition = -1;

                            for (int i = 0; i < messageModels.size(); i++) {
                                if (messageModels.get(i).getId() == destinationMessageId) {
                                    destinationMessagePosition = i;
                                    break;
                                }
                            }

                            if (destinationMessagePosition > -1) {
                                allowFabStateChange = false;

                                //scroll so that the destination message is not cut off at the top of the list
                                layoutManager = (LinearLayoutManager) rvChatMessages.getLayoutManager();
                                // When the target is below the first visible row, the list jumps
                                // one item before it and then scrolls down by one view height, so
                                // the target is not cut off at the top.
                                if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() < destinationMessagePosition) {
                                    rvChatMessages.scrollToPosition(destinationMessagePosition - 1);
                                    rvChatMessages.scrollBy(0, rvChatMessages.getHeight());
                                } else {
                                    rvChatMessages.scrollToPosition(destinationMessagePosition);
                                }

                                allowFabStateChange = true;
                                //then start coloring
                                highlightMessageBackgroundForAMoment(destinationMessagePosition);
                            }
                        } else {
                            loadMessagesForDestination(destinationMessageId, currentRequestPage + 1, loadCycles - 1);
                        }
                    } else {
                        postProcessingErrorCase(R.string.error_something_went_wrong_try_again);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseMessages> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    postProcessingErrorCase(R.string.error_cannot_reach_quwi_servers_try_again);
                }
            });
        } else {
            postProcessingErrorCase(R.string.error_no_internet_connection);
        }
    }

    /**
     * Loads the next newer page after a jump into old history and merges it in date order.
     */
    private void loadPreviousPage(final int pageToLoad) {

        allowRefreshMessages = false;

        if (MyUtils.isNetworkAvailable()) {

            ApiInterfaceMessages apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);

            Call<ResponseMessages> call = apiInterface.getMessagesWithFilter(channelId, 100, pageToLoad, lastMessageTimeInCompanyTimezone);
            call.enqueue(new Callback<ResponseMessages>() {

                @Override
                public void onResponse(@NonNull Call<ResponseMessages> call,
                                       @NonNull Response<ResponseMessages> response) {

                    if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {

                        bottomLoadedPage = pageToLoad;
                        serverMessagesList.addAll(response.body().getMessages());
                        Collections.sort(serverMessagesList, (o1, o2) -> o1.getMessageDate().compareTo(o2.getMessageDate()));
                        postProcessingSuccessCase();

                    } else {

                        postProcessingErrorCase(R.string.error_something_went_wrong_try_again);

                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseMessages> call,
                                      @NonNull Throwable t) {

                    t.printStackTrace();
                    postProcessingErrorCase(R.string.error_cannot_reach_quwi_servers_try_again);

                }
            });

        } else {
            postProcessingErrorCase(R.string.error_no_internet_connection);
        }
    }

    /**
     * Renders the current list with animation and opens the paging gate.
     */
    private void postProcessingSuccessCase() {

        chatMessagesRVAdapter.setToAnimate();
        setMessagesToRecyclerView(serverMessagesList);
        allowRefreshMessages = true;

    }

    /**
     * Redraws the list, shows a toast unless the id is -1 and opens the paging gate.
     */
    private void postProcessingErrorCase(int toastMessageStringId) {

        chatMessagesRVAdapter.setToAnimate();
        chatMessagesRVAdapter.notifyDataSetChanged();

        if (toastMessageStringId > -1) {
            Toast.makeText(ActivityChatMessages.this, toastMessageStringId, Toast.LENGTH_SHORT).show();
        }

        allowRefreshMessages = true;

    }

    /**
     * After 200 ms, so the scroll has laid out the row, tints the message for 800 ms and then
     * restores its original background. Rows not on screen are skipped.
     */
    private void highlightMessageBackgroundForAMoment(int messagePosition) {

        new Handler().postDelayed(() -> {

            RecyclerView.ViewHolder viewHolder = rvChatMessages.findViewHolderForAdapterPosition(messagePosition);

            if (viewHolder != null) {

                LinearLayout llMessageContainer = viewHolder.itemView.findViewById(R.id.llMessageContainer);

                if (llMessageContainer != null) {

                    Drawable defaultBackgroundDrawable = llMessageContainer.getBackground();
                    llMessageContainer.setBackgroundResource(R.color.transparent_blue_4D2975DC);
                    new Handler().postDelayed(() -> llMessageContainer.setBackground(defaultBackgroundDrawable), 800);
                }
            }
        }, 200);
    }

    /**
     * Shows the newest starred message, the last element, or hides the banner when none are left.
     */
    private void setupStarredMessages() {

        starredMessagesTotal = starredMessages.size();

        if (starredMessagesTotal > 0) {

            starredMessagesPosition = starredMessagesTotal - 1;

            flStarredMessages.setVisibility(View.VISIBLE);
            setStarredMessage(starredMessages.get(starredMessagesPosition), false);

        } else {

            starredMessagesPosition = 0;
            flStarredMessages.setVisibility(View.GONE);

        }
    }

    /**
     * Jumps to the message shown, then moves the banner to the next older one, wrapping from the
     * oldest to the newest. Example with 3: shows 2, then 1, 0, 2.
     */
    private void showNextStarredMessage() {

        scrollOrLoadDestinationMessage(starredMessages.get(starredMessagesPosition));

        if (starredMessagesTotal > 1) {

            if (starredMessagesPosition == 0) {
                starredMessagesPosition = starredMessagesTotal - 1;
            } else {
                starredMessagesPosition--;
            }

            setStarredMessage(starredMessages.get(starredMessagesPosition), true);
        }
    }

    /**
     * Fills the banner. The dashed bar animates only for middle positions; the thumbnail depends
     * on the file type, and the title shows the 1-based position.
     */
    private void setStarredMessage(MessageModel messageModel, boolean canAnimate) {

        dashedScrollBar.set(starredMessagesPosition, starredMessagesTotal, canAnimate && starredMessagesPosition != 0 && starredMessagesPosition != starredMessagesTotal - 1);

        String imgUrl;
        try {
            imgUrl = messageModel.getMessageFile().getFileInfoModel().getFile().getUrl();
        } catch (Exception e) {
            e.printStackTrace();
            imgUrl = null;
        }

        if (imgUrl != null && messageModel.getMessageFile() != null) {

            ivStarredMessageImage.setVisibility(View.VISIBLE);

            switch (MyItemTypes.getType(messageModel.getMessageFile())) {
                case MyItemTypes.TYPE_GIF:
                case MyItemTypes.TYPE_IMAGE:
                case MyItemTypes.TYPE_VIDEO:
                    Glide.with(ActivityChatMessages.this)
                         .asBitmap()
                         .load(ApiClient.getAuthGlideUrl(imgUrl))
                         .override(MyUtils.dpToPx(32))
                         .centerCrop()
                         .into(ivStarredMessageImage);
                    break;
                case MyItemTypes.TYPE_AUDIO:
                    Glide.with(ActivityChatMessages.this)
                         .asBitmap()
                         .load(R.drawable.ic_library_music_black_72dp)
                         .override(MyUtils.dpToPx(32))
                         .centerCrop()
                         .into(ivStarredMessageImage);
                    break;
                case MyItemTypes.TYPE_FILE:
                    Glide.with(ActivityChatMessages.this)
                         .asBitmap()
                         .load(R.drawable.ic_library_books_black_72dp)
                         .override(MyUtils.dpToPx(32))
                         .centerCrop()
                         .into(ivStarredMessageImage);
                    break;
            }

        } else {

            ivStarredMessageImage.setVisibility(View.GONE);
            ivStarredMessageImage.setImageDrawable(null);

        }

        tvStarredMessageTitle.setText(MyLocalization.localized_starred_message_number + (starredMessagesPosition + 1));
        tvStarredMessageText.setText(messageModel.getMessageSnippet());
    }

    /**
     * Keeps the starred list in step with the message's star flag. A newly starred message is
     * inserted in date order and shown; an unstarred one is removed and the position adjusted.
     * Example: shown index 3, remove index 1 → shown index 2.
     */
    public void addRemoveStarredMessage(MessageModel messageModel) {

        // If this message was starred
        if (messageModel.isStar()) {

            boolean isContains = false;

            for (int i = 0; i < starredMessages.size(); i++) {

                if (starredMessages.get(i).getId() == messageModel.getId()) {

                    isContains = true;
                    break;

                }
            }

            if (!isContains) {

                starredMessages.add(messageModel);
                GetSaveMessage.saveMessageToDb(messageModel);

                Collections.sort(starredMessages, (o1, o2) -> o1.getMessageDate().compareTo(o2.getMessageDate()));

                for (int i = 0; i < starredMessages.size(); i++) {

                    if (starredMessages.get(i).getId() == messageModel.getId()) {

                        starredMessagesPosition = i;
                        starredMessagesTotal = starredMessages.size();
                        flStarredMessages.setVisibility(View.VISIBLE);
                        setStarredMessage(starredMessages.get(i), false);

                        break;
                    }
                }
            }

            // If this message was unstarred
        } else {

            for (int i = 0; i < starredMessages.size(); i++) {

                if (starredMessages.get(i).getId() == messageModel.getId()) {

                    starredMessages.remove(i);
                    GetSaveMessage.saveMessageToDb(messageModel);

                    // Removing the message on display resets the banner to the newest starred
                    // message.
                    if (starredMessagesPosition == i) {

                        setupStarredMessages();

                    } else {

                        if (starredMessagesPosition > i) {
                            starredMessagesPosition--;
                        }

                        starredMessagesTotal = starredMessages.size();
                        setStarredMessage(starredMessages.get(starredMessagesPosition), false);

                    }

                    break;
                }
            }
        }
    }

    /**
     * On each text change with a connected socket, emits a "typing" event for this channel after a
     * short delay, holding the user's id, name and avatar from preferences.
     */
    private void setupSendingTypingEvent() {

        etMessage.addTextChangedListener(new AbstractTextWatcherCallback() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mSocket != null && mSocket.connected()) {
                    new Handler().postDelayed(() -> {

                        UserIdNameAvatarModel userIdNameAvatarModel = new UserIdNameAvatarModel();
                        userIdNameAvatarModel.setId(MyPrefs.getInt("pref_user_id", -1));
                        userIdNameAvatarModel.setName(MyPrefs.getString("pref_name", ""));
                        userIdNameAvatarModel.setAvatarUrl(MyPrefs.getString("pref_avatar", ""));

                        TypingChannelModel typingChannelModel = new TypingChannelModel();
                        typingChannelModel.setUserIdNameAvatarModel(userIdNameAvatarModel);
                        typingChannelModel.setIdChannel(channelId);

                        try {
                            // The model goes through Gson into an org.json object, the type the
                            // socket emitter is given.
                            String collection = new Gson().toJson(typingChannelModel);
                            JSONObject jsonObject = new JSONObject(collection);
                            mSocket.emit("typing", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }, DelayConstants.DELAY);
                }
            }
        });
    }

    /**
     * Registers the chat event handlers on the socket provided by the base class; without a socket
     * no live updates arrive.
     */
    private void addSocketListeners() {

        if (mSocket != null) {
            mSocket.on("change_online", onChangeOnline);
            mSocket.on("chat_new_message", onNewMessage);
            mSocket.on("chat_edit_message", onChatEditMessage);
            mSocket.on("chat_message_read", onChatMessageRead);
            mSocket.on("chat_message_removed", onChatMessageRemoved);
            mSocket.on("chat_channel_changed", onChatChannelChanged);
            mSocket.on("chat_channel_removed_all_messages", onChatChannelRemovedAllMessages);
            mSocket.on("typing", onTyping);
        }
    }

    /**
     * Below Android 10, downloads need write-storage permission, which is asked for first;
     * otherwise the file is downloaded at once.
     */
    private void checkRequestPermissionToDownloadFile() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            new AlertDialog.Builder(this).setTitle(com.quaratia.android.app.R.string.attention)
                    .setMessage(com.quaratia.android.app.R.string.permission_write_storage)
                    .setNegativeButton(com.quaratia.android.app.R.string.deny, null)
                    .setPositiveButton(com.quaratia.android.app.R.string.allow, (dialog, which) -> {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(ActivityChatMessages.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MyConstants.PERMISSION_DOWNLOAD_FILE);
                    }).show();

        } else new MyDownloadAttachment().download(downloadFileUrl, downloadFileName);
    }

    /**
     * Handles the two permission requests. Granted record permission only shows a toast; granted
     * storage permission resumes the waiting download. A refusal shows an explanation or, when the
     * system will not ask again, a shortcut to app settings.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

        case MyConstants.PERMISSION_RECORD_AUDIO:
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(MyApplication.getInstance(), R.string.now_you_can_record_audio_file, Toast.LENGTH_SHORT).show();

            } else {

                if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityChatMessages.this, Manifest.permission.RECORD_AUDIO)) {

                    new AlertDialog.Builder(this).setMessage(com.quaratia.android.app.R.string.unable_to_record_without_permission)
                                                 .setPositiveButton(com.quaratia.android.app.R.string.ok, null)
                                                 .show();

                } else {

                    new AlertDialog.Builder(this).setTitle(R.string.error)
                                                 .setMessage(R.string.record_audio_permission_message_settings)
                                                 .setNegativeButton(R.string.close, null)
                                                 .setPositiveButton(R.string.open_settings, (dialog, which) -> {

                                                     dialog.dismiss();

                                                     Intent i = new Intent();
                                                     i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                     i.setData(Uri.fromParts("package", getPackageName(), null));
                                                     startActivityForResult(i, MyConstants.OTHER_APP_RESULT_PERMISSION_RECORD_AUDIO);

                                                 })
                                                 .show();

                }
            }

            break;
        case MyConstants.PERMISSION_DOWNLOAD_FILE:

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new MyDownloadAttachment().download(downloadFileUrl, downloadFileName);

            } else {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityChatMessages.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    new AlertDialog.Builder(this).setMessage(com.quaratia.android.app.R.string.permission_unable_to_download_without_write_storage_permission)
                                                 .setPositiveButton(com.quaratia.android.app.R.string.ok, null)
                                                 .show();

                } else {

                    new AlertDialog.Builder(this).setTitle(com.quaratia.android.app.R.string.error)
                                                 .setMessage(com.quaratia.android.app.R.string.permission_unable_to_download_without_write_storage_permission)
                                                 .setNegativeButton(com.quaratia.android.app.R.string.close, null)
                                                 .setPositiveButton(com.quaratia.android.app.R.string.open_settings, (dialog, which) -> {
                                                     dialog.dismiss();
                                                     Intent i = new Intent();
                                                     i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                     i.setData(Uri.fromParts("package", getPackageName(), null));
                                                     startActivityForResult(i, MyConstants.OTHER_APP_RESULT_PERMISSION_DOWNLOAD_FILE);
                                                 })
                                                 .show();
                }
            }
            break;
        }
    }

    /**
     * Restores the app language, then handles settings returns, picked attachments and a picked
     * starred message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        MyLocalization.setupLanguage();

        switch (requestCode) {

        case MyConstants.OTHER_APP_RESULT_PERMISSION_DOWNLOAD_FILE:
            checkRequestPermissionToDownloadFile();
            break;
        case MyConstants.OTHER_APP_RESULT_PERMISSION_RECORD_AUDIO:
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(MyApplication.getInstance(), R.string.now_you_can_record_audio_file, Toast.LENGTH_SHORT).show();

            }
            break;
        // A single pick comes as data.getData(), several picks as clip data. Each URI gets
        // persistable read permission before its file model is made.
        case MyConstants.OTHER_APP_RESULT_ATTACH: // File choosing result
            if (resultCode == RESULT_OK) {

                if (data != null) {

                    if (data.getData() != null) {

                        Uri uri = data.getData();

                        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        FileModel fileModel = MyFileUtils.generateFileModelFromUri(uri);

                        if (fileModel != null) {
                            if (channelId > 0) {

                                createFilePreview(fileModel);

                            } else {

                                List<FileModel> uploadFiles = new ArrayList<>();
                                uploadFiles.add(fileModel);
                                createNewPmChannelAndUploadFile(uploadFiles);

                            }
                        }

                    } else if (data.getClipData() != null) {

                        FileModel fileModel;
                        ClipData clipData = data.getClipData();

                        List<FileModel> uploadFiles = new ArrayList<>();

                        for (int i = 0; i < clipData.getItemCount(); i++) {

                            Uri uri = clipData.getItemAt(i).getUri();
                            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            fileModel = MyFileUtils.generateFileModelFromUri(uri);

                            if (fileModel != null) {
                                uploadFiles.add(fileModel);
                            }
                        }

                        // With no channel yet, all picked files go into one private-channel
                        // request and are uploaded after it.
                        if (channelId > 0) {

                            for (FileModel uploadFile : uploadFiles) {
                                createFilePreview(uploadFile);
                            }

                        } else {

                            createNewPmChannelAndUploadFile(uploadFiles);

                        }
                    } else {

                        Toast.makeText(ActivityChatMessages.this, R.string.bad_file, Toast.LENGTH_SHORT).show();

                    }
                }
            }
            break;
        // The picked starred message is stored and used after the next getMessages call, which
        // onRestart starts when the screen returns.
        case MyConstants.THIS_APP_RESULT_GO_TO_STARRED_MESSAGE:
            if (resultCode == RESULT_OK && data != null) {
                try {
                    destinationStarredMessage = (MessageModel) data.getSerializableExtra("key_starred_message");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back discards any running recording before leaving.
     */
    @Override
    public void onBackPressed() {

        stopRecording(false, false);
        checkIsFromShareAndFinish();

    }

    /**
     * Finishes the screen. When it came from a share, a notification, or the archive while no
     * channel is hidden, the channel list is opened first above a cleared stack, on its main page
     * for share and notification starts.
     */
    private void checkIsFromShareAndFinish() {

        if ((isFromArchive && areAllChannelsVisible)
                || isFromShare
                || isLaunchedFromNotification) {

            Intent intent = new Intent(ActivityChatMessages.this, ActivityChatChannels.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (isFromShare || isLaunchedFromNotification) {
                intent.putExtra("key_go_to_main_page", true);
            }

            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);

        }
        finish();
    }

    /**
     * ==== Retrofit errors handlers
     */
    @Override
    public void onRequestError(int httpCode) {

        // HTTP 401 from any request forces an expired-session logout.
        if (httpCode == 401) {
            new MyLogOut().forceLogoutExpired(ActivityChatMessages.this);
        }
    }
}
