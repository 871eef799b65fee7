package com.quaratia.android.app.activities;
import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TypingChannelModel;
import com.quaratia.android.app.model.UserIdNameAvatarModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseMessages;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.support.AbstractTextWatcherCallback;
import com.quaratia.android.app.support.MyDownloadAttachment;
import com.quaratia.android.app.support.MyItemTypes;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.DashedScrollBar;
import io.socket.emitter.Emitter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatMessages extends BaseActivity implements RetrofitErrorHandler, NetworkReceiver.ConnectionReceiverListener {

    private static int channelId;
    private boolean isFromArchive;
    private String downloadFileName, downloadFileUrl;
    private EditText etMessage;
    private RecyclerView rvChatMessages;
    private FrameLayout flStarredMessages;
    private ImageView ivStarredMessageImage;
    private TextView tvStarredMessageTitle, tvStarredMessageText;
    private DashedScrollBar dashedScrollBar;
    private ChatMessagesRVAdapter chatMessagesRVAdapter;
    private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();
    private final ArrayList<MessageModel> starredMessages = new ArrayList<>();
    private int starredMessagesPosition, starredMessagesTotal;
    private boolean areAllChannelsVisible,
                    allowRefreshMessages = true,
                    isFromShare,
                    isLaunchedFromNotification;
    private int bottomLoadedPage = 1;
    private String lastMessageTimeInCompanyTimezone = "";
    private MessageModel destinationStarredMessage = null;

    interface OnProjectSelected {

        void onProjectSelected(Project project);

    }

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

    private void postProcessingSuccessCase() {

        chatMessagesRVAdapter.setToAnimate();
        setMessagesToRecyclerView(serverMessagesList);
        allowRefreshMessages = true;

    }

    private void postProcessingErrorCase(int toastMessageStringId) {

        chatMessagesRVAdapter.setToAnimate();
        chatMessagesRVAdapter.notifyDataSetChanged();

        if (toastMessageStringId > -1) {
            Toast.makeText(ActivityChatMessages.this, toastMessageStringId, Toast.LENGTH_SHORT).show();
        }

        allowRefreshMessages = true;

    }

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
                case 1:
                case 2:
                case 3:
                    Glide.with(ActivityChatMessages.this)
                         .asBitmap()
                         .load(ApiClient.getAuthGlideUrl(imgUrl))
                         .override(MyUtils.dpToPx(32))
                         .centerCrop()
                         .into(ivStarredMessageImage);
                    break;
                case 4:
                    Glide.with(ActivityChatMessages.this)
                         .asBitmap()
                         .load(R.drawable.ic_library_music_black_72dp)
                         .override(MyUtils.dpToPx(32))
                         .centerCrop()
                         .into(ivStarredMessageImage);
                    break;
                case 6:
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

    private final Emitter.Listener onChatChannelChanged = args -> {

            getSettings();

    };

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

    private void checkRequestPermissionToDownloadFile() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            new AlertDialog.Builder(this).setTitle(com.quaratia.android.app.R.string.attention)
                    .setMessage(com.quaratia.android.app.R.string.permission_write_storage)
                    .setNegativeButton(com.quaratia.android.app.R.string.deny, null)
                    .setPositiveButton(com.quaratia.android.app.R.string.allow, (dialog, which) -> {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(ActivityChatMessages.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                    }).show();

        } else new MyDownloadAttachment().download(downloadFileUrl, downloadFileName);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

        case 1001:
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
                                                     startActivityForResult(i, 3003);

                                                 })
                                                 .show();

                }
            }

            break;
        case 1002:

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
                                                     startActivityForResult(i, 3002);
                                                 })
                                                 .show();
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        MyLocalization.setupLanguage();

        switch (requestCode) {

        case 3002:
            checkRequestPermissionToDownloadFile();
            break;
        case 3003:
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(MyApplication.getInstance(), R.string.now_you_can_record_audio_file, Toast.LENGTH_SHORT).show();

            }
            break;
        case 3004: // File choosing result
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
        case 2007:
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

    @Override
    public void onBackPressed() {

        stopRecording(false, false);
        checkIsFromShareAndFinish();

    }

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

        if (httpCode == 401) {
            new MyLogOut().forceLogoutExpired(ActivityChatMessages.this);
        }
    }
}
