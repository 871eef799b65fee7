/*
 * Brings picked files into the app as attachments and prunes the temporary copies it leaves
 * behind. generateFileModelFromUri uses file-scheme paths directly and copies any other URI into
 * the "tickets_cache_dir" cache folder through copyToCacheFolderAndGetPath, then generateFileModel
 * builds a FileModel with size, MIME type, image or video dimensions and media duration. The
 * stored path in that model is what cleanup later matches against.
 * clearDraftsAndMessagesOldFilesFromCachedDir lists the same folder, drops entries still
 * referenced by the current company's drafts, and passes the rest to
 * clearMessagesOldFilesFromCachedDir, which drops entries used by unsent messages and deletes what
 * is older than a day.
 */
package com.quaratia.android.app.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.model.FileInfoDataModel;
import com.quaratia.android.app.model.FileInfoModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.Sizes;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MyFileUploaderTicket;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class MyFileUtils {
    /**
     * Returns true only when the directory was absent and mkdirs created it; an existing directory
     * and a failed creation both give false, so callers cannot read false as "unavailable".
     */
    public static boolean checkMakeDir(File dir) {
        return !dir.exists() && dir.mkdirs();
    }

    /**
     * Deletes children before the parent because File.delete cannot remove a non-empty directory;
     * only the result for the top entry is returned, and child failures are ignored.
     */
    public static boolean deleteFile(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteFile(child);
                    }
                }
            }
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * The work finishes asynchronously after this returns: drafts are read on the io scheduler,
     * matched on the main thread, and only then is the message step started. The company id comes
     * from preferences, with -1 when unset.
     */
    public static void clearDraftsAndMessagesOldFilesFromCachedDir() {
        try {
            File cachedDir = new File(MyApplication.getInstance().getCacheDir(), "tickets_cache_dir");
            File[] oldFiles = cachedDir.listFiles();
            if (oldFiles != null) {
                // Copied into an ArrayList because the list from Arrays.asList is fixed-size and
                // the remove calls below would throw on it.
                List<File> filesList = new ArrayList<>(Arrays.asList(oldFiles));
                AppDatabase.getAppDatabase().draftDao().getAllDrafts(MyPrefs.getInt("pref_id_company", -1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSingleObserver<List<Draft>>() {
                            @Override
                            public void onSuccess(List<Draft> drafts) {
                                for (int i = 0; i < drafts.size(); i++) {
                                    ArrayList<FileModel> fileModels = drafts.get(i).getFileModels();
                                    if (fileModels != null && fileModels.size() > 0) {
                                        for (int j = 0; j < fileModels.size(); j++) {
                                            String fileModelPath = null;
                                            try {
                                                // Any null along this getter chain is caught and
                                                // treated as "no path", so that draft file protects
                                                // nothing.
                                                fileModelPath = fileModels.get(j).getFileInfoModel().getFile().getUrl();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (fileModelPath != null) {
                                                for (int k = 0; k < filesList.size(); k++) {
                                                    // Matches the cache entry's full path against the
                                                    // stored url, ignoring case; break means each
                                                    // reference shields at most one entry.
                                                    if (filesList.get(k).toString().equalsIgnoreCase(fileModelPath)) {
                                                        filesList.remove(k);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Runs only after the drafts query succeeds, so the message step
                                // sees the already-filtered list; if the query fails, nothing is
                                // deleted.
                                clearMessagesOldFilesFromCachedDir(filesList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }
                        });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates cachedFiles in place; by the time the age check runs, the list holds only entries
     * referenced by neither drafts nor unsent messages.
     */
    private static void clearMessagesOldFilesFromCachedDir(List<File> cachedFiles) {
        AppDatabase.getAppDatabase().messageDao().getAllUnsentMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<MessageModel>>() {
                    @Override
                    public void onSuccess(List<MessageModel> messageModels) {
                        for (int i = 0; i < messageModels.size(); i++) {
                            FileModel fileModel = messageModels.get(i).getMessageFile();
                            if (fileModel != null) {
                                String fileModelPath = null;
                                try {
                                    fileModelPath = fileModel.getFileInfoModel().getFile().getUrl();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (fileModelPath != null) {
                                    for (int k = 0; k < cachedFiles.size(); k++) {
                                        if (cachedFiles.get(k).toString().equalsIgnoreCase(fileModelPath)) {
                                            cachedFiles.remove(k);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The threshold is 24*60*60*1000 = 86,400,000 ms, which fits in an int. An
                        // unreferenced file last modified 90,000,000 ms ago is deleted, while one
                        // from 80,000,000 ms ago is kept for a later pass.
                        for (int i = 0; i < cachedFiles.size(); i++) {
                            if (System.currentTimeMillis() - cachedFiles.get(i).lastModified() > (24 * 60 * 60 * 1000)) {
                                deleteFile(cachedFiles.get(i));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Keeps only uploaders still uploading, in both global lists. After a removal, i-- revisits
     * the same index because the next element has shifted into it: for [idle, idle, active], index
     * 0 is removed twice and the active one stays.
     */
    public static void clearMyFileUploaders() {
        ArrayList<MyFileUploader> myFileUploaders = MyGlobals.getMyFileUploaders();
        for (int i = 0; i < myFileUploaders.size(); i++) {
            if (!myFileUploaders.get(i).isUploading()) {
                myFileUploaders.remove(i);
                i--;
            }
        }
        ArrayList<MyFileUploaderTicket> myFileUploadersTicket = MyGlobals.getFileUploadersTicket();
        for (int i = 0; i < myFileUploadersTicket.size(); i++) {
            if (!myFileUploadersTicket.get(i).isUploading()) {
                myFileUploadersTicket.remove(i);
                i--;
            }
        }
    }

    /**
     * Deletes the file only if it sits directly in the cache folder. File.equals compares abstract
     * paths, so a differently spelled or relative path matches nothing and the file is left alone.
     */
    public static void deleteFileFromTempCachedDir(String realFilePath) {
        try {
            File cachedDir = new File(MyApplication.getInstance().getCacheDir(), "tickets_cache_dir");
            File fileForDeleting = new File(realFilePath);
            File[] oldFiles = cachedDir.listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    if (oldFile.equals(fileForDeleting)) {
                        deleteFile(fileForDeleting);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the folder itself along with its contents; copyToCacheFolderAndGetPath recreates it
     * on the next copy through checkMakeDir.
     */
    public static void clearSharingFilesTempFolder(String cacheFolderName) {
        File sharingFilesTempFolder = new File(MyApplication.getInstance().getCacheDir(), cacheFolderName);
        if (sharingFilesTempFolder.exists()) {
            MyFileUtils.deleteFile(sharingFilesTempFolder);
        }
    }

    /**
     * Returns null when MimeTypeMap knows no extension for the type.
     */
    public static String getExtensionFromMime(String mimeType) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(mimeType);
    }
    
    /**
     * The resolver may report no type for a URI; the resulting missing extension makes
     * generateUniqueFileNameWithExtension produce a name without a suffix.
     */
    private static String getExtensionFromUri(Uri uri) {
        ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
        String mimeType = contentResolver.getType(uri);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(mimeType);
    }

    /**
     * Only an absent or empty name is replaced; any given name is returned unchanged.
     */
    public static String getFileName(String nameFromRequest, String mimeType) {
        if (nameFromRequest == null || nameFromRequest.isEmpty()) {
            String extension = getExtensionFromMime(mimeType);
            nameFromRequest = generateUniqueFileNameWithExtension(extension);
        }
        return nameFromRequest;
    }

    public static String generateUniqueFileNameWithExtension(String extension) {
        // The name is a UTC timestamp down to the millisecond, with "." and the extension appended
        // when one is given, so two calls in the same millisecond give the same name.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH);
        s.setTimeZone(TimeZone.getTimeZone("UTC"));
        String result = s.format(new Date());
        if (extension != null && !extension.isEmpty()) {
            result += "." + extension;
        }

        return result;
    }

    public static String getMimeTypeFromFilePath(String imagePath) {
        String mime = null;
        // The extension is read from the path text, and the MIME type is looked up from it; the
        // result stays null when no mapping exists.
        String extension = MimeTypeMap.getFileExtensionFromUrl(imagePath);
        if (extension != null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mime = mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        return mime;
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks until read returns -1; the stream is not
     * closed here, so the caller still owns it.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {

            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Returns the absolute path of the new copy, or null when the resolver gives no stream or any
     * step throws. The streams are closed only on the success path.
     */
    public static String copyToCacheFolderAndGetPath(Uri uri, String cacheFolderName) {
        String name = MyFileUtils.generateUniqueFileNameWithExtension(getExtensionFromUri(uri));
        File cacheDir = new File(MyApplication.getInstance().getCacheDir(), cacheFolderName);
        // Its result is ignored because false also means the folder already exists.
        MyFileUtils.checkMakeDir(cacheDir);
        File file = new File(cacheDir, name);
        try {
            InputStream inputStream = MyApplication.getInstance().getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                String outputPath = file.getPath();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                int bufferSize = 1024 * 1024; //1 mb
                // available() may report 0 for content streams, so keep a non-empty buffer
                byte[] buffers = new byte[Math.min(Math.max(inputStream.available(), 1024), bufferSize)];
                int read;
                while ((read = inputStream.read(buffers)) != -1) {
                    fileOutputStream.write(buffers, 0, read);
                }
                inputStream.close();
                fileOutputStream.close();
                return outputPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each failure path shows a toast and returns null, so callers only need to check for null.
     */
    public static FileModel generateFileModelFromUri(Uri fileUri) {
        if (fileUri == null) {
            Toast.makeText(MyApplication.getInstance(), R.string.warning_wrong_uri, Toast.LENGTH_LONG).show();
            return null;
        }
        String filePath = null;
        // A file URI already names a readable path; any other scheme is copied first, so the model
        // always points at a local file.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(fileUri.getScheme())) {
            filePath = fileUri.getPath();
        } else {
            filePath = copyToCacheFolderAndGetPath(fileUri,
                    "tickets_cache_dir");
        }
        if (filePath == null) {
            Toast.makeText(MyApplication.getInstance(), R.string.warning_wrong_file_path, Toast.LENGTH_LONG).show();
            return null;
        }
        ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
        String mimeType = contentResolver.getType(fileUri);

        if (mimeType == null || mimeType.isEmpty() || mimeType.contains("*"))
            mimeType = getMimeTypeFromFilePath(filePath);

        return generateFileModel(filePath, mimeType);
    }

    private static FileModel generateFileModel(String filePath, String mimeType) {
        if (filePath == null || filePath.isEmpty()) {
            Toast.makeText(MyApplication.getInstance(), R.string.warning_wrong_file_path, Toast.LENGTH_LONG).show();
            return null;
        }
        File file = new File(filePath);
        long fileLength = file.length();
        long maxFileSize = MyPrefs.getMaxFileSize();
        // Files over the size limit from preferences are rejected before any decoding, which also
        // keeps the later int cast for supported sizes.
        if (fileLength > maxFileSize) {
            Toast.makeText(MyApplication.getInstance(), R.string.big_file_warning_en, Toast.LENGTH_LONG).show();
            return null;
        }
        int size = (int) fileLength;
        // The name is the text after the last "/"; a path ending in "/" yields an empty name and
        // is rejected.
        String name = filePath.substring(filePath.lastIndexOf("/") + 1);
        if (name.isEmpty()) {
            Toast.makeText(MyApplication.getInstance(), R.string.warning_wrong_file_name, Toast.LENGTH_LONG).show();
            return null;
        }
        Log.e("Log: FileUtils", "====" +
                "\n filePath: " + filePath +
                "\n name    : " + name +
                "\n mime    : " + mimeType);
        FileModel fileModel = new FileModel();
        int height = 0;
        int width = 0;
        // Because && binds tighter than ||, a name ending in "gif" counts as an image whatever its
        // MIME type. inJustDecodeBounds reads only the dimensions without allocating pixels.
        if (name.endsWith("gif") || mimeType != null && mimeType.startsWith("image")) {
            try {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, bmOptions);
                height = bmOptions.outHeight;
                width = bmOptions.outWidth;
            } catch (Exception e) {
                e.printStackTrace();
            }
            fileModel.setImage(true);
        } else if (mimeType != null && mimeType.startsWith("video") && !filePath.endsWith("avi")) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                Bitmap bitmap = retriever.getFrameAtTime();
                if (bitmap != null) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                fileModel.setDuration(duration != null ? Integer.parseInt(duration) : 0);
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fileModel.setVideo(true);
        } else if (mimeType != null && (mimeType.startsWith("audio") || mimeType.endsWith("ogg") || mimeType.endsWith("oga"))) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                fileModel.setDuration(duration != null ? Integer.parseInt(duration) : 0);
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fileModel.setAudio(true);
        }
        // Width and height stay 0 for non-media files and whenever probing throws.
        Sizes sizes = new Sizes();
        sizes.setW(width);
        sizes.setH(height);

        FileInfoDataModel fileInfoDataModel = new FileInfoDataModel();
        fileInfoDataModel.setSizes(sizes);
        fileInfoDataModel.setUrl(filePath);

        // One data object serves as file, medium and thumb, since a local file has no separate
        // renditions; its url is the path the cleanup methods compare.
        FileInfoModel fileInfoModel = new FileInfoModel();
        fileInfoModel.setFile(fileInfoDataModel);
        fileInfoModel.setMedium(fileInfoDataModel);
        fileInfoModel.setThumb(fileInfoDataModel);

        // nextInt gives 0 to 2,047,483,646, so ids fall between 100,000,000 and 2,147,483,646,
        // within int range; they are random, not checked for uniqueness.
        fileModel.setFileId(new Random().nextInt(2047483647) + 100000000);
        fileModel.setFileNameWithExtension(name);
        fileModel.setSize(size);
        fileModel.setMimeType(mimeType);
        fileModel.setFileInfoModel(fileInfoModel);
        fileModel.setStatus(FileModel.Status.LOADING);

        return fileModel;
    }
}
