/*
 * Uploads one file as a multipart "files[]" part through Retrofit and reports the outcome to a
 * FileUploaderCallback. uploadFile stores the callback and starts the request. PRRequestBody
 * streams the file to the network and posts a ProgressUpdater to the main thread after each chunk.
 * The Retrofit callback then picks one result method from the HTTP response or from the cancel and
 * full-stop flags. The fileId field is read each time a callback fires, so set it before
 * uploading.
 */
package com.quaratia.android.app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseCommentFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFileUploaderTicket implements RetrofitErrorHandler {

    /**
     * Set to true when the call is enqueued and back to false only after a result callback has
     * returned.
     */
    private boolean isUploading = false;

    /**
     * Set only by cancel() and never reset, so any later transport failure on this instance
     * reports onSingleStop unless a full stop is set.
     */
    private boolean isCanceled = false;
    /**
     * Checked before isCanceled in onFailure, so a full stop wins when both flags are true.
     */
    private boolean isFullStopUploading = false;
    /**
     * ticketId and commentId start at -1 and are only stored and returned here; the upload does
     * not read them.
     */
    private int ticketId = -1;
    /**
     * Sent with every progress and result callback.
     */
    private int fileId;
    private int commentId = -1;
    private final Context ctx;
    private Call<ResponseCommentFiles> uploadFileCall;
    private FileUploaderCallback fileUploaderCallback;

    public MyFileUploaderTicket(Context context) {
        ctx = context;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setFullStopUploading(boolean isFullStopUploading) {
        this.isFullStopUploading = isFullStopUploading;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    /**
     * Returns false if no upload has been started. The flag is set before the call is cancelled
     * because Retrofit reports a cancelled call through onFailure, which reads the flag.
     */
    public boolean cancel() {
        if (uploadFileCall != null) {
            isCanceled = true;
            uploadFileCall.cancel();
            return uploadFileCall.isCanceled();
        } else {
            return false;
        }
    }

    /**
     * onSuccess and onFailure come from an HTTP response. onError, onSingleStop and onFullStop
     * come from a transport failure, including cancellation.
     */
    public interface FileUploaderCallback {
        void onProgressUpdate(int uploaded, int total, int currentFile, int totalFiles, int fileId);

        void onError(int fileId);

        void onSuccess(ArrayList<FileModel> fileModels, int fileId);

        void onFailure(int fileId);

        void onSingleStop(int fileId);

        void onFullStop(int fileId);
    }


    /**
     * Replaces any earlier callback and call on this instance, so cancel() then affects only the
     * newest upload.
     */
    public void uploadFile(File file, String fileName, String type, FileUploaderCallback fileUploaderCallback) {

        this.fileUploaderCallback = fileUploaderCallback;

        uploadSingleFile(file, fileName, type);

    }

    private void uploadSingleFile(File file, String fileName, String type) {

        MultipartBody.Part mediaPart;

        // Progress is always reported as file 1 of 1.
        PRRequestBody requestFile = new PRRequestBody(file, type, 1, 1);

        mediaPart = MultipartBody.Part.createFormData("files[]", fileName, requestFile);

        // Passes this as the RetrofitErrorHandler, and its onRequestError does nothing.
        ApiInterfaceComments apiService = ApiClient.getClientWithHeaders(ctx, this).create(ApiInterfaceComments.class);

        uploadFileCall = apiService.uploadFile(mediaPart);

        isUploading = true;

        uploadFileCall.enqueue(new Callback<ResponseCommentFiles>() {

            @Override
            public void onResponse(Call<ResponseCommentFiles> call, Response<ResponseCommentFiles> response) {

                // A 2xx response with no body or no file list is reported as onFailure, the same
                // as an HTTP error.
                if (response.isSuccessful() && response.body() != null && response.body().getFileModels() != null) {
                    fileUploaderCallback.onSuccess(response.body().getFileModels(), fileId);
                } else {
                    fileUploaderCallback.onFailure(fileId);
                }

                // Cleared after the callback, so isUploading() still returns true inside onSuccess
                // or onFailure.
                isUploading = false;
            }

            @Override
            public void onFailure(Call<ResponseCommentFiles> call, Throwable t) {

                t.printStackTrace();

                if (isFullStopUploading) {
                    fileUploaderCallback.onFullStop(fileId);
                } else if (isCanceled) {
                    fileUploaderCallback.onSingleStop(fileId);
                } else {
                    fileUploaderCallback.onError(fileId);
                }

                isUploading = false;

            }
        });

    }


    /**
     * Intentionally empty; errors are reported through the Retrofit callbacks above.
     */
    @Override
    public void onRequestError(int statusCode) {

    }

    /**
     * An inner class so that ProgressUpdater instances it creates can reach the outer callback and
     * fileId.
     */
    public class PRRequestBody extends RequestBody {

        private final File file;
        private final String type;

        private final int currentFile;
        private final int totalFiles;

        /**
         * A 5000-byte file is read as 2048, 2048 and 904 bytes, which gives progress values of
         * 2048, 4096 and 5000.
         */
        private static final int DEFAULT_BUFFER_SIZE = 2048;

        PRRequestBody(final File file, final String type, final int currentFile, final int totalFiles) {
            this.file = file;
            this.type = type;
            this.currentFile = currentFile;
            this.totalFiles = totalFiles;
        }

        @Override
        public MediaType contentType() {
            // A null or empty type sends the part without a Content-Type.
            if (type == null || type.isEmpty()) {
                return null;
            } else {
                return MediaType.parse(type);
            }
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The length is read once, and each progress event uses it as the total.
            long fileLength = file.length();
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            FileInputStream in = new FileInputStream(file);
            long uploaded = 0;
            try {
                int read;
                // writeTo runs on the network thread, so progress is posted to the main looper to
                // reach the callback on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                while ((read = in.read(buffer)) != -1) {
                    uploaded += read;

                    sink.write(buffer, 0, read);
                    handler.post(new ProgressUpdater(uploaded, fileLength, currentFile, totalFiles));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                in.close();
            }
        }

    }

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
            // Casts wrap for values above Integer.MAX_VALUE.
            int uploadedInt = (int) uploaded;
            int totalInt = (int) total;
            fileUploaderCallback.onProgressUpdate(uploadedInt, totalInt, currentFile, totalFiles, fileId);
        }
    }
}
