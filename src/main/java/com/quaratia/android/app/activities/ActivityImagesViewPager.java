package com.quaratia.android.app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.TouchImagePagerAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.ScreenshotModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTimers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseScreenshots;
import com.quaratia.android.app.support.MyDownloadAttachment;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.SaveShareFile;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Pager over a ticket's screenshots, fetched PER_PAGE_COUNT at a time, that opens on the entry
 * whose file name matches "key_file_name".
 */
public class ActivityImagesViewPager extends BaseActivity implements RetrofitErrorHandler {

    public static final int PER_PAGE_COUNT = 100;

    private ViewPager vpImages;
    private TouchImagePagerAdapter touchImagePagerAdapter;
    private String fileName;
    private final ArrayList<ScreenshotModel> screenshotUrls = new ArrayList<>();
    private int ticketNumber;
    /**
     * Raised before each page request and lowered again on failure above page 1, so a later scroll
     * asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until a response carries the page-count header, so scroll paging cannot start before
     * the first response.
     */
    private int totalPages;
    private LinearLayout llFullImageButtons;
    private ImageView ivImageSettings;
    private PopupWindow popupWindow;
    /**
     * Set while a request is running; onPageScrolled checks it because it fires many times during
     * one swipe.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content_images_view_pager);

        vpImages = findViewById(R.id.vpImages);
        llFullImageButtons = findViewById(R.id.llFullImageButtons);
        ImageView ivClose = findViewById(R.id.ivClose);
        ivImageSettings = findViewById(R.id.ivImageSettings);

        // With a missing or non-positive ticket number nothing loads. The popup and adapter are
        // never created, and close and settings get no listeners.
        ticketNumber = getIntent().getIntExtra("key_ticket_number", -1);
        fileName = getIntent().getStringExtra("key_file_name");

        if (ticketNumber > 0) {

            setupImageSettings();

            touchImagePagerAdapter = new TouchImagePagerAdapter(this);
            touchImagePagerAdapter.setAdapterItemClickListener((p, v) -> {
                if (llFullImageButtons.getVisibility() == View.VISIBLE) {
                    llFullImageButtons.setVisibility(View.GONE);
                } else {
                    llFullImageButtons.setVisibility(View.VISIBLE);
                }
            });
            vpImages.setAdapter(touchImagePagerAdapter);

            vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The next page is requested only when the user reaches the last loaded item,
                    // with network available and pages left.
                    int lastItemIndex = touchImagePagerAdapter.getCount() - 1;
                    if (!isLoading && currentPage < totalPages && position == lastItemIndex && MyUtils.isNetworkAvailable()) {
                        currentPage += 1;
                        downloadScreenshots();
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            downloadScreenshots();

            ivClose.setOnClickListener(v -> super.onBackPressed());
            ivImageSettings.setOnClickListener(this::openSettings);
        } else {
            Toast.makeText(this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    private void openSettings(View v) {
        popupWindow.showAsDropDown(v, 0, 0);
        ivImageSettings.setOnClickListener(null);
        // While the popup is open, the settings button and pager taps are detached; the dismiss
        // listener restores them.
        touchImagePagerAdapter.setAdapterItemClickListener(null);
    }

    private void saveImage() {
        popupWindow.dismiss();
        // Same check in saveImage and shareImage. Here the file name only has to be non-null, not
        // non-empty.
        if (getCurrentImageUrl() != null && getCurrentImageUrl().startsWith("http") &&
                getCurrentImageFileName() != null) {
            checkRequestPermissionToDownloadFile();
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    private void shareImage() {
        popupWindow.dismiss();
        if (getCurrentImageUrl() != null && getCurrentImageUrl().startsWith("http") &&
                getCurrentImageFileName() != null) {
            SaveShareFile.shareFile(this, getCurrentImageUrl(), getCurrentImageFileName(), "image");
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    private void setupImageSettings() {
        View imageSettings = getLayoutInflater().inflate(R.layout.dialog_save_share, null);
        TextView tvSaveImage = imageSettings.findViewById(R.id.tvSaveImage);
        TextView tvShareImage = imageSettings.findViewById(R.id.tvShareImage);
        tvSaveImage.setOnClickListener(v -> saveImage());
        tvShareImage.setOnClickListener(v -> shareImage());

        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(imageSettings);

        // Restored 800 ms after dismissal, so the tap that closed the popup does not also reopen
        // it or toggle the overlay.
        popupWindow.setOnDismissListener(() -> new Handler().postDelayed(() -> {
            ivImageSettings.setOnClickListener(this::openSettings);
            touchImagePagerAdapter.setAdapterItemClickListener((p, v) -> {
                if (llFullImageButtons.getVisibility() == View.VISIBLE) {
                    llFullImageButtons.setVisibility(View.GONE);
                } else {
                    llFullImageButtons.setVisibility(View.VISIBLE);
                }
            });
        }, 800));
    }

    /**
     * Returns null on any exception, e.g. an empty list, an index past the loaded items, or a null
     * link in the chain. Callers treat null as an error.
     */
    private String getCurrentImageUrl() {
        String fileUrl = null;
        try {
            fileUrl = screenshotUrls.get(vpImages.getCurrentItem()).getSizes().getFile().getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUrl;
    }

    /**
     * Same null-on-failure rule as getCurrentImageUrl.
     */
    private String getCurrentImageFileName() {
        String fileUrl = null;
        try {
            fileUrl = screenshotUrls.get(vpImages.getCurrentItem()).getFilename();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUrl;
    }

    private void downloadScreenshots() {
        isLoading = true;
        Retrofit retrofit = ApiClient.getClientWithHeaders(this, this);
        ApiInterfaceTimers apiInterface = retrofit.create(ApiInterfaceTimers.class);

        // Each call fetches PER_PAGE_COUNT (100) items for currentPage.
        Call<ResponseScreenshots> call = apiInterface.getScreenshots(ticketNumber, "-dta", PER_PAGE_COUNT, currentPage);
        call.enqueue(new Callback<ResponseScreenshots>() {
            @Override
            public void onResponse(Call<ResponseScreenshots> call, Response<ResponseScreenshots> response) {
                if (response.isSuccessful()) {
                    String reportPeriodPages = response.headers().get("x-pagination-page-count");
                    if (reportPeriodPages != null) {
                        // Only a successful response that has the header updates totalPages;
                        // otherwise the previous value stands.
                        totalPages = Integer.parseInt(reportPeriodPages);
                    }
                }
                if (response.isSuccessful() && response.body() != null && response.body().getScreenshotModels() != null) {
                    // Page 1 replaces the list; later pages append to it.
                    if (currentPage == 1) {
                        screenshotUrls.clear();
                    }

                    screenshotUrls.addAll(response.body().getScreenshotModels());
                    boolean found = false;
                    // Scans the whole accumulated list, not just the new page, so the match is
                    // found again after every later page.
                    for (int i = 0; i < screenshotUrls.size(); i++) {
                        if (screenshotUrls.get(i).getFilename().equals(fileName)) {
                            touchImagePagerAdapter.setScreenshotModels(screenshotUrls);
                            // Jumps only while still on item 0, so later pages do not pull the
                            // user away from where they swiped.
                            if (vpImages.getCurrentItem() == 0) vpImages.setCurrentItem(i, false);
                            found = true;
                            break;
                        }
                    }
                    // keep paging until the requested file is found
                    if (!found && currentPage < totalPages) {
                        // Nothing is shown while searching. A null fileName never matches, so
                        // every page is fetched before anything appears.
                        currentPage += 1;
                        downloadScreenshots();
                    } else if (!found) {
                        // The last page came without a match, so all items are shown starting from
                        // the first.
                        touchImagePagerAdapter.setScreenshotModels(screenshotUrls);
                    }
                } else {
                    // Step back so the failed page is asked for again; page 1 is never lowered.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<ResponseScreenshots> call, Throwable t) {
                t.printStackTrace();
                // Same rollback as for an unsuccessful response.
                if (currentPage > 1) {
                    currentPage -= 1;
                }
                Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                isLoading = false;
            }
        });
    }

    private void checkRequestPermissionToDownloadFile() {
        // On Android 10 (Q) and later no storage permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            new MyDownloadAttachment().download(getCurrentImageUrl(), getCurrentImageFileName());
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.attention)
                    .setMessage(R.string.permission_write_storage)
                    .setNegativeButton(R.string.deny, null)
                    .setPositiveButton(R.string.allow, (dialog1, which) -> {
                        dialog1.dismiss();
                        ActivityCompat.requestPermissions(ActivityImagesViewPager.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MyConstants.PERMISSION_DOWNLOAD_FILE);
                    })
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MyConstants.PERMISSION_DOWNLOAD_FILE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // URL and name are read when the grant arrives, so they follow whichever item is
                // current at that moment.
                new MyDownloadAttachment().download(getCurrentImageUrl(), getCurrentImageFileName());
            } else {
                // When no rationale is due after a denial, the system will not prompt again, so
                // the user is sent to app settings.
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
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        // On return from settings the permission check runs again
                                        // and downloads if the permission was granted there.
                                        activityLauncher.launch(intent, activityResult ->
                                                checkRequestPermissionToDownloadFile());
                                    }
                            )
                            .show();
                }
            }
        }
    }

    @Override
    public void onRequestError(int errorCode) {
        // Only 401 is acted on, by forcing a logout; other codes leave the screen as it is.
        if (errorCode == 401) { // UNAUTHORIZED
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
