package com.quaratia.android.app.activities;
import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseMessages;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyItemTypes;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.waves.WaveformSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/////////////////////////////////////////////// Chat Messages //////////////////////////////////////////////////////////////////////
public class ActivityChatMessages extends BaseActivity implements RetrofitErrorHandler, NetworkReceiver.ConnectionReceiverListener {

    private static int channelId;

    private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();

    private BottomSheetDialog bottomSheetDialogAttachment;

    private boolean allowRefreshMessages = true;

    private LinearLayout llAudioPreview;
    private TextView tvAudioPreviewPlayingTime;
    private ImageView ivDeleteAudioPreview, ivPlayAudioPreview;
    private WaveformSeekBar waveformSeekBarAudioPreview;
    private ImageView ivSendAudioPreview;

    private FrameLayout flRecordingCircle;
    private FrameLayout flRecordTimeContainer;
    private TextView tvFixRecording;
    private TextView tvHoldToRecordAudio;

    private EditText etMessage;
    private ImageView ivMediaPreview;
    private ImageView ivOpenAttachDialog;
    private ImageView ivReplyEditIcon;
    private LinearLayout llReplySection;
    private RecyclerView rvChatMessages;
    private TextView tvChatReplyAuthorName;
    private TextView tvChatReplySnippet;

    private LinearLayoutManager layoutManager;
    private int page = 1, bottomLoadedPage = 1, audioPreviewFileId;
    private String lastMessageTimeInCompanyTimezone = "";
    private int messagesPaginationPageCount = 0;
    private int totalMessagesCount = 0;

    /////////////////////////////////////// Audio Recorder ///////////////////////////////////////
    private MediaRecorder myAudioRecorder;
    private String outputFile;
    private final Handler customHandler = new Handler();
    private long timeSwapBuff = 0L;
    /////////////////////////////////////// Audio Recorder ///////////////////////////////////////

    private int replyMessageId = 0;
    private ChatMessagesRVAdapter chatMessagesRVAdapter;
    private int audioPreviewDurationMillis = 0;

    private MessageModel editingMessage;
    private boolean allowFabStateChange = true;

    private void stopRecording(boolean processing, boolean withPreview) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //before stopping recording voice make check if voice message was playing and allow its next call resuming
        MyAudioPlayer.continuePlaying(this);

        try {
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

                timeSwapBuff = 0L;

                //only a recorded file can be previewed or uploaded
                if (outputFile != null) {
                    if (withPreview) {
                        showAudioPreview();
                    } else if (processing) {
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
                e.printStackTrace();
                tvHoldToRecordAudio.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> tvHoldToRecordAudio.setVisibility(View.GONE), 2000);
                outputFile = null;
            } catch (Exception e) {
                e.printStackTrace();
                outputFile = null;
            }
        }
    }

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

        int duration_seconds = audioPreviewDurationMillis / 1000;
        String hms = String.format(Locale.ENGLISH, "%02d:%02d", duration_seconds / 60, duration_seconds % 60);
        tvAudioPreviewPlayingTime.setText(hms);

        llAudioPreview.setVisibility(View.VISIBLE);

        //////////////////////////// Audio Preview Cancel Preview ///////////////////////////////////
        ivDeleteAudioPreview.setEnabled(true);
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

        ivPlayAudioPreview.setOnClickListener(view -> MyAudioPlayer.playPauseAudio(this, ivPlayAudioPreview, null, tvAudioPreviewPlayingTime,
                waveformSeekBarAudioPreview, outputFile, audioPreviewFileId, audioPreviewDurationMillis));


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
            }, DelayConstants.TWO_HG_MILLIS);
        });
        ///////////////////////////////////////////////////////////////////////////////////////////
    }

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
                            int PERMISSIONS_RECORD_AUDIO = 1001;
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_RECORD_AUDIO);
                        }).show();
            } else {
                startRecord();
            }
        } else {
            startRecord();
        }
    }

    public MessageModel getEditingMessage() {
        return editingMessage;
    }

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
            int itemType = MyItemTypes.getType(mItem.getMessageFile());

            try {
                switch (itemType) {
                    case 1: //image
                        Glide.with(this).asBitmap().load(ApiClient.getAuthGlideUrl(mItem.getMessageFile().getFileInfoModel().getFile().getUrl()))
                                .override(MyUtils.dpToPx(48))
                                .centerCrop()
                                .into(ivMediaPreview);
                        break;

                    case 2: //video
                    case 3: //animation
                        Glide.with(this).asBitmap().load(ApiClient.getAuthGlideUrl(mItem.getMessageFile().getFileInfoModel().getThumb().getUrl()))
                                .override(MyUtils.dpToPx(48))
                                .centerCrop()
                                .into(ivMediaPreview);
                        break;

                    case 4: //audio
                        Glide.with(this).asBitmap().load(R.drawable.ic_library_music_white_72dp)
                                .override(MyUtils.dpToPx(48))
                                .centerCrop()
                                .into(ivMediaPreview);
                        break;

                    case 6: //other file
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

    private void loadDestinationMessageToGetPage(int destinationMessageId, String destinationMessageCreateTime) {
        if (MyUtils.isNetworkAvailable()) {
            allowRefreshMessages = false;

            ApiInterfaceMessages messagesService = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);

            Call<ResponseMessages> responseMessagesCall = messagesService.getMessagesWithFilter(channelId, 1, 1, destinationMessageCreateTime);

            responseMessagesCall.enqueue(new Callback<ResponseMessages>() {
                @Override
                public void onResponse(@NonNull Call<ResponseMessages> call, @NonNull Response<ResponseMessages> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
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

    private void loadMessagesNearDestination(int destinationMessageId, int messagesCountBeforeDestIncludingDest) {
        //pick the page holding the destination message and how many pages to load from there
        float messagesDistance = totalMessagesCount - (messagesCountBeforeDestIncludingDest - 1);
        int loadCycles;
        int loadPageNumber = (int) Math.ceil(messagesDistance / 100);
        if (loadPageNumber == 1) {
            //last page case
            loadCycles = 1;

            if (messagesPaginationPageCount > 1) {
                loadCycles = loadCycles + 1;
            }
        } else {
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
        bottomLoadedPage = loadPageNumber;

        loadMessagesForDestination(destinationMessageId, loadPageNumber, loadCycles);
    }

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
}
