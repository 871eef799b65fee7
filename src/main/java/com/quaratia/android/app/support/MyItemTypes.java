/*
 * Defines integer view-type constants for list rows and two ways to pick one: from a FileModel's
 * flags and URL, or from a MIME string. Neither method returns TEXT, CAPTION or either DIVIDER.
 */
package com.quaratia.android.app.support;

import com.quaratia.android.app.model.FileModel;

public class MyItemTypes {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_GIF = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_CAPTION = 5;
    public static final int TYPE_FILE = 6;
    public static final int TYPE_DATE_DIVIDER = 7;
    public static final int TYPE_UNREAD_DIVIDER = 8;

    /**
     * Images whose URL ends in "gif" return GIF, and videos whose URL ends in "avi" return FILE.
     * If the URL lookup throws, for example on a null link, the result falls back to IMAGE or
     * VIDEO.
     */
    public static int getType(FileModel fileModel) {

        if (fileModel.isImage()) {

            try {
                // endsWith is case-sensitive, so a URL ending in ".GIF" gives IMAGE.
                if (fileModel.getFileInfoModel().getFile().getUrl().endsWith("gif")) {
                    return MyItemTypes.TYPE_GIF;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return MyItemTypes.TYPE_IMAGE;
        } else if (fileModel.isVideo()) {

            try {
                if (fileModel.getFileInfoModel().getFile().getUrl().endsWith("avi")) {
                    return MyItemTypes.TYPE_FILE;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return MyItemTypes.TYPE_VIDEO;
        } else if (fileModel.isAudio()) {
            return MyItemTypes.TYPE_AUDIO;
        } else {
            return MyItemTypes.TYPE_FILE;
        }

    }

    /**
     * Substring checks run in order, with "gif" before "image" and "avi" before "video". So
     * "image/gif" gives GIF and "video/avi" gives FILE. A null mime throws.
     */
    public static int getFileTypeFromMime(String mime) {

        if (mime.contains("gif")) {
            return MyItemTypes.TYPE_GIF;
        } else if (mime.contains("image")) {
            return MyItemTypes.TYPE_IMAGE;
        } else {
            if (mime.contains("avi")) {
                return MyItemTypes.TYPE_FILE;
            } else if (mime.contains("video")) {
                return MyItemTypes.TYPE_VIDEO;
            } else if (mime.contains("audio")) {
                return MyItemTypes.TYPE_AUDIO;
            } else {
                return MyItemTypes.TYPE_FILE;
            }
        }


    }


}
