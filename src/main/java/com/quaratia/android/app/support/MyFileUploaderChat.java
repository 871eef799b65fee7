/*
 * Sends one file as a new chat message, a reply or an edit through a single multipart request, and
 * forwards progress and the outcome to the FileUploaderCallbackChat given to uploadFile. Set
 * messageLocalIdAsNotificationId before uploadFile, because progress, failure, error and success
 * report it. cancel sets isCanceled, so both the response and the failure path report onCancel
 * instead. The request body streams the file in chunks and posts progress to the main thread.
 */
package com.quaratia.android.app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFileUploaderChat implements RetrofitErrorHandler {

    private final String LOG_TAG = "Log: " + this.getClass().getSimpleName();

    private final Context ctx;
    /**
     * Local id of the message being sent; it identifies the upload in the callbacks.
     */
    private int messageLocalIdAsNotificationId;
    private Call<ResponseMessage> uploadFileCall;
    private FileUploaderCallbackChat fileUploaderCallbackChat;
    private boolean isCanceled = false;

    public MyFileUploaderChat(Context ctx) {
        this.ctx = ctx;
    }

    public int getMessageLocalIdAsNotificationId() {
        return messageLocalIdAsNotificationId;
    }

    public void setMessageLocalIdAsNotificationId(int messageLocalIdAsNotificationId) {
        this.messageLocalIdAsNotificationId = messageLocalIdAsNotificationId;
    }

    /**
     * The returned value is the call's own canceled flag; the local variable shadows the field,
     * which stays true.
     */
    public boolean cancel() {
        if (uploadFileCall != null) {
            isCanceled = true;
            uploadFileCall.cancel();
            boolean isCanceled = uploadFileCall.isCanceled();
            Log.d(LOG_TAG, "cancel: " + isCanceled);
            return isCanceled;
        } else {
            return false;
        }
    }

    /**
     * A positive replyMessageId wins over editMessageId; with 5 and 9 a reply is sent to
     * channelId. An edit uses only editMessageId, and otherwise a new message goes to channelId.
     */
    public void uploadFile(int channelId,
                           File file,
                           String name,
                           String mime,
                           int replyMessageId,
                           int editMessageId,
                           FileUploaderCallbackChat fileUploaderCallbackChat) {

        // Kept in a field because ProgressUpdater reads it later on the main thread.
        this.fileUploaderCallbackChat = fileUploaderCallbackChat;

        PRRequestBody requestFile = new PRRequestBody(file, mime, 1, 1);
        // The file is sent under the "file" form field.
        MultipartBody.Part filePartGuests = MultipartBody.Part.createFormData("file", name, requestFile);

        if (replyMessageId > 0) {
            // The reply target travels as a separate text/plain part next to the file.
            RequestBody requestBodyReplyMessageId = RequestBody.create(String.valueOf(replyMessageId), MediaType.parse("text/plain"));
            uploadFileCall = ApiClient.getClientWithHeaders(ctx, MyFileUploaderChat.this)
                    .create(ApiInterfaceMessages.class)
                    .replyMessageMultiPart(
                            channelId,
                            requestBodyReplyMessageId,
                            filePartGuests
                    );
        } else if (editMessageId > 0) {
            uploadFileCall = ApiClient.getClientWithHeaders(ctx, MyFileUploaderChat.this)
                    .create(ApiInterfaceMessages.class)
                    .editMessageMultiPart(
                            editMessageId,
                            filePartGuests
                    );
        } else {
            uploadFileCall = ApiClient.getClientWithHeaders(ctx, MyFileUploaderChat.this)
                    .create(ApiInterfaceMessages.class)
                    .sendMessageMultiPart(
                            channelId,
                            filePartGuests
                    );
        }

        uploadFileCall.enqueue(new Callback<ResponseMessage>() {
            @Override
            public void onResponse(@NonNull Call<ResponseMessage> call,
                                   @NonNull Response<ResponseMessage> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getMessage() != null) {
                    // A cancel that arrives after the server saved the message reports the
                    // server's message id with isFileSaved true, not the local id.
                    if (isCanceled) {
                        Log.d(LOG_TAG, "uploadFile: success and canceled");
                        fileUploaderCallbackChat.onCancel(response.body().getMessage().getId(), true);
                    } else {
                        Log.d(LOG_TAG, "uploadFile: success and saved");
                        fileUploaderCallbackChat.onSuccess(response.body().getMessage(), messageLocalIdAsNotificationId);
                    }
                } else {
                    // An unsuccessful or empty response reports onFailure even when cancel was
                    // called.
                    fileUploaderCallbackChat.onFailure(messageLocalIdAsNotificationId);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseMessage> call,
                                  @NonNull Throwable t) {
                t.printStackTrace();
                Log.d(LOG_TAG, "uploadFile: call.isCanceled(): " + call.isCanceled());
                // A failed call after cancel reports the local id with isFileSaved false, since no
                // message came back.
                if (isCanceled) {
                    Log.d(LOG_TAG, "uploadFile: fail and canceled");
                    fileUploaderCallbackChat.onCancel(messageLocalIdAsNotificationId, false);
                } else {
                    Log.d(LOG_TAG, "uploadFile: fail and error");
                    fileUploaderCallbackChat.onError(messageLocalIdAsNotificationId);
                }
            }
        });
    }

    public class PRRequestBody extends RequestBody {
        private static final int DEFAULT_BUFFER_SIZE = 2048;
        private final File file;
        private final String type;
        private final int currentFile;
        private final int totalFiles;

        PRRequestBody(final File file, final String type, final int currentFile, final int totalFiles) {
            this.file = file;
            this.type = type;
            this.currentFile = currentFile;
            this.totalFiles = totalFiles;
        }

        @Override
        public MediaType contentType() {
            return (type != null && !type.isEmpty()) ?
                    MediaType.parse(type) : null;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        // Writes the file in chunks and posts progress to the main thread
        @SuppressWarnings("all")
        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            long fileLength = file.length();
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

            // The stream is closed automatically, and the IOException is rethrown so that the
            // request fails and reaches onFailure.
            try (FileInputStream in = new FileInputStream(file)) {
                long uploaded = 0;
                int read;
                Handler handler = new Handler(Looper.getMainLooper());
                while ((read = in.read(buffer)) != -1) {

                    uploaded += read;
                    sink.write(buffer, 0, read);

                    // One update is posted per 2048-byte chunk, each carrying the running byte
                    // count.
                    handler.post(new ProgressUpdater(uploaded, fileLength, currentFile, totalFiles));
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Error result codes cause no action in this uploader.
     */
    @Override
    public void onRequestError(int resultCode) {
    }

    /**
     * Forwards every progress value, tagged with the local message id; it assumes uploadFile has
     * already set the callback.
     */
    private class ProgressUpdater implements Runnable {
        private final long uploaded;
        private final long total;
        private final int currentFile;
        private final int totalFiles;

        ProgressUpdater(long uploaded, long total, int currentFile, int totalFiles) {
            this.uploaded = uploaded;
            this.total = total;
            this.currentFile = currentFile;
            this.totalFiles = totalFiles;
        }

        @Override
        public void run() {
            int uploadedInt = (int) uploaded;
            int totalInt = (int) total;

            fileUploaderCallbackChat.onProgressUpdate(uploadedInt, totalInt, currentFile, totalFiles, messageLocalIdAsNotificationId);
        }
    }

    /**
     * onCancel reports either the server message id or the local id, as selected in uploadFile's
     * callbacks.
     */
    public interface FileUploaderCallbackChat {

        void onSuccess(MessageModel message, int messageLocalId);

        void onCancel(int messageId, boolean isFileSaved);

        void onFailure(int messageLocalId);

        void onError(int messageLocalId);

        void onProgressUpdate(int uploadedInt,
                              int totalInt,
                              int currentFile,
                              int totalFiles,
                              int messageLocalId);
    }
}
