/*
 * Gives empty bodies for the upload events of MyFileUploader.MyFileUploaderCallback, so a subclass
 * overrides only the events it needs and ignores the rest.
 */
package com.quaratia.android.app.support;

import com.quaratia.android.app.model.FileModel;

import java.util.ArrayList;

/**
 * Declared abstract, so it is never created directly; when each method fires is up to the
 * uploader, and these bodies only keep unhandled events silent.
 */
public abstract class AbstractFileUploaderCallback implements MyFileUploader.MyFileUploaderCallback {

    @Override
    public void onBigFile(int taskUniqueId) {
    }

    @Override
    public void onStartUpload(int taskUniqueId) {
    }

    @Override
    public void onProgressUpdate(int currentPercent, int percentIncrement, int currentUpload, int totalUpload,
                                 int taskUniqueId) {
    }

    @Override
    public void onSuccess(ArrayList<FileModel> fileModels, int taskUniqueId) {
    }

    /**
     * Unlike the other events, this one carries no task id, only the list of files.
     */
    @Override
    public void onAllFilesSent(ArrayList<FileModel> filesList) {
    }

    @Override
    public void onSingleStop(int taskUniqueId) {
    }

    @Override
    public void onFullStop(int taskUniqueId) {
    }

    @Override
    public void onNoInternet(int taskUniqueId) {
    }

    @Override
    public void onUploadException(int taskUniqueId) {
    }

    @Override
    public void onFailure(int taskUniqueId) {
    }

    @Override
    public void onError(int taskUniqueId) {
    }

}
