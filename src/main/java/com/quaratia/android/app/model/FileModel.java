/*
 * Describes one attached file from JSON and renders it as an HTML fragment. toString picks one of
 * three shapes by the flags, video first, then image, then a plain link, pulling URLs and sizes
 * from the nested FileInfoModel and passing each URL, MIME type and name through escapeHtml.
 * status, uploadedBytes and compressionProgress have no annotation and start as null, 0 and 0.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileModel implements Serializable {

    @SerializedName("id")
    private int fileId;
    @SerializedName("file_name")
    private String fileNameWithExtension;
    @SerializedName("mime_type")
    private String mimeType;
    @SerializedName("size")
    private int size;
    @SerializedName("info")
    private FileInfoModel fileInfoModel;
    @SerializedName("is_audio")
    private boolean isAudio;
    @SerializedName("is_video")
    private boolean isVideo;
    @SerializedName("is_image")
    private boolean isImage;
    @SerializedName("duration")
    private int duration;
    /**
     * Stays null when absent; getAudioWaveForm returns the stored array itself.
     */
    @SerializedName("audio_wave_form")
    private int[] audioWaveForm;

    private Status status;
    private int uploadedBytes = 0;
    private int compressionProgress = 0;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getUploadedBytes() {
        return uploadedBytes;
    }

    public void setUploadedBytes(int uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public int getCompressionProgress() {
        return compressionProgress;
    }

    public void setCompressionProgress(int compressionProgress) {
        this.compressionProgress = compressionProgress;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileNameWithExtension() {
        return fileNameWithExtension;
    }

    public void setFileNameWithExtension(String fileNameWithExtension) {
        this.fileNameWithExtension = fileNameWithExtension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public FileInfoModel getFileInfoModel() {
        return fileInfoModel;
    }

    public void setFileInfoModel(FileInfoModel fileInfoModel) {
        this.fileInfoModel = fileInfoModel;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int[] getAudioWaveForm() {
        return audioWaveForm;
    }

    public void setAudioWaveForm(int[] audioWaveForm) {
        this.audioWaveForm = audioWaveForm;
    }

    public FileModel() {
        // Size starts at Integer.MAX_VALUE, so until a size key or setSize supplies one, getSize
        // returns 2147483647 rather than 0.
        this.size = Integer.MAX_VALUE;
    }

    @Override
    public String toString() {
        StringBuilder message = new StringBuilder();
        try {
            // Checked before isImage, so a file flagged as both video and image renders as video.
            if (isVideo) {
                //видео
                message.append("<div class=\"bu-video-wrapper\"><div class=\"bu-video-buttons-wrapper\"><video class=\"bu-video\" data-id=\"").append(fileId);
                message.append("\" width=\"");
                // Each dimension sits in its own try, so a null FileInfoModel, file or sizes
                // writes 0 for that attribute and the markup continues.
                try {
                    message.append(getFileInfoModel().getFile().getSizes().getW()); //ширина самого видео
                } catch (Exception e) {
                    e.printStackTrace();
                    message.append("0"); //или 0
                }
                message.append("\" height=\"");
                try {
                    message.append(getFileInfoModel().getFile().getSizes().getH()); //высота самого видео
                } catch (Exception e) {
                    e.printStackTrace();
                    message.append("0"); //или 0
                }
                message.append("\"><source ");
                if (mimeType != null) {
                    message.append("type=\"").append(escapeHtml(mimeType)).append("\" ");
                }
                // The source URL has no inner try: if getFileInfoModel() or getFile() is null
                // here, the exception jumps to the outer catch and the method returns the markup
                // built up to the opening src attribute.
                message.append("src=\"").append(escapeHtml(getFileInfoModel().getFile().getUrl())).append("\" /><a class=\"bu-video-fallback-link\" href=\"")
                        .append(escapeHtml(getFileInfoModel().getFile().getUrl())).append("\"><img class=\"bu-video-fallback-img\" src=\"");
                // A missing medium leaves the poster src empty and, below, its width and height 0.
                try {
                    message.append(escapeHtml(getFileInfoModel().getMedium().getUrl())); //ссылка на миниатюру
                } catch (Exception e) {
                    e.printStackTrace();
                    message.append("");
                }
                message.append("\" width=\"");
                try {
                    message.append(getFileInfoModel().getMedium().getSizes().getW()); //ширина миниатюры
                } catch (Exception e) {
                    e.printStackTrace();
                    message.append("0"); //или 0
                }
                message.append("\" height=\"");
                try {
                    message.append(getFileInfoModel().getMedium().getSizes().getH()); //высота миниатюры
                } catch (Exception e) {
                    e.printStackTrace();
                    message.append("0"); //или 0
                }
                message.append("\" alt=\"Poster-").append(fileId).append("\" /></a></video></div></div>");
            } else if (isImage) {
                // The image branch is a single chain with no inner try, so any null along
                // getFileInfoModel().getMedium().getSizes() stops it at the outer catch with only
                // part of the tag written.
                message.append("<div class=\"bu-image-wrapper\"><img class=\"bu-image\" data-id=\"").append(fileId).append("\" src=\"").append(escapeHtml(getFileInfoModel().getMedium().getUrl())) //ссылка на картинку
                        .append("\" width=\"").append(getFileInfoModel().getMedium().getSizes().getW()) //ширина картинки
                        .append("\" height=\"").append(getFileInfoModel().getMedium().getSizes().getH()) //высота картинки
                        .append("\" alt=\"Screenshot-").append(fileId).append("\" /></div>");
            } else {
                // Plain files render as a link whose text is the escaped file name; a null name
                // prints as the text null because escapeHtml uses String.valueOf.
                message.append("<a class=\"bu-file\" data-id=\"").append(fileId).append("\" href=\"").append(escapeHtml(getFileInfoModel().getFile().getUrl())).append("\">")
                        .append(escapeHtml(fileNameWithExtension)).append("</a>");
            }
        } catch (Exception e) {
            // Exceptions from these lookups are printed and swallowed, so toString returns
            // whatever was appended instead of throwing them.
            e.printStackTrace();
        }
        return message.toString();
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character;
     * for example a"b&c becomes a&quot;b&amp;c, and null input yields the text null.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * The status field starts null, so none of these three values applies until setStatus is
     * called.
     */
    public enum Status {
        LOADING, LOADED, FAILED
    }
}
