package com.quaratia.android.app.activities;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseChannel;
import com.quaratia.android.app.network.response.ResponseMessage;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.services.UploadMessageService;
import com.quaratia.android.app.support.MessageFileUploadingModel;
import com.quaratia.android.app.support.MyFileUploaderChat;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatMessages extends BaseActivity implements RetrofitErrorHandler,
        NetworkReceiver.ConnectionReceiverListener {

    // Views
    private EditText etMessage;
    private RecyclerView rvChatMessages;
    private ImageView ivOpenAttachDialog;
    private ImageView ivRecordAudioSend;

    private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();
    private ChatMessagesRVAdapter chatMessagesRVAdapter;

    private boolean isFromShare;
    private boolean isSending;

    // If it is PM Channel
    private int pmChannelPartnerId;

    private static int channelId;
    private boolean isSendButtonVisible = false;
    private int replyMessageId = 0;

    private boolean allowFabStateChange = true;

    private String outputFile;

    private Date lastReadDate;

    private String channelName;

    private MessageModel editingMessage;

    private long lastProgress;

    private void sendUnsentMessages() {
        for (int i = 0; i < serverMessagesList.size(); i++) {
            MessageModel m = serverMessagesList.get(i);

            if (m.getLocalId() > 0 && m.getSendingState() != 1) {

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
        lastReadDate = null;
        MessageModel newMessageModel = new MessageModel();

        if (chatMessagesRVAdapter.getResendingMessage() != null) {
            // Resending same message
            newMessageModel = chatMessagesRVAdapter.getResendingMessage();
            // in case we resend a message. but want to change the text before send
            newMessageModel.setMessageText(messageText);
            newMessageModel.setSendingState(4);
        } else {
            if (replyMessageId > 0) {
                // Get the message from serverMessagesList
                for (int i = 0; i < serverMessagesList.size(); i++) {
                    if (serverMessagesList.get(i).getId() == replyMessageId) {
                        newMessageModel.setReplyMessage(serverMessagesList.get(i));
                        break;
                    }
                }
            }

            newMessageModel.setMessageText(messageText);
            newMessageModel.setLocalId(MyUtils.getRandomIntId());
            newMessageModel.setReplyMessageId(replyMessageId);
            newMessageModel.setChannelId(channelId);
            newMessageModel.setUserId(MyPrefs.getInt("pref_user_id", -1));
            newMessageModel.setMessageDate(new Date());
            newMessageModel.setSendingState(4);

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

        prepareTextBody(newMessageModel);
    }

    private void createEditTextPreview(String messageText) {
        editingMessage.setLocalId(MyUtils.getRandomIntId());
        editingMessage.setMessageText(messageText);
        editingMessage.setSendingState(4);
        editingMessage.setEdited(true);

        // Save message to DB
        GetSaveMessage.saveMessageToDb(editingMessage);

        updateTextMessage(editingMessage);
    }

    // This function to send the message after Adding preview
    public void prepareTextBody(MessageModel messageModel) {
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

        sendMessage(jObject, messageModel.getLocalId());
    }

    private void sendMessage(JsonObject jObject, final int messageLocalId) {
        if (!MyUtils.isNetworkAvailable()) return;

        isSending = true;
        enableDisableViews(false);

        chatMessagesRVAdapter.setState(messageLocalId, 1);

        // api call
        Call<ResponseMessage> call = ApiClient.getClientWithHeaders(this, this)
                .create(ApiInterfaceMessages.class).sendMessage(channelId, jObject);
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
            Toast.makeText(this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            changeMessageState(messageLocalId); // change message state

            if (editingMessage == null) {
                chatMessagesRVAdapter.removeMessageByLocalId(messageLocalId); // remove from adapter
                deleteMessageFromListByLocalId(messageLocalId);  // remove from list
                GetSaveMessage.deleteMessageFromDbByLocalId(messageLocalId); // delete from DB
            }
        }
    }

    private void prepareUploadedFileBody(int fileId, int messageLocalId, int replyId) {
        JsonObject jObject = new JsonObject(); // message JSON object
        jObject.addProperty("id_file", fileId);

        if (replyId > 0) jObject.addProperty("id_reply", replyId);

        sendMessage(jObject, messageLocalId);
    }

    private void uploadFile(String path, String fileName, String mime, int messageLocalId, int replyId) {
        if (!isFromShare) hideReplySection();

        try {
            File file = new File(path);

            if (MyUtils.isNetworkAvailable()) {
                lastProgress = -2;

                chatMessagesRVAdapter.setState(messageLocalId, 1);
                startOrRefreshService(messageLocalId, 0, Integer.MAX_VALUE, mime);
                // add uploading information to list
                MessageFileUploadingModel messageFileUploadingModel = new MessageFileUploadingModel();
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
}
