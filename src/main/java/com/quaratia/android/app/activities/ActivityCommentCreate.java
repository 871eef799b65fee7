/*
 * Runs the screen where a user composes a comment or reply on a ticket as a list of parts: typed
 * text blocks, picked files and hold-to-record voice notes. The draft arrives serialized in the
 * intent, and its stored HTML is split into parts held by DraftCommentsRvAdapter. Text additions,
 * text edits and file-status changes go through refreshCommentDraft, which writes the draft to the
 * local database, also posts it to the server once every file URL is null or starts with http, and
 * deletes it when no parts remain. Files upload through a MyFileUploader kept in the MyGlobals
 * list; its callback updates the parts and, after the screen is left mid-upload, later creates the
 * comment or syncs the draft. Sending posts the joined text to the comment or reply endpoint and
 * then removes the draft, while leaving turns pending input into a part and, for a share, returns
 * to ActivityTicket.
 */
package com.quaratia.android.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.DraftCommentsRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveComment;
import com.quaratia.android.app.data.GetSaveCommentDraft;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.CommentDraft;
import com.quaratia.android.app.model.CommentPart;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.ApiInterfaceCommentsDrafts;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseComment;
import com.quaratia.android.app.network.response.ResponseCommentDraft;
import com.quaratia.android.app.support.AbstractFileUploaderCallback;
import com.quaratia.android.app.support.AbstractTextWatcherCallback;
import com.quaratia.android.app.support.MyActivityTransitions;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyBottomDialogAttachment;
import com.quaratia.android.app.support.MyDiskSpaceWarning;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MyFirstError;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MySwipeCallback;
import com.quaratia.android.app.support.MyVibrator;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.MyCommentUtils;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RetrofitErrorHandler so API clients built with this activity as handler report HTTP
 * codes to onRequestError. As View.OnClickListener it is registered on the record button and the
 * record-time container.
 */
