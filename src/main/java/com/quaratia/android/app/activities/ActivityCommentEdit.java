/*
 * Edits an existing comment. The comment from the intent is split into parts shown in a draft
 * list, where the user can change or delete text parts, add new text, attach files and record
 * voice notes. New files go through a queue that uploads one file at a time with
 * MyFileUploaderTicket while a foreground service shows progress, and each finished upload calls
 * checkAllFilesAreSent to start the next. Saving folds all parts back into one text body and sends
 * it to the server, or deletes the comment when nothing is left. If a save is requested during an
 * upload, it is sent when the queue empties.
 */
package com.quaratia.android.app.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.DraftCommentsRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveComment;
import com.quaratia.android.app.model.Comment;
import com.quaratia.android.app.model.CommentPart;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseComment;
import com.quaratia.android.app.services.UploadCommentService;
import com.quaratia.android.app.support.MyActivityTransitions;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyBottomDialogAttachment;
import com.quaratia.android.app.support.MyDiskSpaceWarning;
import com.quaratia.android.app.support.MyFileUploaderTicket;
import com.quaratia.android.app.support.MyFirstError;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MySwipeCallback;
import com.quaratia.android.app.support.MyVibrator;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.utils.MyCommentUtils;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyLogs;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for editing one comment; it handles its own button clicks and, as the
 * RetrofitErrorHandler passed to ApiClient, receives HTTP error codes from its requests in
 * onRequestError.
 */
