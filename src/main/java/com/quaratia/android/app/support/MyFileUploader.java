/*
 * Uploads a queue of FileModel entries one at a time as multipart requests and reports each
 * outcome to one MyFileUploaderCallback. checkAllFilesAreSent picks the first entry whose status
 * is set and not LOADED, marks it LOADING and passes it through
 * checkIsVideoToCompressBeforeUploading to uploadFile. Each finished request clears isUploading in
 * postUploadProceeding. A success, a skipped file or a user cancel then calls checkAllFilesAreSent
 * again, so the queue drains in order; an error response, a plain failure or no network leaves the
 * queue where it stopped. While a request runs, a foreground service shows progress that the
 * request body posts to the main thread. Once no pending entry remains, uploadingStatus becomes
 * all_files_uploaded and onAllFilesSent receives the list.
 */
package com.quaratia.android.app.support;

import static com.quaratia.android.app.model.FileModel.Status.LOADED;
import static com.quaratia.android.app.model.FileModel.Status.LOADING;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseCommentFiles;
import com.quaratia.android.app.services.UploadCommentService;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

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

/**
 * Holds the queue and per-request state in plain fields, so calls are expected from the main
 * thread, where the request callbacks and progress runnables also run.
 */
public class MyFileUploader implements RetrofitErrorHandler {

    /**
     * Values of uploadingStatus: the empty string before any file is queued, in_progress once
     * files are added, all_files_uploaded when a check finds nothing pending.
     */
    public static final String UPLOADING_STATUS_ALL_FILES_UPLOADED = "all_files_uploaded";
    public static final String UPLOADING_STATUS_IN_PROGRESS = "in_progress";

    private final Context ctx;

    /**
     * These ids start at -1 and are only stored and returned here; the upload logic never reads
     * them.
     */
    private int draftId = -1;
    private int draftProjectId = -1;
    private int ticketId = -1;
    private int commentId = -1;
    /**
     * Used as the notification id given to the upload service and cancelled in
     * postUploadProceeding.
     */
    private int fileUploaderId;
    private String uploadingStatus = "";
    /**
     * True only between enqueueing a request and postUploadProceeding; while it is set,
     * checkAllFilesAreSent does nothing, which keeps requests from overlapping.
     */
    private boolean isUploading = false;
    /**
     * Id of the file in flight; the request callbacks and ProgressUpdater read it when they run
     * rather than capturing it.
     */
    private int fileId;
    private ArrayList<FileModel> fileModels = new ArrayList<>();

    private MyFileUploaderCallback myFileUploaderCallback;
    private Call<ResponseCommentFiles> uploadFileCall;
    /**
     * Set by cancel and reset for each new request, so onFailure can tell a user cancel from a
     * network error.
     */
    private boolean isCanceled = false;
    /**
     * When true, any failed request drops every entry not yet LOADED instead of only the current
     * one.
     */
    private boolean isFullStopUploading = false;

    /**
     * Time of the last notification progress update; reset to 0 per request so the first progress
     * tick always updates the notification.
     */
    private long progressUpdatedAtMillis;

    public MyFileUploader(Context ctx) {
        this.ctx = ctx;
    }

    public int getFileUploaderId() {
        return fileUploaderId;
    }

    public void setFileUploaderId(int fileUploaderId) {
        this.fileUploaderId = fileUploaderId;
    }

    public int getDraftId() {
        return draftId;
    }

    public void setDraftId(int draftId) {
        this.draftId = draftId;
    }

    public void setDraftProjectId(int draftProjectId) {
        this.draftProjectId = draftProjectId;
    }

