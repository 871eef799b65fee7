package com.quaratia.android.app.activities;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.data.GetSaveUnreadMessagesCount;
import com.quaratia.android.app.dialogs.GroupEditorDialog;
import com.quaratia.android.app.model.CompanyInfo;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMyCompany;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseCompanyInfo;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.support.AbstractTextWatcherCallback;
import com.quaratia.android.app.support.MyActivityTransitions;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyBottomDialogAttachment;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MySwipeCallback;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.DashedScrollBar;
import com.quaratia.android.app.views.RoundImageView;
import com.quaratia.android.app.waves.WaveformSeekBar;
import com.r0adkll.slidr.Slidr;
import com.vanniktech.emoji.EmojiPopup;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatMessages extends BaseActivity implements RetrofitErrorHandler, NetworkReceiver.ConnectionReceiverListener {

    ActivityChatMessages instance;
    private CompanyInfo myCompanyInfo = null;

    private boolean isLaunchedFromNotification;
    private boolean isFromShare;
    private boolean isFromArchive;
    private boolean isMyChannel;
    private boolean isOwner;
    private boolean isSingleChat;
    private Boolean isTextSharing;
    private static boolean isActivityVisible;

    private int myCompanyId;
    private static int channelId;
    private String channelName;
    private String channelImage;
    private static int channelPos;
    private int pmChannelPartnerId;
    private String channelType;

    private BottomSheetDialog bottomSheetDialogAttachment;
    private ChatMessagesRVAdapter chatMessagesRVAdapter;
    private EmojiPopup emojiPopup;
    private ItemTouchHelper itemTouchHelper;
    private PopupWindow popupWindow;

    private ImageView ivOnlineIndicator;
    private TextView tvChannelTitle;
    private SearchView searchViewMessages;
    private FrameLayout flStarredMessages;
    private RecyclerView rvChatMessages;
    private RoundImageView rivChannelImage;
    private TextView tvChannelSubtitle;
    private LinearLayout llChatMembers;
    private LinearLayout llSearchResults;
    private TextView tvSearchResultCount;
    private ImageView ivSearchUp;
    private ImageView ivSearchDown;
    private LinearLayout llStarredMessages;
    private DashedScrollBar dashedScrollBar;
    private ImageView ivStarredMessageImage;
    private TextView tvStarredMessageTitle;
    private TextView tvStarredMessageText;
    private ImageView ivGoToStarredMessages;
    private FloatingActionButton fabScrollToLastMessage;
    private LinearLayout llReplySection;
    private ImageView ivReplyEditIcon;
    private ImageView ivMediaPreview;
    private TextView tvChatReplyAuthorName;
    private TextView tvChatReplySnippet;
    private ImageView ivChatReplyCancel;
    private ImageView ivOpenEmoji;
    private EditText etMessage;
    private ImageView ivOpenAttachDialog;
    private ImageView ivRecordAudioSend;
    private LinearLayout llAudioPreview;
    private ImageView ivDeleteAudioPreview;
    private ImageView ivPlayAudioPreview;
    private WaveformSeekBar waveformSeekBarAudioPreview;
    private TextView tvAudioPreviewPlayingTime;
    private ImageView ivSendAudioPreview;
    private TextView tvFixRecording;
    private FrameLayout flRecordingCircle;
    private ImageView ivRecordingBigCircle;
    private ImageView ivRecordingCircle;
    private FrameLayout flRecordTimeContainer;
    private TextView tvRecordTimeText;
    private FrameLayout flSlideText;
    private TextView tvSlideText;
    private TextView tvCancelCreateTask;
    private TextView tvCreateTask;
    private ConstraintLayout clCreateTaskContainer;
    private RecyclerView rvProjectSelect;
    private FrameLayout flMessagesPlaceholder;
    private LinearLayout llMessagesTryAgain;
    private TextView tvMessagesCannotReachServers;
    private Button btnMessagesTryAgain;
    private TextView tvHoldToRecordAudio;

    private long lastReadDateLong;
    private Date lastReadDate;

    private boolean isSendButtonVisible = false;
    private String sharingText = "";
    private ArrayList<Integer> participantsIds = new ArrayList<>();
    private final ArrayList<MessageModel> sharingMessages = new ArrayList<>();
    private int replyMessageId = 0;
    public boolean showSaveDraftToast = true;
    private boolean cameBackFromVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        setOrientation();

        // Animate parent transform before super.onCreate
        MyActivityTransitions.setupParentTransform(this, getWindow());

        super.onCreate(savedInstanceState);
        checkArgs();
        if (channelId > 0) {
            GetSaveUnreadMessagesCount.removeUnreadMessagesCountFromDb(channelId);
        }
        if (getIntent().getSerializableExtra("key_participants_ids") != null)
            participantsIds = (ArrayList<Integer>) getIntent().getSerializableExtra("key_participants_ids");
        Uri sharingFileUri = getIntent().getParcelableExtra("key_sharing_file_path");
        ArrayList<FileModel> sharingFileModels = (ArrayList<FileModel>) getIntent().getSerializableExtra("key_sharing_files");
        String draftText = getIntent().getStringExtra("key_message_draft_text");
        int draftReplyMessageId = getIntent().getIntExtra("key_message_draft_reply_id", 0);

        if (!isFromShare && !isLaunchedFromNotification) {
            Slidr.attach(this);
        }

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // ActionBar toolbar for chat messages
        Toolbar toolbar = findViewById(R.id.toolbarBase);
        getLayoutInflater().inflate(R.layout.toolbar_chat_messages, toolbar, true);

        getLayoutInflater().inflate(R.layout.content_chat_messages, flBaseContainer, true);

        isOwner = MyPrefs.getString("pref_role", "").equals("owner");
        myCompanyId = MyPrefs.getInt("pref_id_company", -1);
        initMyCompanyInfo();
        if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
            finish();
        } else {
            setupViews();
            setupEmojiPopup();

            if (!MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
                ivOpenAttachDialog.setColorFilter(ContextCompat.getColor(this, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
                ivRecordAudioSend.setColorFilter(ContextCompat.getColor(this, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
                etMessage.setEnabled(false);
                enableDisableViews(false);
            }

            popupWindow = new PopupWindow(this);
            bottomSheetDialogAttachment = new MyBottomDialogAttachment(this).setup();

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

            if (channelId > 0)
                saveLastChannel();
            else
                participantsIds.add(pmChannelPartnerId);

            setupClickListeners();

            flStarredMessages.setVisibility(View.GONE);

            setupMessagesRvAdapter();
            setupSendingTypingEvent();
            setupChatMembersDropDownList();
            setupSearchView();
            getCachedUsers();
            getLocalStarredMessages();
            setupProjectAdapter(this::createTicketFromMessages);

            if (replyMessageId > 0)
                getMessageData(replyMessageId, true);

            if (isTextSharing && sharingText != null) {
                createNewPmChannelAndSendMessage(sharingText);
                isTextSharing = false;
            }
        }
    }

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

    private void initFileModels(Uri sharingFileUri, ArrayList<FileModel> sharingFileModels) {
        ArrayList<FileModel> fileModels = new ArrayList<>();
        if (sharingFileUri != null)
            fileModels.add(MyFileUtils.generateFileModelFromUri(sharingFileUri));
        if (sharingFileModels != null) {
            fileModels.addAll(sharingFileModels);
            sharingFileModels.clear();
        }

        if (fileModels.size() > 0) {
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

    private void setupEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(flBaseContainer)
                .setOnEmojiPopupDismissListener(() ->
                        ivOpenEmoji.setImageResource(R.drawable.ic_smile_black_24dp))
                .setOnEmojiPopupShownListener(() ->
                        ivOpenEmoji.setImageResource(R.drawable.ic_keyboard_custom_24dp))
                .build(etMessage);
    }

    private void setupSwipeListener() {
        MySwipeCallback swipeCallback = new MySwipeCallback(0, ItemTouchHelper.LEFT, 6, null) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int position = viewHolder.getBindingAdapterPosition();
                chatMessagesRVAdapter.notifyItemChanged(position);
                MessageModel message = chatMessagesRVAdapter.getMessage(position);
                if (message != null)
                    showReplySection(message);
            }
        };

        itemTouchHelper = new ItemTouchHelper(swipeCallback);
    }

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

        isMyChannel = pmChannelPartnerId == MyPrefs.getInt("pref_user_id", -2);
        isSingleChat = "pm".equalsIgnoreCase(channelType);
        isTextSharing = getIntent().getBooleanExtra("key_is_shared_text", false);
        sharingText = getIntent().getStringExtra("key_shared_text");
    }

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

    @Override
    protected void onResume() {
        super.onResume();
        showSaveDraftToast = true;
        isActivityVisible = true;
        setupNetworkChange();
        addSocketListeners();
        getChannels();
    }

    @Override
    protected void onPause() {
        super.onPause();
        popupWindow.dismiss();
        isActivityVisible = false;
        MyVideoPlayer.releasePlayer();
        MyAudioPlayer.destroyMediaPlayer();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isDraftChanged())
            saveDraft(false);
    }


}