public class ActivityCommentEdit extends BaseActivity
        implements View.OnClickListener, RetrofitErrorHandler {
    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();

    private RecyclerView rvDraftComments;
    private EditText etTypeHere;
    private ImageView ivOpenAttachDialog, ivRecordAudio;
    private TextView tvCancelUpdate, tvAddCreateTicket;

    // Nagrywanie audio
    private FrameLayout flRecordingCircle, flRecordTimeContainer, flSlideText;
    private ImageView ivRecordingCircle, ivRecordingBigCircle;
    private TextView tvRecordTimeText, tvSlideText, tvHoldToRecordAudio, tvFixRecording;
    /**
     * Non-null only from startRecord until stopRecording or onDestroy releases it;
     * updateTimerThread reads its amplitude while recording.
     */
    private MediaRecorder myAudioRecorder;
    /**
     * Absolute path of the current voice note in the cache folder; set back to null when a
     * recording is cancelled or fails, and kept after a successful one.
     */
    private String outputFile;

    private BottomSheetDialog bottomSheetDialogAttachment;

    /**
     * Read from the "key_comment" extra; its id is used for the uploads, the update call and the
     * delete call.
     */
    private Comment comment;
    /**
     * Data uid of the part to open for editing right away; setCommentParts clears it at the first
     * matching text part, so only one part gets selected.
     */
    private String commentPartUid;

    /**
     * Local id of the part being changed; null means the input adds new text. The TextWatcher,
     * updateUiTexts and onClick all pick the button label and action from it.
     */
    private String editingItemLocalId = null;
    /**
     * Type of the part being changed, reused by updateTextComment so a part edited into a single
     * piece keeps its type.
     */
    private Integer editingItemType = 0;

    private DraftCommentsRvAdapter draftCommentsRvAdapter;
    /**
     * Random id for the upload notification, drawn per activity instance: nextInt gives 0 to
     * 2047483646, so the id lies between 100000000 and 2147483646 and stays within
     * Integer.MAX_VALUE.
     */
    private final int notificationId = new Random().nextInt(2047483647) + 100000000;
    /**
     * isSendingCommentUpdate blocks a second update request while one runs; isUploading is true
     * from uploadFile until postUploadProceeding; updateCommentOnBackground makes the end of the
     * upload queue send the update; hasUnsavedChanges makes onBackPressed ask before leaving.
     */
    private boolean isSendingCommentUpdate = false, isUploading = false,
            updateCommentOnBackground = false, hasUnsavedChanges = false;
    /**
     * Files added in this session and not yet finished, in adding order; a file's 1-based position
     * here and the list size feed the progress notification, e.g. file 2 of 3.
     */
    private final ArrayList<FileModel> unsentFileModels = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    /**
     * Time of the last progress refresh, reset to 0 per upload so the first progress callback
     * passes the one-second throttle.
     */
    private long progressUpdatedAtMillis;

    /**
     * isRecordingFixed is set once the finger slides up past the lock threshold, after which
     * release no longer stops recording; increasing is the direction of the slide-hint bounce in
     * countDownTimer.
     */
    private boolean
            isRecordingFixed = false,
            increasing = false;
    /**
     * Current start padding of the slide hint in pixels, bounced between 0 and 20 by
     * countDownTimer.
     */
    private int paddingStart = 0;

    /**
     * Uptime in milliseconds when the recorder started; updateTimerThread subtracts it to get the
     * elapsed time.
     */
    private long startHTime = 0L;
    private final Handler customHandler = new Handler();
    /**
     * Added to the elapsed time in updateTimerThread; stopRecording resets it to 0 after each
     * recording.
     */
    private long timeSwapBuff = 0L;
    /**
     * Screen coordinates of the ACTION_DOWN on the record button, the origin for slide-left and
     * slide-up distances.
     */
    private float initialRawX, initialRawY;
    /**
     * Diameters in dp of the two pulsing circles, recomputed on each timer run and never below 70.
     */
    private float smallSize, bigSize;
    /**
     * Text shown in the input when editing began; updateTextComment skips the rebuild when the
     * input still equals it.
     */
    private String textToEditing;

    @Override protected void onCreate(Bundle savedInstanceState) {
        MyActivityTransitions.setupParentTransform(this, getWindow());
        super.onCreate(savedInstanceState);

        // Without a comment nothing is inflated and the activity finishes; onDestroy still runs
        // and touches only the timer, the handler and the recorder, none of which depend on the
        // views.
        comment = (Comment) getIntent().getSerializableExtra("key_comment");
        commentPartUid = getIntent().getStringExtra("key_comment_part_uid");
        MyLogs.show(this, comment, "onCreate comment");
        if (comment == null) {
            Toast.makeText(this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT)
                    .show();
            finish();
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.edit);
            }

            // Content goes into flBaseContainer from BaseActivity, so every findViewById below
            // must follow this inflation.
            getLayoutInflater().inflate(R.layout.content_comment_edit, flBaseContainer, true);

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

            bottomSheetDialogAttachment = new MyBottomDialogAttachment(this).setup();

            // Konfiguracja
            setupRecyclerView();
            // Order matters: setupRecyclerView creates the adapter, setupSwipeToDeleteCommentPart
            // creates itemTouchHelper, and setCommentParts uses both.
            setupSwipeToDeleteCommentPart();
            // setCommentParts may put text into etTypeHere; it runs before the TextWatcher is
            // registered, so it sets the button label itself.
            setCommentParts(comment);

            // Keeps the main button label in step with the input: while a part is being edited it
            // reads "change"; otherwise non-empty text means "add to comment" and empty text means
            // "update", matching what onClick will do.
            etTypeHere.addTextChangedListener(new TextWatcher() {
                @Override public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                    if (s.length() > 0) {
                        if (editingItemLocalId != null) {
                            tvAddCreateTicket.setText(MyLocalization.localized_change);
                        } else {
                            tvAddCreateTicket.setText(MyLocalization.localized_add_to_comment);
                        }
                    } else {
                        if (editingItemLocalId != null) {
                            tvAddCreateTicket.setText(MyLocalization.localized_change);
                        } else {
                            tvAddCreateTicket.setText(MyLocalization.localized_update);
                        }
                    }
                }

                @Override public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) { }

                @Override public void afterTextChanged(Editable e) { }
            });

            // Hides the recording UI and installs the press-and-hold touch handling on the record
            // button.
            initRecorder();
            // Starts uploading the first file part whose status is set and not LOADED, if the
            // parsed comment has one.
            checkAllFilesAreSent();

            // OnClickListeners
            ivOpenAttachDialog.setOnClickListener(this);
            ivRecordAudio.setOnClickListener(this);
            tvCancelUpdate.setOnClickListener(this);
            tvAddCreateTicket.setOnClickListener(this);
            flRecordTimeContainer.setOnClickListener(this);
            tvSlideText.setOnClickListener(this);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Labels come from MyLocalization, so they are applied again on each resume.
        updateUiTexts();
    }

    /**
     * Wypełnianie interfejsu użytkownika
     */
    private void updateUiTexts() {
        // Ustawienie podpowiedzi
        String typeHere = "<i>" + MyLocalization.localized_type_here + "</i>";
        // The hint is wrapped in <i> tags so Html.fromHtml renders it in italics.
        etTypeHere.setHint(Html.fromHtml(typeHere));

        // Same four-way label choice as the TextWatcher.
        if (!etTypeHere.getText().toString().isEmpty()) {
            if (editingItemLocalId != null) {
                tvAddCreateTicket.setText(MyLocalization.localized_change);
            } else {
                tvAddCreateTicket.setText(MyLocalization.localized_add_to_comment);
            }
        } else {
            if (editingItemLocalId != null) {
                tvAddCreateTicket.setText(MyLocalization.localized_change);
            } else {
                tvAddCreateTicket.setText(MyLocalization.localized_update);
            }
        }
    }

    @Override protected void onDestroy() {
        // Stops the hint animation and the recording timer so neither keeps posting after destroy,
        // and releases a recorder that is still running.
        countDownTimer.cancel();
        customHandler.removeCallbacks(updateTimerThread);
        if (myAudioRecorder != null) {
            myAudioRecorder.release();
            myAudioRecorder = null;
        }
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed so the unsaved-changes prompt applies to
        // it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Obsługa kliknięć
     */
    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivOpenAttachDialog) {
            MyUtils.hideKeypad(etTypeHere);
            // When this preference is false a disk space warning is shown instead of the
            // attachment sheet; the record button checks the same preference.
            if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
                bottomSheetDialogAttachment.show();
            } else {
                new MyDiskSpaceWarning().show(this);
            }

        } else if (id == R.id.tvCancelUpdate) {
            MyUtils.hideKeypad(etTypeHere);
            // Leaves edit mode without touching the part: the highlight is removed, the input
            // cleared and the label set back to "update".
            draftCommentsRvAdapter.cancelCommentPartHighlight(editingItemLocalId);
            editingItemLocalId = null;
            etTypeHere.setText("");
            tvCancelUpdate.setVisibility(View.GONE);
            tvAddCreateTicket.setText(MyLocalization.localized_update);

        } else if (id == R.id.tvAddCreateTicket) {
            // Set on every press, even one that only shows a toast, so leaving afterwards asks for
            // confirmation.
            hasUnsavedChanges = true;

            MyUtils.hideKeypad(etTypeHere);
            if (editingItemLocalId != null) {
                // Edit mode: blank or whitespace-only input deletes the edited part, otherwise the
                // part is replaced; either way the upload queue is checked again.
                if (etTypeHere.getText().toString().trim().isEmpty()) {
                    deleteCommentPart(editingItemLocalId);
                    // The label is forced to "update" only when the input is truly empty and no
                    // parts remain; whitespace-only input leaves the label to the TextWatcher.
                    if (etTypeHere.getText().toString().isEmpty()
                            && draftCommentsRvAdapter.getItemCount() == 0) {
                        tvAddCreateTicket.setText(MyLocalization.localized_update);
                    }
                    editingItemLocalId = null;
                    tvCancelUpdate.setVisibility(View.GONE);
                } else {
                    updateTextComment();
                }
                checkAllFilesAreSent();
            } else {
                // Add mode with an empty input means save: with no parts left, an initial comment
                // is refused and any other comment is deleted on the server; otherwise the parts
                // are sent with updateComment.
                if (etTypeHere.getText().toString().isEmpty()) {
                    if (draftCommentsRvAdapter.getItemCount() == 0) {
                        if (comment.isInit()) {
                            Toast.makeText(this, R.string.initial_comment_cant_be_empty,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            deleteComment();
                        }
                    } else {
                        updateComment();
                    }
                } else {
                    // Non-empty input is added as new parts, but whitespace-only input is rejected
                    // with a toast.
                    if (!etTypeHere.getText().toString().trim().isEmpty()) {
                        addTextComment();
                        checkAllFilesAreSent();
                    } else {
                        Toast.makeText(this,
                                MyLocalization.localized_comment_cannot_be_empty,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } else if (id == R.id.tvSlideText) {
            // The slide text serves as the cancel button in locked recording mode; the 200 ms
            // delay lets the vibration play before the recording is discarded with
            // stopRecording(false).
            MyVibrator.vibrateOneShot(view);
            new Handler().postDelayed(() -> stopRecording(false), 200);
        }
    }

    /**
     * Tworzenie listy zawierającej aktualnie istniejące elementy przypisane do tej wiadomości
     * oraz zestaw adapterów dla tych elementów
     */
    private void setupRecyclerView() {
        draftCommentsRvAdapter = new DraftCommentsRvAdapter(true);
        // The adapter reports a position and an action type: 0 opens a text part for editing, 1
        // deletes the part, 2 retries failed uploads; a position without a part is ignored.
        draftCommentsRvAdapter.setAdapterItemClickListener((position, type) -> {
            CommentPart item = draftCommentsRvAdapter.getCommentPart(position);

            if (item != null) {
                switch (type) {
                    case 0: // edycja fragmentu tekstu
                        // Text still in the input is committed first, as a change to the part
                        // already being edited or as new parts, so switching parts does not lose
                        // typed text.
                        if (!etTypeHere.getText().toString().trim().isEmpty()) {
                            if (editingItemLocalId != null) {
                                updateTextComment();
                            } else {
                                addTextComment();
                            }
                            checkAllFilesAreSent();
                        }

                        // Ustawienie edytowanej
                        editingItemLocalId = item.getLocalId();
                        editingItemType = item.getType();
                        // The part's HTML is rendered into the input with the cursor at the end;
                        // the plain result is kept in textToEditing for change detection.
                        etTypeHere.setText(Html.fromHtml(item.getText()));
                        etTypeHere.setSelection(etTypeHere.getText().length());
                        textToEditing = etTypeHere.getText().toString();

                        tvCancelUpdate.setVisibility(View.VISIBLE);
                        tvAddCreateTicket.setText(MyLocalization.localized_change);
                        break;

                    case 1: // usunięcie fragmentu
                        // Removes the part, then cancels its running upload or drops it from
                        // unsentFileModels.
                        deleteCommentPart(item.getLocalId());
                        stopLoadingOrDeleteFileFromUnsent(item);
                        break;

                    case 2: // ponowne wysłanie plików
                        // FAILED files are marked LOADING again and the queue restarts from the
                        // first file not yet LOADED.
                        setCommentsFailedFilesLoading();
                        checkAllFilesAreSent();
                        break;
                }
            }
        });

        draftCommentsRvAdapter.setAdapterOnVideoClickListener((modelItem, view) -> {
            // The keypad is hidden, focus cleared and any inline player released; after 100 ms
            // ActivityVideo opens with a shared-element transition from the tapped view.
            MyUtils.hideKeypad(etTypeHere);
            etTypeHere.clearFocus();
            MyVideoPlayer.releasePlayer();

            new Handler().postDelayed(() -> {
                Intent intent = new Intent(ActivityCommentEdit.this, ActivityVideo.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_video_url",
                        modelItem.getFileInfoModel().getFile().getUrl());
                intent.putExtra("key_video_name", MyFileUtils.getFileName(
                        modelItem.getFileNameWithExtension(), modelItem.getMimeType()));
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                        ActivityCommentEdit.this, view, "shared_element_container").toBundle());
            }, 100);
        });

        rvDraftComments.setAdapter(draftCommentsRvAdapter);
    }

    /**
     * Obsługa przesunięcia elementu w celu jego usunięcia
     */
    private void setupSwipeToDeleteCommentPart() {
        // Swiping left or right removes a part, using the same delete path as the adapter's delete
        // action.
        ItemTouchHelper.Callback callback = new MySwipeCallback(ItemTouchHelper.ACTION_STATE_IDLE,
                ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT,
                2, null) {
            @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int adapterPosition = viewHolder.getBindingAdapterPosition();
                CommentPart item = draftCommentsRvAdapter.getCommentPart(adapterPosition);

                if (item != null) {
                    hasUnsavedChanges = true;

                    // Sprawdzenie czy po tym fragmencie kodu HR
                    CommentPart itemNext = draftCommentsRvAdapter.getCommentPart(adapterPosition + 1);
                    if (itemNext != null
                            && itemNext.getType() == 5) {
                        itemNext.setType(0);
                        itemNext.setEdited(true);
                        draftCommentsRvAdapter.notifyItemChanged(adapterPosition + 1);
                    }

                    // Usunięcie elementu z listy
                    deleteCommentPart(item.getLocalId());

                    // Removing the part being edited ends edit mode and clears the input;
                    // equalsIgnoreCase returns false when editingItemLocalId is null.
                    if (item.getLocalId().equalsIgnoreCase(editingItemLocalId)) {
                        editingItemLocalId = null;
                        etTypeHere.setText("");
                    }
                    // Only while an upload runs is the swiped file cancelled or dropped from the
                    // unsent list.
                    if (isUploading) {
                        stopLoadingOrDeleteFileFromUnsent(item);
                    }
                }
            }
        };

        itemTouchHelper = new ItemTouchHelper(callback);
    }

    /**
     * Sprawdzenie czy wszystkie załączniki zostały przesłane
     */
    private void checkAllFilesAreSent() {
        // Does nothing while an upload runs; the upload callbacks call it again when they end.
        // Otherwise it starts the first file part whose status is set and not LOADED, so files go
        // up one at a time in list order, e.g. parts [LOADED, FAILED, LOADING] start the FAILED
        // one.
        if (!isUploading) {
            List<CommentPart> commentParts = draftCommentsRvAdapter.getCommentParts();
            boolean found = false;
            for (int i = 0; i < commentParts.size(); i++) {
                FileModel fileModel = commentParts.get(i).getFileModel();

                // Parts with no status are skipped, as are LOADED ones; FAILED files are picked up
                // here as well.
                if (fileModel != null && fileModel.getStatus() != null
                        && fileModel.getStatus() != FileModel.Status.LOADED) {
                    fileModel.setStatus(FileModel.Status.LOADING);
                    checkIsVideoToCompressBeforeUploading(fileModel);
                    found = true;
                    break;
                }
            }

            // An empty queue clears the unsent list, and a save requested during the upload is
            // sent now.
            if (!found) {
                unsentFileModels.clear();
                if (updateCommentOnBackground) {
                    updateComment();
                }
            }
        }
    }

    /**
     * Sprawdzenie danych pliku przed wysłaniem na serwer
     */
    public void checkIsVideoToCompressBeforeUploading(FileModel fileModel) {
        // No network marks every LOADING file FAILED; otherwise the file's path, name and mime
        // type are read and the upload started, or the part is removed when any of them is
        // missing.
        if (!MyUtils.isNetworkAvailable()) {
            setCommentsLoadingFilesFailed();
        } else {
            String filePath = null;
            String fileName = null;
            String mimeType = null;
            int fileLocalId = -1;

            // An exception while reading leaves the later values null, which sends the file down
            // the removal path below.
            try {
                filePath = fileModel.getFileInfoModel().getFile().getUrl();
                fileName = fileModel.getFileNameWithExtension();
                mimeType = fileModel.getMimeType();
                fileLocalId = fileModel.getFileId();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (filePath != null && fileName != null && mimeType != null) {
                uploadFile(fileModel);
            } else {
                Toast.makeText(this, R.string.error_something_went_wrong_try_again,
                        Toast.LENGTH_SHORT).show();
                // The part is found by the model's own id, while the unsent-list removal uses
                // fileLocalId, which stays -1 if an earlier read threw and is then ignored by
                // deleteFileModelFromUnsent; checking again moves on to the next file.
                deleteCommentByFileLocalId(fileModel.getFileId());
                deleteFileModelFromUnsent(fileLocalId);
                checkAllFilesAreSent();
            }
        }
    }

    /**
     * Rozpoczynanie procesu przesyłania pliku
     */
    private void uploadFile(final FileModel fileModel) {
        // Reads the same fields again without a guard; any exception, as from a bad path, is
        // caught at the end and removes the part.
        String filePath = fileModel.getFileInfoModel().getFile().getUrl();
        String fileName = fileModel.getFileNameWithExtension();
        String mimeType = fileModel.getMimeType();
        int fileLocalId = fileModel.getFileId();

        try {
            File file = new File(filePath);
            // Files at or above MyPrefs.getMaxFileSize() are refused with a warning and removed
            // from the draft.
            if (file.length() < MyPrefs.getMaxFileSize()) {
                if (MyUtils.isNetworkAvailable()) {
                    hasUnsavedChanges = true;

                    // Marks the queue busy and resets the progress throttle before any callback
                    // can arrive.
                    isUploading = true;
                    progressUpdatedAtMillis = 0L;
                    fileModel.setStatus(FileModel.Status.LOADING);

                    // The service gets the notification id so updateProgress and
                    // cancelNotification target the same notification.
                    checkStartForegroundService(fileLocalId);

                    MyFileUploaderTicket fileUploaderTicket =
                            new MyFileUploaderTicket(ActivityCommentEdit.this);
                    fileUploaderTicket.setFileId(fileLocalId);
                    fileUploaderTicket.setCommentId(comment.getId());
                    // The ticket goes into the app-wide list in MyGlobals so
                    // stopLoadingOrDeleteFileFromUnsent can find and cancel it by file id.
                    MyGlobals.getFileUploadersTicket().add(fileUploaderTicket);

                    fileUploaderTicket.uploadFile(file, fileName, mimeType,
                            new MyFileUploaderTicket.FileUploaderCallback() {
                                @Override public void onProgressUpdate(int uploadedBytes,
                                        int totalBytes, int currentFile, int totalFiles,
                                        int uploaderTicketId) {
                                    Log.e(LOG_TAG, "=== uploadedBytes: " + uploadedBytes
                                            + "; totalBytes:  " + totalBytes);
                                    // Refreshes the row and the notification at most once per
                                    // second. currentUnsentFileIndex is this file's 1-based
                                    // position in unsentFileModels, or 0 when absent: for unsent
                                    // ids [7, 9] and ticket 9 the notification shows file 2 of 2.
                                    if (System.currentTimeMillis() - progressUpdatedAtMillis > 1000) {
                                        progressUpdatedAtMillis = System.currentTimeMillis();
                                        int currentUnsentFileIndex = 0;
                                        for (int i = 0; i < unsentFileModels.size(); i++) {
                                            if (unsentFileModels.get(i).getFileId() == uploaderTicketId) {
                                                currentUnsentFileIndex = i + 1;
                                                break;
                                            }
                                        }

                                        draftCommentsRvAdapter.setLoadingProgress(uploadedBytes,
                                                totalBytes, uploaderTicketId);
                                        UploadCommentService.updateProgress(ActivityCommentEdit.this,
                                                uploaderTicketId, notificationId, uploadedBytes,
                                                totalBytes, currentUnsentFileIndex,
                                                unsentFileModels.size());
                                    }
                                }

                                @Override public void onSuccess(ArrayList<FileModel> fileModels,
                                        int uploaderTicketId) {
                                    // The first returned model replaces the uploaded file in its
                                    // part as LOADED; the queue is then released and checked for
                                    // the next file.
                                    if (fileModels.size() > 0) {
                                        FileModel resultFileModel = fileModels.get(0);
                                        resultFileModel.setStatus(FileModel.Status.LOADED);
                                        updateCommentFile(resultFileModel, uploaderTicketId);
                                    }
                                    postUploadProceeding(uploaderTicketId);
                                    checkAllFilesAreSent();
                                }

                                // onError and onFailure both mark LOADING files FAILED and release
                                // the queue without starting another upload; the retry action
                                // restarts it.
                                @Override public void onError(int uploaderTicketId) {
                                    setCommentsLoadingFilesFailed();
                                    postUploadProceeding(uploaderTicketId);
                                }

                                // A full stop removes every part whose file is not LOADED, drops
                                // their tickets and empties the unsent list.
                                @Override public void onFullStop(int uploaderTicketId) {
                                    deleteCommentsUnsentFiles();
                                    for (int i=0; i<unsentFileModels.size(); i++) {
                                        removeFileUploaderFromList(unsentFileModels.get(i).getFileId());
                                    }
                                    unsentFileModels.clear();
                                    postUploadProceeding(uploaderTicketId);
                                }

                                // A single stop drops only the file with that id from the unsent
                                // list and moves on to the next file.
                                @Override public void onSingleStop(int uploaderTicketId) {
                                    deleteFileModelFromUnsent(uploaderTicketId);
                                    postUploadProceeding(uploaderTicketId);
                                    checkAllFilesAreSent();
                                }

                                @Override public void onFailure(int uploaderTicketId) {
                                    setCommentsLoadingFilesFailed();
                                    postUploadProceeding(uploaderTicketId);
                                }
                            });
                } else {
                    setCommentsLoadingFilesFailed();
                }
            } else {
                // Plik przekracza maksymalny rozmiar
                Toast.makeText(this, MyLocalization.localized_big_file_warning,
                        Toast.LENGTH_LONG).show();

                deleteCommentByFileLocalId(fileLocalId);
                deleteFileModelFromUnsent(fileLocalId);
                checkAllFilesAreSent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ActivityCommentEdit.this, R.string.error_something_went_wrong_try_again,
                    Toast.LENGTH_SHORT).show();

            deleteCommentByFileLocalId(fileLocalId);
            deleteFileModelFromUnsent(fileLocalId);
            checkAllFilesAreSent();
        }
    }

    private void checkStartForegroundService(int uploadingLocalFileId) {
        // Starts UploadCommentService only when getRunningServices lists no instance of it; from
        // Android O it has to be started with startForegroundService.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceRunning = false;

        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service
                    : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (UploadCommentService.class.getName().equals(service.service.getClassName())) {
                    serviceRunning = true;
                    break;
                }
            }
        }

        if (!serviceRunning) {
            Intent uploadService = new Intent(this, UploadCommentService.class);
            uploadService.putExtra("key_uploading_file_id", uploadingLocalFileId);
            uploadService.putExtra("key_uploading_notification_id", notificationId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(uploadService);
            } else {
                startService(uploadService);
            }
        }
    }

    /**
     * Ends one upload: clears isUploading, stops the service, cancels the notification and drops
     * the ticket with that id from the global list. Callers run it before checkAllFilesAreSent so
     * the next upload can start.
     */
    private void postUploadProceeding(int uploaderTicketId) {
        isUploading = false;
        stopService(new Intent(this, UploadCommentService.class));
        MyNotificationsUtils.cancelNotification(ActivityCommentEdit.this, notificationId);
        removeFileUploaderFromList(uploaderTicketId);
    }

    /**
     * Inicjalizacja rejestratora dźwięku
     */
    private void initRecorder() {
        // The recording UI starts hidden; startRecord shows it.
        flRecordingCircle.setVisibility(View.GONE);
        flRecordTimeContainer.setVisibility(View.GONE);

        // Press-and-hold recording: down starts, slide left cancels, slide up locks, and release
        // either adds the note or, when locked, waits for a tap on the lock hint or the circle.
        ivRecordAudio.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Same disk space preference as the attach button.
                    if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
                        MyVibrator.vibrateOneShot(v);
                        vibrateOnSlide = true;
                        isRecordingFixed = false;
                        countDownTimer.cancel();
                        // The bounce animation restarts from its current padding on each press.
                        countDownTimer.start();

                        initialRawX = event.getRawX();
                        initialRawY = event.getRawY();

                        // Resets the slide hint and the lock hint to their first look, since a
                        // previous locked recording changed both.
                        flSlideText.setPaddingRelative(0, 0, 0, 0);
                        tvSlideText.setPaddingRelative(0, 0, 0, 0);
                        tvSlideText.setText(R.string.slide_to_cancel);
                        tvSlideText.setTextColor(
                                ContextCompat.getColor(this, R.color.grey_8E959B_t));
                        tvSlideText.setTypeface(null, Typeface.NORMAL);
                        tvSlideText.setAlpha(1);
                        tvSlideText.setAllCaps(false);
                        tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.drawable.ic_chevron_left_blue_24dp, 0, 0, 0);

                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
                        layoutParams.bottomMargin = MyUtils.dpToPx(24);
                        tvFixRecording.setLayoutParams(layoutParams);
                        tvFixRecording.setPadding(MyUtils.dpToPx(6), MyUtils.dpToPx(12),
                                MyUtils.dpToPx(6), MyUtils.dpToPx(8));
                        tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0, R.drawable.ic_lock_open_grey, 0,
                                R.drawable.ic_chevron_up_grey);
                        tvFixRecording.setVisibility(View.VISIBLE);

                        ivRecordingCircle.setImageResource(R.drawable.ic_mic_white_24dp);
                        // Recording starts only once permission is confirmed; without it the
                        // dialog path is taken and nothing records.
                        checkAndRequestRecordPermissions();
                    } else {
                        new MyDiskSpaceWarning().show(this);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // getY is relative to the button, so -y > 50 dp means the finger is more than
                    // 50 dp above the button's top, which locks the recording; the raw deltas
                    // measure the slide from the press point.
                    float y = event.getY();
                    int xMove = (int) (event.getRawX() - initialRawX);
                    int yMove = (int) (event.getRawY() - initialRawY);

                    if (-y > MyUtils.dpToPx(50)) {
                        if (!isRecordingFixed) {
                            MyVibrator.vibrateOneShot(v);
                            // Keeps the screen on while a locked recording runs hands-free;
                            // stopRecording clears the flag.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
                            layoutParams.bottomMargin = MyUtils.dpToPx(24);
                            tvFixRecording.setLayoutParams(layoutParams);
                            tvFixRecording.setPadding(MyUtils.dpToPx(10), MyUtils.dpToPx(10),
                                    MyUtils.dpToPx(10), MyUtils.dpToPx(8));
                            tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0, R.drawable.ic_square_rounded_grey_16dp, 0, 0);

                            ivRecordingCircle.setImageResource(R.drawable.ic_send_3d_white_24dp);

                            // Locked mode: the animation stops and the slide text becomes a bold
                            // "cancel" button handled in onClick.
                            countDownTimer.cancel();
                            flSlideText.setPaddingRelative(0, 0, 0, 0);
                            tvSlideText.setPaddingRelative(MyUtils.dpToPx(30), 0,
                                    MyUtils.dpToPx(30), 0);
                            tvSlideText.setText(getString(R.string.cancel));
                            tvSlideText.setTextColor(
                                    ContextCompat.getColor(this, R.color.blue_3A95D4_t));
                            tvSlideText.setTypeface(null, Typeface.BOLD);
                            tvSlideText.setAlpha(1);
                            tvSlideText.setAllCaps(true);
                            tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0, 0, 0, 0);

                            isRecordingFixed = true;
                        }
                    } else if (!isRecordingFixed) {
                        // Before locking, the lock hint's bottom margin follows the finger once it
                        // has risen more than 24 dp in pixels; the margin equals the rise, e.g. a
                        // 40 dp rise gives a 40 dp margin.
                        if (-yMove > MyUtils.dpToPx(24)) {
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
                            layoutParams.bottomMargin = -yMove;
                            tvFixRecording.setLayoutParams(layoutParams);
                        }
                    }

                    if (!isRecordingFixed) {
                        // Sliding more than 50 dp left cancels once; vibrateOnSlide is cleared so
                        // later moves in the same gesture neither vibrate nor stop again.
                        if (vibrateOnSlide && xMove < -MyUtils.dpToPx(50)) {
                            MyVibrator.vibrateOneShot(v);
                            vibrateOnSlide = false;
                            stopRecording(false);
                        }

                        // The hint fades and shifts with the slide: alpha = xMove / 70 dp + 1,
                        // clamped to 0..1, so a 35 dp slide gives 0.5 and 70 dp or more gives 0.
                        if (xMove < 0) {
                            float alpha = xMove;
                            alpha = alpha / MyUtils.dpToPx(70) + 1;
                            if (alpha > 1) alpha = 1;
                            if (alpha < 0) alpha = 0;

                            tvSlideText.setAlpha(alpha);
                            tvSlideText.setPaddingRelative(0, 0, -xMove, 0);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    countDownTimer.cancel();

                    // On release a locked recording keeps running and is finished by tapping the
                    // lock hint or the circle; an unlocked one is stopped and added.
                    if (isRecordingFixed) {
                        tvFixRecording.setOnClickListener(view -> {
                            MyVibrator.vibrateOneShot(v);
                            stopRecording(true);
                        });
                        ivRecordingCircle.setOnClickListener(view -> {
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
                    break;
            }
            // Returning false lets the view's own touch handling run; because ivRecordAudio has a
            // click listener it is clickable, so it keeps getting the MOVE and UP events of the
            // gesture.
            return false;
        });
    }

    /**
     * Rozpoczęcie rejestracji głosu
     */
    private void startRecord() {
        // Pauses any audio playback; stopRecording resumes it.
        MyAudioPlayer.pausePlaying(this);

        flRecordingCircle.setVisibility(View.VISIBLE);
        flRecordTimeContainer.setVisibility(View.VISIBLE);

        // Each note gets a unique name inside the "tickets_cache_dir" folder of the app cache.
        File fileDir = new File(MyApplication.getInstance().getCacheDir(), "tickets_cache_dir");
        MyFileUtils.checkMakeDir(fileDir);
        File file = new File(
                fileDir, MyFileUtils.generateUniqueFileNameWithExtension("ogg"));
        outputFile = file.getAbsolutePath();

        // MediaRecorder needs this order: source before output format, format before encoder and
        // output file, and all of them before prepare and start.
        myAudioRecorder = new MediaRecorder();
        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // Próbkowanie
        myAudioRecorder.setAudioSamplingRate(16000);
        myAudioRecorder.setOutputFile(outputFile);

        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();

            // The timer starts only after start succeeds; on failure the exception is printed and
            // no timer runs.
            startHTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True from the press until the first cancel or release vibration, so each gesture vibrates at
     * most once for these.
     */
    boolean vibrateOnSlide = true;

    /**
     * Zatrzymywanie nagrywania głosu
     */
    private void stopRecording(boolean addRecord) {
        // Undoes the recording session (screen-on flag, playback, timer and recording views)
        // whether or not a recorder exists.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyAudioPlayer.continuePlaying(this);
        try {
            customHandler.removeCallbacks(updateTimerThread);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvFixRecording.setVisibility(View.GONE);
        flRecordingCircle.setVisibility(View.GONE);
        flRecordTimeContainer.setVisibility(View.GONE);

        // Without a recorder, as when permission was missing, only the UI is reset.
        if (myAudioRecorder != null) {
            try {
                // stop() throws a RuntimeException when no audio data was captured, as with a very
                // short tap; that path shows the hold-to-record hint for 2 seconds and discards
                // the file path.
                myAudioRecorder.stop();
                myAudioRecorder.release();
                myAudioRecorder = null;

                timeSwapBuff = 0L;

                if (outputFile != null) {
                    // A kept recording becomes a file model, is queued, shown as an audio part and
                    // handed to the upload queue; addRecord false drops the path.
                    if (addRecord) {
                        FileModel fileModel =
                                MyFileUtils.generateFileModelFromUri(Uri.fromFile(new File(outputFile)));
                        if (fileModel != null) {
                            unsentFileModels.add(fileModel);
                            addFileComment(fileModel);
                            checkAllFilesAreSent();
                        }
                    } else {
                        outputFile = null;
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (myAudioRecorder != null) {
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                }

                tvHoldToRecordAudio.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() ->
                        tvHoldToRecordAudio.setVisibility(View.GONE), 2000);

                outputFile = null;
            } catch (Exception e) {
                e.printStackTrace();
                outputFile = null;
            }
        }
    }

    /**
     * Sprawdzenie i zażądanie uprawnień dostępu do nagrywania dźwięku
     */
    private void checkAndRequestRecordPermissions() {
        // Runtime permission exists from Android M; older versions grant it at install, so
        // recording starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat
                    .checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Resets the UI that ACTION_DOWN showed, then explains why the permission is
                // needed; granting it does not start a recording, so the user presses again.
                stopRecording(false);

                new AlertDialog.Builder(this)
                        .setTitle(R.string.attention)
                        .setMessage(R.string.permission_record_audio)
                        .setNegativeButton(R.string.deny, null)
                        .setPositiveButton(R.string.allow, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            ActivityCompat.requestPermissions(ActivityCommentEdit.this,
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

    @Override public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MyConstants.PERMISSION_RECORD_AUDIO) {
            // An empty results array, as when the request was interrupted, counts as denied.
            if (grantResults.length != 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.now_you_can_record_audio_file,
                        Toast.LENGTH_SHORT).show();
            } else {
                // shouldShowRequestPermissionRationale is false after a "don't ask again" denial,
                // so that case points the user to the app settings screen instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {
                    new AlertDialog.Builder(ActivityCommentEdit.this)
                            .setMessage(R.string.unable_to_record_without_permission)
                            .setPositiveButton(R.string.ok, null).show();
                } else {
                    new AlertDialog.Builder(ActivityCommentEdit.this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.record_audio_permission_message_settings)
                            .setNegativeButton(R.string.close, null)
                            .setPositiveButton(R.string.open_settings, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(
                                        Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent,
                                        MyConstants.OTHER_APP_RESULT_PERMISSION_RECORD_AUDIO);
                            }).show();
                }
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Language setup is redone on any result, since another screen was shown in between.
        MyLocalization.setupLanguage();

        switch (requestCode) {
            case MyConstants.OTHER_APP_RESULT_PERMISSION_RECORD_AUDIO: // powrót z ustawień uprawnień
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.now_you_can_record_audio_file,
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case MyConstants.OTHER_APP_RESULT_ATTACH: // wybór pliku
                // Single-pick results arrive in getData and multi-pick results in getClipData;
                // read permission is persisted for each URI.
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        getContentResolver().takePersistableUriPermission(
                                uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        FileModel fileModel = MyFileUtils.generateFileModelFromUri(uri);
                        if (fileModel != null) {
                            unsentFileModels.add(fileModel);
                            addFileComment(fileModel);
                            checkAllFilesAreSent();
                        } else {
                            Toast.makeText(this, R.string.bad_file, Toast.LENGTH_SHORT).show();
                        }
                    } else if (data.getClipData() != null) {
                        // Unreadable items in a multi-pick are skipped without a message, and the
                        // queue is checked once after all are added.
                        ClipData clipData = data.getClipData();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            getContentResolver().takePersistableUriPermission(
                                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            FileModel fileModel = MyFileUtils.generateFileModelFromUri(uri);
                            if (fileModel != null) {
                                unsentFileModels.add(fileModel);
                                addFileComment(fileModel);
                            }
                        }
                        checkAllFilesAreSent();
                    } else {
                        Toast.makeText(this, R.string.bad_file, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Uruchamianie / zatrzymywanie zegara do pomiaru czasu nagrywania audio
     */
    private final Runnable updateTimerThread = new Runnable() {
        @SuppressLint("SetTextI18n") @Override public void run() {
            // Formats elapsed time as m:ss,d, e.g. 75340 ms gives secs 75, tenths 3 and "1:15,3".
            long timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
            long updatedTime = timeSwapBuff + timeInMilliseconds;
            long secs = updatedTime / 1000;
            long millis = updatedTime % 1000;
            millis = millis / 100;
            String time = String.format(
                    Locale.ENGLISH, "%01d:%02d,%d", secs / 60, secs % 60, millis);
            if (tvRecordTimeText != null) {
                tvRecordTimeText.setText(time);
            }

            // Above 200 the circles grow with the log of the amplitude, e.g. 1000 gives ln ≈ 6.91,
            // a 111 dp small and a 153 dp big circle, capped at 120 and 200 dp. At 200 or below
            // both shrink by 1 % per run down to 70 dp.
            float amplitude = myAudioRecorder.getMaxAmplitude();
            if (amplitude > 200) {
                smallSize = (float) (70 + 6 * Math.log(amplitude));
                smallSize = Math.min(smallSize, 120);
                bigSize = (float) (70 + 12 * Math.log(amplitude));
                bigSize = Math.min(bigSize, 200);
            } else {
                smallSize = (float) Math.max(70, smallSize * 0.99);
                bigSize = (float) Math.max(70, bigSize * 0.99);
            }
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) ivRecordingCircle.getLayoutParams();
            layoutParams.width = MyUtils.dpToPx(smallSize);
            layoutParams.height = MyUtils.dpToPx(smallSize);
            ivRecordingCircle.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 =
                    (FrameLayout.LayoutParams) ivRecordingBigCircle.getLayoutParams();
            layoutParams2.width = MyUtils.dpToPx(bigSize);
            layoutParams2.height = MyUtils.dpToPx(bigSize);
            ivRecordingBigCircle.setLayoutParams(layoutParams2);

            // Reposts itself with no delay, so it runs again on each pass of the main loop until
            // removeCallbacks in stopRecording or onDestroy.
            customHandler.postDelayed(this, 0);
        }
    };

    /**
     * Animacja napisu "Przeciągnij w celu anulowania"
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(10000, 30) {
        // Every 30 ms the padding moves 1 px, rising to 20 and falling back to 0, so one sweep
        // takes about 21 ticks, roughly 0.6 s.
        @Override public void onTick(long millisUntilFinished) {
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

        // Restarting on finish makes the 10 s timer loop until it is cancelled.
        @Override public void onFinish() {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    };

    /**
     * Aktualizacja edytowanego komentarza po wprowadzeniu zmian
     */
    private void updateComment() {
        MyUtils.hideKeypad(etTypeHere);
        // A request already in flight makes further calls return at once.
        if (isSendingCommentUpdate) {
            return;
        }
        // While a file uploads the save is deferred: the flag makes checkAllFilesAreSent call this
        // again when the queue empties, and the screen closes at once.
        if (isUploading) {
            updateCommentOnBackground = true;

            Toast.makeText(this,
                    MyLocalization.localized_comment_will_be_updated_after_upload,
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            List<CommentPart> commentParts =
                    new ArrayList<>(draftCommentsRvAdapter.getCommentParts());
            boolean canUpdateComment = false;
            // There is something to save when any part is not a type 0 part holding the marker
            // text; a list of only such parts, or no parts, sends nothing and changes no state.
            for (CommentPart commentPart : commentParts) {
                if (commentPart.getType() == 0
                        && "const_unique_text_to_be_replaced_with_hr".equals(commentPart.getText())) {
                    continue;
                }
                canUpdateComment = true;
                break;
            }

            if (canUpdateComment) { // faktyczna zawartość w komentarzu
                // Inputs are disabled while the request runs and enabled again on each outcome.
                ivOpenAttachDialog.setEnabled(false);
                ivRecordAudio.setEnabled(false);
                tvAddCreateTicket.setEnabled(false);

                final JsonObject body = new JsonObject();
                // All parts, with their attachments, are folded into one formatted "text" field by
                // MyCommentUtils.
                body.addProperty("text",
                        MyCommentUtils.getCommentsFormattedTextAndAttachments(commentParts));

                isSendingCommentUpdate = true;
                if (MyUtils.isNetworkAvailable()) {
                    showProgress();

                    ApiClient.getClientWithHeaders(ActivityCommentEdit.this, this)
                            .create(ApiInterfaceComments.class)
                            .updateComment(comment.getId(), body)
                            .enqueue(new Callback<ResponseComment>() {
                                @Override
                                public void onResponse(
                                        @NonNull Call<ResponseComment> call,
                                        @NonNull Response<ResponseComment> response) {
                                    hideProgress();
                                    ivOpenAttachDialog.setEnabled(true);
                                    ivRecordAudio.setEnabled(true);
                                    tvAddCreateTicket.setEnabled(true);

                                    if (response.isSuccessful() && response.body() != null
                                            && response.body().getComment() != null) {
                                        // The returned comment replaces the stored copy; the
                                        // screen closes after 200 ms unless this was a deferred
                                        // save or it is already finishing.
                                        GetSaveComment.refreshCommentAtDb(response.body().getComment());

                                        if (!updateCommentOnBackground && !isFinishing()) {
                                            new Handler().postDelayed(
                                                    ActivityCommentEdit.this::finish, 200);
                                        }
                                    } else {
                                        // Error messages are skipped for deferred saves, whose
                                        // screen has already closed.
                                        if (!updateCommentOnBackground) {
                                            MyFirstError.show(ActivityCommentEdit.this, response);
                                        }
                                    }
                                    // Cleared only after the response is handled, so no second
                                    // request can start in the meantime.
                                    isSendingCommentUpdate = false;
                                }

                                @Override public void onFailure(
                                        @NonNull Call<ResponseComment> call,
                                        @NonNull Throwable t) {
                                    t.printStackTrace();

                                    hideProgress();
                                    ivOpenAttachDialog.setEnabled(true);
                                    ivRecordAudio.setEnabled(true);
                                    tvAddCreateTicket.setEnabled(true);

                                    if (!updateCommentOnBackground) {
                                        Toast.makeText(ActivityCommentEdit.this,
                                                R.string.error_cannot_reach_quwi_servers_try_again,
                                                Toast.LENGTH_LONG).show();
                                    }
                                    isSendingCommentUpdate = false;
                                }
                            });
                } else {
                    // No network: inputs are enabled again, a toast is shown unless the save was
                    // deferred, and the guard is released.
                    ivOpenAttachDialog.setEnabled(true);
                    ivRecordAudio.setEnabled(true);
                    tvAddCreateTicket.setEnabled(true);

                    if (!updateCommentOnBackground) {
                        Toast.makeText(this, R.string.error_no_internet_connection,
                                Toast.LENGTH_LONG).show();
                    }
                    isSendingCommentUpdate = false;
                }
            }
        }
    }

    /**
     * Usunięcie całego aktualnego komentarza
     */
    private void deleteComment() {
        // Deletes the whole comment on the server and closes on success; server errors go to
        // MyFirstError, network failures to a toast.
        if (MyUtils.isNetworkAvailable()) {
            showProgress();

            ApiClient.getClientWithHeaders(ActivityCommentEdit.this, this)
                    .create(ApiInterfaceComments.class)
                    .deleteComment(comment.getId())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override public void onResponse(
                                @NonNull Call<ResponseBody> call,
                                @NonNull Response<ResponseBody> response) {
                            hideProgress();
                            if (response.isSuccessful()) {
                                finish();
                            } else {
                                MyFirstError.show(ActivityCommentEdit.this, response);
                            }
                        }

                        @Override public void onFailure(
                                @NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            hideProgress();
                            Toast.makeText(MyApplication.getInstance(),
                                    R.string.error_cannot_reach_quwi_servers_try_again,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override public void onBackPressed() {
        // With unsaved changes the user confirms first; either way finish runs after 200 ms.
        if (hasUnsavedChanges) {
            new AlertDialog.Builder(ActivityCommentEdit.this)
                    .setMessage(MyLocalization.localized_comment_edit_warning)
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes, (dialogInterface, i) ->
                            new Handler().postDelayed(this::finish, 200))
                    .show();
        } else {
            new Handler().postDelayed(this::finish, 200);
        }
    }

    /**
     * Obsługa kodu błędu zwróconego przez serwer
     */
    @Override public void onRequestError(int code) {
        // 401 - wymagane uwierzytelnienie
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // A 401 from any request here forces logout of the expired session.
            new MyLogOut().forceLogoutExpired(this);
        }
    }

    /**
     * Removes the first unsent model with this id; ids of 0 or below are ignored, so the -1 and 0
     * defaults used by callers do nothing.
     */
    private void deleteFileModelFromUnsent(int deletingFileLocalId) {
        if (deletingFileLocalId > 0) {
            for (int i = 0; i < unsentFileModels.size(); i++) {
                if (unsentFileModels.get(i).getFileId() == deletingFileLocalId) {
                    unsentFileModels.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Podział istniejącego komentarza na fragmenty
     */
    private void setCommentParts(Comment comment) {
        // Parses the comment's HTML together with its file models into parts; a null or empty text
        // gives an empty list.
        List<CommentPart> commentPartList = new ArrayList<>();

        if (comment.getText() != null && !comment.getText().isEmpty()) {
            commentPartList.addAll(MyCommentUtils.getPartsFromHtmlNew(comment.getText(),
                    comment.getFileModels()));
        }

        for (CommentPart commentPart : commentPartList) {
            // Each part gets a fresh random UUID as local id, which editing, deleting and swiping
            // use to find it.
            commentPart.setLocalId(UUID.randomUUID().toString());

            // The part named by commentPartUid opens in the input if it has text other than the
            // marker text; clearing commentPartUid limits this to the first match.
            if (commentPartUid != null
                    && commentPartUid.equals(commentPart.getDataUid())
                    && commentPart.getText() != null
                    && !"const_unique_text_to_be_replaced_with_hr".equals(commentPart.getText())) {

                commentPartUid = null;
                commentPart.setSelected(true);

                editingItemLocalId = commentPart.getLocalId();
                editingItemType = commentPart.getType();
                etTypeHere.setText(Html.fromHtml(commentPart.getText()));
                if (etTypeHere.getText() != null) {
                    etTypeHere.setSelection(etTypeHere.getText().length());
                }
                textToEditing = etTypeHere.getText().toString();

                tvCancelUpdate.setVisibility(View.VISIBLE);
                tvAddCreateTicket.setText(MyLocalization.localized_change);
            }
        }

        // The list is swapped with the touch helper detached and then attached to rvDraftComments
        // again, as in most list changes here.
        itemTouchHelper.attachToRecyclerView(null);
        draftCommentsRvAdapter.setCommentParts(commentPartList);
        itemTouchHelper.attachToRecyclerView(rvDraftComments);
    }

    /**
     * Dodawanie nowego tekstu
     */
    private void addTextComment() {
        // The typed text is formatted and split into new parts, possibly several, each with a new
        // local id, then appended after the existing parts.
        List<CommentPart> commentParts = MyCommentUtils.getPartsFromHtmlNew(
                MyCommentUtils.getCommentOnlyTextFormatted(
                        etTypeHere.getText().toString()), new ArrayList<>());

        for (CommentPart commentPart : commentParts) {
            commentPart.setLocalId(UUID.randomUUID().toString());
        }

        List<CommentPart> allCommentParts = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());
        allCommentParts.addAll(commentParts);

        itemTouchHelper.attachToRecyclerView(null);
        draftCommentsRvAdapter.setCommentParts(allCommentParts);
        itemTouchHelper.attachToRecyclerView(rvDraftComments);

        // Scrolls to the new last part and clears the input, which also resets the button label
        // through the TextWatcher.
        rvDraftComments.scrollToPosition(draftCommentsRvAdapter.getItemCount() - 1);
        etTypeHere.setText("");
    }

    /**
     * Dodawanie nowego pliku
     */
    private void addFileComment(FileModel fileModel) {
        CommentPart newCommentPart = new CommentPart();
        if (fileModel.isImage()) {
            // Part type follows the file kind: 2 image, 3 video, 4 audio, 6 any other file.
            newCommentPart.setType(2);
        } else if (fileModel.isVideo()) {
            newCommentPart.setType(3);
        } else if (fileModel.isAudio()) {
            newCommentPart.setType(4);
        } else {
            newCommentPart.setType(6);
        }
        newCommentPart.setLocalId(UUID.randomUUID().toString());
        newCommentPart.setFileModel(fileModel);

        itemTouchHelper.attachToRecyclerView(null);
        draftCommentsRvAdapter.addComment(newCommentPart);
        itemTouchHelper.attachToRecyclerView(rvDraftComments);

        rvDraftComments.scrollToPosition(draftCommentsRvAdapter.getItemCount() - 1);
    }

    /**
     * Aktualizacja edytowanego fragmentu tekstu
     */
    private void updateTextComment() {
        // Unchanged text keeps the original part; changed text is parsed again, telling the
        // formatter whether the part had type 5.
        if (!textToEditing.equals(etTypeHere.getText().toString())) {
            List<CommentPart> newCommentParts = MyCommentUtils.getPartsFromHtmlNew(
                    MyCommentUtils.getCommentOnlyTextFormatted(
                            etTypeHere.getText().toString(),
                            editingItemType == 5),
                    new ArrayList<>());

            // A single resulting part keeps the edited part's type; several parts keep the types
            // the parser gave them. All are marked edited and get fresh ids.
            if (newCommentParts.size() == 1) {
                newCommentParts.get(0).setType(editingItemType);
            }

            for (CommentPart commentPart : newCommentParts) {
                commentPart.setEdited(true);
                commentPart.setLocalId(UUID.randomUUID().toString());
            }

            // Usunięcie bieżącego elementu edytowanego
            List<CommentPart> allCommentParts = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());
            // The new parts replace the edited one at its index, e.g. editing B in [A, B, C] into
            // two parts gives [A, B1, B2, C].
            for (int i = 0; i < allCommentParts.size(); i++) {
                if (editingItemLocalId.equals(allCommentParts.get(i).getLocalId())) {
                    allCommentParts.remove(i);
                    allCommentParts.addAll(i, newCommentParts);
                    break;
                }
            }

            itemTouchHelper.attachToRecyclerView(null);
            draftCommentsRvAdapter.setCommentParts(allCommentParts);
            itemTouchHelper.attachToRecyclerView(rvDraftComments);
        }
        // Edit mode ends whether or not the text changed.
        draftCommentsRvAdapter.cancelCommentPartHighlight(editingItemLocalId);
        editingItemLocalId = null;
        etTypeHere.setText("");
        tvCancelUpdate.setVisibility(View.GONE);
    }

    /**
     * Aktualizacja przesłanego pliku w komentarzu
     */
    private void updateCommentFile(FileModel commentPartUpdated, int filePartId) {
        itemTouchHelper.attachToRecyclerView(null);
        // The adapter swaps the uploaded model into the part matched by filePartId.
        draftCommentsRvAdapter.updateCommentFile(commentPartUpdated, filePartId);
        itemTouchHelper.attachToRecyclerView(rvDraftComments);
    }

    /**
     * Oznacz załączniki jako nieudane
     */
    private void setCommentsLoadingFilesFailed() {
        // Used when the network is gone or an upload fails: each LOADING file becomes FAILED,
        // where the retry action (type 2) can pick it up.
        List<CommentPart> commentParts = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());
        for (int i = 0; i < commentParts.size(); i++) {
            FileModel fileModel = commentParts.get(i).getFileModel();
            if (fileModel != null && FileModel.Status.LOADING == fileModel.getStatus()) {
                commentParts.get(i).getFileModel().setStatus(FileModel.Status.FAILED);
            }
        }
        draftCommentsRvAdapter.setCommentParts(commentParts);
    }

    /**
     * Oznacz nieudane załączniki ponownie jako wysyłane
     */
    private void setCommentsFailedFilesLoading() {
        // Reverse of the above, used by the retry action before the queue restarts.
        List<CommentPart> commentParts = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());
        for (int i = 0; i < commentParts.size(); i++) {
            FileModel fileModel = commentParts.get(i).getFileModel();
            if (fileModel != null && FileModel.Status.FAILED == fileModel.getStatus()) {
                commentParts.get(i).getFileModel().setStatus(FileModel.Status.LOADING);
            }
        }
        draftCommentsRvAdapter.setCommentParts(commentParts);
    }

    /**
     * Usuwanie fragmentu komentarza zawierającego dany plik
     */
    private void deleteCommentByFileLocalId(int localFileId) {
        // Finds the first part whose file model has this id and removes it; nothing happens when
        // none matches.
        List<CommentPart> commentParts = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());

        String commentToDeleteByLocalId = null;
        for (int i = 0; i < commentParts.size(); i++) {
            FileModel fileModel = commentParts.get(i).getFileModel();
            if (fileModel != null && localFileId == fileModel.getFileId()) {
                commentToDeleteByLocalId = commentParts.get(i).getLocalId();
                break;
            }
        }

        if (commentToDeleteByLocalId != null) {
            deleteCommentPart(commentToDeleteByLocalId);
        }
    }

    private void deleteCommentPart(String localId) {
        // Removal by local id, with the touch helper detached meanwhile.
        itemTouchHelper.attachToRecyclerView(null);
        draftCommentsRvAdapter.deleteCommentPart(localId);
        itemTouchHelper.attachToRecyclerView(rvDraftComments);
    }

    /**
     * Usunięcie z listy wszystkich niewysłanych plików
     */
    private void deleteCommentsUnsentFiles() {
        List<CommentPart> commentParts = new ArrayList<>(draftCommentsRvAdapter.getCommentParts());
        for (int i = 0; i < commentParts.size(); i++) {
            FileModel fileModel = commentParts.get(i).getFileModel();
            if (fileModel != null && fileModel.getStatus() != null
                    && fileModel.getStatus() != FileModel.Status.LOADED) {
                // Stepping i back after a removal keeps the next part from being skipped: removing
                // index 1 of [A, B, C] moves C to index 1, which is checked next.
                commentParts.remove(i);
                i--;
            }
        }

        itemTouchHelper.attachToRecyclerView(null);
        draftCommentsRvAdapter.setCommentParts(commentParts);
        itemTouchHelper.attachToRecyclerView(rvDraftComments);
    }

    /**
     * Zatrzymanie procesu wysyłki lub usunięcie linku załącznika z listy niewysłanych
     */
    private void stopLoadingOrDeleteFileFromUnsent(CommentPart commentPart) {
        int currentFileId = 0;
        try {
            // A part without a file model throws here and leaves the id at 0, so text parts fall
            // through with no action.
            currentFileId = commentPart.getFileModel().getFileId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A running uploader for this file is cancelled; if none exists the file is only dropped
        // from the unsent list.
        if (currentFileId > 0) {
            boolean found = false;
            ArrayList<MyFileUploaderTicket> fileUploaders = MyGlobals.getFileUploadersTicket();
            for (int i = 0; i < fileUploaders.size(); i++) {
                if (currentFileId == fileUploaders.get(i).getFileId()) {
                    fileUploaders.get(i).cancel();
                    found = true;
                    break;
                }
            }

            if (!found) {
                deleteFileModelFromUnsent(currentFileId);
            }
        }
    }

    /**
     * Usuń niepotrzebny program przesyłający pliki
     */
    private void removeFileUploaderFromList(int fileLocalId) {
        // Removes the first ticket in the app-wide list whose file id matches; later tickets stay.
        ArrayList<MyFileUploaderTicket> fileUploadersTicket = MyGlobals.getFileUploadersTicket();
        for (int i = 0; i < fileUploadersTicket.size(); i++) {
            if (fileLocalId == fileUploadersTicket.get(i).getFileId()) {
                fileUploadersTicket.remove(i);
                break;
            }
        }
    }
}
