/*
 * Queues a file download with the Android system download manager, saving it to the public
 * Downloads directory and showing a notification when it completes. The name is first cut to its
 * last path segment, and a bearer token from preferences is attached only for the app's own
 * server. Invalid input shows an error toast instead.
 */
package com.quaratia.android.app.support;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.utils.MyPrefs;

public class MyDownloadAttachment {

    public void download(String url, String fileName) {
        // Only the final segment is kept so the file lands directly in Downloads, e.g.
        // "a/b/report.pdf" becomes "report.pdf".
        fileName = lastPathSegment(fileName);
        if (url != null && url.startsWith("http") && fileName != null && !fileName.isEmpty()) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String token = MyPrefs.getString("pref_auth_token", "");
            // Other hosts never receive the stored token.
            if (ApiClient.isOwnServerUrl(url)) request.addRequestHeader("authorization", "Bearer " + token);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();
            DownloadManager manager = (DownloadManager) MyApplication.getInstance()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) manager.enqueue(request);
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private static String lastPathSegment(String fileName) {
        if (fileName == null) return null;
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        // Returning empty makes the caller's isEmpty check reject these names.
        if (name.equals(".") || name.equals("..")) return "";
        return name;
    }

}
