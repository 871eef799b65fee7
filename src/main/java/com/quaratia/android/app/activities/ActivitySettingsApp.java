/*
 * Shows the signed-in user's profile and default workspace choices, and routes taps to picker
 * screens, the privacy screen or the store listing. onCreate inflates the settings layout into the
 * base container and wires four clickable views to onClick. onResume then refills every text from
 * MyPrefs and MyUserParams, so changes made in the picker screens appear when the user returns.
 * The default-project row appears only for non-free accounts, which isFreeAccount decides on each
 * resume. The options menu adds a logout action that sends a logout and disconnects the socket.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.RoundImageView;

public class ActivitySettingsApp extends BaseActivity implements View.OnClickListener {

    private RoundImageView ivUserAvatar;
    private TextView tvUserName;
    private TextView tvUserEmail;
    private TextView tvDefaultCompanyName;
    private TextView tvDefaultProjectName;
    /**
     * Kept as a field, unlike the company row, because initProjectOption changes its visibility on
     * every resume.
     */
    private LinearLayout llDefaultProject;
    private TextView tvAppVersion;
    private TextView tvPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The layout must be inflated into flBaseContainer before the findViewById calls below, or
        // each lookup would find no view.
        getLayoutInflater().inflate(R.layout.content_settings_app, flBaseContainer, true);

        ivUserAvatar = findViewById(R.id.ivUserAvatar);
        tvUserName = findViewById(R.id.tvUserName);
        tvUserEmail = findViewById(R.id.tvUserEmail);
        LinearLayout llDefaultCompany = findViewById(R.id.llDefaultCompany);
        tvDefaultCompanyName = findViewById(R.id.tvDefaultCompanyName);
        llDefaultProject = findViewById(R.id.llDefaultProject);
        tvDefaultProjectName = findViewById(R.id.tvDefaultProjectName);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvAppVersion = findViewById(R.id.tvAppVersion);

        llDefaultCompany.setOnClickListener(this);
        llDefaultProject.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvAppVersion.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These run on resume rather than in onCreate so that values changed in the activities
        // started from onClick show up on return.
        updateUiTexts();
        setupAvatarNameEmail();
        setupDefaultCompanyName();
        initProjectOption();
    }

    private void initProjectOption() {
        // Free accounts get no project row at all; for other accounts the name is refreshed before
        // the row is made visible.
        if (isFreeAccount()) {
            llDefaultProject.setVisibility(View.GONE);
        } else {
            setupDefaultProjectName();
            llDefaultProject.setVisibility(View.VISIBLE);
        }
    }

    private void updateUiTexts() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(MyLocalization.localized_settings);
        }
        // The label is the version string resource, one space, then a fixed build string.
        String appVersion = String.format("%s %s", getString(R.string.version), "0.6.676");
        tvAppVersion.setText(appVersion);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            // The logout request is sent before the socket is disconnected, and every item still
            // reaches the superclass so other items, such as the up arrow, keep their default
            // handling.
            new MyLogOut().sendLogout(this);
            disconnectSocket();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.llDefaultCompany) {
            // The company and privacy screens need the network, while the project picker below
            // opens without this check.
            if (MyUtils.isNetworkAvailable()) {
                Intent intent = new Intent(this, ActivityCompanySelect.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the task
                // and closes the activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.llDefaultProject) {
            Intent intent = new Intent(this, ActivityProjectsSelect.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tells the project picker which screen opened it.
            intent.putExtra("key_called_from", "const_called_from_activity_settings_app");
            startActivity(intent);
        } else if (id == R.id.tvPrivacy) {
            if (MyUtils.isNetworkAvailable()) {
                Intent intent = new Intent(this, ActivityPrivacy.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvAppVersion) {
            try {
                // The market: URI opens the store app; if no activity can handle it, startActivity
                // throws and the catch retries with the web listing over https.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    }

    private void setupAvatarNameEmail() {
        String tUserAvatarUrl = MyPrefs.getString("pref_avatar", "");
        String tUserName = MyPrefs.getString("pref_name", "");
        String tUserEmail = MyPrefs.getString("pref_email", "");

        // An unset preference yields an empty string rather than null, so the name is still passed
        // along when no avatar URL is stored.
        MyRoundedImage.set(ivUserAvatar, tUserAvatarUrl, tUserName, 64, 20);

        tvUserName.setText(tUserName);
        tvUserEmail.setText(tUserEmail);
    }

    private void setupDefaultCompanyName() {
        String tCompanyName = MyPrefs.getString("pref_company_name", "");
        tvDefaultCompanyName.setText(tCompanyName);
    }

    private void setupDefaultProjectName() {
        int projectId = MyUserParams.getClientSettings().getDefaultProjectId();
        String projectName = MyUserParams.getClientSettings().getDefaultProjectName();
        // An id of 0 or below means there is no default project, so the all-projects label is
        // shown and the stored name is ignored.
        if (projectId > 0) {
            tvDefaultProjectName.setText(projectName);
        } else {
            tvDefaultProjectName.setText(R.string.all_projects);
        }
    }

}