public class ActivityCommentCreate extends BaseActivity
    implements View.OnClickListener, RetrofitErrorHandler {

    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();
    private TextView tvTicketCategory;
    private TextView tvTicketName;
    private RecyclerView rvDraftComments;
    private EditText etTypeHere;
    private ImageView ivOpenAttachDialog;
    private ImageView ivRecordAudio;
    private TextView tvCancelUpdate;
    private TextView tvAddCreateTicket;
    private TextView tvFixRecording;
    private FrameLayout flRecordingCircle;
    private ImageView ivRecordingBigCircle;
    private ImageView ivRecordingCircle;
    private FrameLayout flRecordTimeContainer;
    private TextView tvRecordTimeText;
    private FrameLayout flSlideText;
    private TextView tvSlideText;
    private TextView tvHoldToRecordAudio;
    private DraftCommentsRvAdapter draftCommentsRvAdapter;
    private BottomSheetDialog bottomSheetDialogAttachment;

    /**
     * The draft being edited. It is read from the intent, replaced by the server's copy after a
     * successful draft save, and written to the database with a status code set by whichever save
     * or delete path ran last.
     */
    private CommentDraft commentDraft;
    /**
     * Key of myFileUploader in the MyGlobals uploader list: taken from the intent when the screen
     * opens from a share, otherwise a fresh random id. Every later removal from that list goes by
     * this id.
     */
    private int myFileUploaderId;
    private MyFileUploader myFileUploader;
    /**
     * Local id of the comment part whose text is loaded in the input for editing; null means the
     * input holds new text. The button label and the choice between adding and replacing both
     * depend on it.
     */
    private String editingItemLocalId = null;
    private String categoryName;
    private String ticketName;
    private int ticketNumber;
    private String projectLogo;
    private String projectName;
    private boolean isFromShare;
    private boolean isTextFromShare;

    private String sharedText = "";
    /**
     * True while a create-comment request is in flight; createComment returns early while it is
     * set, so repeated taps cannot post the comment twice.
     */
    private boolean isSendingCommentUpdate = false;
    /**
     * Set when the user sends while files are still uploading; onAllFilesSent then calls
     * createComment, even after this screen has finished.
     */
    private boolean createCommentOnBackground = false;
    /**
     * Set when the screen is left while files are still uploading; onAllFilesSent then syncs the
     * draft instead of creating the comment.
     */
    private boolean createCommentDraftOnBackground = false;

    private MediaRecorder myAudioRecorder;
    /**
     * Absolute path of the current voice recording in the cache directory; set to null when a
     * recording is discarded or its stop fails.
     */
    private String outputFile;
    /**
     * True once the user has dragged up past the lock threshold; lifting the finger then no longer
     * stops the recording, and a tap on the lock view or the circle sends it.
     */
    private boolean isRecordingFixed = false;

    /**
     * Current sizes, in dp, of the two pulsing circles behind the record button. They start at 0
     * and the timer's first quiet pass raises them to 70, since max(70, 0 * 0.99) is 70.
     */
    private float smallSize, bigSize;
    /**
     * Raw screen position of the finger at ACTION_DOWN; MOVE events measure the horizontal slide
     * and the vertical drag from it.
     */
    private float initialRawX, initialRawY;
    /**
     * State of the hint's back-and-forth padding animation driven by countDownTimer: paddingStart
     * walks between 0 and 20 px and increasing tells which way it is moving.
     */
    private boolean increasing = false;
    private int paddingStart = 0;

    /**
     * Lets the slide-to-cancel and release paths vibrate only once per touch; reset on each
     * ACTION_DOWN.
     */
    boolean vibrateOnSlide = true;

    /**
     * Uptime at which recording started; the timer runnable subtracts it from the current uptime
     * to get elapsed time.
     */
    private long startHTime = 0;
    /**
     * Main-thread handler that runs updateTimerThread; stopRecording removes its callbacks.
     */
    private final Handler customHandler = new Handler();
    /**
     * Added to the elapsed time shown by the timer; set back to 0 after each stop.
     */
    private long timeSwapBuff = 0;

    /**
     * Reply target copied from the draft. createComment uses the reply endpoint only when the id
     * is positive and the uid is non-empty, and the page title reads as a reply when the id is
     * positive.
     */
    private int replyCommentId = -1;
    private String replyCommentUid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it acts on the window before the base class's own setup
        // runs.
        MyActivityTransitions.setupParentTransform(this, getWindow());

        super.onCreate(savedInstanceState);

        setupToolbar();
        // checkArgs must come first: setupByDraftStatus and every later step read the draft and
        // extras it fills.
        checkArgs();
        setupByDraftStatus();

        // Without a draft setupByDraftStatus has already shown an error and finished, so the
        // layout is never inflated and no view field is used.
        if (commentDraft == null) {
            return;
        }

        // Inflates into the base activity's container; initViews and everything after it depend on
        // these views existing.
        getLayoutInflater().inflate(R.layout.content_comment_create, flBaseContainer, true);
        initViews();

        bottomSheetDialogAttachment = new MyBottomDialogAttachment(this).setup();

        replyCommentId = commentDraft.getReplyCommentId();
        replyCommentUid = commentDraft.getReplyCommentUid();

        setupByShareStatus();
        setupCategoryAndName();
        // setupRecyclerView must run before setCommentParts, which fills the adapter, and before
        // setupClickListeners, whose handlers read the adapter.
        setupRecyclerView();
        setupSwipeToDeleteCommentPart();
        setupTypeHere();
        initRecorder();

        // Splits the stored draft text into parts and syncs the draft at once, so a draft with no
        // text is deleted as soon as the screen opens.
        setCommentParts(commentDraft);

        if(!isFromShare) {
            //a shared uploader already holds its files
            myFileUploader.setFileModels(commentDraft.getFileModels());
        }

        setupClickListeners();

        // Runs last so the shared text fires the input's text watcher only after the adapter,
        // uploader and listeners exist.
        setSharedText();
    }

    /**
     * Puts shared text into the input. The delayed relabel is needed because onResume, which runs
     * after onCreate, resets the button to create; after DelayConstants.DELAY the label is set
     * back to change or add to match the filled input.
     */
    private void setSharedText() {
        if(isFromShare && isTextFromShare && sharedText != null) {
            etTypeHere.setText(sharedText);
            new Handler().postDelayed(() -> {
                if(editingItemLocalId != null) {
                    tvAddCreateTicket.setText(MyLocalization.localized_change);
                } else {
                    tvAddCreateTicket.setText(MyLocalization.localized_add_to_comment);
                }
            }, DelayConstants.DELAY);
        }
    }

    @Override
    public void onClick(View v) {
        //nothing to handle here, the click listeners are set in setupClickListeners()
        v.getId();
    }

    private void setupClickListeners() {
        ivOpenAttachDialog.setOnClickListener(view -> onOpenAttachDialogClicked());

        // Registering a click listener makes the record button clickable, which keeps it receiving
        // the MOVE and UP events of a gesture even though its touch listener returns false.
        ivRecordAudio.setOnClickListener(this);

        tvCancelUpdate.setOnClickListener(view -> onCancelClicked());

        tvAddCreateTicket.setOnClickListener(v -> onAddCreateTicketClicked());

        flRecordTimeContainer.setOnClickListener(this);

        // Tapping the cancel text of a locked recording discards it after a short vibration.
        tvSlideText.setOnClickListener(this::onSlideTextClicked);
    }

    /**
     * Opens the attachment bottom sheet unless the disc-space preference is false, in which case a
     * warning is shown instead; the same preference gates recording.
     */
    private void onOpenAttachDialogClicked() {
        MyUtils.hideKeypad(etTypeHere);

        if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
            bottomSheetDialogAttachment.show();
        } else {
            new MyDiskSpaceWarning().show(this);
        }
    }

    /**
     * Leaves edit mode. The highlight is removed and the id cleared before the input is emptied,
     * so the text watcher relabels the button as create rather than change.
     */
    private void onCancelClicked() {
        MyUtils.hideKeypad(etTypeHere);

        draftCommentsRvAdapter.cancelCommentPartHighlight(editingItemLocalId);
        editingItemLocalId = null;
        etTypeHere.setText("");
        tvCancelUpdate.setVisibility(View.GONE);
    }

    /**
     * Handles the main button in four cases: editing with blank input deletes the edited part;
     * editing with text replaces the part; empty input sends the comment, or drops the draft when
     * there are no parts; new non-blank text becomes a part. New whitespace-only text only shows a
     * toast.
     */
    private void onAddCreateTicketClicked() {
        MyUtils.hideKeypad(etTypeHere);

        if (editingItemLocalId != null) {
            if (etTypeHere.getText().toString().trim().isEmpty()) {
                deleteCommentPart(editingItemLocalId);

                // Checks the untrimmed text, so after whitespace-only input the label is left as
                // it was.
                if (etTypeHere.getText().toString().isEmpty()
                    && draftCommentsRvAdapter.getItemCount() == 0) {
                    tvAddCreateTicket.setText(R.string.create);
                }
                editingItemLocalId = null;
                tvCancelUpdate.setVisibility(View.GONE);
            } else {
                updateTextComment();
            }
        } else if (etTypeHere.getText().toString().isEmpty()) {
            //nothing typed, the user wants to create the comment
            if (draftCommentsRvAdapter.getItemCount() == 0) {
                //there are no comment parts, so the draft is removed
                if (commentDraft.getId() > 0) {
                    // A positive id means the draft is known to the server, so it is deleted
                    // there; deleteCommentDraftFromServer removes the database copy on success or
                    // 404.
                    deleteCommentDraftFromServer();
                } else {
                    deleteCommentDraftFromDb();
                }
            } else {
                //we can create or put it to draft to create later
                createComment();
            }
        } else {
            //is just typing some text to add to comment or send
            if (etTypeHere.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, MyLocalization.localized_comment_cannot_be_empty,
                    Toast.LENGTH_SHORT).show();
            } else {
                addTextComment();
            }
        }
    }

    /**
     * stopRecording runs 200 ms after the vibration, with false so the recorded file is not added
     * as a part.
     */
    private void onSlideTextClicked(View v) {
        MyVibrator.vibrateOneShot(v);

        //cancel the current recording
        new Handler().postDelayed(() -> stopRecording(false), DelayConstants.TWO_HUNDRED_MILLIS);
    }

    private void setupByShareStatus() {
        if (isFromShare) {
            setupShareFileUploader();
        } else {
            setupDefaultFileUploader();
        }
    }

    /**
     * Creates a new uploader under a random id and registers it in the global list, where it stays
     * after this screen finishes if uploads are still running when the user leaves.
     */
    private void setupDefaultFileUploader() {
        myFileUploaderId = MyUtils.getRandomIntId();

        myFileUploader = new MyFileUploader(this);
        myFileUploader.setFileUploaderId(myFileUploaderId);
        myFileUploader.setMyFileUploaderCallback(myFileUploaderCallback);
        myFileUploader.setTicketId(commentDraft.getTicketId());
        MyGlobals.getMyFileUploaders().add(myFileUploader);
    }

    /**
     * Takes over the uploader the share flow created under the id from the intent, pointing its
     * callback and ticket at this screen. If no uploader is found under that id, a toast is shown
     * and the task is finished.
     */
    private void setupShareFileUploader() {
        //the uploader id comes from the intent extras

        myFileUploader = MyGlobals.getMyFileUploader(myFileUploaderId);

        if (myFileUploader == null) {
            Toast.makeText(this, R.string.wrong_sharing_data, Toast.LENGTH_LONG).show();
            finishAndRemoveTask();
        } else {
            myFileUploader.setMyFileUploaderCallback(myFileUploaderCallback);
            myFileUploader.setTicketId(commentDraft.getTicketId());

            MyGlobals.removeMyFileUploader(myFileUploaderId);//remove file uploader from list
            MyGlobals.getMyFileUploaders().add(myFileUploader);//add to list the same object but with different callback
        }
    }

    /**
     * Shows an error and leaves when the intent carried no draft; otherwise sets up the action
     * bar, which needs the project extras read by checkArgs.
     */
    private void setupByDraftStatus() {
        if(commentDraft == null) {
            Toast.makeText(this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            checkIsFromShareAndFinish();
        } else {
            setupActionBar();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarBase);
        toolbar.setTitleMarginStart(MyUtils.dpToPx(16));
        toolbar.setTitleMarginEnd(MyUtils.dpToPx(2));
    }

    /**
     * Reads every intent extra. Missing ints default to -1 and missing booleans to false, while
     * missing strings come back null, which is why setSharedText checks sharedText for null.
     */
    private void checkArgs() {
        commentDraft = (CommentDraft) getIntent().getSerializableExtra("key_comment_draft");
        ticketNumber = getIntent().getIntExtra("key_ticket_number", -1);
        ticketName = getIntent().getStringExtra("key_ticket_name");
        categoryName = getIntent().getStringExtra("key_category_name");
        projectLogo = getIntent().getStringExtra("key_project_logo");
        projectName = getIntent().getStringExtra("key_project_name");
        isFromShare = getIntent().getBooleanExtra("key_is_from_share", false);
        isTextFromShare = getIntent().getBooleanExtra("key_is_shared_text", false);
        sharedText = getIntent().getStringExtra("key_shared_text");
        myFileUploaderId = getIntent().getIntExtra("key_my_file_uploader_id", -1);
    }

    /**
     * Shows the up arrow and a 40 dp project logo. With a logo path Glide loads it as a
     * circle-cropped bitmap; if the load fails or the target is cleared, or when there is only a
     * project name, a round text drawable of the name is used. With neither, no logo is set.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            if (projectLogo != null) {
                Glide.with(this)
                    .asBitmap()
                    .load(ApiClient.getAuthGlideUrl(projectLogo))
                    .circleCrop()
                    .into(new CustomTarget<Bitmap>(MyUtils.dpToPx(40), MyUtils.dpToPx(40)) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {

                            Drawable d = new BitmapDrawable(getResources(), resource);
                            actionBar.setLogo(d);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            actionBar.setLogo(ViewUtil.getRoundTextDrawable(40, 18, projectName));
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            actionBar.setLogo(ViewUtil.getRoundTextDrawable(40, 18, projectName));
                        }
                    });
            } else if (projectName != null) {
                actionBar.setLogo(ViewUtil.getRoundTextDrawable(40, 18, projectName));
            }
        }
    }

    private void initViews() {
        tvTicketCategory = findViewById(R.id.tvTicketCategory);
        tvTicketName = findViewById(R.id.tvTicketName);
        rvDraftComments = findViewById(R.id.rvDraftComments);
        etTypeHere = findViewById(R.id.etTypeHere);
        ivOpenAttachDialog = findViewById(R.id.ivOpenAttachDialog);
        ivRecordAudio = findViewById(R.id.ivRecordAudio);
        tvCancelUpdate = findViewById(R.id.tvCancelUpdate);
        tvAddCreateTicket = findViewById(R.id.tvAddCreateTicket);
        tvFixRecording = findViewById(R.id.tvFixRecording);
        flRecordingCircle = findViewById(R.id.flRecordingCircle);
        ivRecordingBigCircle = findViewById(R.id.ivRecordingBigCircle);
        ivRecordingCircle = findViewById(R.id.ivRecordingCircle);
        flRecordTimeContainer = findViewById(R.id.flRecordTimeContainer);
        tvRecordTimeText = findViewById(R.id.tvRecordTimeText);
        flSlideText = findViewById(R.id.flSlideText);
        tvSlideText = findViewById(R.id.tvSlideText);
        tvHoldToRecordAudio = findViewById(R.id.tvHoldToRecordAudio);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUiTexts();
    }

    /**
     * Runs on every resume, so MyLocalization texts are reapplied after returning from other
     * screens; it also resets the button to create, which setSharedText corrects later for shared
     * text.
     */
    private void updateUiTexts() {
        //=== action bar title
        if (replyCommentId > 0) {
            setupPageTitle(getString(R.string.reply));
        } else {
            setupPageTitle(MyLocalization.localized_create_comment);
        }

        //=== typeHere
        String localizedTypeHere = "<i>" + MyLocalization.localized_type_here + "</i>";
        // Html.fromHtml turns the wrapping tags into an italic span for the hint.
        etTypeHere.setHint(Html.fromHtml(localizedTypeHere));

        //=== create btn
        tvAddCreateTicket.setText(R.string.create);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so the draft is saved exactly as with
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wires the adapter's item actions: 0 loads a text part into the input for editing, 1 deletes
     * the part and stops or drops its upload, 2 marks failed files as loading again and then calls
     * checkAllFilesAreSent on the uploader. A video tap opens the player screen.
     */
    private void setupRecyclerView() {
        draftCommentsRvAdapter = new DraftCommentsRvAdapter(true);

        draftCommentsRvAdapter.setAdapterItemClickListener((position, action) -> {
            CommentPart commentPartAtPosition = draftCommentsRvAdapter.getCommentPart(position);
            if(commentPartAtPosition != null) {
                switch (action) {
                    case 0: {
                        if (!etTypeHere.getText().toString().trim().isEmpty()) {
                            //if user clicked to other editing comment part edited existed text
                            //we do not delete his typed text
                            //commentPart will filled by new typed text
                            //it will be saved
                            if(editingItemLocalId != null) {
                                updateTextComment();
                            } else {
                                addTextComment();
                            }
                        }

                        // The id is set before the text so the text watcher labels the button
                        // change; Html.fromHtml renders the part's stored HTML, and the cursor
                        // then moves to the end of it.
                        editingItemLocalId = commentPartAtPosition.getLocalId();
                        etTypeHere.setText(Html.fromHtml(commentPartAtPosition.getText()));
                        etTypeHere.setSelection(etTypeHere.getText().length());
                        tvCancelUpdate.setVisibility(View.VISIBLE);
                        tvAddCreateTicket.setText(MyLocalization.localized_change);
                    }
                    break;

                    case 1:
                        deleteCommentPart(commentPartAtPosition.getLocalId());
                        // Deleting also cancels the part's upload when it is the file in progress,
                        // or removes it from the files still waiting.
                        stopLoadingOrDeleteFileFromUnsent(commentPartAtPosition);
                        break;

                    case 2: setCommentsFailedFilesLoading();
                            myFileUploader.checkAllFilesAreSent();
                        break;
                }
            }
        });

        draftCommentsRvAdapter.setAdapterOnVideoClickListener((mediaModel, view) -> {
            MyUtils.hideKeypad(etTypeHere);
            etTypeHere.clearFocus();
            MyVideoPlayer.releasePlayer();//release player from another activity
            // After 100 ms opens ActivityVideo with the file URL and a name built from the file
            // name and MIME type, animating from the tapped view through the shared element named
            // shared_element_container.
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(this, ActivityVideo.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_video_url", mediaModel.getFileInfoModel().getFile().getUrl());
                String videoName = MyFileUtils.getFileName(mediaModel.getFileNameWithExtension(),mediaModel.getMimeType());
                intent.putExtra("key_video_name", videoName);

                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this,
                        view, "shared_element_container").toBundle());
            }, 100);
        });

        rvDraftComments.setAdapter(draftCommentsRvAdapter);
    }

    /**
     * Swiping a part left or right deletes it. If it was the part being edited, edit mode ends and
     * the input is cleared; equalsIgnoreCase returns false when editingItemLocalId is null. The
     * upload is touched only while the uploader is busy.
     */
    private void setupSwipeToDeleteCommentPart() {
        MySwipeCallback swipeHandler = new MySwipeCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 2, null) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getBindingAdapterPosition();
                CommentPart commentPartAtPosition = draftCommentsRvAdapter.getCommentPart(position);

                if(commentPartAtPosition != null) {
                    deleteCommentPart(commentPartAtPosition.getLocalId());

                    if (commentPartAtPosition.getLocalId().equalsIgnoreCase(editingItemLocalId)) {
                        editingItemLocalId = null;
                        etTypeHere.setText("");
                    }

                    if(myFileUploader.isUploading()) {
                        stopLoadingOrDeleteFileFromUnsent(commentPartAtPosition);
                    }
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(rvDraftComments);
    }

    private void setupTypeHere() {
        etTypeHere.addTextChangedListener(new AbstractTextWatcherCallback(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeCreateBtnText(s);
            }
        });
    }

    /**
     * Label rules: while editing the button always says change; otherwise non-empty input shows
     * add to comment and empty input shows create.
     */
    private void changeCreateBtnText(CharSequence s) {
        if(s.length() > 0) {
            if(editingItemLocalId != null) {
                tvAddCreateTicket.setText(MyLocalization.localized_change);
            } else {
                tvAddCreateTicket.setText(MyLocalization.localized_add_to_comment);
            }
        } else {
            if(editingItemLocalId != null) {
                tvAddCreateTicket.setText(MyLocalization.localized_change);
            } else {
                tvAddCreateTicket.setText(R.string.create);
            }
        }
    }

    /**
     * Prefixes the title with the ticket number when positive: number 42 and page Reply give 42.
     * Reply, while the default -1 gives just Reply.
     */
    private void setupPageTitle(String pageName) {
        StringBuilder ticketTitle = new StringBuilder();
        if (ticketNumber > 0) {
            ticketTitle.append(ticketNumber).append(". ");
        }
        ticketTitle.append(pageName);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(ticketTitle);
        }
    }

    /**
     * The category line gets a trailing chevron only when a ticket name follows it; a null or
     * empty field hides its line and clears its text.
     */
    private void setupCategoryAndName() {
        if (categoryName != null && !categoryName.isEmpty()) {
            tvTicketCategory.setVisibility(View.VISIBLE);
            tvTicketCategory.setText(MyUtils.makeFirstLetterCaps(categoryName));

            if (ticketName != null && !ticketName.isEmpty()) {
                tvTicketCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.ic_chevron_right_grey_20dp,0);
            } else {
                tvTicketCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, 0,0);
            }
        } else {
            tvTicketCategory.setVisibility(View.GONE);
            tvTicketCategory.setText("");
            tvTicketCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, 0,0);
        }

        if (ticketName != null && !ticketName.isEmpty()) {
            tvTicketName.setVisibility(View.VISIBLE);
            tvTicketName.setText(MyUtils.makeFirstLetterCaps(ticketName));
        } else {
            tvTicketName.setVisibility(View.GONE);
            tvTicketName.setText("");
        }
    }


    /**
     * Drives recording from touches on the record button. DOWN checks the disc-space preference,
     * resets the hint and lock views, starts the hint animation and requests permission, which
     * starts the recorder. UP or CANCEL stops and keeps the recording unless it is locked, in
     * which case taps on the lock view or circle send it. MOVE locks the recording after an upward
     * drag past 50 dp and, before that, discards it after a leftward slide past 50 dp, fading the
     * hint on the way.
     */
    private void initRecorder() {
        flRecordingCircle.setVisibility(View.GONE);
        flRecordTimeContainer.setVisibility(View.GONE);
        ivRecordAudio.setOnTouchListener((recordView, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
                    MyVibrator.vibrateOneShot(recordView);
                    vibrateOnSlide = true;

                    isRecordingFixed = false;
                    // Cancelling before start makes a running animation cycle begin again from the
                    // top.
                    countDownTimer.cancel();
                    countDownTimer.start();

                    initialRawX = event.getRawX();
                    initialRawY = event.getRawY();

                    flSlideText.setPaddingRelative(0, 0, 0, 0);
                    tvSlideText.setPaddingRelative(0, 0, 0, 0);

                    tvSlideText.setText(R.string.slide_to_cancel);
                    tvSlideText.setTextColor(ContextCompat.getColor(this, R.color.grey_8E959B_t));
                    tvSlideText.setTypeface(null, Typeface.NORMAL);
                    tvSlideText.setAlpha(1.0f);
                    tvSlideText.setAllCaps(false);
                    tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_chevron_left_blue_24dp,0,0,0);

                    // Returns the lock hint to its resting margin, padding and open-lock look,
                    // since the previous gesture may have moved and restyled it.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tvFixRecording.getLayoutParams();
                    lp.bottomMargin = MyUtils.dpToPx(24);
                    tvFixRecording.setLayoutParams(lp);
                    tvFixRecording.setPadding(MyUtils.dpToPx(6), MyUtils.dpToPx(12), MyUtils.dpToPx(6), MyUtils.dpToPx(8));
                    tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_lock_open_grey, 0, R.drawable.ic_chevron_up_grey);
                    tvFixRecording.setVisibility(View.VISIBLE);

                    ivRecordingCircle.setImageResource(R.drawable.ic_mic_white_24dp);

                    checkAndRequestRecordPermissions();
                } else {
                    new MyDiskSpaceWarning().show(this);
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                countDownTimer.cancel();

                // With a locked recording, lifting the finger keeps recording; the lock view and
                // the circle become the send buttons.
                if(isRecordingFixed) {
                    tvFixRecording.setOnClickListener(v -> {
                        MyVibrator.vibrateOneShot(recordView);
                        stopRecording(true);
                    });
                    ivRecordingCircle.setOnClickListener(v -> {
                        MyVibrator.vibrateOneShot(recordView);
                        stopRecording(true);
                    });
                } else {

                    if (vibrateOnSlide) {
                        MyVibrator.vibrateOneShot(recordView);
                        vibrateOnSlide = false;
                    }

                    stopRecording(true);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // y is relative to the record button, so -y above 50 dp means the finger is 50 dp
                // above its top; x and yy are offsets from the DOWN position in raw screen pixels.
                float y = event.getY();
                int x = (int) (event.getRawX() - initialRawX);
                int yy = (int) (event.getRawY() - initialRawY);

                if(-y > MyUtils.dpToPx(50)) {
                    if(!isRecordingFixed) {
                        MyVibrator.vibrateOneShot(recordView);

                        // Keeps the screen on while a locked recording runs; stopRecording clears
                        // the flag.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tvFixRecording.getLayoutParams();
                        lp.bottomMargin = MyUtils.dpToPx(24);
                        tvFixRecording.setLayoutParams(lp);
                        tvFixRecording.setPadding(MyUtils.dpToPx(10), MyUtils.dpToPx(10), MyUtils.dpToPx(10), MyUtils.dpToPx(8));
                        tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.drawable.ic_square_rounded_grey_16dp, 0,0);

                        ivRecordingCircle.setImageResource(R.drawable.ic_send_3d_white_24dp);

                        countDownTimer.cancel();

                        flSlideText.setPaddingRelative(0, 0, 0, 0);
                        tvSlideText.setPaddingRelative(MyUtils.dpToPx(30), 0, MyUtils.dpToPx(30), 0);

                        tvSlideText.setText(getString(R.string.cancel));
                        tvSlideText.setTextColor(ContextCompat.getColor(this, R.color.blue_3A95D4_t));
                        tvSlideText.setTypeface(null, Typeface.BOLD);
                        tvSlideText.setAlpha(1.0f);
                        tvSlideText.setAllCaps(true);
                        tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);

                        isRecordingFixed = true;
                    }
                } else {
                    //if hasn't been activated tvFixRecording yet
                    if(!isRecordingFixed) {
                        // Before locking, the lock hint follows the finger: once the drag passes
                        // 24 dp upward, its bottom margin equals the drag distance in pixels.
                        if (-yy > MyUtils.dpToPx(24)) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
                            lp.bottomMargin = -yy;
                            tvFixRecording.setLayoutParams(lp);
                        }
                    }
                }

                if(!isRecordingFixed) {
                    if (vibrateOnSlide) {
                        // Crossing 50 dp to the left discards the recording once per touch; the
                        // later UP skips the vibration, and its stopRecording(true) finds no
                        // recorder left.
                        if (x < -MyUtils.dpToPx(50)) {
                            MyVibrator.vibrateOneShot(recordView);
                            vibrateOnSlide = false;
                            stopRecording(false);
                        }
                    }

                    // Fades the hint as it slides: alpha is 1 plus x divided by 70 dp in pixels,
                    // clamped to 0..1. Where 70 dp is 210 px, x = -105 gives 0.5. The hint also
                    // gets end padding equal to the slide distance.
                    if (x < 0) {

                        float alphaStep = x;
                        alphaStep = alphaStep / MyUtils.dpToPx(70);
                        alphaStep = 1 + alphaStep;
                        alphaStep = alphaStep > 1 ? 1f : alphaStep;
                        tvSlideText.setAlpha(alphaStep < 0 ? 0f : alphaStep);

                        tvSlideText.setPaddingRelative(0, 0, -x, 0);
                    }
                }
            }

            // Returning false leaves the view's own touch handling in place; being clickable, the
            // button consumes the gesture and keeps delivering it here.
            return false;
        });
    }

    /**
     * Recording starts at once when RECORD_AUDIO is granted, or below API 23, where it is granted
     * at install. Otherwise the overlay shown by ACTION_DOWN is reset with no file kept, and a
     * dialog offers the system permission request.
     */
    private void checkAndRequestRecordPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                stopRecording(false);

                new AlertDialog.Builder(this)
                    .setTitle(R.string.attention)
                    .setMessage(R.string.permission_record_audio)
                    .setNegativeButton(R.string.deny, null)
                    .setPositiveButton(R.string.allow, (dialog, which) -> {
                        dialog.dismiss();

                        ActivityCompat.requestPermissions(ActivityCommentCreate.this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            MyConstants.PERMISSION_RECORD_AUDIO);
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
     * Only reports the outcome, since the recording attempt was already reset; a grant tells the
     * user to record again. On denial, shouldShowRequestPermissionRationale picks between a plain
     * explanation and an offer to open the app's settings page, whose return is handled in
     * onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MyConstants.PERMISSION_RECORD_AUDIO) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.now_you_can_record_audio_file,
                    Toast.LENGTH_SHORT).show();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    new AlertDialog.Builder(this)
                        .setMessage(R.string.unable_to_record_without_permission)
                        .setPositiveButton(R.string.ok, null)
                        .show();
                } else {
                    new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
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
        }
    }

    /**
     * Shows the overlay, then creates a MediaRecorder that writes microphone audio as AAC in an
     * MPEG-4 container at 16000 Hz to a uniquely named file under tickets_cache_dir. The setters
     * follow the order MediaRecorder requires: source and format, then encoder and output file,
     * then prepare and start. The timer is posted only after start succeeds; on an exception the
     * stack trace is printed and the overlay stays until the touch ends.
     */
    private void startRecord() {
        // Playback paused here is resumed by stopRecording.
        MyAudioPlayer.pausePlaying(this);

        flRecordingCircle.setVisibility(View.VISIBLE);
        flRecordTimeContainer.setVisibility(View.VISIBLE);

        File root = new File(MyApplication.getInstance().getCacheDir(), "tickets_cache_dir");
        MyFileUtils.checkMakeDir(root);
        String audioName = MyFileUtils.generateUniqueFileNameWithExtension("ogg");
        File audioFile = new File(root, audioName);
        outputFile = audioFile.getAbsolutePath();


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
            customHandler.postDelayed(updateTimerThread, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the overlay and stops the recorder if one exists. With withProcessing true the file
     * becomes a FileModel, is added as a part and queued for upload; with false the path is
     * dropped. A RuntimeException from stop, which MediaRecorder throws when no audio was
     * captured, as after a very short press, shows the hold-to-record hint for 2 s. The finally
     * block releases a recorder that a failing stop left behind.
     */
    private void stopRecording(boolean withProcessing) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyAudioPlayer.continuePlaying(this);

        try {
            // Removed before the recorder is released and nulled, because the runnable reads
            // myAudioRecorder on each pass; both run on the main thread, so no pass can follow.
            customHandler.removeCallbacks(updateTimerThread);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvFixRecording.setVisibility(View.GONE);
        flRecordingCircle.setVisibility(View.GONE);
        flRecordTimeContainer.setVisibility(View.GONE);

        if (myAudioRecorder != null) {
            try {
                myAudioRecorder.stop();
                myAudioRecorder.release();
                myAudioRecorder = null;

                timeSwapBuff = 0;

                if(outputFile != null) {
                    if(withProcessing) {
                        FileModel fileModel =
                            MyFileUtils.generateFileModelFromUri(Uri.fromFile(new File(outputFile)));

                        if (fileModel != null) {
                            addFileComment(fileModel);
                            myFileUploader.addFileToUpload(fileModel);
                        }
                    } else {
                        outputFile = null;
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();

                tvHoldToRecordAudio.setVisibility(View.VISIBLE);

                new Handler().postDelayed(() -> {
                    tvHoldToRecordAudio.setVisibility(View.GONE);
                }, 2000);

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
     * Sends the comment. While files upload it only saves the draft with status 4 and sets
     * createCommentOnBackground, so onAllFilesSent calls this again. Otherwise it posts the parts'
     * joined text to the reply endpoint or the ticket's comment endpoint. Success stores the
     * returned comment and removes the draft; an error response saves the draft with status 0 and
     * shows the first error. Any response finishes the screen, while a network failure saves
     * status 0 and keeps it open.
     */
    private void createComment() {
        Log.e(LOG_TAG, "============================================================== createComment");
        MyUtils.hideKeypad(etTypeHere);

        if (isSendingCommentUpdate) {
            return;
        }

        if (myFileUploader.isUploading()) {
            createCommentOnBackground = true;
            commentDraft.setStatus(4);
            saveCommentDraftToDb();

            Toast.makeText(this, MyLocalization.localized_comment_will_be_created_after_upload,
                Toast.LENGTH_LONG).show();
        } else {
            if (MyUtils.isNetworkAvailable()) {
                manageLoadingUisAndData(true);

                JsonObject params = new JsonObject();
                params.addProperty("text",
                    MyCommentUtils.getCommentsFormattedTextAndAttachments(
                        draftCommentsRvAdapter.getCommentParts()));

                Call<ResponseComment> call;

                // A reply needs both a positive id and a non-empty uid; otherwise the comment goes
                // to the ticket.
                if (replyCommentId > 0 && !replyCommentUid.isEmpty()) {
                    call = ApiClient.getClientWithHeaders(this, this)
                        .create(ApiInterfaceComments.class)
                        .replyComment(replyCommentId, replyCommentUid, params);
                } else {
                    call = ApiClient.getClientWithHeaders(this, this)
                        .create(ApiInterfaceComments.class)
                        .addComment(commentDraft.getTicketId(), params);
                }

                call.enqueue(new Callback<ResponseComment>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseComment> call,
                                           @NonNull Response<ResponseComment> response) {

                        if(response.isSuccessful() && response.body() != null
                            && response.body().getComment() != null) {

                            GetSaveComment.refreshCommentAtDb(response.body().getComment());

                            if (commentDraft.getId() > 0) {
                                deleteCommentDraftFromServer();
                            } else {
                                deleteCommentDraftFromDb();
                            }
                        } else {
                            commentDraft.setStatus(0);
                            saveCommentDraftToDb();

                            // The call may complete after the screen has finished, for instance
                            // when started from onAllFilesSent, so the error dialog is skipped
                            // then.
                            if (!isFinishing()) {
                                MyFirstError.show(ActivityCommentCreate.this, response);
                            }
                        }

                        manageLoadingUisAndData(false);
                        checkIsFromShareAndFinish();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseComment> call, @NonNull Throwable t) {
                        t.printStackTrace();

                        commentDraft.setStatus(0);
                        saveCommentDraftToDb();

                        if(!isFinishing()) {
                            Toast.makeText(ActivityCommentCreate.this,
                                R.string.error_cannot_reach_quwi_servers_try_again,
                                Toast.LENGTH_LONG).show();
                        }

                        manageLoadingUisAndData(false);
                    }
                });
            } else {
                if(!isFinishing()) {
                    Toast.makeText(this, R.string.error_no_internet_connection,
                        Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows progress and disables attach, record and send while a request runs; the flag it sets
     * makes createComment ignore further calls until it is cleared.
     */
    private void manageLoadingUisAndData(boolean isCreating) {
        if (isCreating) {
            showProgress();

            ivOpenAttachDialog.setEnabled(false);
            ivRecordAudio.setEnabled(false);
            tvAddCreateTicket.setEnabled(false);
            isSendingCommentUpdate = true;
        } else {
            hideProgress();

            ivOpenAttachDialog.setEnabled(true);
            ivRecordAudio.setEnabled(true);
            tvAddCreateTicket.setEnabled(true);
            isSendingCommentUpdate = false;
        }
    }

    /**
     * Posts the joined text, plus the reply id and uid when present, as the ticket's draft. On
     * success the server's draft replaces the local one before the database save; on an error
     * response, a failure or no network, the local draft is saved with status 1.
     */
    private void saveCommentDraftToServer() {
        if (MyUtils.isNetworkAvailable()) {
            JsonObject params = new JsonObject();
            params.addProperty("comment_text",
                MyCommentUtils.getCommentsFormattedTextAndAttachments(
                    draftCommentsRvAdapter.getCommentParts()));

            if(replyCommentId > 0) {
                params.addProperty("id_comment_reply", replyCommentId);
            }
            if(replyCommentUid != null && !replyCommentUid.isEmpty()) {
                params.addProperty("uid_section_reply", replyCommentUid);
            }

            Call<ResponseCommentDraft> call = ApiClient.getClientWithHeaders(this, this)
                .create(ApiInterfaceCommentsDrafts.class)
                .createCommentDraft(commentDraft.getTicketId(), params);

            call.enqueue(new Callback<ResponseCommentDraft>() {
                @Override
                public void onResponse(@NonNull Call<ResponseCommentDraft> call, @NonNull Response<ResponseCommentDraft> response) {
                    if (response.isSuccessful() && response.body() != null
                        && response.body().getCommentDraft() != null) {

                        commentDraft = response.body().getCommentDraft();
                    } else {
                        commentDraft.setStatus(1);
                    }

                    saveCommentDraftToDb();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseCommentDraft> call,
                                      @NonNull Throwable t) {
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
     * Deletes the ticket's draft on the server. Success, or 404 with nothing left on the server,
     * removes it from the database too; otherwise status 2 is saved, which saveCommentDraftToDb
     * treats as deleted and clears from the ticket record.
     */
    private void deleteCommentDraftFromServer() {
        if (MyUtils.isNetworkAvailable()) {
            Call<ResponseBody> call = ApiClient.getClientWithHeaders(this, this)
                .create(ApiInterfaceCommentsDrafts.class)
                .deleteCommentDraft(commentDraft.getTicketId());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful() || response.code() == 404) {
                        deleteCommentDraftFromDb();
                    } else {
                        commentDraft.setStatus(2);
                        saveCommentDraftToDb();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call,
                                      @NonNull Throwable t) {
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
     * Writes the draft row and mirrors it into the cached ticket; status 2 counts as deleted, so
     * the ticket's draft is set to null.
     */
    private void saveCommentDraftToDb() {
        GetSaveCommentDraft.refreshCommentDraftAtDb(commentDraft);

        boolean isDeleted = commentDraft.getStatus() == 2;
        refreshTicketCommentDraftAtDb(isDeleted);
    }

    /**
     * Removes the draft row by ticket id and clears the draft from the ticket record.
     */
    private void deleteCommentDraftFromDb() {
        GetSaveCommentDraft.deleteCommentDraftFromDb(commentDraft.getTicketId());

        refreshTicketCommentDraftAtDb(true);
    }

    /**
     * Loads the ticket on an IO thread and, back on the main thread, sets or clears its draft and
     * saves it again. An empty result changes nothing and errors are only logged. The draft saved
     * is whatever commentDraft holds when the query returns.
     */
    private void refreshTicketCommentDraftAtDb(boolean remove) {
        Log.e(LOG_TAG, "========================================================== refreshTicketCommentDraftAtDb.");
        AppDatabase.getAppDatabase().issueDao().getTicketById(commentDraft.getTicketId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableSingleObserver<List<TicketModel>>() {
                @Override
                public void onSuccess(@NonNull List<TicketModel> tickets) {
                    if (tickets.size() > 0) {
                        TicketModel ticketModel = tickets.get(0);

                        if (remove) {
                            ticketModel.setCommentDraft(null);
                        } else {
                            ticketModel.setCommentDraft(commentDraft);
                        }

                        GetSaveTickets.addTicketToDb(ticketModel);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    e.printStackTrace();
                }
            });
    }

    /**
     * Syncs the draft with the current parts. With parts, it rebuilds the draft text and file
     * list, then saves to the server only if every file URL is null or starts with http, otherwise
     * only to the database. With no parts it deletes the draft, on the server when its id is
     * positive, else locally.
     */
    private void refreshCommentDraft() {
        List<CommentPart> commentParts = draftCommentsRvAdapter.getCommentParts();
        Log.e(LOG_TAG, "================================================ commentParts size: " + commentParts.size());

        if(commentParts.size() > 0) {
            commentDraft.setCommentText(
                    MyCommentUtils.getCommentsFormattedTextAndAttachments(commentParts));


            ArrayList<FileModel> fileModels = new ArrayList<>();
            for (int i = 0; i < commentParts.size(); i++) {
                CommentPart commentPart = commentParts.get(i);

                FileModel fileModel = commentPart.getFileModel();
                if (fileModel != null) {
                    fileModels.add(fileModel);
                }
            }
            commentDraft.setFileModels(fileModels);

            boolean allFilesUploaded = true;
            for(int i = 0; i < fileModels.size(); i++) {
                // A model without file info throws while the URL is read, leaving url null.
                String url = null;
                try {
                    url = fileModels.get(i).getFileInfoModel().getFile().getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An https address or a null URL passes; the first local path, such as a file in
                // the cache directory, sets the flag false and ends the loop.
                if (url == null || url.startsWith("http")) {
                    continue;
                }
                allFilesUploaded = false;
                break;
            }

            if(allFilesUploaded) {
                saveCommentDraftToServer();
            } else {
                saveCommentDraftToDb();
            }
        } else {
            if (commentDraft.getId() > 0) {
                deleteCommentDraftFromServer();
            } else {
                deleteCommentDraftFromDb();
            }
        }
    }

    /**
     * Rebuilds the parts from the draft's HTML text and file models, giving each a random UUID as
     * local id; edits and deletes find parts by these ids.
     */
    private void setCommentParts(CommentDraft commentDraft) {
        ArrayList<CommentPart> commentParts = new ArrayList<>();

        if (commentDraft.getCommentText() != null && !commentDraft.getCommentText().isEmpty()) {
            commentParts.addAll(MyCommentUtils.getPartsFromHtmlNew(commentDraft.getCommentText(),
                    commentDraft.getFileModels()));
        }

        for (CommentPart commentPart : commentParts) {
            commentPart.setLocalId(UUID.randomUUID().toString());
        }

        draftCommentsRvAdapter.setCommentParts(commentParts);

        refreshCommentDraft();//sync the draft with the loaded parts
    }

    /**
     * Turns the typed text into formatted parts, passing an empty file list, and appends them
     * after the existing parts. Clearing the input runs the text watcher with editing off, so the
     * label returns to create; the draft is then synced.
     */
    private void addTextComment() {
        String commentText = MyCommentUtils
                .getCommentOnlyTextFormatted(etTypeHere.getText().toString());

        ArrayList<FileModel> fileModels = new ArrayList<>();
        List<CommentPart> commentParts = MyCommentUtils.getPartsFromHtmlNew(commentText, fileModels);

        for (CommentPart commentPart : commentParts) {
            commentPart.setLocalId(UUID.randomUUID().toString());
        }

        List<CommentPart> commentPartList = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());
        commentPartList.addAll(commentParts);
        draftCommentsRvAdapter.setCommentParts(commentPartList);
        rvDraftComments.scrollToPosition(draftCommentsRvAdapter.getItemCount() - 1);

        etTypeHere.setText("");

        refreshCommentDraft();
    }

    /**
     * Wraps a file in a part typed by its kind: 2 for image, 3 for video, 4 for audio, 6 for
     * anything else. It does not sync the draft itself.
     */
    private void addFileComment(FileModel fileModel) {
        CommentPart commentPart = new CommentPart();
        if(fileModel.isImage()) {
            commentPart.setType(2);
        } else if(fileModel.isVideo()) {
            commentPart.setType(3);
        } else if(fileModel.isAudio()) {
            commentPart.setType(4);
        } else {
            commentPart.setType(6);
        }

        commentPart.setLocalId(UUID.randomUUID().toString());
        commentPart.setFileModel(fileModel);

        draftCommentsRvAdapter.addComment(commentPart);
        rvDraftComments.scrollToPosition(draftCommentsRvAdapter.getItemCount() - 1);
    }

    /**
     * Replaces the edited part at its position with the parts parsed from the input. If no part
     * has that id, as after it was removed through the item's delete action, the list is unchanged
     * and the text is dropped. Editing ends before the input is cleared so the label returns to
     * create.
     */
    private void updateTextComment() {
        String commentText = MyCommentUtils
                .getCommentOnlyTextFormatted(etTypeHere.getText().toString());

        ArrayList<FileModel> fileModels = new ArrayList<>();
        List<CommentPart> newCommentParts = MyCommentUtils.getPartsFromHtmlNew(commentText, fileModels);

        for (CommentPart commentPart : newCommentParts) {
            commentPart.setLocalId(UUID.randomUUID().toString());
        }

        List<CommentPart> commentPartList = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());
        for (int i = 0; i < commentPartList.size(); i++) {
            if (commentPartList.get(i).getLocalId().equals(editingItemLocalId)) {
                commentPartList.remove(i);
                commentPartList.addAll(i, newCommentParts);
                break;
            }
        }
        draftCommentsRvAdapter.setCommentParts(commentPartList);

        editingItemLocalId = null;
        etTypeHere.setText("");
        tvCancelUpdate.setVisibility(View.GONE);

        refreshCommentDraft();
    }

    private void updateCommentFile(FileModel fileModel, int fileModelLocalId) {
        draftCommentsRvAdapter.updateCommentFile(fileModel, fileModelLocalId);
    }

    /**
     * Marks every part whose file is still loading as failed and syncs the draft. The list is
     * copied, but its parts and file models are shared with the adapter, so statuses change in
     * place.
     */
    private void setCommentsLoadingFilesFailed() {
        ArrayList<CommentPart> commentParts = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());

        for (int i = 0; i < commentParts.size(); i++) {
            FileModel fileModel = commentParts.get(i).getFileModel();
            if(fileModel != null && FileModel.Status.LOADING == fileModel.getStatus()) {
                commentParts.get(i).getFileModel().setStatus(FileModel.Status.FAILED);
            }
        }

        draftCommentsRvAdapter.setCommentParts(commentParts);

        refreshCommentDraft();
    }

    /**
     * Reverse of setCommentsLoadingFilesFailed, run before a retry: failed files go back to
     * loading and the draft is synced.
     */
    private void setCommentsFailedFilesLoading() {
        ArrayList<CommentPart> commentParts = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());

        for (int i = 0; i < commentParts.size(); i++) {
            FileModel fileModel = commentParts.get(i).getFileModel();
            if (fileModel != null && FileModel.Status.FAILED == fileModel.getStatus()) {
                commentParts.get(i).getFileModel().setStatus(FileModel.Status.LOADING);
            }
        }

        draftCommentsRvAdapter.setCommentParts(commentParts);

        refreshCommentDraft();
    }

    /**
     * Finds the first part whose file id equals the given id and deletes it; nothing happens when
     * none matches.
     */
    private void deleteCommentByFileLocalId(int myFileLocalId) {
        List<CommentPart> commentPartList = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());

        String localId = null;
        for (int i = 0; i < commentPartList.size(); i++) {
            CommentPart commentPart = commentPartList.get(i);
            FileModel fileModel = commentPart.getFileModel();
            if(fileModel != null && myFileLocalId == fileModel.getFileId()) {
                localId = commentPartList.get(i).getLocalId();
                break;
            }
        }

        if (localId != null) {
            deleteCommentPart(localId);
        }
    }

    private void deleteCommentPart(String localId) {
        draftCommentsRvAdapter.deleteCommentPart(localId);
    }

    /**
     * Drops parts whose file status is set and is anything but LOADED; parts without a file or
     * status stay. remove(i--) steps back so the element shifted into slot i is checked: statuses
     * LOADED, FAILED, LOADING keep 0, remove 1, then recheck the new 1 and remove it.
     */
    private void deleteCommentsUnsentFiles() {
        List<CommentPart> commentPartList = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());

        for (int i = 0; i < commentPartList.size(); i++) {
            FileModel fileModel = commentPartList.get(i).getFileModel();
            if (fileModel != null) {
                if (fileModel.getStatus() != null) {
                    if (fileModel.getStatus() != FileModel.Status.LOADED) {
                        commentPartList.remove(i--);
                    }
                }
            }
        }

        draftCommentsRvAdapter.setCommentParts(commentPartList);

        refreshCommentDraft();
    }

    /**
     * Uses the part's file id, left 0 when the part has no file model. A positive id cancels the
     * uploader if it is sending that file, or else removes the file from those still waiting.
     */
    private void stopLoadingOrDeleteFileFromUnsent(CommentPart commentPart) {
        int fileLocalId = 0;
        try {
            fileLocalId = commentPart.getFileModel().getFileId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fileLocalId > 0) {
            if(myFileUploader.getFileId() == fileLocalId) {
                myFileUploader.cancel();
            } else {
                myFileUploader.deleteFileModelFromUnsent(fileLocalId);
            }
        }
    }

    /**
     * Handles two returns: the app settings page after a refused record permission, and the file
     * picker. Picked content gets a persistable read grant so the Uri stays readable. A single Uri
     * is added and queued alone; a multi-selection adds each readable file as a part, skips the
     * rest, and hands the list to the uploader with setFileModels; anything else shows bad_file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MyLocalization.setupLanguage();

        if (requestCode == MyConstants.OTHER_APP_RESULT_PERMISSION_RECORD_AUDIO) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.now_you_can_record_audio_file, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == MyConstants.OTHER_APP_RESULT_ATTACH) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getData() != null) {
                        Uri fileUri = data.getData();

                        getContentResolver().takePersistableUriPermission(fileUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        FileModel fileModel = MyFileUtils.generateFileModelFromUri(fileUri);

                        if (fileModel != null) {
                            addFileComment(fileModel);
                            myFileUploader.addFileToUpload(fileModel);
                        } else {
                            Toast.makeText(this, R.string.bad_file,
                                Toast.LENGTH_SHORT).show();
                        }
                    } else if(data.getClipData() != null) {
                        ArrayList<FileModel> fileModels = new ArrayList<>();
                        ClipData clipData = data.getClipData();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();

                            getContentResolver().takePersistableUriPermission(uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            FileModel fileModel = MyFileUtils.generateFileModelFromUri(uri);
                            if(fileModel != null) {
                                addFileComment(fileModel);
                                fileModels.add(fileModel);
                            }
                        }
                        myFileUploader.setFileModels(fileModels);
                    } else {
                        Toast.makeText(this, R.string.bad_file,
                            Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Saves work on leaving. A running recording is discarded, and text in the input becomes or
     * replaces a part. If files are still uploading, status 3 is saved and
     * createCommentDraftOnBackground set, and the uploader stays in the global list so its
     * callback can sync the draft later; otherwise the draft is synced now and the uploader
     * removed.
     */
    @Override
    public void onBackPressed() {
        if (myAudioRecorder != null) {
            stopRecording(false);
        }

        //save all currently typed or uploaded comment parts to comment draft

        if (!etTypeHere.getText().toString().trim().isEmpty()) {
            //the typed text is kept as a comment part
            if(editingItemLocalId != null) {
                updateTextComment();
            } else {
                addTextComment();
            }
        }

        if (myFileUploader.isUploading()) {
            createCommentDraftOnBackground = true;
            commentDraft.setStatus(3);
            saveCommentDraftToDb();

            Toast.makeText(this,
                MyLocalization.localized_comment_draft_will_be_created_after_upload,
                Toast.LENGTH_SHORT).show();
        } else {
            refreshCommentDraft();

            MyGlobals.removeMyFileUploader(myFileUploaderId);
        }

        checkIsFromShareAndFinish();
    }

    /**
     * From a share, reopens ActivityTicket with CLEAR_TOP, passing the share extras and ticket
     * number back; in every case this screen then finishes.
     */
    private void checkIsFromShareAndFinish() {
        if (isFromShare) {
            Intent intent = new Intent(this, ActivityTicket.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_is_from_share", true);
            intent.putExtra("key_is_shared_text", isTextFromShare);
            intent.putExtra("key_shared_text", sharedText);
            intent.putExtra("key_ticket_number", ticketNumber);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Animates the slide hint while the button is held: every 30 ms paddingStart moves one pixel,
     * turning at 0 and 20, so a full swing takes 42 ticks, about 1.26 s, since each turn is a tick
     * without movement. onFinish restarts it after 10 s, so it runs until cancelled on release or
     * lock.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(10000, 30) {
        @Override
        public void onTick(long millisUntilFinished) {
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

            flSlideText.setPaddingRelative(paddingStart, 0, 0, 0);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    };

    /**
     * Updates the timer text and the pulsing circles on each pass, reposting itself with no delay
     * until stopRecording removes it. Example: 75432 ms gives mins 1, secs 15 and tenths 4, shown
     * as 1:15,4.
     */
    private final Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            long timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
            long updateTime = timeSwapBuff + timeInMilliseconds;
            long secs = updateTime / 1000;
            long mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updateTime % 1000);
            String timeFormatted = String.format(Locale.ENGLISH, "%01d:%02d,%d", mins, secs, milliseconds / 100);

            if (tvRecordTimeText != null) {
                tvRecordTimeText.setText(timeFormatted);
            }

            // getMaxAmplitude reports the peak since the previous call. Above 200 the sizes grow
            // with its natural log: 1000 gives ln 6.91, small 70 + 41.4 = 111.4 dp and big 70 +
            // 82.9 = 152.9 dp; 20000 gives small 129.4, capped to 120. Quieter passes shrink both
            // by 1% down to 70 dp.
            float maxAmplitude = myAudioRecorder.getMaxAmplitude();

            if (maxAmplitude > 200) {
                smallSize = (float)(70 + Math.log(maxAmplitude) * 6);
                smallSize = Math.min(smallSize, 120);

                bigSize = (float)(70 + Math.log(maxAmplitude) * 12);
                bigSize = Math.min(bigSize, 200);
            } else {
                //to minimize circle to initial width
                smallSize = (float)Math.max(70, smallSize * 0.99);
                bigSize = (float)Math.max(70, bigSize * 0.99);
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)ivRecordingCircle.getLayoutParams();
            lp.width = MyUtils.dpToPx(smallSize);
            lp.height = MyUtils.dpToPx(smallSize);
            ivRecordingCircle.setLayoutParams(lp);

            lp = (FrameLayout.LayoutParams)ivRecordingBigCircle.getLayoutParams();
            lp.width = MyUtils.dpToPx(bigSize);
            lp.height = MyUtils.dpToPx(bigSize);
            ivRecordingBigCircle.setLayoutParams(lp);

            customHandler.postDelayed(this, 0);
        }
    };

    /**
     * Receives the uploader's events; held by the uploader in the global list, it can fire after
     * this screen finishes. On failure, error, no internet or full stop it removes the uploader
     * from that list only when a background create or draft save is pending.
     */
    private final MyFileUploader.MyFileUploaderCallback myFileUploaderCallback = new AbstractFileUploaderCallback() {

        @Override
        public void onSuccess(ArrayList<FileModel> fileModels, int myFileLocalId) {
            // Only the first returned model is used; it is marked LOADED and the matching part is
            // updated through the uploader's local file id.
            if(fileModels.size() > 0) {
                FileModel fileModel = fileModels.get(0);
                fileModel.setStatus(FileModel.Status.LOADED);
                updateCommentFile(fileModel, myFileLocalId);
            }
        }

        @Override
        public void onFailure(int myFileLocalId) {
            setCommentsLoadingFilesFailed();

            if (createCommentOnBackground || createCommentDraftOnBackground) {
                MyGlobals.removeMyFileUploader(myFileUploaderId);
            }
        }

        @Override
        public void onFullStop(int myFileLocalId) {
            // A full stop drops every part whose file did not finish loading, then syncs the
            // draft.
            deleteCommentsUnsentFiles();

            if (createCommentOnBackground || createCommentDraftOnBackground) {
                MyGlobals.removeMyFileUploader(myFileUploaderId);
            }
        }

        @Override
        public void onSingleStop(int myFileLocalId) {
        }

        @Override
        public void onAllFilesSent(ArrayList<FileModel> fileModels) {
            // When all files are sent the deferred action runs: createComment if sending was
            // requested, else a draft sync if the screen was left; the uploader is then removed
            // from the global list.
            if (createCommentOnBackground) {
                createComment();
                MyGlobals.removeMyFileUploader(myFileUploaderId);
            } else if(createCommentDraftOnBackground) {
                refreshCommentDraft();
                MyGlobals.removeMyFileUploader(myFileUploaderId);
            }
        }

        @Override
        public void onProgressUpdate(int uploaded, int total,
                                     int currentFile, int totalFiles, int myFileLocalId) {
            Log.e(LOG_TAG, "=== uploadedBytes: " + uploaded
                    + "; totalBytes:  " + total);
            // Progress goes to the adapter by local file id; the byte counts are also logged.
            draftCommentsRvAdapter.setLoadingProgress(uploaded, total, myFileLocalId);
        }

        @Override
        public void onError(int myFileLocalId) {
            setCommentsLoadingFilesFailed();

            if (createCommentOnBackground || createCommentDraftOnBackground) {
                MyGlobals.removeMyFileUploader(myFileUploaderId);
            }
        }

        @Override
        public void onNoInternet(int myFileLocalId) {
            setCommentsLoadingFilesFailed();

            if (createCommentOnBackground || createCommentDraftOnBackground) {
                MyGlobals.removeMyFileUploader(myFileUploaderId);
            }
        }
    };

    /**
     * Called by API clients built with this activity as error handler; 401 forces the
     * expired-session logout and other codes are ignored.
     */
    @Override
    public void onRequestError(int code) {
        if (code == 401)
            new MyLogOut().forceLogoutExpired(this);
    }
}
