/*
 * Static registries of in-progress file uploads, kept as four process-wide lists that live for the
 * whole process. The getters hand out the live lists themselves, so every caller reads and changes
 * the same shared state. Plain uploaders can also be looked up or removed by their uploader id.
 */
package com.quaratia.android.app.utils;

import com.quaratia.android.app.support.MessageFileUploadingModel;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MyFileUploaderChat;
import com.quaratia.android.app.support.MyFileUploaderTicket;

import java.util.ArrayList;

public class MyGlobals {
    private static final ArrayList<MyFileUploader> myFileUploaders = new ArrayList<>();
    private static final ArrayList<MyFileUploaderTicket> fileUploadersTicket = new ArrayList<>();
    private static final ArrayList<MyFileUploaderChat> fileUploadersChat = new ArrayList<>();
    private static final ArrayList<MessageFileUploadingModel> messageFileUploadingModels = new ArrayList<>();

    public static ArrayList<MyFileUploader> getMyFileUploaders() {
        return myFileUploaders;
    }

    /**
     * Linear scan that returns the first uploader whose id matches, or null when none does.
     */
    public static MyFileUploader getMyFileUploader(int fileUploaderId) {
        ArrayList<MyFileUploader> myFileUploaders = getMyFileUploaders();
        for (int i = 0; i < myFileUploaders.size(); i++) {
            if (myFileUploaders.get(i).getFileUploaderId() == fileUploaderId)
                return myFileUploaders.get(i);
        }
        return null;
    }

    /**
     * Removes only the first match; breaking right after the removal also stops the loop from
     * reading indices that shifted down when the element was removed.
     */
    public static void removeMyFileUploader(int fileUploaderId) {
        ArrayList<MyFileUploader> myFileUploaders = getMyFileUploaders();
        for (int i = 0; i < myFileUploaders.size(); i++) {
            if (myFileUploaders.get(i).getFileUploaderId() == fileUploaderId) {
                myFileUploaders.remove(i);
                break;
            }
        }
    }

    public static ArrayList<MyFileUploaderTicket> getFileUploadersTicket() {
        return fileUploadersTicket;
    }

    public static ArrayList<MyFileUploaderChat> getFileUploadersChat() {
        return fileUploadersChat;
    }

    public static ArrayList<MessageFileUploadingModel> getMessageFileUploadingModels() {
        return messageFileUploadingModels;
    }
}