    public int getDraftProjectId() {
        return draftProjectId;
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

    public String getUploadingStatus() {
        return uploadingStatus;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setFullStopUploading(boolean fullStopUploading) {
        isFullStopUploading = fullStopUploading;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    /**
     * Stores the given list itself and starts the queue at once, so later removals and
     * replacements are visible to the caller's list.
     */
    public void setFileModels(ArrayList<FileModel> fileModels) {
        uploadingStatus = UPLOADING_STATUS_IN_PROGRESS;
        this.fileModels = fileModels;
        checkAllFilesAreSent();
    }

    /**
     * If a request is already running, the check returns immediately and the new entry waits until
     * the queue is next checked.
     */
    public void addFileToUpload(FileModel fileModel) {
        uploadingStatus = UPLOADING_STATUS_IN_PROGRESS;
        fileModels.add(fileModel);
        checkAllFilesAreSent();
    }

    public void setMyFileUploaderCallback(MyFileUploaderCallback myFileUploaderCallback) {
        this.myFileUploaderCallback = myFileUploaderCallback;
    }

    /**
     * isCanceled is set before cancelling so that the resulting onFailure takes the single-stop
     * branch; returns false when no request was ever made.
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

    public void checkAllFilesAreSent() {
        if (!isUploading) {
            boolean filesAreCheckedButNotAllSent = false;

            // Only the first pending entry is started, because of the break. Entries that are null
            // or have a null status count as done; for statuses [LOADED, null, LOADING] the third
            // is picked.
            for (FileModel fileModel : fileModels) {
                if (fileModel != null
                        && fileModel.getStatus() != null
                        && fileModel.getStatus() != LOADED) {

                    fileModel.setStatus(LOADING);
                    filesAreCheckedButNotAllSent = true;
                    checkIsVideoToCompressBeforeUploading(fileModel);
                    break;
                }
            }

            // Reached when the loop found nothing to start, including for an empty list, which
            // reports all files sent right away.
            if (!filesAreCheckedButNotAllSent) {
                uploadingStatus = UPLOADING_STATUS_ALL_FILES_UPLOADED;

                if (myFileUploaderCallback != null) {
                    myFileUploaderCallback.onAllFilesSent(fileModels);
                }
            }
        }
    }

    // Uploads the file only when its path, name and mime type can be read
    public void checkIsVideoToCompressBeforeUploading(FileModel fileModel) {
        String path = null;
        String name = null;
        String mime = null;
        int id = -1;

        // Any getter in this chain may throw or return null; the fields read after that point stay
        // null, which sends the entry to the error branch below.
        try {
            id = fileModel.getFileId();
            path = fileModel.getFileInfoModel().getFile().getUrl();
            name = fileModel.getFileNameWithExtension();
            mime = fileModel.getMimeType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (path != null && name != null && mime != null) {
            uploadFile(fileModel);
        } else {
            Toast.makeText(ctx,
                    R.string.error_something_went_wrong_try_again,
                    Toast.LENGTH_SHORT)
                    .show();

            // Removing the entry, which happens only for a positive id, lets the following check
            // move on to the next entry instead of retrying this one.
            deleteFileModelFromUnsent(id);
            checkAllFilesAreSent();
        }
    }

    /**
     * Checks the size limit, then the network, then builds and enqueues the request. Entries that
     * are too big or that throw are removed and the queue continues; with no network the entry is
     * kept and the queue stops.
     */
    private void uploadFile(FileModel fileModel) {
        String path = fileModel.getFileInfoModel().getFile().getUrl();
        String name = fileModel.getFileNameWithExtension();
        String mime = fileModel.getMimeType();
        int id = fileModel.getFileId();

        try {
            if (myFileUploaderCallback != null) {
                myFileUploaderCallback.onStartUpload(id);
            }

            File file = new File(path);

            // File.length() returns 0 for a path that does not exist, so such a file passes this
            // size check.
            if (file.length() < MyPrefs.getMaxFileSize()) {

                if (MyUtils.isNetworkAvailable()) {

                    progressUpdatedAtMillis = 0;

                    fileModel.setStatus(LOADING);

                    // Runs before the request so that the service exists when the first progress
                    // update reaches it.
                    checkStartForegroundService(id);

                    // Set before the request starts, because every callback below and
                    // ProgressUpdater report this field.
                    fileId = id;

                    // currentFile and totalFiles are always 1 here; the notification computes the
                    // file's position from the list instead.
                    PRRequestBody fileBody = new PRRequestBody(file, mime, 1, 1);
                    // Each file goes in its own request under the "files[]" form field, with name
                    // as the part's file name.
                    MultipartBody.Part filePartGuests = MultipartBody.Part.createFormData("files[]", name, fileBody);

                    uploadFileCall = ApiClient.getClientWithHeaders(ctx, MyFileUploader.this)
                            .create(ApiInterfaceComments.class)
                            .uploadFile(filePartGuests);

                    // Set only after the call object exists, so an exception while building it
                    // leaves the uploader idle for the catch block.
                    isUploading = true;
                    isCanceled = false;

                    uploadFileCall.enqueue(new Callback<ResponseCommentFiles>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseCommentFiles> call,
                                               @NonNull Response<ResponseCommentFiles> response) {

                            // The first returned model replaces the local entry with the same
                            // fileId and is marked LOADED, so the next check skips it; the whole
                            // response list goes to onSuccess.
                            if (response.isSuccessful() && response.body() != null && response.body().getFileModels() != null) {
                                ArrayList<FileModel> fileModelsResponse = response.body().getFileModels();

                                FileModel responseFileModel = null;
                                if (fileModelsResponse.size() > 0) {
                                    responseFileModel = fileModelsResponse.get(0);
                                    responseFileModel.setStatus(LOADED);

                                    for (int i = 0; i < fileModels.size(); i++) {
                                        if (fileModels.get(i).getFileId() == fileId) {
                                            fileModels.set(i, responseFileModel);
                                            break;
                                        }
                                    }
                                }

                                if (myFileUploaderCallback != null) {
                                    myFileUploaderCallback.onSuccess(fileModelsResponse,
                                            fileId);
                                }

                                // isUploading has to be cleared first, otherwise
                                // checkAllFilesAreSent would return without starting the next
                                // file.
                                postUploadProceeding();
                                checkAllFilesAreSent();

                            } else {
                                // An unsuccessful response keeps the entry as LOADING and does not
                                // check the queue again, so the queue stays where it is until
                                // something calls checkAllFilesAreSent.
                                if (myFileUploaderCallback != null) {
                                    myFileUploaderCallback.onFailure(fileId);
                                }

                                postUploadProceeding();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseCommentFiles> call,
                                              @NonNull Throwable t) {

                            t.printStackTrace();

                            // A full stop is checked before a user cancel, so with both flags set
                            // every unsent entry is dropped and onFullStop is reported.
                            if (isFullStopUploading) {
                                removeUnsentFiles();

                                if (myFileUploaderCallback != null) {
                                    myFileUploaderCallback.onFullStop(fileId);
                                }

                                postUploadProceeding();
                            } else if (isCanceled) {
                                // A user cancel removes only the file in flight and then continues
                                // with the remaining entries.
                                for (int i = 0; i < fileModels.size(); i++) {
                                    if (fileModels.get(i).getFileId() == fileId) {
                                        fileModels.remove(i);
                                        break;
                                    }
                                }

                                if (myFileUploaderCallback != null) {
                                    myFileUploaderCallback.onSingleStop(fileId);
                                }

                                postUploadProceeding();
                                checkAllFilesAreSent();
                            } else {
                                // Any other failure keeps the entry and does not advance the
                                // queue.
                                Toast.makeText(ctx,
                                        R.string.error_something_went_wrong_try_again,
                                        Toast.LENGTH_LONG)
                                        .show();

                                if (myFileUploaderCallback != null) {
                                    myFileUploaderCallback.onError(fileId);
                                }

                                postUploadProceeding();
                            }
                        }
                    });
                } else {
                    // With no network the service is never started and isUploading stays false, so
                    // no postUploadProceeding is needed.
                    Toast.makeText(ctx,
                            R.string.error_no_internet_connection,
                            Toast.LENGTH_LONG)
                            .show();

                    if (myFileUploaderCallback != null) {
                        myFileUploaderCallback.onNoInternet(id);
                    }
                }
            } else {
                Toast.makeText(ctx,
                        MyLocalization.localized_big_file_warning,
                        Toast.LENGTH_LONG)
                        .show();

                deleteFileModelFromUnsent(id);

                if (myFileUploaderCallback != null) {
                    myFileUploaderCallback.onBigFile(id);
                }

                checkAllFilesAreSent();
            }

        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(ctx,
                    R.string.error_something_went_wrong_try_again,
                    Toast.LENGTH_SHORT)
                    .show();

            deleteFileModelFromUnsent(id);

            if (myFileUploaderCallback != null) {
                myFileUploaderCallback.onUploadException(id);
            }

            checkAllFilesAreSent();
        }
    }

    /**
     * Starts the upload service only when no running service has its class name, passing the file
     * id and fileUploaderId as the notification id.
     */
    private void checkStartForegroundService(int id) {
        boolean isUploadCommentServiceAlreadyRunning = false;
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (UploadCommentService.class.getName().equals(service.service.getClassName())) {
                    isUploadCommentServiceAlreadyRunning = true;
                    break;
                }
            }
        }

        if (!isUploadCommentServiceAlreadyRunning) {
            Intent serviceIntent = new Intent(ctx, UploadCommentService.class);
            serviceIntent.putExtra("key_uploading_file_id", id);
            serviceIntent.putExtra("key_uploading_notification_id", fileUploaderId);

            // Android O and later require startForegroundService for a service started from the
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(serviceIntent);
            } else {
                ctx.startService(serviceIntent);
            }
        }
    }

    /**
     * Shared by every end of a request: it makes the uploader idle, removes its progress
     * notification and stops the service.
     */
    private void postUploadProceeding() {
        isUploading = false;

        MyNotificationsUtils.cancelNotification(ctx, fileUploaderId);

        ctx.stopService(new Intent(ctx, UploadCommentService.class));
    }

    /**
     * After a removal, i is decremented so that the element shifted into index i is checked too;
     * for [LOADED, LOADING, LOADING] both LOADING entries are removed.
     */
    private void removeUnsentFiles() {
        if (fileModels != null && fileModels.size() > 0) {
            for (int i = 0; i < fileModels.size(); i++) {
                if (fileModels.get(i).getStatus() != null
                        && fileModels.get(i).getStatus() != LOADED) {
                    fileModels.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Removes only the first entry with this id; ids of zero or below are ignored.
     */
    public void deleteFileModelFromUnsent(int id) {
        if (id > 0) {
            for (int i = 0; i < fileModels.size(); i++) {
                if (fileModels.get(i).getFileId() == id) {
                    fileModels.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Streams the file as the request body and posts progress after each chunk.
     */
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
            // A null or empty mime type gives a part with no media type.
            return (type != null && !type.isEmpty()) ?
                    MediaType.parse(type) : null;
        }

        @Override
        public long contentLength() {
            // Must match the bytes writeTo writes, which are the whole file read to its end.
            return file.length();
        }

        // Writes the file in chunks and posts progress to the main thread
        @SuppressWarnings("all")
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long fileLength = file.length();
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            FileInputStream in = new FileInputStream(file);
            long uploaded = 0;

            try {
                int read;
                // Progress is posted to the main looper because the callback and the queue fields
                // are used from that thread.
                Handler handler = new Handler(Looper.getMainLooper());
                while ((read = in.read(buffer)) != -1) {

                    uploaded += read;
                    sink.write(buffer, 0, read);

                    // One update is posted per chunk; a 5000-byte file posts 2048, 4096 and 5000.
                    handler.post(new ProgressUpdater(uploaded, fileLength, currentFile, totalFiles));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                in.close();
            }
        }

    }

    /**
     * Delivers one progress value on the main thread to the callback every time, and to the
     * service notification at most about once a second.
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
            // Both values are narrowed to int for the callback and service signatures.
            int uploadedInt = (int) uploaded;
            int totalInt = (int) total;

            if (myFileUploaderCallback != null) {
                myFileUploaderCallback.onProgressUpdate(uploadedInt, totalInt, currentFile, totalFiles, fileId);
            }

            // Only runs when more than 1000 ms have passed since the last notification update; the
            // reset to 0 in uploadFile makes the first tick pass.
            if ((System.currentTimeMillis() - progressUpdatedAtMillis) > 1000) {
                progressUpdatedAtMillis = System.currentTimeMillis();

                // One-based position of the file in flight, or 0 when it is no longer in the list;
                // with four entries and fileId at index 2 the notification gets 3 of 4.
                int currentUploadFile = 0;

                for (int i = 0; i < fileModels.size(); i++) {
                    if (fileModels.get(i).getFileId() == fileId) {
                        currentUploadFile = i + 1;
                        break;
                    }
                }

                UploadCommentService.updateProgress(ctx,
                        fileId,
                        fileUploaderId,
                        uploadedInt,
                        totalInt,
                        currentUploadFile,
                        fileModels.size());
            }
        }
    }

    /**
     * Each outcome method receives the id of the file it concerns; onSuccess also gets the models
     * returned by the server.
     */
    public interface MyFileUploaderCallback {

        void onAllFilesSent(ArrayList<FileModel> fileModelsResponse);

        void onStartUpload(int fileIdCheckerCallback);

        void onSuccess(ArrayList<FileModel> fileModelsResponse,
                       int fileIdCheckerCallback);

        void onFailure(int fileIdCheckerCallback);

        void onFullStop(int fileIdCheckerCallback);

        void onSingleStop(int fileIdCheckerCallback);

        void onNoInternet(int fileIdCheckerCallback);

        void onError(int fileIdCheckerCallback);

        void onBigFile(int fileIdCheckerCallback);

        void onUploadException(int fileIdCheckerCallback);

        void onProgressUpdate(int uploadedInt,
                              int totalInt,
                              int currentFile,
                              int totalFiles,
                              int fileIdCheckerCallback);
    }

    /**
     * A 401 result code forces a logout through MyLogOut; other codes are ignored here.
     */
    @Override
    public void onRequestError(int resultCode) {
        if (resultCode == 401) {
            MyLogOut myLogOut = new MyLogOut();
            myLogOut.forceLogoutExpired(ctx);
        }
    }
}
