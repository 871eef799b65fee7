/*
 * Shows one image full screen in a zoomable view. Glide loads it from a URL passed in the
 * launching Intent: as an animated GIF when the URL starts with "http" and ends with "gif",
 * otherwise as a bitmap. Tapping the image shows or hides a button bar, and a settings icon opens
 * a popup with save and share actions. Saving goes through a storage-permission flow that can end
 * in the app's system settings page, whose return re-runs the check. While the popup is open, the
 * icon and image lose their click listeners, which its dismiss listener restores.
 */
package com.quaratia.android.app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.support.MyDownloadAttachment;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.SaveShareFile;
import com.quaratia.android.app.views.TouchImageView;

public class ActivityImageFullScreen extends BaseActivity implements View.OnClickListener {
    private TouchImageView timFullScreen;
    private LinearLayout llFullImageButtons;
    /**
     * Image URL from the "key_image_url_file" extra; it is null when the extra is absent, so every
     * use checks it first.
     */
    private String imageUrlBig;
    /**
     * Name used when saving or sharing; save and share are offered only when it is non-null and
     * non-empty.
     */
    private String imageFileName;
    private ImageView ivImageSettings;
    /**
     * Created by setupImageSettings, which onCreate calls before attaching any listener, so
     * onClick always finds it set.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content_image_full_screen);

        timFullScreen = findViewById(R.id.timFullScreen);
        llFullImageButtons = findViewById(R.id.llFullImageButtons);
        ImageView ivClose = findViewById(R.id.ivClose);
        ivImageSettings = findViewById(R.id.ivImageSettings);
        ProgressBar progressBarLoading = findViewById(R.id.progressBarLoading);

        imageFileName = getIntent().getStringExtra("key_file_name");
        imageUrlBig = getIntent().getStringExtra("key_image_url_file");
        if (imageUrlBig != null) {
            // Glide decodes to the window's pixel size, so a large original is downsampled to
            // screen dimensions before display.
            RequestOptions requestOptions = RequestOptions
                    .overrideOf(MyUtils.getWindowWidthPx(), MyUtils.getWindowHeightPx());
            // The match is case-sensitive: a URL ending in "gif" takes the GIF branch, but one
            // ending in "GIF", or a non-http path, is decoded as a still bitmap.
            if (imageUrlBig.startsWith("http") && imageUrlBig.endsWith("gif")) {
                Glide.with(this)
                        .asGif()
                        .load(ApiClient.getAuthGlideUrl(imageUrlBig))
                        .apply(requestOptions)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                progressBarLoading.setVisibility(View.GONE);
                                // Returning false lets Glide go on with its default handling of
                                // the failure on the target; only the spinner is hidden here.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                timFullScreen.setZoom(0.99999f);
                                progressBarLoading.setVisibility(View.GONE);
                                // Returning false lets Glide still set the resource on
                                // timFullScreen itself.
                                return false;
                            }
                        })
                        .into(timFullScreen);
            } else {
                Glide.with(this)
                        .asBitmap()
                        .load(ApiClient.getAuthGlideUrl(imageUrlBig))
                        .apply(requestOptions)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                progressBarLoading.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                timFullScreen.setZoom(0.99999f);
                                progressBarLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(timFullScreen);
            }
        }

        // Must run before the click listeners below, since onClick uses popupWindow.
        setupImageSettings();

        // The same condition guards save and share in onClick, so the icon is hidden when neither
        // could succeed, e.g. for a local path or a missing file name.
        if (imageUrlBig != null && imageUrlBig.startsWith("http") &&
                imageFileName != null && !imageFileName.isEmpty()) {
            ivImageSettings.setOnClickListener(this);
        } else {
            ivImageSettings.setVisibility(View.GONE);
        }

        ivClose.setOnClickListener(this);
        timFullScreen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            // Finishing is posted 300 ms later on a Handler of the current (main) thread, not done
            // at once.
            new Handler().postDelayed(this::finish, 300);
        } else if (id == R.id.ivImageSettings) {
            // After 200 ms the popup is anchored below the icon. Both listeners are then cleared,
            // so taps while it is shown neither reopen it nor toggle the button bar.
            new Handler().postDelayed(() -> {
                popupWindow.showAsDropDown(v, 0, 0);
                ivImageSettings.setOnClickListener(null);
                timFullScreen.setOnClickListener(null);
            }, 200);
        } else if (id == R.id.tvSaveImage) {
            // Dismissing first starts the 500 ms timer that restores the icon and image listeners.
            popupWindow.dismiss();
            // Checked again here even though the icon is hidden when this fails, so a stale click
            // still gets an error toast and no download.
            if (imageUrlBig != null && imageUrlBig.startsWith("http") &&
                    imageFileName != null && !imageFileName.isEmpty()) {
                checkRequestPermissionToDownloadFile();
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvShareImage) {
            popupWindow.dismiss();
            if (imageUrlBig != null && imageUrlBig.startsWith("http") &&
                    imageFileName != null && !imageFileName.isEmpty()) {
                // The "image" argument is passed to SaveShareFile together with the URL and file
                // name.
                SaveShareFile.shareFile(this, imageUrlBig, imageFileName, "image");
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ivFullScreen || id == R.id.timFullScreen) {
            // Either id toggles the bar between shown and hidden; no other state changes.
            if (llFullImageButtons.getVisibility() == View.VISIBLE) {
                llFullImageButtons.setVisibility(View.GONE);
            } else {
                llFullImageButtons.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupImageSettings() {
        // Inflated with no parent because the popup window hosts this view.
        View imageSettings = getLayoutInflater().inflate(R.layout.dialog_save_share, null);
        TextView tvSaveImage = imageSettings.findViewById(R.id.tvSaveImage);
        TextView tvShareImage = imageSettings.findViewById(R.id.tvShareImage);
        tvSaveImage.setOnClickListener(this);
        tvShareImage.setOnClickListener(this);

        popupWindow = new PopupWindow(this);
        // With a background set, outside touches can dismiss the popup once setOutsideTouchable is
        // true.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(imageSettings);

        // Listeners come back 500 ms after dismissal, so a tap on the icon or image that closes
        // the popup by touching outside it does not also reopen it or toggle the bar.
        popupWindow.setOnDismissListener(() -> new Handler().postDelayed(() -> {
            ivImageSettings.setOnClickListener(this);
            timFullScreen.setOnClickListener(this);
        }, 500));
    }

    private void checkRequestPermissionToDownloadFile() {
        // On Android Q and later the download starts without any check. Below Q it needs
        // WRITE_EXTERNAL_STORAGE to be granted already.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            new MyDownloadAttachment().download(imageUrlBig, imageFileName);
        } else {
            // "Deny" only closes the dialog. "Allow" asks the system, and its answer arrives in
            // onRequestPermissionsResult with PERMISSION_DOWNLOAD_FILE.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.attention)
                    .setMessage(R.string.permission_write_storage)
                    .setNegativeButton(R.string.deny, null)
                    .setPositiveButton(R.string.allow, (dialog1, which) -> {
                        dialog1.dismiss();
                        ActivityCompat.requestPermissions(ActivityImageFullScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MyConstants.PERMISSION_DOWNLOAD_FILE);
                    })
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are left to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MyConstants.PERMISSION_DOWNLOAD_FILE) {
            // grantResults can be empty when the request was interrupted, which is treated as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new MyDownloadAttachment().download(imageUrlBig, imageFileName);
            } else {
                // A true rationale means a plain denial that can be asked again, so only a notice
                // is shown. A false one means the system will not prompt again, so the user is
                // offered the app's settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.permission_unable_to_download_without_write_storage_permission)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.permission_unable_to_download_without_write_storage_permission)
                            .setNegativeButton(R.string.close, null)
                            .setPositiveButton(R.string.open_settings, (dialog1, which) -> {
                                dialog1.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI points the settings screen at this app's own
                                // details page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // Started for a result so that coming back lands in
                                // onActivityResult, which re-runs the permission check.
                                startActivityForResult(intent, MyConstants.OTHER_APP_RESULT_PERMISSION_DOWNLOAD_FILE);
                            })
                            .show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs on every result, before the request code is looked at.
        MyLocalization.setupLanguage();

        if (requestCode == MyConstants.OTHER_APP_RESULT_PERMISSION_DOWNLOAD_FILE) {
            // Re-checking after settings either downloads, if the permission is now granted, or
            // shows the explanation dialog again, giving the user another path.
            checkRequestPermissionToDownloadFile();
        }
    }
}
