/*
 * Groups three FileInfoDataModel entries read from the JSON keys file, medium and thumb; each
 * stays null when its key is missing. FileModel.toString reads URLs and sizes from file and medium
 * and catches the failures a null one causes.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileInfoModel implements Serializable {

    @SerializedName("file")
    private FileInfoDataModel file;
    @SerializedName("medium")
    private FileInfoDataModel medium;
    @SerializedName("thumb")
    private FileInfoDataModel thumb;

    public FileInfoDataModel getFile() {
        return file;
    }

    public void setFile(FileInfoDataModel file) {
        this.file = file;
    }

    public FileInfoDataModel getMedium() {
        return medium;
    }

    public void setMedium(FileInfoDataModel medium) {
        this.medium = medium;
    }

    public FileInfoDataModel getThumb() {
        return thumb;
    }

    public void setThumb(FileInfoDataModel thumb) {
        this.thumb = thumb;
    }
}
