/*
 * Shares a remote file through the system share sheet. shareFile shows a progress bar and
 * downloads the URL with Glide using the app's authenticated URL; on success it hands the
 * downloaded file to MyShareFile. That task copies the file, under the given name, into a share
 * directory in the app cache. Then, on the main thread, it hides the bar and opens a chooser with
 * a URI for the copy. A download failure, an exception while starting the download, and a failed
 * copy each hide the bar and show the same error toast.
 */
package com.quaratia.android.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.network.ApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveShareFile {

    /**
     * The layout must contain progressBarLoading or progressBar, and the first is preferred.
     */
    public static void shareFile(Activity activity, String url, String fileName, String fileType) {
        ProgressBar progressBarLoading;
        if (activity.findViewById(R.id.progressBarLoading) != null) {
            progressBarLoading = activity.findViewById(R.id.progressBarLoading);
        } else {
            progressBarLoading = activity.findViewById(R.id.progressBar);
        }
        progressBarLoading.setVisibility(View.VISIBLE);

        try {
            // submit() starts the request without a target view, so results arrive only through
            // the listener.
            Glide.with(MyApplication.getInstance())
                    .download(ApiClient.getAuthGlideUrl(url))
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {

                            // Posted to the UI thread, because views and toasts must be touched
                            // there.
                            activity.runOnUiThread(() -> {
                                progressBarLoading.setVisibility(View.GONE);
                                Toast.makeText(activity, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            });

                            // Returning false lets Glide go on with its normal handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                            // Copying Glide's downloaded file gives the shared file the requested
                            // name.
                            new MyShareFile(activity, progressBarLoading, resource, fileName, fileType).execute();
                            return false;
                        }
                    })
                    .submit();
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> {
                progressBarLoading.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * doInBackground copies on a worker thread, and onPostExecute then runs on the main thread
     * with its result; AsyncTask's ordering makes newFile, set in the background, visible there.
     */
    private static class MyShareFile extends AsyncTask<String, Void, Boolean> {

        private final Activity activity;
        private final ProgressBar progressBarLoading;
        private final File resource;
        private final String fileName;
        private final String fileType;
        /**
         * Set during doInBackground and read only when it returned true.
         */
        private File newFile;


        public MyShareFile(Activity activity, ProgressBar progressBarLoading, File resource, String fileName, String fileType) {
            this.activity = activity;
            this.progressBarLoading = progressBarLoading;
            this.resource = resource;
            this.fileName = fileName;
            this.fileType = fileType;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                // The directory is reused across shares, and a file with the same name is
                // overwritten.
                File dir = new File(MyApplication.getInstance().getCacheDir(), "share_temp_dir");
                MyFileUtils.checkMakeDir(dir);

                newFile = new File(dir, fileName);
                // Comparing canonical paths rejects names that resolve outside the directory, such
                // as "../x". The trailing separator keeps a sibling like share_temp_dir2 from
                // passing, and an empty name, which resolves to the directory itself, also fails.
                if (!newFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    return false;
                }

                InputStream in = new FileInputStream(resource);
                OutputStream out = new FileOutputStream(newFile);

                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean isOk) {
            progressBarLoading.setVisibility(View.GONE);

            if (isOk) {
                final Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(MyApplication.getInstance(),
                            MyApplication.getInstance().getPackageName(),
                            newFile);
                } else {
                    uri = Uri.fromFile(newFile);
                }

                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType(fileType + "/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                activity.startActivity(Intent.createChooser(share, "Share file"));
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
