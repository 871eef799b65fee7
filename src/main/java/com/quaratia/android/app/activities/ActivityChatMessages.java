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

public class ActivityChatMessages extends BaseActivity
    implements
    RetrofitErrorHandler,
    NetworkReceiver.ConnectionReceiverListener {

  private boolean isSendButtonVisible = false;
  private static int channelId;
  private static boolean isActivityVisible;
  private static int channelPos;

  private CompanyInfo myCompanyInfo = null;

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

  private String
      pmChannelPartnerLocalTime = "",
      sharingText = "";

  private String channelImage, channelName, channelType;

  private Boolean isTextSharing;

  //lastReadDate zistim kedy bola posledna sprava procitana
  private Date lastReadDate;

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

  private long lastReadDateLong;

  private int myCompanyId, pmChannelPartnerId;

  //instance ArrayListov vsetkych userov
  private final ArrayList<UserModel> cachedAllUsers = new ArrayList<>();
  //objekt companyUsers ktory pouzivam v dialogu change members
  private final ArrayList<UserModel> companyUsers = new ArrayList<>();
  //cat members tohto channelu
  private final ArrayList<UserModel> thisChannelMembers = new ArrayList<>();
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

  private ChatMessagesRVAdapter chatMessagesRVAdapter;
  private ChatMembersRVAdapter chatMembersRVAdapter;
  private ChatDecoration chatDecoration;

  private ArrayList<Integer> participantsIds = new ArrayList<>();
  private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();

  //ArrayList ktory sluzi pri sharingu v messages
  private final ArrayList<MessageModel> sharingMessages = new ArrayList<>();
  //this is starred messages array
  private final ArrayList<MessageModel> starredMessages = new ArrayList<>();
  private int starredMessagesPosition, starredMessagesTotal;

  private ProjectSelectRvAdapter projectSelectRvAdapter;

  private LinearLayoutManager layoutManager;
  private ItemTouchHelper itemTouchHelper;

  private boolean allowRefreshMessages = true;
  private int
      page = 1,
      bottomLoadedPage = 1,
      messagesPaginationPageCount = 0,
      totalMessagesCount = 0,
      selectedMessagesCount = 0;

  //last message date of this chat
  private String lastMessageTimeInCompanyTimezone = "";

  private String
      subtitleMainText = "",
      subtitleUserName = "";

  //popup je zobrazene
  private boolean isPopupShowing = false;

  private long startHTime = 0L;

  private final Handler customHandler = new Handler();
  private long timeSwapBuff;

  private boolean isRecordingFixed = false;
  private float smallSize, bigSize;
  private boolean increasing = false;
  private int paddingStart = 0;
  boolean vibrateOnSlide = true;

  private MediaRecorder myAudioRecorder;
  private String outputFile;
  private Button btnMessagesTryAgain;
  private float initialRawX, initialRawY;
  private boolean isConnectionError = false;
  private LinearLayout llMessagesTryAgain;
  private TextView tvMessagesCannotReachServers;
  private boolean isChatNotificationsEnabled = true;
  private boolean isChatNotificationsPaused = false;
  private EmojiPopup emojiPopup;

  private NetworkReceiver receiver;
  private boolean isReceiverRegistered;

  private int replyMessageId = 0;
  private MessageModel editingMessage;

  private int audioPreviewFileId;
  private int audioPreviewDurationMillis = 0;
  private long lastProgress;

  private String downloadFileUrl, downloadFileName;

  public boolean showSaveDraftToast = true;
  private boolean isPageFirstLaunch = true, allowFabStateChange = true, isSending;
  private int lastVisibleItemPosition;

  private MessageModel destinationStarredMessage = null;

  private LinearLayout llSearchResults, llAudioPreview;
  private Timer timerSearchQuery = new Timer(), timerHidePopupDate = new Timer();
  private String searchKeyword = "";
  private boolean areAllChannelsVisible;
  private TextView tvSearchResultCount;
  private int searchedMessagesSize = 0, searchedMessagePosition = 0;
  private WaveformSeekBar waveformSeekBarAudioPreview;

  private boolean cameBackFromVideo = false;
  private DashedScrollBar dashedScrollBar;

  private final Runnable updateTimerThread = new Runnable() {
    public void run() {

      long MillisecondTime = SystemClock.uptimeMillis() - startHTime;
      long UpdateTime = timeSwapBuff + MillisecondTime;
      long temp = UpdateTime / 1000L;
      int TensToPercent = (int) ((UpdateTime % 1000L) / 100);
      String getTimerText = String.format(Locale.ENGLISH, "%01d:%02d,%d",
          temp / 60,
          temp % 60,
          TensToPercent
      );

      if (tvRecordTimeText != null) {
        tvRecordTimeText.setText(getTimerText);
      }

      final float AmplitudeToDecibel = myAudioRecorder.getMaxAmplitude();

      if (AmplitudeToDecibel > 200) {
        smallSize = (float) (70 + 6 * Math.log(AmplitudeToDecibel));
        smallSize = Math.min(smallSize, 120);
        bigSize = (float) (70 + 12 * Math.log(AmplitudeToDecibel));
        bigSize = Math.min(bigSize, 200);
      } else {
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

      customHandler.postDelayed(this, 0);
    }
  };

  private final CountDownTimer timerTyping = new CountDownTimer(

      DelayConstants.TWO_SEC, DelayConstants.HALF_SEC
  ) {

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

  private final RVMemberListCallbacks popupCallbacks = new RVMemberListCallbacks() {
    @Override public void onChange(UserModel member, RVMemberListAction action) {

    }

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

    @Override public void onFinish() {
      countDownTimer.cancel();
      countDownTimer.start();
    }
  };

  private final Emitter.Listener onChangeOnline = args -> runOnUiThread(() -> {

    try {
      JSONObject data = (JSONObject) args[0];
      if (data != null) {

        String activityDate = data.optString("dta_activity", "");

        int is_timer_online = data.optInt("is_timer_online", -1);
        int is_online = data.optInt("is_online", -1);
        int id_company_timer_online = data.optInt("id_company_timer_online", -1);

        Date dateObject = MyDateTime.get_Utc_Date_From_yyyy_MM_dd_HH_mm_ss_String(
            activityDate);

        if (id_company_timer_online != myCompanyId) {
          is_timer_online = 0;
        }

        if (isSingleChat && data.optInt("id_user", -2) == pmChannelPartnerId && !isMyChannel) {
          MyOnlineIndicator.set(ivOnlineIndicator, 1 == is_timer_online, 1 == is_online);
          setupPmSubtitle(dateObject, pmChannelPartnerLocalTime, 1 == is_online);
        }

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

  private final Emitter.Listener onNewMessage = args -> {
    try {
      JSONObject receivedMessage = (JSONObject) args[0];

      if (null != receivedMessage) {

        if (receivedMessage.has("id_channel")
            && receivedMessage.optInt("id_channel", -2) == channelId) {

          runOnUiThread(() -> {

            if (MyUtils.isNetworkAvailable()) {
              if (allowRefreshMessages) {

                setDefaults();
                getMessages();
              }
            }
          });

          setChannelRead();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  };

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

                itemTouchHelper.attachToRecyclerView(null);
                chatMessagesRVAdapter.removeMessage(remoteMessageId);
                itemTouchHelper.attachToRecyclerView(rvChatMessages);

                //delete message from starred
                boolean needResetStarred = false;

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

            GetSaveMessage.deleteMessageFromDbByRemoteId(remoteMessageId);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  };

  private final Emitter.Listener onChatChannelChanged = args -> getSettings();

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
}
