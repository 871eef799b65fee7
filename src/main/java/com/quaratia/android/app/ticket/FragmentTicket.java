/*
 * Runs the ticket screen's comment thread and composer. Comments are loaded through the shared
 * TicketViewModel and listed in CommentsRvAdapter, and the user can write text, attach files,
 * record voice clips by press-and-hold, and reply by swiping a comment. Attachments upload one at
 * a time: checkAllFilesAreSent hands a file to uploadFile, whose callbacks lead back to
 * checkAllFilesAreSent or on to sendComment, while a foreground service and a notification show
 * progress. Unsent input becomes a comment draft, kept in the local database and also on the
 * server when every file is remote, and a database stream redraws the draft banner. Socket
 * listeners, added in onResume and removed in onPause, refresh comments, online status and
 * deletions, and the fragment reports typing and reading state over the same socket. Every view
 * field is set in onViewCreated and cleared in onDestroyView, so most methods first return when
 * binding is null.
 */
package com.quaratia.android.app.ticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityCommentCreate;
import com.quaratia.android.app.activities.ActivityVideo;
import com.quaratia.android.app.activities.BaseActivity;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveComment;
import com.quaratia.android.app.data.GetSaveCommentDraft;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.databinding.FragmentTicketBinding;
import com.quaratia.android.app.databinding.ItemTicketInputViewBinding;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.domain.events.UserRenamedEvent;
import com.quaratia.android.app.model.Comment;
import com.quaratia.android.app.model.CommentDraft;
import com.quaratia.android.app.model.CommentPart;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.model.TicketReadingModel;
import com.quaratia.android.app.model.TypingTicketModel;
import com.quaratia.android.app.model.UserIdNameAvatarModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.ApiInterfaceCommentsDrafts;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseComment;
import com.quaratia.android.app.network.response.ResponseCommentDraft;
import com.quaratia.android.app.services.UploadCommentService;
import com.quaratia.android.app.support.AbstractTextWatcherCallback;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyBottomDialogAttachment;
import com.quaratia.android.app.support.MyComments;
import com.quaratia.android.app.support.MyDiskSpaceWarning;
import com.quaratia.android.app.support.MyDownloadAttachment;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MyFileUploaderTicket;
import com.quaratia.android.app.support.MyFirstError;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MySwipeCallback;
import com.quaratia.android.app.support.MyVibrator;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.ticket.dialog_ticket_category.TicketSubjectDialog;
import com.quaratia.android.app.ticket.list.CommentsRvAdapter;
import com.quaratia.android.app.ticket.list.FileModelsRvAdapter;
import com.quaratia.android.app.ticket.list.ViewHolderComment;
import com.quaratia.android.app.ticket.view.SnapSmoothScroller;
import com.quaratia.android.app.ticket.view.TicketLayoutBehavior;
import com.quaratia.android.app.ticket.view.TicketMenuViewController;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.EventBusObserver;
import com.quaratia.android.app.utils.KeyboardVisibilityHelper;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.utils.MyCommentUtils;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyLogs;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.Toaster;
import com.quaratia.android.app.views.MaxHeightRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTicket extends Fragment implements
        View.OnClickListener,
        RetrofitErrorHandler,
        TicketViewModel.Observer,
        KeyboardVisibilityHelper.Observer {
    /**
     * Lets the flags below be combined with bitwise OR and checked by lint when they are passed to
     * getServerComments. SOURCE retention means the annotation is gone at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            SCROLL_FIRST_UNREAD,
            SCROLL_LAST_COMMENT,
            CHANGE_MARK,
            IS_MARK,
            DEBUG_FAILURE
    })
    public @interface ServerCommentsOptions {
    }

    /**
     * Each flag is a distinct power of two, so any mix fits in one int; SCROLL_LAST_COMMENT |
     * CHANGE_MARK | IS_MARK is 2 + 4 + 8 = 14, and getServerComments tests each bit with
     * MyUtils.hasFlag. IS_MARK is read only when CHANGE_MARK is also set, and DEBUG_FAILURE turns
     * a successful fetch into a ConnectException failure.
     */
    public static final int
            SCROLL_FIRST_UNREAD = 1,
            SCROLL_LAST_COMMENT = 2,
            CHANGE_MARK         = 4,
            IS_MARK             = 8,
            DEBUG_FAILURE       = 16;

    /**
     * Request code set on TicketSubjectDialog as its target; onActivityResult reads the subject,
     * category id and category name back under this code.
     */
    public static final int REQUEST_CODE_EDIT_SUBJECT = 255;

    private FragmentTicketBinding     binding;
    private ActivityTicket            parentActivity;

    private TicketViewModel        ticketViewModel;
    private TicketLayoutBehavior   ticketLayoutBehavior;
    private TicketModel            ticket;
    private CommentDraft           commentDraft;
    private BottomSheetDialog bottomSheetDialogAttachment;
    private LinearLayoutManager    layoutManager;
    private FileModelsRvAdapter    fileModelsRvAdapter;
    private CommentsRvAdapter      commentsRvAdapter;
    /**
     * Attachments of the comment being composed, including ones still uploading. The status on
     * each model drives checkAllFilesAreSent, and the list is emptied after a send, a full stop,
     * or a hand-off to the comment-create screen.
     */
    private final ArrayList<FileModel> fileModels            = new ArrayList<>();
    private RelativeLayout content;
    private View                   llNewCommentContainer;

    /**
     * View references copied from the binding in onViewCreated and nulled in onDestroyView.
     */
    private View  inputContainer;
    private View  replyDivider;
    private TextView tvReplyAuthorName;
    private TextView tvReplyDescription;
    private ImageView ivReplyClose;
    private MaxHeightRecyclerView rvAttachments;
    private TextView tvMultipleFiles;
    private FrameLayout flUploadProgressSection;
    private ProgressBar progressBarUploadComment;
    private ImageView ivStopUploadingComment;
    private ImageView ivRetryUploadingComment;
    private TextView tvUploadingCommentInfo;
    private ImageView ivOpenAttachDialog;
    private EditText etCommentNewText;
    private ImageView ivRecordAudio;
    private ImageView ivSendNewComment;
    private FrameLayout flRecordTimeContainer;
    private TextView tvRecordTimeText;
    private FrameLayout flSlideText;
    private TextView tvSlideText;
    private LinearLayout llCommentDraft;
    private ProgressBar progressBarCommentDraft;
    private TextView tvCommentDraft;
    private ImageView ivDeleteCommentDraft;
    private LinearLayout llReplyContainer;

    /**
     * True while an uploader runs for one attachment. It keeps checkAllFilesAreSent from starting
     * a second upload, and it makes the send button defer sending until uploads end.
     */
    private boolean isUploading                        = false;
    private boolean isAttachmentsRecyclerViewExpanded  = false;
    /**
     * Set when the user taps send during an upload. The trimmed text goes into
     * commentTextOnBackground, the screen closes, and the upload callbacks send the comment with
     * that text once the files are done. The flag also stops onDestroyView from saving a draft.
     */
    private boolean createCommentOnBackground          = false;
    private String commentTextOnBackground             = "";
    /**
     * Notification id shared with UploadCommentService for upload progress. nextInt(2047483647) +
     * 100000000 yields 100000000 to 2147483646; the top bound plus the offset equals
     * Integer.MAX_VALUE, so the sum cannot overflow.
     */
    private final int notificationId       = new Random().nextInt(2047483647) + 100000000;
    /**
     * Uptime at which recording started; updateTimerThread subtracts it from the current uptime to
     * get the elapsed time.
     */
    private long startHTime = 0L;
    private final Handler customHandler    = new Handler();
    /**
     * Offset added to the elapsed recording time; stopRecording resets it to zero.
     */
    private long timeSwapBuff = 0L;
    /**
     * True once the user has slid the record button up far enough to lock recording. After that,
     * lifting the finger keeps recording, and the lock label and the circle become the controls
     * that attach the clip. A restored voice draft also sets it, so that the uploaded clip is
     * listed in the composer.
     */
    private boolean isRecordingFixed                          = false;
    /**
     * State of the slide-to-cancel hint animation: countDownTimer moves paddingStart between 0 and
     * 20 px and flips direction at each end.
     */
    private boolean increasing                                = false;
    private int paddingStart                                  = 0;
    /**
     * Keeps the haptic pulse to one per gesture, whether it fires on release or on the slide-left
     * cancel; each new press resets it.
     */
    boolean vibrateOnSlide                   = true;
    private MediaRecorder myAudioRecorder;
    private String outputFile;
    /**
     * Raw screen coordinates of the press on the record button; move events compare against them
     * to detect the slide-left cancel and the slide-up lock.
     */
    private float initialRawX;
    private float initialRawY;
    /**
     * Current diameters in dp of the two pulsing circles; they grow with the recorder's amplitude
     * and decay toward 70 dp in updateTimerThread.
     */
    private float smallSize;
    private float bigSize;

    /**
     * -1 means no reply target. When the id is set and replyCommentUid is not empty, sendComment
     * posts to the reply endpoint instead of adding a plain comment.
     */
    private int replyCommentId = -1;
    private String replyCommentUid = "";
    /**
     * Time of the last progress redraw; onProgressUpdate skips updates that arrive within 1000 ms
     * of it.
     */
    private long   progressUpdatedAtMillis;

    /**
     * Index into unreadPositions of the unread comment last scrolled to; the next-unread button
     * pre-increments it on each tap.
     */
    private int currentUnreadIndex = -1;

    /**
     * Filled by the adapter's download callback, so the download can resume after the storage
     * permission dialog or the settings screen returns.
     */
    private String downloadFileUrl;

    private String downloadFileName;

    /**
     * True while a programmatic smooth scroll runs, so the scroll listener does not hide the
     * next-unread button; it is cleared when the list goes idle.
     */
    private boolean smoothScrollToPosition;

    /**
     * Subscription to the local draft stream; onDestroyView disposes it so its callback stops
     * touching released views.
     */
    private Disposable commentDraftDisposable;
    /**
     * Set when comments could not be fetched and the list is empty; manageUIs then shows the
     * try-again button instead of the no-comments text.
     */
    private boolean isConnectionError        = false;
    /**
     * Stays true until the first getServerComments finishes, so onResume does not start a second
     * fetch on top of the one from initStartValues.
     */
    private boolean isInitialRequestForComments = true;

    /**
     * Recording ticker. It shows the elapsed time, resizes the two circles by loudness, then
     * reposts itself with no delay, so it runs on each main-loop turn until stopRecording removes
     * it. Example: 75,432 ms gives secs 75, mins 1, secs 15 and tenths 4, shown as 1:15,4.
     */
    private final Runnable updateTimerThread = new Runnable() {

        public void run() {
            // Returns without reposting once the view is gone, which ends the loop.
            if (binding == null) {
                return;
            }

            long timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
            long updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);
            String timerText = String.format(Locale.ENGLISH,"%01d:%02d,%d", mins, secs, milliseconds/100);

            tvRecordTimeText.setText(timerText);

            // getMaxAmplitude returns the peak since the previous call, so each tick measures only
            // new sound.
            float maxAmplitude = myAudioRecorder.getMaxAmplitude();
            // Loud input sizes the circles on a log scale. Amplitude 1000 gives ln 6.91, so the
            // small circle is 70 + 41.4 = 111.4 dp and the big one 70 + 82.9 = 152.9 dp. Amplitude
            // 20000 gives 129.4 and 188.8, and the small one is capped at 120.
            if (maxAmplitude > 200) {
                smallSize = (float) (70 + Math.log(maxAmplitude) * 6);
                smallSize = Math.min(smallSize, 120);

                bigSize = (float) (70 + Math.log(maxAmplitude) * 12);
                bigSize = Math.min(bigSize, 200);
            } else {
                // Quiet input shrinks each circle by 1% per tick, never below 70 dp, so the
                // circles ease back instead of snapping.
                smallSize = (float) Math.max(70, smallSize * 0.99);
                bigSize = (float) Math.max(70, bigSize * 0.99);
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.ivRecordingCircle.getLayoutParams();
            layoutParams.width = MyUtils.dpToPx(smallSize);
            layoutParams.height = MyUtils.dpToPx(smallSize);
            binding.ivRecordingCircle.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) binding.ivRecordingBigCircle.getLayoutParams();
            layoutParams.width = MyUtils.dpToPx(bigSize);
            layoutParams.height = MyUtils.dpToPx(bigSize);
            binding.ivRecordingBigCircle.setLayoutParams(layoutParams);

            customHandler.postDelayed(this, 0);
        }
    };
    private final ArrayList<Integer> unreadPositions                    = new ArrayList<>();

    /**
     * Drives the sway of the slide-to-cancel hint. Every 30 ms the padding moves one px toward 20
     * or 0 and reverses at each end, so a full cycle takes 42 ticks, about 1.26 s. The 10 s span
     * is not a limit, because onFinish restarts the timer.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(10000, 30) {
        @Override
        public void onTick(long l) {
            if (increasing) {
                if (paddingStart < 20) {
                    paddingStart++;
                } else {
                    increasing = false;
                }
            } else {
                if (paddingStart > 0) {
                    paddingStart--;
                } else {
                    increasing = true;
                }
            }
            
            // Ticks can still arrive after the view is destroyed, so the padding is touched only
            // while binding exists.
            if (binding != null) {
                flSlideText.setPaddingRelative(paddingStart, 0 , 0, 0);
            }
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    };

    /**
     * Only inflates the layout; binding and all wiring happen in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticket, container, false);
    }

    /**
     * Wires the fragment to its host. The view model and the keyboard helper come from
     * ActivityTicket, so the host must be that class. The draft stream is subscribed before the
     * attachment adapter exists; this works because emissions observed on the main thread are
     * delivered after this method returns. The first comment fetch comes last, after the adapter
     * it fills has been created.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Added before the early returns, so it is tied to the view lifecycle in every case.
        getViewLifecycleOwner().getLifecycle().addObserver(new EventBusObserver(this));

        if (getActivity() == null) {
            return;
        }

        parentActivity = (ActivityTicket) getActivity();
        parentActivity.getKeyboardVisibilityHelper().addObserver(this);

        ticketViewModel = parentActivity.getTicketMenuModel();
        ticketViewModel.addObserver(this);
        ticket = ticketViewModel.getTicket();
        // Without a ticket nothing is bound and binding stays null, so the binding guards in later
        // methods return early.
        if (ticket == null) {
            return;
        }
        binding = FragmentTicketBinding.bind(view);
        content = binding.content;
        llNewCommentContainer = binding.llNewCommentContainer;
        inputContainer = binding.inputContainer;
        llReplyContainer = binding.llReplyContainer;
        replyDivider = binding.replyDivider;
        tvReplyAuthorName = binding.tvReplyAuthorName;
        tvReplyDescription = binding.tvReplyDescription;
        ivReplyClose = binding.ivReplyClose;
        rvAttachments = binding.rvAttachments;
        tvMultipleFiles = binding.tvMultipleFiles;
        flUploadProgressSection = binding.flUploadProgressSection;
        progressBarUploadComment = binding.progressBarUploadComment;
        ivStopUploadingComment = binding.ivStopUploadingComment;
        ivRetryUploadingComment = binding.ivRetryUploadingComment;
        tvUploadingCommentInfo = binding.tvUploadingCommentInfo;
        ivOpenAttachDialog = binding.ivOpenAttachDialog;
        etCommentNewText = binding.etCommentNewText;
        ivRecordAudio = binding.ivRecordAudio;
        ivSendNewComment = binding.ivSendNewComment;
        flRecordTimeContainer = binding.flRecordTimeContainer;
        tvRecordTimeText = binding.tvRecordTimeText;
        flSlideText = binding.flSlideText;
        tvSlideText = binding.tvSlideText;
        llCommentDraft = binding.llCommentDraft;
        progressBarCommentDraft = binding.progressBarCommentDraft;
        tvCommentDraft = binding.tvCommentDraft;
        ivDeleteCommentDraft = binding.ivDeleteCommentDraft;

        TicketMenuViewController ticketMenuViewController = new TicketMenuViewController(view);
        ticketMenuViewController.setTicketMenuModel(ticketViewModel);
        ticketMenuViewController.setHost(this);

        CardView cvWaiting = view.findViewById(R.id.cvWaiting);
        // When the stored disk-space flag is false, the composer is greyed out and disabled. The
        // send, attach and record handlers also check the flag and show the disk-space warning
        // instead.
        if (!MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
            ivOpenAttachDialog.setColorFilter(ContextCompat.getColor(parentActivity, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
            ivRecordAudio.setColorFilter(ContextCompat.getColor(parentActivity, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
            ivSendNewComment.setColorFilter(ContextCompat.getColor(parentActivity, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
            etCommentNewText.setEnabled(false);
            enableDisableViews(false);
        }
        
        bottomSheetDialogAttachment = new MyBottomDialogAttachment(parentActivity).setup();

        tvMultipleFiles.setOnClickListener(this);
        ivStopUploadingComment.setOnClickListener(this);
        ivRetryUploadingComment.setOnClickListener(this);
        flRecordTimeContainer.setOnClickListener(this);
        tvSlideText.setOnClickListener(this);
        ivOpenAttachDialog.setOnClickListener(this);
        ivRecordAudio.setOnClickListener(this);
        ivSendNewComment.setOnClickListener(this);
        llCommentDraft.setOnClickListener(this);
        binding.btnCommentsTryAgain.setOnClickListener(this);

        // The waiting card's visibility follows the activity's watcher model for as long as this
        // view lives.
        parentActivity.watcherModel.getVisibilityData()
                .observe(getViewLifecycleOwner(), cvWaiting::setVisibility);

        // Clips the composer to a rectangle with 11 dp rounded corners, recomputed from the view's
        // current size.
        llNewCommentContainer.setClipToOutline(true);
        llNewCommentContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), MyUtils.dpToPx(11));
            }
        });

        // Pull-to-refresh starts disabled, though initList still sets its listener.
        binding.swipeFragmentTicket.setEnabled(false);
        View ticketBottomSheet = view.findViewById(R.id.ticketContent);
        CoordinatorLayout.LayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) ticketBottomSheet.getLayoutParams());
        // The cast requires the ticket content's CoordinatorLayout behavior to be a
        // TicketLayoutBehavior. A layout with no behavior leaves the field null, which the later
        // uses in this class check.
        ticketLayoutBehavior = (TicketLayoutBehavior) layoutParams.getBehavior();

        if (ticketLayoutBehavior != null) {
            ticketLayoutBehavior.setTicketViewModel(ticketViewModel);
            ticketLayoutBehavior.setTicketMenuViewController(ticketMenuViewController);
        }

        // The behavior reacts only while a gesture is in progress: each intercepted event enables
        // it, and the final UP or CANCEL disables it until the next touch.
        binding.ticketContentLayout.setOnInterceptTouchEventListener((viewGroup, motionEvent) -> {
            if (ticketLayoutBehavior != null) {
                ticketLayoutBehavior.setEnabled(
                        motionEvent.getAction() != MotionEvent.ACTION_CANCEL &&
                                motionEvent.getAction() != MotionEvent.ACTION_UP);
            }
        });
        ticketViewModel.setBehavior(ticketLayoutBehavior);

        setupTextWatcher();
        getLocalCommentDraftFlowable();
        initList();
        initAttachmentsList();
        initRecorder();
        initStartValues();
    }

    /**
     * Both branches end in a server fetch that scrolls to the first unread comment. Offline,
     * getLocalComments reads saved comments first, and getServerComments then finds no network and
     * only updates the empty-state UI.
     */
    private void initStartValues() {
        if (MyUtils.isNetworkAvailable()) {
            getServerComments(SCROLL_FIRST_UNREAD);
        } else {
            getLocalComments();
        }
    }

    private void setupTextWatcher() {
        if (etCommentNewText == null) {
            return;
        }

        // Each text change reruns checkSwitchButtons and, while the socket is connected, schedules
        // a typing event after DelayConstants.DELAY. Events are not merged, so fast typing sends
        // one event per change.
        etCommentNewText.addTextChangedListener(new AbstractTextWatcherCallback() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the next-unread button as soon as the text starts to change.
                if (binding != null) {
                    binding.fabScrollToNextUnread.hide();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSwitchButtons();

                if (parentActivity.getSocket() != null && parentActivity.getSocket().connected()) {
                    new Handler().postDelayed(() -> {
                        // The typing payload carries the current user's id, name and avatar from
                        // preferences plus the ticket id. It is turned from Gson JSON into an
                        // org.json object, the type the socket client emits.
                        UserIdNameAvatarModel userIdNameAvatarModel = new UserIdNameAvatarModel();
                        userIdNameAvatarModel.setId(MyPrefs.getInt("pref_user_id", -1));
                        userIdNameAvatarModel.setName(MyPrefs.getString("pref_name", ""));
                        userIdNameAvatarModel.setAvatarUrl(MyPrefs.getString("pref_avatar", ""));

                        TypingTicketModel typingTicketModel = new TypingTicketModel();
                        typingTicketModel.setUserIdNameAvatarModel(userIdNameAvatarModel);
                        typingTicketModel.setTicketId(ticket.getId());

                        try {
                            String jsonString = new Gson().toJson(typingTicketModel);
                            JSONObject jsonObject = new JSONObject(jsonString);
                            parentActivity.getSocket().emit("typing", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, DelayConstants.DELAY.longValue());
                }
            }
        });
    }

    /**
     * Runs each time the fragment returns. It refreshes comments unless the first fetch is still
     * pending, stops any playing video and audio, reattaches the socket listeners and tells the
     * server the user is reading this ticket. onPause undoes the socket part in the opposite
     * order.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isInitialRequestForComments) {
            getServerComments(0);
        }
        MyVideoPlayer.releasePlayer();
        MyAudioPlayer.destroyMediaPlayer();
        addSocketListeners();
        sendTicketReadingSocketEvent(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        sendTicketReadingSocketEvent(false);
        removeSocketListeners();
    }

    /**
     * Detaches from the shared model and the keyboard helper, stops the draft stream, and saves
     * unsent input as a draft before the view references are dropped.
     */
    @Override
    public void onDestroyView() {
        ticketViewModel.removeObserver(this);
        parentActivity.getKeyboardVisibilityHelper().removeObserver(this);

        if (commentDraftDisposable != null && !commentDraftDisposable.isDisposed()) {
            commentDraftDisposable.dispose();
        }

        // A draft is saved only when nothing is uploading, no background send is pending, and
        // there is text or at least one attachment. This runs while binding is still set, because
        // generateCommentDraft fills the draft from the text field only when binding exists.
        if (!isUploading && !createCommentOnBackground && ((binding != null && !etCommentNewText.getText().toString().isEmpty()) || fileModels.size() > 0)) {
            createSaveCommentDraft();
        }

        // Every view reference is nulled so the fragment does not hold on to the destroyed
        // hierarchy; callbacks that arrive later see binding == null and return.
        binding = null;
        content = null;
        llNewCommentContainer = null;
        inputContainer = null;
        llReplyContainer = null;
        replyDivider = null;
        tvReplyAuthorName = null;
        tvReplyDescription = null;
        ivReplyClose = null;
        rvAttachments = null;
        tvMultipleFiles = null;
        flUploadProgressSection = null;
        progressBarUploadComment = null;
        ivStopUploadingComment = null;
        ivRetryUploadingComment = null;
        tvUploadingCommentInfo = null;
        ivOpenAttachDialog = null;
        etCommentNewText = null;
        ivRecordAudio = null;
        ivSendNewComment = null;
        flRecordTimeContainer = null;
        tvRecordTimeText = null;
        flSlideText = null;
        tvSlideText = null;
        llCommentDraft = null;
        progressBarCommentDraft = null;
        tvCommentDraft = null;
        ivDeleteCommentDraft = null;
        ticketLayoutBehavior = null;
        super.onDestroyView();
    }

    /**
     * Any user rename refetches comments without scrolling, so the list is rebuilt with the
     * current names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRenamed(UserRenamedEvent userRenamedEvent) {
        getServerComments(0);
    }


    /**
     * One handler for every composer button; clicks after the view is gone are ignored.
     */
    @Override
    public void onClick(View v) {
        if (binding == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tvSlideText) {
            MyVibrator.vibrateOneShot(v);
            // Tapping Cancel on a locked recording discards the clip with stopRecording(false),
            // 200 ms after the haptic pulse.
            new Handler().postDelayed(() -> stopRecording(false), 200);
        } else if (id == R.id.tvMultipleFiles) {
            // Expands the collapsed multiple-files label into the full attachment list; the flag
            // stops checkAllFilesAreSent from collapsing it again.
            isAttachmentsRecyclerViewExpanded = true;
            tvMultipleFiles.setVisibility(View.GONE);
            rvAttachments.setVisibility(View.VISIBLE);

        } else if (id == R.id.ivStopUploadingComment) {
            // For each loading file with a positive id, the matching uploader in the global list
            // gets the full-stop flag and is cancelled; only the first match per file is touched.
            MyNotificationsUtils.cancelNotification(parentActivity, notificationId);

            for (int i = 0; i < fileModels.size(); i++) {
                int fileId = fileModels.get(i).getFileId();
                if (FileModel.Status.LOADING == fileModels.get(i).getStatus() && fileId > 0) {
                    ArrayList<MyFileUploaderTicket> myFileUploadersTicket = MyGlobals.getFileUploadersTicket();
                    for (int j = 0; j < myFileUploadersTicket.size(); j++) {
                        if (fileId == myFileUploadersTicket.get(j).getFileId()) {
                            myFileUploadersTicket.get(j).setFullStopUploading(true);
                            myFileUploadersTicket.get(j).cancel();
                            break;
                        }
                    }
                }
            }

        } else if (id == R.id.ivRetryUploadingComment) {
            // Retry swaps the buttons back and restarts the upload chain from the first file not
            // yet loaded. Failed files qualify, because only LOADED files are skipped.
            ivStopUploadingComment.setVisibility(View.VISIBLE);
            ivRetryUploadingComment.setVisibility(View.GONE);
            checkAllFilesAreSent();
        } else if (id == R.id.ivSendNewComment) {
            // During uploads, send does not wait here: it records the trimmed text, closes the
            // screen and leaves sending to the upload callbacks. Otherwise it sends now if there
            // is text or the attachment adapter holds files. The adapter's list, not fileModels,
            // is what gets sent.
            if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
                if (isUploading) {
                    createCommentOnBackground = true;
                    commentTextOnBackground = etCommentNewText.getText().toString().trim();
                    Toast.makeText(parentActivity, MyLocalization.localized_comment_will_be_created_after_upload, Toast.LENGTH_LONG).show();
                    parentActivity.onBackPressed();
                } else {
                    String text = etCommentNewText.getText().toString().trim();
                    if (!text.isEmpty() || fileModelsRvAdapter.getItemCount() > 0) {
                        sendComment(text, fileModelsRvAdapter.getFileModels());
                    }
                }
            } else {
                new MyDiskSpaceWarning().show(parentActivity);
            }
        } else if (id == R.id.ivOpenAttachDialog) {
            // Hides the keyboard and the next-unread button before opening the attachment sheet.
            binding.fabScrollToNextUnread.hide();
            MyUtils.hideKeypad(etCommentNewText);
            if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
                bottomSheetDialogAttachment.show();
            } else {
                new MyDiskSpaceWarning().show(parentActivity);
            }
        } else if (id == R.id.btnCommentsTryAgain) {
            // Retry resets the model's failure state, then refetches with the scroll to the first
            // unread comment.
            if (MyUtils.isNetworkAvailable()) {
                ticketViewModel.retryOnFailure();
                getServerComments(SCROLL_FIRST_UNREAD);
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks for confirmation, using the stronger recurring-ticket warning when the ticket's
     * recurrence is active; the deletion itself is left to the view model.
     */
    public void deleteTicket() {
        String warning = parentActivity.getString(R.string.delete_the_ticket);
        if (ticket.getRecurringModel() != null && ticket.getRecurringModel().isActive()) {
            warning = MyLocalization.localized_warning_on_recurring_ticket_deleting;
        }

        new AlertDialog.Builder(parentActivity)
                .setTitle(R.string.warning)
                .setMessage(warning)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if (ticketViewModel != null) {
                        ticketViewModel.deleteTicket();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Can only clear the star: if no comment has a non-empty marked-sections list, the ticket is
     * unstarred, and otherwise the star is left as it is. getServerComments stars the ticket when
     * IS_MARK is set.
     */
    public void checkHasMarkedSectionAndChangeTicketStar(List<Comment> commentModels) {
        boolean hasMarkedSection = ListUtils.contains(commentModels, comment -> {
            ArrayList<String> markedSections = comment.getMarkedSections();
            return markedSections != null && MyUtils.not(markedSections.isEmpty());
        });

        if (!hasMarkedSection) {
            ticketViewModel.setStarred(false);
        }
    }

    /**
     * Press-and-hold voice recording on the record button. A press starts recording after the
     * permission check, and a release attaches the clip unless recording was locked. A slide of
     * more than 50 dp to the left cancels, and a slide of more than 50 dp above the button locks
     * recording so the finger can be lifted. The listener returns false, so the button still gets
     * its own touch handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRecorder() {
        if (binding == null) {
            return;
        }

        // The recording overlays start hidden; startRecord and alignRecordingCircle show them.
        binding.flRecordingCircle.setVisibility(View.GONE);
        flRecordTimeContainer.setVisibility(View.GONE);

        ivRecordAudio.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press shrinks the input to its minimum height, stops any list fling and hides
                // the next-unread button.
                etCommentNewText.setMinLines(0);
                binding.rvComments.stopScroll();
                binding.fabScrollToNextUnread.hide();

                if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
                    MyVibrator.vibrateOneShot(v);

                    // Per-gesture state is reset here: the haptic once-flag and the lock flag, and
                    // the hint animation restarts with no padding.
                    vibrateOnSlide = true;
                    isRecordingFixed = false;
                    countDownTimer.cancel();
                    countDownTimer.start();

                    initialRawX = event.getRawX();
                    initialRawY = event.getRawY();

                    flSlideText.setPaddingRelative(0, 0, 0 , 0);

                    tvSlideText.setPaddingRelative(0, 0 , 0, 0);
                    tvSlideText.setText(R.string.slide_to_cancel);
                    tvSlideText.setTextColor(ContextCompat.getColor(parentActivity, R.color.grey_8E959B_t));
                    tvSlideText.setTypeface(null, Typeface.NORMAL);
                    tvSlideText.setAlpha(1);
                    tvSlideText.setAllCaps(false);
                    tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_chevron_left_blue_24dp, 0, 0, 0);

                    // Gives the lock hint back its unlocked look and 20 dp bottom margin, undoing
                    // the changes a previous locked gesture made.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tvFixRecording.getLayoutParams();
                    layoutParams.bottomMargin = MyUtils.dpToPx(20);
                    binding.tvFixRecording.setLayoutParams(layoutParams);
                    binding.tvFixRecording.setPadding(MyUtils.dpToPx(6), MyUtils.dpToPx(12), MyUtils.dpToPx(6), MyUtils.dpToPx(8));
                    binding.tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_lock_open_grey, 0, R.drawable.ic_chevron_up_grey);

                    binding.ivRecordingCircle.setImageResource(R.drawable.ic_mic_white_24dp);

                    // Recording starts only through the permission check; without the permission
                    // it stops and asks instead.
                    checkAndRequestRecordPermissions();
                } else {
                    new MyDiskSpaceWarning().show(parentActivity);
                }

            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                // On release, a locked recording keeps running, and the lock label and the circle
                // become tap targets that attach the clip. An unlocked recording is finished and
                // attached at once. After a slide-cancel, vibrateOnSlide is false and the recorder
                // is already null, so there is no second pulse and stopRecording(true) attaches
                // nothing.
                countDownTimer.cancel();

                if (isRecordingFixed) {
                    binding.tvFixRecording.setOnClickListener(view -> {
                        MyVibrator.vibrateOneShot(v);
                        stopRecording(true);
                    });
                    binding.ivRecordingCircle.setOnClickListener(view -> {
                        MyVibrator.vibrateOneShot(v);
                        stopRecording(true);
                    });

                } else {
                    if (vibrateOnSlide) {
                        MyVibrator.vibrateOneShot(v);
                        vibrateOnSlide = false;
                    }
                    stopRecording(true);
                }

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // yDelta is the touch y inside the button, negative above its top, while xDelta
                // and yDeltaInt are screen-pixel distances from the press point.
                float yDelta = event.getY();
                int xDelta = (int) (event.getRawX() - initialRawX);
                int yDeltaInt = (int) (event.getRawY() - initialRawY);

                // Moving more than 50 dp above the button's top locks recording once. The screen
                // is kept on, the lock hint shows a stop square, the circle shows a send icon, and
                // the slide hint becomes a bold Cancel button.
                if (-yDelta > MyUtils.dpToPx(50)) {
                    if (!isRecordingFixed) {
                        MyVibrator.vibrateOneShot(v);
                        parentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tvFixRecording.getLayoutParams();
                        layoutParams.bottomMargin = MyUtils.dpToPx(20);
                        binding.tvFixRecording.setLayoutParams(layoutParams);
                        binding.tvFixRecording.setPadding(MyUtils.dpToPx(10), MyUtils.dpToPx(10), MyUtils.dpToPx(10), MyUtils.dpToPx(8));
                        binding.tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_square_rounded_grey_16dp, 0, 0);

                        binding.ivRecordingCircle.setImageResource(R.drawable.ic_send_3d_white_24dp);

                        countDownTimer.cancel();

                        flSlideText.setPaddingRelative(0, 0, 0 , 0);

                        tvSlideText.setPaddingRelative(MyUtils.dpToPx(30), 0, MyUtils.dpToPx(30), 0);
                        tvSlideText.setText(parentActivity.getString(R.string.cancel));
                        tvSlideText.setTextColor(ContextCompat.getColor(parentActivity, R.color.blue_3A95D4_t));
                        tvSlideText.setTypeface(null, Typeface.BOLD);
                        tvSlideText.setAlpha(1);
                        tvSlideText.setAllCaps(true);
                        tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

                        isRecordingFixed = true;
                    }

                } else {
                    if (!isRecordingFixed) {
                        // Before the lock, a lift of more than 20 dp from the press point drags
                        // the lock hint up with the finger by setting its bottom margin to the
                        // lift distance.
                        if (-yDeltaInt > MyUtils.dpToPx(20)) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tvFixRecording.getLayoutParams();
                            layoutParams.bottomMargin = -yDeltaInt;
                            binding.tvFixRecording.setLayoutParams(layoutParams);
                        }
                    }
                }

                if (!isRecordingFixed) {
                    // Sliding more than 50 dp to the left cancels once and discards the clip.
                    if (vibrateOnSlide && xDelta < -MyUtils.dpToPx(50)) {
                        MyVibrator.vibrateOneShot(v);
                        vibrateOnSlide = false;
                        stopRecording(false);
                    }

                    // The slide hint follows the finger to the left and fades linearly with alpha
                    // = xDelta / 70 dp + 1. A slide of 35 dp gives 0.5, 70 dp or more gives 0, and
                    // the cancel at 50 dp fires at about 0.29.
                    if (xDelta < 0) {
                        tvSlideText.setPaddingRelative(0, 0, -xDelta, 0);

                        float alpha = ((float) xDelta / MyUtils.dpToPx(70)) + 1;
                        if (alpha > 1) {
                            alpha = 1;
                        } else if (alpha < 0) {
                            alpha = 0;
                        }
                        tvSlideText.setAlpha(alpha);
                    }
                }
            }
            return false;
        });
    }

    /**
     * Reads the ticket's saved comments from the database without using the result; both outcomes
     * go on to getServerComments with the scroll to the first unread comment.
     */
    private void getLocalComments() {
        AppDatabase appDatabase = AppDatabase.getAppDatabase();
        appDatabase.commentDao().getTicketSavedComments(ticket.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new DisposableSingleObserver<List<Comment>>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<Comment> comments) {
                        getServerComments(SCROLL_FIRST_UNREAD);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        getServerComments(SCROLL_FIRST_UNREAD);
                    }
                });
    }

    /**
     * Moves the composer container out of the fragment's content and into the list's input row,
     * posted so it runs after the current layout pass. The tag on the row root marks the row as
     * filled, so later bindings of the same row do nothing. The move happens only if the removal
     * really detached the container.
     */
    public void onAttachInputView(final ItemTicketInputViewBinding inputViewBinding) {
        content.post(() -> {
            ViewGroup root = inputViewBinding.getRoot();
            if (root.getTag() != null) return;
            content.removeView(llNewCommentContainer);
            if (llNewCommentContainer.getParent() == null) {
                llNewCommentContainer.setVisibility(View.VISIBLE);
                root.removeAllViews();
                root.setTag(1);
                root.addView(llNewCommentContainer);
            }
        });
    }

    /**
     * When the keyboard shows, the attach icon is hidden, the input grows to five lines and the
     * list scrolls to the newest comment. When it hides, the icon comes back only for an empty
     * input, the field shrinks and loses focus.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (visible) {
            ivOpenAttachDialog.setVisibility(View.GONE);
            scrollToBottomOfList();
        } else {
            if (etCommentNewText.length() == 0) {
                ivOpenAttachDialog.setVisibility(View.VISIBLE);
            }
        }
        etCommentNewText.setMinLines(visible ? 5 : 0);
        if (!visible) {
            etCommentNewText.clearFocus();
        }
    }

    /**
     * Single entry point for refreshing comments; the flags choose what happens after a successful
     * load. Each outcome runs onComplete, which hides the progress bar, updates the empty-state
     * views, asks the model for users and ends the first-request phase. Offline, the request is
     * skipped, and a connection error is flagged only when the list is empty.
     */
    public void getServerComments(@ServerCommentsOptions final int flags) {
        final Runnable onComplete = () -> {
            hideProgress();
            manageUIs();
            ticketViewModel.fetchUsers();
            isInitialRequestForComments = false;
        };

        if (MyUtils.not(MyUtils.isNetworkAvailable())) {
            if (commentsRvAdapter.getItemCount() == 0) {
                isConnectionError = true;
            }
            onComplete.run();
            return;
        }
        showProgress();
        isConnectionError = false;
        // The view model performs the fetch; on success the result replaces the whole adapter list
        // before the scroll and star flags are applied.
        ticketViewModel.fetchComments(new ResultCallback<ArrayList<Comment>>() {
            @Override
            public void onSuccess(ArrayList<Comment> result) {
                if (MyUtils.hasFlag(flags, DEBUG_FAILURE)) {
                    onFailure(new ConnectException());
                    return;
                }
                commentsRvAdapter.setComments(result);

                // The scroll to the last comment waits 500 ms, resets the ticket menu behavior and
                // collapses the menu before the smooth scroll starts.
                if (MyUtils.hasFlag(flags, SCROLL_LAST_COMMENT)) {
                    final RecyclerView recyclerView = binding == null ? null : binding.rvComments;
                    if (recyclerView != null) {
                        recyclerView.postDelayed(() -> {
                            if (ticketLayoutBehavior != null) {
                                ticketLayoutBehavior.setInit();
                            }
                            collapseTicketMenu();
                            recyclerView.smoothScrollToPosition(commentsRvAdapter.getItemCount() - 1);
                        }, 500);
                    }
                }

                if (MyUtils.hasFlag(flags, SCROLL_FIRST_UNREAD)) {
                    scrollToFirstUnreadComment();
                }

                // CHANGE_MARK without IS_MARK can only unstar, through
                // checkHasMarkedSectionAndChangeTicketStar; with IS_MARK the ticket is starred
                // without looking at the comments.
                if (MyUtils.hasFlag(flags, CHANGE_MARK)) {
                    if (MyUtils.hasFlag(flags, IS_MARK)) {
                        ticketViewModel.setStarred(true);
                    } else {
                        checkHasMarkedSectionAndChangeTicketStar(result);
                    }
                }

                onComplete.run();
            }

            @Override
            public void onFailure(Throwable error) {
                // A failure keeps whatever the list already shows; the error state appears only
                // for an empty list.
                Toaster.show(error);
                if (commentsRvAdapter.getItemCount() == 0) {
                    isConnectionError = true;
                }
                onComplete.run();
            }
        });
    }

    /**
     * Hides the initial placeholder and picks the empty state. A non-empty list hides the
     * try-again panel. An empty list shows it, with either the server-unreachable text and button
     * or the no-comments text, depending on isConnectionError.
     */
    private void manageUIs() {
        if (binding == null) {
            return;
        }
        binding.flCommentsPlaceholder.setVisibility(View.GONE);

        if (commentsRvAdapter.getItemCount() > 0) {
            binding.llCommentsTryAgain.setVisibility(View.GONE);
        } else {
            if (isConnectionError) {
                binding.tvCommentsCannotReachServers.setText(R.string.error_cannot_reach_quwi_servers_try_again);
                binding.btnCommentsTryAgain.setVisibility(View.VISIBLE);
            } else {
                binding.btnCommentsTryAgain.setVisibility(View.GONE);
                binding.tvCommentsCannotReachServers.setText(MyLocalization.localized_no_comments);
            }
            binding.llCommentsTryAgain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no unread comments, the list jumps to the last one. Otherwise it jumps to the first
     * unread position, smooth-snaps to it, and shows the next-unread button only when the list is
     * scrollable and more than one comment is unread. Example: unread positions [4, 9, 12] give
     * lastUnreadPosition 2; the first tap moves to 9, and the second moves to 12 and hides the
     * button.
     */
    private void scrollToFirstUnreadComment() {
        if (binding == null) {
            return;
        }

        unreadPositions.clear();
        unreadPositions.addAll(commentsRvAdapter.getUnreadCommentsPositions());

        if (unreadPositions.isEmpty()) {
            collapseTicketMenu();
            binding.rvComments.scrollToPosition(commentsRvAdapter.getItemCount() - 1);
        } else {
            final int lastUnreadPosition = unreadPositions.size() - 1;

            currentUnreadIndex = 0;

            // The jump comes first, so the smooth scroll that follows has only a short distance to
            // cover.
            binding.rvComments.scrollToPosition(unreadPositions.get(0));
            smoothScrollToPosition(unreadPositions.get(0));

            binding.rvComments.post(() -> {
                if (binding == null) {
                    return;
                }

                // Posted so the check runs after the list has laid out; a scroll range at least as
                // tall as the view means the list can scroll.
                if (binding.rvComments.computeVerticalScrollRange() >= binding.rvComments.getHeight() &&
                        unreadPositions.size() > 1) {
                    binding.fabScrollToNextUnread.show();
                    binding.fabScrollToNextUnread.setOnClickListener(view ->
                            scrollToUnreadComment(++currentUnreadIndex, lastUnreadPosition));
                }
            });
        }
    }

    /**
     * Smooth-scrolls to the unread entry at the given index when ListUtils.get returns one, and
     * retires the button once the index reaches the last entry.
     */
    private void scrollToUnreadComment(final int unreadCommentNumber, final int lastUnreadPosition) {
        if (binding == null) {
            return;
        }

        final Integer position = ListUtils.get(unreadPositions, unreadCommentNumber);
        if (position != null) {
            smoothScrollToPosition(position);
        }

        if (unreadCommentNumber >= lastUnreadPosition) {
            binding.fabScrollToNextUnread.setOnClickListener(null);
            binding.fabScrollToNextUnread.hide();
        }
    }

    /**
     * Starts a SnapSmoothScroller to the target and raises the flag that stops the scroll listener
     * from hiding the next-unread button during it; the listener clears the flag when scrolling
     * stops.
     */
    private void smoothScrollToPosition(final int position) {
        if (binding == null) {
            return;
        }
        final LinearLayoutManager recyclerViewLayoutManager = (LinearLayoutManager) binding.rvComments.getLayoutManager();
        if (recyclerViewLayoutManager == null) {
            return;
        }
        smoothScrollToPosition = true;
        SnapSmoothScroller scroller = new SnapSmoothScroller(getContext(), 1);
        scroller.setTargetPosition(position);
        recyclerViewLayoutManager.startSmoothScroll(scroller);
    }

    /**
     * Watches the ticket's draft rows and redraws the draft banner on each emission; the first row
     * decides. No row, a row with status 2, or a stream error clears the local draft and asks the
     * server for one. Status 3 shows the uploading banner and status 4 hides the banner. Any other
     * status either restores a lone voice clip into the composer or shows the draft banner.
     */
    private void getLocalCommentDraftFlowable() {
        AppDatabase appDatabase = AppDatabase.getAppDatabase();
        commentDraftDisposable = appDatabase.commentDraftDao().getCommentDraftFlowable(ticket.getId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                commentDraftTablesModels -> {
                    if (commentDraftTablesModels.size() > 0) {
                        if (commentDraftTablesModels.get(0).getStatus() == 2) {
                            commentDraft = null;
                            hideCommentDraftSection();
                            getServerCommentDraft();
                        } else {
                            commentDraft = commentDraftTablesModels.get(0);
                            if (commentDraft.getStatus() == 3) {
                                showDraftUploadingSection();
                            } else {
                                if (commentDraft.getStatus() == 4) {
                                    hideCommentDraftSection();
                                } else {
                                    List<CommentPart> commentParts = null;
                                    try {
                                        commentParts = MyCommentUtils.getPartsFromHtmlNew(commentDraft.getCommentText(), commentDraft.getFileModels());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // A draft made of exactly one part of type 4, the type the
                                    // reply preview labels as a voice message, goes back into the
                                    // composer instead of the banner. The recording counts as
                                    // locked, a clip already on a server is marked loaded and
                                    // listed, every draft file joins fileModels, and
                                    // checkAllFilesAreSent uploads any still-local file.
                                    if (commentParts != null && commentParts.size() == 1 && commentParts.get(0).getType() == 4) {
                                        isRecordingFixed = true;
                                        ArrayList<FileModel> commentFileModels = commentDraft.getFileModels();

                                        boolean isRemote = false;
                                        try {
                                            // A URL starting with http marks a file as already on
                                            // a server; a null file info or URL leaves isRemote
                                            // false.
                                            isRemote = commentFileModels.get(0).getFileInfoModel().getFile().getUrl().startsWith("http");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (isRemote) {
                                            commentFileModels.get(0).setStatus(FileModel.Status.LOADED);
                                            fileModelsRvAdapter.addFileModel(commentFileModels.get(0));
                                            if (binding != null) {
                                                rvAttachments.smoothScrollToPosition(fileModelsRvAdapter.getItemCount() - 1);
                                            }
                                        }

                                        fileModels.addAll(commentFileModels);
                                        hideCommentDraftSection();
                                        showSendButton();
                                        checkAllFilesAreSent();

                                    } else {
                                        showDraftSection();
                                    }
                                }
                            }
                        }
                    } else {
                        commentDraft = null;
                        hideCommentDraftSection();
                        getServerCommentDraft();
                    }
                }, error -> {
                    error.printStackTrace();
                    commentDraft = null;
                    hideCommentDraftSection();
                    getServerCommentDraft();
                });
    }

    /**
     * Does nothing offline. A draft returned by the server is stored through saveCommentDraftToDb;
     * failures are only logged.
     */
    private void getServerCommentDraft() {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(parentActivity, this).create(ApiInterfaceCommentsDrafts.class).getCommentDraft(ticket.getId()).enqueue(new Callback<ResponseCommentDraft>() {
                @Override
                public void onResponse(Call<ResponseCommentDraft> call, Response<ResponseCommentDraft> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        commentDraft = response.body().getCommentDraft();
                        if (commentDraft != null) {
                            saveCommentDraftToDb();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseCommentDraft> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Banner for a draft whose files are still uploading. Its text is not clickable, and
     * confirming the stop cancels the first uploader in the global list whose ticket id matches
     * this ticket.
     */
    private void showDraftUploadingSection() {
        if (binding == null) {
            return;
        }

        llCommentDraft.setVisibility(View.VISIBLE);
        progressBarCommentDraft.setVisibility(View.VISIBLE);
        String draftText = parentActivity.getString(R.string.draft) + ": " + MyLocalization.localized_upload_in_progress;
        tvCommentDraft.setText(draftText);
        tvCommentDraft.setOnClickListener(null);
        ivDeleteCommentDraft.setOnClickListener(v ->
                new AlertDialog.Builder(parentActivity)
                        .setMessage(MyLocalization.localized_stop_uploading + "?")
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                            hideCommentDraftSection();
                            ArrayList<MyFileUploader> myFileUploaders = MyGlobals.getMyFileUploaders();
                            for (int j = 0; j < myFileUploaders.size(); j++) {
                                MyFileUploader myFileUploader = myFileUploaders.get(j);
                                if (ticket.getId() == myFileUploader.getTicketId()) {
                                    myFileUploader.setFullStopUploading(true);
                                    myFileUploader.cancel();
                                    break;
                                }
                            }
                        })
                        .show());
    }

    /**
     * Banner for a stored draft. Tapping the snippet opens the comment-create screen with the
     * draft, and confirming delete hides the banner and removes the draft from the server and the
     * database.
     */
    private void showDraftSection() {
        if (binding == null) {
            return;
        }

        llCommentDraft.setVisibility(View.VISIBLE);
        progressBarCommentDraft.setVisibility(View.GONE);
        String draftText = parentActivity.getString(R.string.draft) + ": " + commentDraft.getCommentSnippet();
        tvCommentDraft.setText(draftText);
        tvCommentDraft.setOnClickListener(v -> goToCommentCreatePage(commentDraft));
        ivDeleteCommentDraft.setOnClickListener(v ->
                new AlertDialog.Builder(parentActivity)
                        .setMessage(MyLocalization.localized_delete_comment_draft)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                            hideCommentDraftSection();
                            deleteCommentDraftFromServer();
                        })
                        .show());
    }

    /**
     * Also removes the banner's listeners, so a hidden banner cannot act on an old draft.
     */
    private void hideCommentDraftSection() {
        if (binding == null) {
            return;
        }

        llCommentDraft.setVisibility(View.GONE);
        progressBarCommentDraft.setVisibility(View.GONE);
        tvCommentDraft.setOnClickListener(null);
        ivDeleteCommentDraft.setOnClickListener(null);
    }

    /**
     * A success, or a 404 meaning there is nothing on the server, deletes the local copy. Any
     * other response, a network failure, or no network sets status 2 and saves the draft; the
     * draft stream treats that status as no draft, and the ticket's stored draft is cleared.
     * Requires a non-null commentDraft.
     */
    private void deleteCommentDraftFromServer() {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(parentActivity, this).create(ApiInterfaceCommentsDrafts.class).deleteCommentDraft(commentDraft.getTicketId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful() || response.code() == 404) {
                        deleteCommentDraftFromDb();
                    } else {
                        commentDraft.setStatus(2);
                        saveCommentDraftToDb();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    commentDraft.setStatus(2);
                    saveCommentDraftToDb();
                }
            });
        } else {
            commentDraft.setStatus(2);
            saveCommentDraftToDb();
        }
    }

    /**
     * On Android M and later without RECORD_AUDIO, it stops the recording state the press set up
     * and explains before requesting; the answer arrives in onRequestPermissionsResult. Earlier
     * versions grant the permission at install, so recording starts directly.
     */
    private void checkAndRequestRecordPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                stopRecording(false);

                new AlertDialog.Builder(parentActivity)
                        .setTitle(R.string.attention)
                        .setMessage(R.string.permission_record_audio)
                        .setNegativeButton(R.string.deny, null)
                        .setPositiveButton(R.string.allow, (dialog, which) -> {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(parentActivity,
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
                        })
                        .show();
            } else {
                startRecord();
            }
        } else {
            startRecord();
        }
    }

    /**
     * Pauses any playing audio and freezes list scrolling, then records microphone input as AAC in
     * an MPEG-4 container at 16 kHz into a uniquely named file under tickets_cache_dir in the app
     * cache.
     */
    private void startRecord() {
        if (binding == null) {
            return;
        }
        MyAudioPlayer.pausePlaying(parentActivity);

        binding.rvComments.setScrollEnabled(false);

        flRecordTimeContainer.setVisibility(View.VISIBLE);

        File outputDir = new File(MyApplication.getInstance().getCacheDir(), "tickets_cache_dir");
        MyFileUtils.checkMakeDir(outputDir);

        File f = new File(outputDir, MyFileUtils.generateUniqueFileNameWithExtension("ogg"));
        outputFile = f.getAbsolutePath();

        myAudioRecorder = new MediaRecorder();
        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        myAudioRecorder.setAudioSamplingRate(16000);
        myAudioRecorder.setOutputFile(outputFile);

        // The ticker starts 100 ms after recording begins; if prepare or start throws, the error
        // is only logged and no ticker runs.
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();

            startHTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A circle that has never been measured is made visible so it gets a size; the posted
        // alignRecordingCircle then positions it after layout.
        if (binding.flRecordingCircle.getMeasuredHeight() == 0) {
            binding.flRecordingCircle.setVisibility(View.VISIBLE);
        }
        content.post(this::alignRecordingCircle);
    }

    /**
     * Centres the recording circle vertically on the input row, in content coordinates, and puts
     * the lock hint 16 dp above it. Example: content at y 100, input at y 1700 with height 120 and
     * a circle 300 tall give 1700 - 100 + 60 - 150 = 1510. It runs only while recording, because
     * every list layout change also calls it.
     */
    private void alignRecordingCircle() {
        if (binding == null) {
            return;
        }

        if (myAudioRecorder == null) {
            return;
        }

        int[] location = new int[2];
        content.getLocationInWindow(location);
        int yRoot = location[1];

        inputContainer.getLocationInWindow(location);
        int y = location[1] - yRoot + (inputContainer.getMeasuredHeight() / 2) - (binding.flRecordingCircle.getMeasuredHeight() / 2);

        binding.flRecordingCircle.setTranslationY(y);
        binding.tvFixRecording.setTranslationY(y - MyUtils.dpToPx(getResources(), 16));

        binding.tvFixRecording.setVisibility(View.VISIBLE);
        binding.flRecordingCircle.setVisibility(View.VISIBLE);

    }

    /**
     * Ends recording. It lets the screen sleep again, resumes paused audio, stops the ticker,
     * restores scrolling and hides the overlays. With attachFile true, a recorded file becomes an
     * attachment and the upload chain starts; with false, the file is not attached.
     */
    public void stopRecording(boolean attachFile){
        if (binding == null) {
            return;
        }

        parentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyAudioPlayer.continuePlaying(parentActivity);

        try {
            customHandler.removeCallbacks(updateTimerThread);
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.rvComments.setScrollEnabled(true);

        binding.tvFixRecording.setVisibility(View.INVISIBLE);
        binding.flRecordingCircle.setVisibility(View.INVISIBLE);
        flRecordTimeContainer.setVisibility(View.GONE);

        if (parentActivity.getKeyboardVisibilityHelper().isKeyboardShowing()) {
            ivOpenAttachDialog.setVisibility(View.VISIBLE);
        }

        // stop throws a RuntimeException when no valid audio was recorded, as with a very short
        // press. That case shows the hold-to-record hint for 2 s and attaches nothing, and the
        // finally block releases the recorder if an exception left it set.
        if (myAudioRecorder != null) {
            try {
                myAudioRecorder.stop();
                myAudioRecorder.release();
                myAudioRecorder = null;

                timeSwapBuff = 0L;

                if (outputFile != null) {
                    if (attachFile) {
                        FileModel fileModel = MyFileUtils.generateFileModelFromUri(Uri.fromFile(new File(outputFile)));
                        if (fileModel != null) {
                            fileModels.add(fileModel);
                            showSendButton();
                            checkAllFilesAreSent();
                        }
                    }
                    outputFile = null;
                }

            } catch (RuntimeException e) {
                e.printStackTrace();
                binding.tvHoldToRecordAudio.setVisibility(View.VISIBLE);
                TextView tvHoldToRecordAudio = binding.tvHoldToRecordAudio;
                new Handler().postDelayed(() -> tvHoldToRecordAudio.setVisibility(View.GONE), 2000);
                outputFile = null;
            } catch (Exception e) {
                e.printStackTrace();
                outputFile = null;
            } finally {
                if (myAudioRecorder != null) {
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                }
            }
        }
    }

    /**
     * Toggles the three composer buttons; sendComment turns them off while its request is running.
     */
    private void enableDisableViews(boolean enable){
        if (binding == null) {
            return;
        }

        ivOpenAttachDialog.setEnabled(enable);
        ivRecordAudio.setEnabled(enable);
        ivSendNewComment.setEnabled(enable);
    }

    /**
     * Collapses the ticket menu before scrolls to the end of the list; does nothing when there is
     * no behavior.
     */
    private void collapseTicketMenu() {
        if (ticketLayoutBehavior != null) {
            ticketLayoutBehavior.collapseMenuItems();
        }
    }

    /**
     * Builds the comment body from the text plus attachment markup, disables the buttons, and
     * posts a reply when both a reply id and a uid are set, otherwise a plain comment. On success
     * it clears the input, the reply state and the attachments, and deletes any draft. A plain
     * comment is parsed into parts and appended, followed by a delayed scroll to it; a reply is
     * not appended here.
     */
    private void sendComment(String text,
                             List<FileModel> fileModels) {

        showProgress();

        final String withAttachments = MyCommentUtils.getCommentFormattedTextAndAttachments(text, fileModels);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("text", withAttachments);

        enableDisableViews(false);

        final Call<ResponseComment> call;
        if (replyCommentId == -1 || replyCommentUid.isEmpty()) {
            call = ApiClient.getClientWithHeaders(parentActivity, this).create(ApiInterfaceComments.class).addComment(ticket.getId(), jsonObject);
        } else {
            call = ApiClient.getClientWithHeaders(parentActivity, this).create(ApiInterfaceComments.class).replyComment(replyCommentId, replyCommentUid, jsonObject);
        }
        call.enqueue(new Callback<ResponseComment>() {
            @Override
            public void onResponse(Call<ResponseComment> call, Response<ResponseComment> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getComment() != null) {
                        if (replyCommentId == -1) {
                            Comment commentModel = response.body().getComment();
                            try {
                                commentModel.setCommentParts(MyCommentUtils.getPartsFromHtmlNew(commentModel.getText(), commentModel.getFileModels()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            commentsRvAdapter.addComment(commentModel);
                            final RecyclerView recyclerView = binding == null ? null : binding.rvComments;
                            if (recyclerView != null) {
                                recyclerView.postDelayed(() -> {
                                    collapseTicketMenu();
                                    recyclerView.smoothScrollToPosition(commentsRvAdapter.getItemCount() - 1);
                                }, 500);
                            }
                        }
                    }

                    if (binding != null) {
                        etCommentNewText.setText("");
                    }
                    hideReplyContainer();
                    hideAttachmentsUis();

                    if (commentDraft != null) {
                        deleteCommentDraftFromServer();
                    }
                } else if (response.code() == 404 && replyCommentId != -1) {
                    hideReplyContainer();
                    replyCommentId = -1;
                    sendComment(text, fileModels);
                } else {
                    MyFirstError.show(parentActivity, response);
                }
                // The buttons are re-enabled after every server response, including error
                // responses.
                enableDisableViews(true);
            }

            @Override
            public void onFailure(Call<ResponseComment> call, Throwable t) {
                hideProgress();
                enableDisableViews(true);
                Toast.makeText(MyApplication.getInstance(), R.string.error_network_error_try_again,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empties both fileModels and the adapter and resets the expanded state; checkSwitchButtons
     * then brings back record and attach if the text is empty.
     */
    private void hideAttachmentsUis() {
        if (binding == null) {
            return;
        }
        isAttachmentsRecyclerViewExpanded = false;
        rvAttachments.setVisibility(View.GONE);
        tvMultipleFiles.setVisibility(View.GONE);
        flUploadProgressSection.setVisibility(View.GONE);
        fileModels.clear();
        fileModelsRvAdapter.clearFileModels();
        checkSwitchButtons();
    }

    /**
     * Resets the reply target to none (-1 and an empty uid) and clears the reply banner; without a
     * binding it changes nothing.
     */
    private void hideReplyContainer() {
        if (binding == null) {
            return;
        }
        replyCommentId = -1;
        replyCommentUid = "";
        llReplyContainer.setVisibility(View.GONE);
        replyDivider.setVisibility(View.GONE);
        tvReplyAuthorName.setText("");
        tvReplyDescription.setText("");
    }

    /**
     * The adapter's click removes the first entry in fileModels with the tapped file's id. When
     * the adapter reports no items, the list hides and any existing draft is deleted from the
     * server.
     */
    private void initAttachmentsList() {
        fileModelsRvAdapter = new FileModelsRvAdapter();
        fileModelsRvAdapter.setAdapterOnFileModelClickListener(fileModel -> {
            for (int i = 0; i < fileModels.size(); i++) {
                if (fileModels.get(i).getFileId() == fileModel.getFileId()) {
                    fileModels.remove(i);
                    checkSwitchButtons();
                    break;
                }
            }

            if (fileModelsRvAdapter.getItemCount() == 0) {
                isAttachmentsRecyclerViewExpanded = false;
                if (binding != null) {
                    rvAttachments.setVisibility(View.GONE);
                }
                if (commentDraft != null) {
                    deleteCommentDraftFromServer();
                }
            }
        });

        if (binding != null) {
            rvAttachments.setAdapter(fileModelsRvAdapter);
        }
    }

    /**
     * Sets up the comment list. The adapter gets the event passed in the launching intent and
     * callbacks for downloads, ticket deletion, subject editing and video playback. Listeners tie
     * scrolling to the next-unread button, and a touch helper adds swipe-to-reply.
     */
    private void initList() {
        if (binding == null) {
            return;
        }

        EventModel eventModel = null;
        try {
            // The event extra is optional; an absent or wrongly typed extra leaves it null.
            eventModel = (EventModel) parentActivity.getIntent().getSerializableExtra("key_event_model");
        } catch (Exception e) {
            e.printStackTrace();
        }

        commentsRvAdapter = new CommentsRvAdapter(parentActivity, this, eventModel);
        commentsRvAdapter.setTicketModel(ticket);
        commentsRvAdapter.setDownloadCallback((downloadFieldUrl, downloadFileName) -> {
            this.downloadFileUrl = downloadFieldUrl;
            this.downloadFileName = downloadFileName;
            // A download needs an http URL and a non-empty name; otherwise an error toast ends it
            // before any permission check.
            if (downloadFileUrl == null || !downloadFileUrl.startsWith("http") || downloadFileName == null || downloadFileName.isEmpty()) {
                Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                return;
            }
            checkRequestPermissionToDownloadFile();
        });
        commentsRvAdapter.setOnClickListener(new CommentsRvAdapter.OnClickListener() {
            @Override
            public void onDeleteTicketClick() {
                deleteTicket();
            }

            @Override
            public void onSubjectClick() {
                Bundle bundle = new Bundle();
                bundle.putInt("ticket_id", ticket.getId());
                bundle.putInt("project_id", ticket.getProjectId());
                bundle.putInt("category_id", ticket.getCategoryId());
                bundle.putString("subject", ticket.getName());
                TicketSubjectDialog ticketSubject = new TicketSubjectDialog();
                // setTargetFragment routes the dialog's result to onActivityResult under
                // REQUEST_CODE_EDIT_SUBJECT.
                ticketSubject.setTargetFragment(FragmentTicket.this, REQUEST_CODE_EDIT_SUBJECT);
                ticketSubject.setArguments(bundle);
                ticketSubject.show(parentActivity.getSupportFragmentManager(), null);
            }
        });

        commentsRvAdapter.setAdapterOnVideoClickListener((fileModel, view) -> {
            MyUtils.hideKeypad(etCommentNewText);
            etCommentNewText.clearFocus();

            MyVideoPlayer.releasePlayer();

            // The video screen opens 100 ms after the keyboard is hidden, with a shared-element
            // transition from the tapped view.
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(parentActivity, ActivityVideo.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_video_url", fileModel.getFileInfoModel().getFile().getUrl());
                intent.putExtra("key_video_name", MyFileUtils.getFileName(fileModel.getFileNameWithExtension(), fileModel.getMimeType()));
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(parentActivity, view, "shared_element_container").toBundle());
            }, 100);
        });

        RecyclerView recyclerView = binding.rvComments;
        final FloatingActionButton fabScrollToNextUnread = binding.fabScrollToNextUnread;
        recyclerView.setAdapter(commentsRvAdapter);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // On each layout change the recording circle is realigned. When the list's bottom moves
        // up, as when the keyboard opens, the list is pinned to its end unless a reply is being
        // written.
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, leftWas, topWas, rightWas, bottomWas) -> {
            alignRecordingCircle();

            if (replyCommentId == -1 && bottom < bottomWas){
                scrollToBottomOfList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    smoothScrollToPosition = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // Only scrolling by the user hides the next-unread button; scrolls started by
                // smoothScrollToPosition keep it.
                if (dy != 0 && !smoothScrollToPosition) {
                    fabScrollToNextUnread.hide();
                }
            }
        });

        // Refresh fetches without scrolling and stops the spinner at once, without waiting for the
        // result.
        binding.swipeFragmentTicket.setOnRefreshListener(() -> {
            if (MyUtils.isNetworkAvailable()) {
                getServerComments(0);
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            }
            binding.swipeFragmentTicket.setRefreshing(false);
        });

        MySwipeCallback swipeCallback = new MySwipeCallback(0, 4, 7, null) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Rebinding the swiped row puts it back in place, because a swipe here does not
                // remove the comment.
                int adapterPosition = viewHolder.getBindingAdapterPosition();
                commentsRvAdapter.notifyItemChanged(adapterPosition);

                if (!(viewHolder instanceof ViewHolderComment)) {
                    return;
                }

                MyComments myComments = ((ViewHolderComment) viewHolder).getMyComments();
                if (myComments == null) {
                    return;
                }

                Comment comment = myComments.getComment();
                if (comment == null) {
                    return;
                }

                // The reply banner opens 300 ms after the swipe, and only for comment rows that
                // carry a comment.
                recyclerView.postDelayed(() -> showSwipeToReplyCommentContainer(comment), 300);
            }
        };

        new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);
    }

    /**
     * Builds the reply preview from the first part that is not blank text. Video, image and voice
     * parts become a bracketed label, text parts of types 0 and 5 become their HTML-stripped text,
     * and type 6 becomes the file name; other types leave the description null. The reply uid
     * comes from the comment's last part, whichever part gave the description. With no qualifying
     * part, no banner is shown.
     */
    private void showSwipeToReplyCommentContainer(Comment comment) {
        List<CommentPart> commentParts = MyCommentUtils.getPartsFromHtmlNew(comment.getText(), comment.getFileModels());

        // first part that is not blank text
        CommentPart commentPart = null;
        for (CommentPart commentPartFor : commentParts) {
            if (commentPartFor.getType() != 0 || !commentPartFor.getText().trim().isEmpty()) {
                commentPart = commentPartFor;
                break;
            }
        }

        if (commentPart == null) {
            return;
        }

        String description = null;
        switch (commentPart.getType()) {

            case 3:
                description = "( " + parentActivity.getString(R.string.video) + " )";
                break;

            case 2:
                description = "( " + parentActivity.getString(R.string.image) + " )";
                break;

            case 0:
                description = Jsoup.parse(commentPart.getText()).text();
                break;

            case 6:
                description = commentPart.getFileModel().getFileNameWithExtension();
                break;

            case 5:
                description = Jsoup.parse(commentPart.getText()).text();
                break;

            case 4:
                description = "( " + parentActivity.getString(R.string.voice_message) + " )";
                break;
        }

        renderReplyContainer(comment.getAuthorName(), description, comment.getId(), commentParts.get(commentParts.size() - 1).getDataUid());
    }

    /**
     * Below Android Q the download needs WRITE_EXTERNAL_STORAGE, so the app asks for it first; on
     * Q and later the download starts straight away.
     */
    private void checkRequestPermissionToDownloadFile() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(parentActivity)
                        .setTitle(R.string.attention)
                        .setMessage(R.string.permission_write_storage)
                        .setNegativeButton(R.string.deny, null)
                        .setPositiveButton(R.string.allow, (dialog, which) -> {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(parentActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                        })
                        .show();
            } else {
                new MyDownloadAttachment().download(downloadFileUrl, downloadFileName);
            }
        } else {
            new MyDownloadAttachment().download(downloadFileUrl, downloadFileName);
        }
    }

    /**
     * The listeners are final fields, so off() in removeSocketListeners gets the same instances
     * that on() registered.
     */
    private void addSocketListeners() {
        Socket mSocket = parentActivity.getSocket();
        if (mSocket != null) {
            mSocket.on("connect", onConnect);
            mSocket.on("change_online", onChangeOnline);
            mSocket.on("new_issue_comment", onNewIssueComment);
            mSocket.on("delete_issue_comment", onDeleteIssueComment);
            mSocket.on("dashboard_event_read", onDashboardEventRead);
        }
    }

    private void removeSocketListeners() {
        Socket mSocket = parentActivity.getSocket();
        if (mSocket != null) {
            mSocket.off("connect", onConnect);
            mSocket.off("change_online", onChangeOnline);
            mSocket.off("new_issue_comment", onNewIssueComment);
            mSocket.off("delete_issue_comment", onDeleteIssueComment);
            mSocket.off("dashboard_event_read", onDashboardEventRead);
        }
    }

    /**
     * Socket events are moved to the UI thread before the handlers touch the adapter;
     * dashboard_event_read is only logged.
     */
    private final Emitter.Listener onConnect =
            args -> parentActivity.runOnUiThread(() -> doOnConnect(args));
    private final Emitter.Listener onChangeOnline =
            args -> parentActivity.runOnUiThread(() -> doOnChangeOnline(args));
    private final Emitter.Listener onNewIssueComment =
            args -> parentActivity.runOnUiThread(() -> doOnNewIssueComment(args));
    private final Emitter.Listener onDeleteIssueComment =
            args -> parentActivity.runOnUiThread(() -> doOnDeleteIssueComment(args));
    private final Emitter.Listener onDashboardEventRead =
            args -> MyLogs.show(this, args, "dashboard_event_read");

    /**
     * After a reconnect, the reading state is announced again.
     */
    private void doOnConnect(Object... args) {
        MyLogs.show(this, args, "connect: " + ticket.getNumber());
        sendTicketReadingSocketEvent(true);
    }

    /**
     * Updates the first user in the model's list whose id matches id_user. Timer presence counts
     * only when id_company_timer_online equals the stored company id; absent values never match,
     * because the payload default is -1 and the preference default is -2. The adapter is refreshed
     * only when the online or timer state actually changes, and a malformed payload is logged and
     * ignored.
     */
    private void doOnChangeOnline(Object... args) {
        try {
            JSONObject jsonObject = (JSONObject) args[0];

            int userId = jsonObject.optInt("id_user", -1);
            int isTimerOnline = jsonObject.optInt("is_timer_online", -1);
            int isOnline = jsonObject.optInt("is_online", -1);
            int companyId = jsonObject.optInt("id_company_timer_online", -1);

            for (UserModel userModel : ticketViewModel.getUsers()) {
                if (userModel.getId() == userId) {
                    if (companyId != MyPrefs.getInt("pref_id_company", -2)) {
                        isTimerOnline = 0;
                    }
                    if (userModel.getIsOnline() == isOnline && userModel.getIsTimerOnline() == isTimerOnline) {
                        break;
                    }
                    userModel.setIsTimerOnline(isTimerOnline);
                    userModel.setIsOnline(isOnline);
                    commentsRvAdapter.updateUserOnlineStatus(userModel);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refetches only for events about this ticket; is_end_list, true when absent, asks for the
     * scroll to the last comment.
     */
    private void doOnNewIssueComment(Object... args) {
        MyLogs.show(this, args, "onNewIssueComment: " + ticket.getNumber());
        try {
            JSONObject jsonObject = (JSONObject) args[0];
            if (jsonObject != null) {
                int ticketId = jsonObject.optInt("id_issue", -2);
                if (ticketId == ticket.getId()) {
                    getServerComments(jsonObject.optBoolean("is_end_list", true) ? SCROLL_LAST_COMMENT : 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive id_comment for this ticket is marked deleted both in storage and in the adapter,
     * with no refetch.
     */
    private void doOnDeleteIssueComment(Object... args) {
        MyLogs.show(this, args, "onDeleteIssueComment: " + ticket.getNumber());
        try {
            JSONObject jsonObject = (JSONObject) args[0];
            if (jsonObject != null) {
                int ticketId = jsonObject.optInt("id_issue", -2);
                if (ticketId == ticket.getId()) {
                    int commentId = jsonObject.optInt("id_comment", -1);
                    if (commentId > 0) {
                        GetSaveComment.setCommentDeleted(commentId);
                        commentsRvAdapter.markCommentDeleted(commentId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server whether this user is viewing the ticket. It is skipped when the socket is
     * absent or disconnected, which is why doOnConnect repeats it after a reconnect.
     */
    private void sendTicketReadingSocketEvent(boolean isReading) {
        Socket socket = parentActivity.getSocket();
        if (socket != null && socket.connected()) {
            TicketReadingModel ticketReadingModel = new TicketReadingModel();
            ticketReadingModel.setUserId(MyPrefs.getInt("pref_user_id", -1));
            ticketReadingModel.setTicketId(ticket.getId());
            ticketReadingModel.setReading(isReading);
            try {
                String jsonString = new Gson().toJson(ticketReadingModel);
                JSONObject jsonObject = new JSONObject(jsonString);
                socket.emit("reading_ticket", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each permission, a grant gives a toast or starts the pending download. A denial with a
     * rationale available shows an explanation. Any other denial, as after a permanent refusal,
     * offers the app's settings page, whose return is handled in onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MyConstants.PERMISSION_RECORD_AUDIO) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MyApplication.getInstance(), R.string.now_you_can_record_audio_file, Toast.LENGTH_SHORT).show();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(parentActivity, Manifest.permission.RECORD_AUDIO)) {
                new AlertDialog.Builder(parentActivity)
                        .setMessage(R.string.unable_to_record_without_permission)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else {
                new AlertDialog.Builder(parentActivity)
                        .setTitle(R.string.error)
                        .setMessage(R.string.record_audio_permission_message_settings)
                        .setNegativeButton(R.string.close, null)
                        .setPositiveButton(R.string.open_settings, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", parentActivity.getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, MyConstants.OTHER_APP_RESULT_PERMISSION_RECORD_AUDIO);
                        })
                        .show();
            }

        } else if (requestCode == MyConstants.PERMISSION_DOWNLOAD_FILE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new MyDownloadAttachment().download(downloadFileUrl, downloadFileName);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(parentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(parentActivity)
                        .setMessage(R.string.permission_unable_to_download_without_write_storage_permission)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else {
                new AlertDialog.Builder(parentActivity)
                        .setTitle(R.string.error)
                        .setMessage(R.string.permission_unable_to_download_without_write_storage_permission)
                        .setNegativeButton(R.string.close, null)
                        .setPositiveButton(R.string.open_settings, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", parentActivity.getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, MyConstants.OTHER_APP_RESULT_PERMISSION_DOWNLOAD_FILE);
                        })
                        .show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reapplies the app language before handling results from other screens.
        MyLocalization.setupLanguage();
        // Results from the watcher, assignee, recurrence, project and subject pickers go to the
        // view model; the settings-return cases check permissions again; attachment results add
        // files.
        switch (requestCode) {
            case MyConstants.THIS_APP_RESULT_SELECT_WATCHERS: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("key_project_excluded_watchers")) {
                        ticketViewModel.setExcludedWatchers(
                                data.getIntegerArrayListExtra("key_project_excluded_watchers"));
                    }
                }
                break;
            }
            case MyConstants.THIS_APP_RESULT_SELECT_USER: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("key_assigned_user_id") && data.hasExtra("key_assigned_user_name")) {
                        int userId = data.getIntExtra("key_assigned_user_id", -1);
                        if (userId != -1) {
                            ticketViewModel.assignTicket(userId);
                        } else {
                            Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            case MyConstants.THIS_APP_RESULT_CHANGE_TICKET_RECURRING: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        try {
                            TicketModel recurringFrom = (TicketModel) data.getSerializableExtra("key_ticket");
                            ticketViewModel.setRecurringFrom(recurringFrom);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case MyConstants.THIS_APP_RESULT_CHANGE_TICKET_PROJECT: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("key_project_id") && data.hasExtra("key_project_name")) {
                        int projectId = data.getIntExtra("key_project_id", -1);
                        if (projectId != -1) {
                            ticketViewModel.setProject(projectId);
                        } else {
                            Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            // Back from settings, the download is retried, which asks again if storage access is
            // still not granted.
            case MyConstants.OTHER_APP_RESULT_PERMISSION_DOWNLOAD_FILE:
                checkRequestPermissionToDownloadFile();
                break;
            case MyConstants.OTHER_APP_RESULT_PERMISSION_RECORD_AUDIO:
                if (ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MyApplication.getInstance(), R.string.now_you_can_record_audio_file, Toast.LENGTH_SHORT).show();
                }
                break;
            case MyConstants.OTHER_APP_RESULT_ATTACH: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A single picked file is attached in place and uploaded;
                        // takePersistableUriPermission keeps read access to it across app
                        // restarts.
                        if (data.getData() != null) {
                            Uri uri = data.getData();
                            MyApplication.getInstance().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            FileModel fileModel = MyFileUtils.generateFileModelFromUri(uri);
                            if (fileModel != null) {
                                fileModels.add(fileModel);
                                showSendButton();
                                checkAllFilesAreSent();
                            } else {
                                Toast.makeText(MyApplication.getInstance(), R.string.bad_file, Toast.LENGTH_SHORT).show();
                            }
                        } else if (data.getClipData() != null) {
                            ClipData clipData = data.getClipData();
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                Uri uri = clipData.getItemAt(i).getUri();
                                MyApplication.getInstance().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                FileModel fileModel = MyFileUtils.generateFileModelFromUri(uri);
                                if (fileModel != null) {
                                    fileModels.add(fileModel);
                                }
                            }
                            goToCommentCreatePage(generateCommentDraft());
                        } else {
                            Toast.makeText(MyApplication.getInstance(), R.string.bad_file, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            // The subject dialog returns the new subject and category; when no category id is
            // given, -1 is used.
            case REQUEST_CODE_EDIT_SUBJECT: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String subject = data.getStringExtra("subject");
                    int categoryId = data.getIntExtra("category_id", -1);
                    String categoryName = data.getStringExtra("category_name");
                    ticketViewModel.setSubject(subject);
                    ticketViewModel.setCategory(categoryId, categoryName);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the full comment editor with the draft and the ticket details, adding the project logo
     * and name only when the ticket has a project. It then empties the local attachment list and
     * the reply state, since the draft now carries them.
     */
    private void goToCommentCreatePage(CommentDraft commentDraft) {
        Intent intent = new Intent(parentActivity, ActivityCommentCreate.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_comment_draft", commentDraft);
        intent.putExtra("key_ticket_number", ticket.getNumber());
        intent.putExtra("key_ticket_name", ticket.getName());
        intent.putExtra("key_category_name", ticket.getCategoryName());
        Project project = ticket.getProject();
        if (project != null) {
            intent.putExtra("key_project_logo", project.getLogoUrl());
            intent.putExtra("key_project_name", project.getName());
        }
        startActivity(intent);
        fileModels.clear();
        hideReplyContainer();
    }

    /**
     * Reuses the current draft or starts a new one, then fills it from the composer: ticket id, a
     * snippet, text built from the attachments followed by the formatted input text, the
     * attachment list and the reply target. It also clears the input. Without a binding it returns
     * the draft unfilled.
     */
    private CommentDraft generateCommentDraft() {
        if (commentDraft == null) {
            commentDraft = new CommentDraft();
        }

        if (binding == null) {
            return commentDraft;
        }

        commentDraft.setTicketId(ticket.getId());
        commentDraft.setCommentSnippet(MyCommentUtils.generateSnippetFromAttachments(parentActivity, fileModels));
        commentDraft.setCommentText(MyCommentUtils.generateCommentTextFromAttachments(fileModels) +
                MyCommentUtils.getCommentOnlyTextFormatted(etCommentNewText.getText().toString()));
        commentDraft.setFileModels(fileModels);
        commentDraft.setReplyCommentId(replyCommentId);
        commentDraft.setReplyCommentUid(replyCommentUid);

        etCommentNewText.setText("");

        return commentDraft;
    }

    /**
     * Uploads one attachment when it is under the size limit and the network is up. It registers a
     * MyFileUploaderTicket in the global list and makes sure the upload service runs. Offline, the
     * input is saved as a draft; a file that is too large or unreadable is dropped and the next
     * file is tried.
     */
    private void uploadFile(FileModel fileModel) {
        if (binding == null) {
            return;
        }

        final String fileUrl = fileModel.getFileInfoModel().getFile().getUrl();
        final String fileName = fileModel.getFileNameWithExtension();
        final String mimeType = fileModel.getMimeType();
        final int fileId = fileModel.getFileId();

        try {
            File file = new File(fileUrl);
            if (file.length() < MyPrefs.getMaxFileSize()) {
                if (MyUtils.isNetworkAvailable()) {
                    isUploading = true;
                    progressUpdatedAtMillis = 0;
                    progressBarUploadComment.setProgress(0);
                    progressBarUploadComment.setMax((int) MyPrefs.getMaxFileSize());

                    progressBarUploadComment.setMax(295 * 1024 * 1024);

                    fileModel.setStatus(FileModel.Status.LOADING);

                    checkStartForegroundService(fileId);

                    flUploadProgressSection.setVisibility(View.VISIBLE);

                    final MyFileUploaderTicket myFileUploader = new MyFileUploaderTicket(parentActivity);
                    myFileUploader.setFileId(fileId);
                    MyGlobals.getFileUploadersTicket().add(myFileUploader);

                    myFileUploader.uploadFile(file, fileName, mimeType, new MyFileUploaderTicket.FileUploaderCallback(){
                        @Override
                        public void onProgressUpdate(int current, int max, int filePosition, int totalFiles, int fileId) {
                            // Progress is redrawn at most once per second. fileArrayPos is the
                            // file's 1-based index in fileModels, or 0 if the file is not there:
                            // with three files and the second uploading it is 2. The label joins
                            // the uploading text, the uploader's filePosition, the localized word
                            // for of, and the file count.
                            if (System.currentTimeMillis() - progressUpdatedAtMillis > 1000) {
                                progressUpdatedAtMillis = System.currentTimeMillis();

                                int fileArrayPos = 0;
                                for (int i = 0; i < fileModels.size(); i++) {
                                    if (fileId == fileModels.get(i).getFileId()) {
                                        fileArrayPos = i + 1;
                                        break;
                                    }
                                }

                                if (binding != null) {
                                    progressBarUploadComment.setMax(max);
                                    progressBarUploadComment.setProgress(current);
                                }

                                String message = fileModels.size() > 1 ? parentActivity.getString(R.string.uploading_en) + " " + filePosition + " " + MyLocalization.localized_of + " " + fileModels.size() :
                                        parentActivity.getString(R.string.uploading_en);

                                if (binding != null) {
                                    tvUploadingCommentInfo.setText(message);
                                }

                                UploadCommentService.updateProgress(parentActivity, fileId, notificationId, current, max, fileArrayPos, fileModels.size());
                            }
                        }

                        @Override
                        public void onSingleStop(int fileId) {

                        }

                        @Override
                        public void onFullStop(int fileId) {
                            // A full stop discards all attachments and ends the service and the
                            // notification.
                            hideAttachmentsUis();
                            for (int i = 0; i < fileModels.size(); i++) {
                                removeFileUploaderFromList(fileModels.get(i).getFileId());
                            }
                            postUploadProceeding(fileId);
                        }

                        @Override
                        public void onError(int fileId) {
                            for (int i = 0; i < fileModels.size(); i++) {
                                if (fileModels.get(i).getFileId() == fileId) {
                                    fileModels.get(i).setStatus(FileModel.Status.FAILED);
                                    break;
                                }
                            }
                            postUploadProceeding(fileId);
                            if (binding != null) {
                                ivStopUploadingComment.setVisibility(View.GONE);
                                ivRetryUploadingComment.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSuccess(ArrayList<FileModel> fileModels, int fileId) {
                            isUploading = false;
                            if (fileModels.size() > 0) {
                                FileModel fileModel = fileModels.get(0);
                                fileModel.setStatus(FileModel.Status.LOADED);
                                updateFileModel(fileModel, fileId);

                                // A locked voice clip stays in the composer for the user to send,
                                // and the chain moves on to the next file. Any other upload sends
                                // the comment right away, with the input text if the view exists
                                // or with the text saved for a background send.
                                if (fileModels.get(0).isAudio() && isRecordingFixed) {
                                    fileModelsRvAdapter.addFileModel(fileModel);
                                    if (binding != null) {
                                        rvAttachments.smoothScrollToPosition(fileModelsRvAdapter.getItemCount() - 1);
                                    }
                                    checkSwitchButtons();
                                    removeFileUploaderFromList(fileId);

                                    checkAllFilesAreSent();
                                } else {
                                    postUploadProceeding(fileId);
                                    if (binding != null) {
                                        flUploadProgressSection.setVisibility(View.GONE);

                                        sendComment(etCommentNewText.getText().toString().trim(), fileModels);
                                    } else if (createCommentOnBackground) {
                                        sendComment(commentTextOnBackground, fileModels);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int fileId) {
                            for (int i = 0; i < fileModels.size(); i++) {
                                if (fileModels.get(i).getFileId() == fileId) {
                                    fileModels.get(i).setStatus(FileModel.Status.FAILED);
                                    break;
                                }
                            }
                            postUploadProceeding(fileId);
                            if (binding != null) {
                                ivStopUploadingComment.setVisibility(View.GONE);
                                ivRetryUploadingComment.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // With no network, the send button gives way to attach and record, and the
                    // input is kept as a draft.
                    hideSendButton();
                    createSaveCommentDraft();
                }
            } else {
                // An oversized file is removed and the chain continues with the next file.
                Toast.makeText(MyApplication.getInstance(), MyLocalization.localized_big_file_warning, Toast.LENGTH_LONG).show();
                deleteFileModel(fileId);
                checkAllFilesAreSent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            deleteFileModel(fileId);
            checkAllFilesAreSent();
        }
    }

    /**
     * Starts UploadCommentService with the file id and the notification id unless it is already
     * among the running services. On Android O and later it is started as a foreground service.
     */
    @SuppressWarnings("deprecation")
    private void checkStartForegroundService(int fileLocalId) {
        boolean isServiceRunning = false;
        ActivityManager manager = (ActivityManager) parentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (UploadCommentService.class.getName().equals(service.service.getClassName())) {
                    isServiceRunning = true;
                    break;
                }
            }
        }

        if (!isServiceRunning) {
            Intent serviceIntent = new Intent(parentActivity, UploadCommentService.class);
            serviceIntent.putExtra("key_uploading_file_id", fileLocalId);
            serviceIntent.putExtra("key_uploading_notification_id", notificationId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                parentActivity.startForegroundService(serviceIntent);
            } else {
                parentActivity.startService(serviceIntent);
            }
        }
    }

    /**
     * Ends one upload: clears the uploading flag, stops the service, removes the notification and
     * drops the file's uploader from the global list.
     */
    private void postUploadProceeding(int thisFileId) {
        isUploading = false;
        parentActivity.stopService(new Intent(parentActivity, UploadCommentService.class));
        MyNotificationsUtils.cancelNotification(parentActivity, notificationId);
        removeFileUploaderFromList(thisFileId);
    }

    /**
     * Without a stored draft, it sets the reply target and opens the reply banner, the keyboard
     * and a five-line input; the target is kept even when the view is gone. With a draft, the
     * reply is added to the draft and the comment editor opens instead. A draft with status 3, the
     * state shown as uploading, gets a toast asking the user to wait.
     */
    public void renderReplyContainer(String authorName, CharSequence description, int commentId, String uidSection) {
        if (commentDraft == null) {
            replyCommentId = commentId;
            replyCommentUid = uidSection;

            if (binding == null) {
                return;
            }

            llReplyContainer.setVisibility(View.VISIBLE);
            replyDivider.setVisibility(View.VISIBLE);
            binding.fabScrollToNextUnread.hide();

            etCommentNewText.setMinLines(5);

            scrollToBottomOfList();
            binding.rvComments.post(() -> MyUtils.showKeypad(etCommentNewText));

            tvReplyAuthorName.setText(authorName);
            tvReplyDescription.setText(description);
            // Closing waits 300 ms, then hides the keyboard, empties the input and clears the
            // reply.
            ivReplyClose.setOnClickListener(view -> new Handler().postDelayed(() -> {
                MyUtils.hideKeypad(etCommentNewText);
                etCommentNewText.setText("");
                hideReplyContainer();
            }, 300));

        } else {
            if (commentDraft.getStatus() == 3) {
                Toast.makeText(parentActivity, MyLocalization.localized_wait_till_files_uploaded, Toast.LENGTH_SHORT).show();
                return;
            }
            commentDraft.setReplyCommentId(commentId);
            commentDraft.setReplyCommentUid(uidSection);
            goToCommentCreatePage(commentDraft);
        }
    }

    /**
     * Posted so it runs after pending layout. The last item is scrolled to with a negative offset
     * equal to its own height, or -1000000 when it is not laid out, so its top sits above the view
     * and the list lands at its bottom edge.
     */
    private void scrollToBottomOfList() {
        if (binding == null) {
            return;
        }

        binding.rvComments.post(() -> {
            if (binding == null) {
                return;
            }

            if ((LinearLayoutManager) binding.rvComments.getLayoutManager() == null) {
                return;
            }

            if (commentsRvAdapter == null) {
                return;
            }

            final int lastPosition = commentsRvAdapter.getItemCount() - 1;

            binding.fabScrollToNextUnread.hide();
            View lastItem = layoutManager.findViewByPosition(lastPosition);
            int position = lastItem != null ? -lastItem.getHeight() : -1000000;
            collapseTicketMenu();
            layoutManager.scrollToPositionWithOffset(lastPosition, position);
        });
    }

    /**
     * A 401 from a request that uses this fragment as error handler logs the user out as expired;
     * other codes are ignored here.
     */
    @Override
    public void onRequestError(int codeResponseError) {
        if (codeResponseError == 401) {
            new MyLogOut().forceLogoutExpired(parentActivity);
        }
    }

    /**
     * Uploads files one at a time. Unless an upload is running, it takes the first attachment
     * whose status is set and not LOADED, marks it LOADING and passes it on; the upload callbacks
     * call back here for the next file. Files with a null status are skipped. When nothing is
     * left, it stops the service and the notification, updates the attachment display and performs
     * a pending background send.
     */
    private void checkAllFilesAreSent() {
        if (isUploading) {
            return;
        }

        boolean isUploadingStep = false;

        for (FileModel fileModel : fileModels) {
            if (fileModel.getStatus() != null && fileModel.getStatus() != FileModel.Status.LOADED) {
                fileModel.setStatus(FileModel.Status.LOADING);
                isUploadingStep = true;
                checkIsVideoToCompressBeforeUploading(fileModel);
                break;
            }
        }

        if (!isUploadingStep) {
            parentActivity.stopService(new Intent(parentActivity, UploadCommentService.class));
            MyNotificationsUtils.cancelNotification(parentActivity, notificationId);

            if (binding != null) {
                flUploadProgressSection.setVisibility(View.GONE);
                if (!isAttachmentsRecyclerViewExpanded) {
                    // Unless the user has expanded the list, one file shows the list itself, and
                    // two or more collapse into the label whose click expands it.
                    if (fileModelsRvAdapter.getItemCount() == 1) {
                        rvAttachments.setVisibility(View.VISIBLE);
                    } else if (fileModelsRvAdapter.getItemCount() > 1) {
                        rvAttachments.setVisibility(View.GONE);
                        tvMultipleFiles.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (createCommentOnBackground) {
                String text = commentTextOnBackground;
                if (!text.isEmpty() || fileModelsRvAdapter.getItemCount() > 0) {
                    sendComment(text, fileModelsRvAdapter.getFileModels());
                }
            }
        }
    }

    /**
     * Checks the network and the model's fields before uploadFile. Offline, the file is marked
     * failed, retry is shown and the input is saved as a draft. Otherwise the upload runs when
     * URL, name, MIME type and a positive id are all present; an incomplete model gives an error
     * toast, clears all attachments and reruns the check.
     */
    public void checkIsVideoToCompressBeforeUploading(FileModel fileModel) {
        if (MyUtils.not(MyUtils.isNetworkAvailable())) {
            fileModel.setStatus(FileModel.Status.FAILED);
            if (binding != null) {
                ivStopUploadingComment.setVisibility(View.GONE);
                ivRetryUploadingComment.setVisibility(View.VISIBLE);
            }
            hideSendButton();
            createSaveCommentDraft();
            return;
        }

        String fileUrl = null;
        String fileNameWithExtension = null;
        String mimeType = null;
        int fileId = -1;
        try {
            fileUrl = fileModel.getFileInfoModel().getFile().getUrl();
            fileNameWithExtension = fileModel.getFileNameWithExtension();
            mimeType = fileModel.getMimeType();
            fileId = fileModel.getFileId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fileUrl != null && fileNameWithExtension != null && mimeType != null && fileId > 0) {
            uploadFile(fileModel);
        } else {
            Toast.makeText(parentActivity, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            hideAttachmentsUis();
            checkAllFilesAreSent();
        }
    }

    /**
     * Replaces the first entry with the given id and keeps its position; with no match the list is
     * unchanged.
     */
    private void updateFileModel(FileModel newFileModel, int fileId) {
        for (int i = 0; i < fileModels.size(); i++) {
            if (fileId == fileModels.get(i).getFileId()) {
                fileModels.set(i, newFileModel);
                break;
            }
        }
    }

    /**
     * Removes the first entry with the id and refreshes the send button.
     */
    private void deleteFileModel(int fileId) {
        for (int i = 0; i < fileModels.size(); i++) {
            if (fileId == fileModels.get(i).getFileId()) {
                fileModels.remove(i);
                checkSwitchButtons();
                break;
            }
        }
    }

    /**
     * Removes the first uploader for the id from the global list.
     */
    private void removeFileUploaderFromList(int thisFileId) {
        ArrayList<MyFileUploaderTicket> myFileUploaders = MyGlobals.getFileUploadersTicket();
        for (int i = 0; i < myFileUploaders.size(); i++) {
            if (thisFileId == myFileUploaders.get(i).getFileId()) {
                myFileUploaders.remove(i);
                break;
            }
        }
    }

    /**
     * The send button takes the place of attach and record while uploading, or when there is
     * trimmed text or an attachment in the adapter; otherwise attach and record come back.
     */
    private void checkSwitchButtons() {
        if (binding == null) {
            return;
        }

        if (isUploading) {
            showSendButton();
        } else {
            String text = etCommentNewText.getText().toString().trim();
            if (text.isEmpty() && fileModelsRvAdapter.getItemCount() <= 0) {
                hideSendButton();
            } else {
                showSendButton();
            }
        }
    }

    private void showSendButton() {
        if (binding == null) {
            return;
        }
        ivOpenAttachDialog.setVisibility(View.GONE);
        ivRecordAudio.setVisibility(View.GONE);
        ivSendNewComment.setVisibility(View.VISIBLE);
    }

    /**
     * Attach shows only when the keyboard is hidden.
     */
    private void hideSendButton() {
        if (binding == null) {
            return;
        }

        boolean isKeyboardShowing = parentActivity.getKeyboardVisibilityHelper().isKeyboardShowing();
        ivOpenAttachDialog.setVisibility(isKeyboardShowing ? View.GONE : View.VISIBLE);
        ivRecordAudio.setVisibility(View.VISIBLE);
        ivSendNewComment.setVisibility(View.GONE);
    }

    /**
     * Turns the composer into a draft and picks where to store it. If any attachment's URL does
     * not start with http, the draft gets status 1 and stays in the database; otherwise it goes to
     * the server.
     */
    private void createSaveCommentDraft() {
        commentDraft = generateCommentDraft();
        // a file that is not uploaded yet keeps the draft local
        boolean hasLocalFile = false;
        for (FileModel fileModel : fileModels) {
            String fileUrl = null;
            try {
                fileUrl = fileModel.getFileInfoModel().getFile().getUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fileUrl != null && !fileUrl.startsWith("http")) {
                hasLocalFile = true;
                break;
            }
        }

        if (hasLocalFile) {
            commentDraft.setStatus(1);
            saveCommentDraftToDb();
        } else {
            saveCommentDraftToServer();
        }
    }

    /**
     * Sends the text and the reply target, and on success the server's draft replaces the local
     * one. A success without a draft, an error response, a failure or no network each set status 1
     * instead. In every case the result is then written to the database.
     */
    private void saveCommentDraftToServer() {
        if (MyUtils.isNetworkAvailable()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("comment_text", commentDraft.getCommentText());
            // Reply fields are sent only for a real target: an id above 0 and a non-empty uid.
            if (replyCommentId > 0) {
                jsonObject.addProperty("id_comment_reply", replyCommentId);
            }
            if (replyCommentUid != null && !replyCommentUid.isEmpty()) {
                jsonObject.addProperty("uid_section_reply", replyCommentUid);
            }
            ApiClient.getClientWithHeaders(parentActivity, this).create(ApiInterfaceCommentsDrafts.class).createCommentDraft(commentDraft.getTicketId(), jsonObject).enqueue(new Callback<ResponseCommentDraft>() {
                @Override
                public void onResponse(Call<ResponseCommentDraft> call, Response<ResponseCommentDraft> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getCommentDraft() != null) {
                            commentDraft = response.body().getCommentDraft();
                        } else {
                            commentDraft.setStatus(1);
                        }
                    } else {
                        commentDraft.setStatus(1);
                    }
                    saveCommentDraftToDb();
                }

                @Override
                public void onFailure(Call<ResponseCommentDraft> call, Throwable t) {
                    t.printStackTrace();
                    commentDraft.setStatus(1);
                    saveCommentDraftToDb();
                }
            });
        } else {
            commentDraft.setStatus(1);
            saveCommentDraftToDb();
        }
    }

    /**
     * Writes the draft and mirrors it on the stored ticket; with status 2 the ticket's draft is
     * removed instead of stored.
     */
    private void saveCommentDraftToDb() {
        GetSaveCommentDraft.refreshCommentDraftAtDb(commentDraft);
        refreshTicketCommentDraftAtDb(commentDraft.getStatus() == 2);
    }

    /**
     * Removes the draft row and the ticket's copy; commentDraft must be set, because its ticket id
     * is used.
     */
    private void deleteCommentDraftFromDb() {
        GetSaveCommentDraft.deleteCommentDraftFromDb(commentDraft.getTicketId());
        refreshTicketCommentDraftAtDb(true);
    }

    /**
     * Restarts the delay timer. The progress bar appears only if hideProgress is not called within
     * the timer's full span, so quick requests show no spinner.
     */
    public void showProgress() {
        progressTimer.cancel();
        progressTimer.start();
    }

    public void hideProgress() {
        progressTimer.cancel();
        FragmentTicketBinding binding = this.binding;
        if (binding != null) {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stored ticket on an IO thread and saves it back with the draft attached or
     * removed; if no ticket row exists, nothing changes.
     */
    private void refreshTicketCommentDraftAtDb(boolean deletePermanently) {
        AppDatabase appDatabase = AppDatabase.getAppDatabase();
        appDatabase.issueDao().getTicketById(commentDraft.getTicketId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new DisposableSingleObserver<List<TicketModel>>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<TicketModel> ticketModels) {
                        if (ticketModels.size() > 0) {
                            TicketModel ticketModel = ticketModels.get(0);
                            if (deletePermanently) {
                                ticketModel.setCommentDraft(null);
                            } else {
                                ticketModel.setCommentDraft(commentDraft);
                            }
                            GetSaveTickets.addTicketToDb(ticketModel);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * onFinish shows the bar once DelayConstants.THREE_SEC has passed; ticks do nothing.
     */
    private final CountDownTimer progressTimer = new CountDownTimer(DelayConstants.THREE_SEC, BaseActivity.PROGRESS_DELAY) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            final ProgressBar progressBar = binding == null ? null : binding.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Keeps the adapter's user list in step with the model whenever the model reports a change.
     */
    @Override
    public void onModelChanged(TicketViewModel ticketViewModel) {
        if (commentsRvAdapter != null) {
            commentsRvAdapter.setUsers(ticketViewModel.getUsers());
        }
    }

    @Override
    public void onVisibleMenuItemsChanged(TicketMenuViewController view) {

    }
}
