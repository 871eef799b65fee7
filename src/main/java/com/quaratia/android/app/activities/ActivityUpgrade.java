/*
 * Shows a subscription-expired screen with a drawer holding the user's name, email, avatar and
 * company from preferences. The activate button opens the company's upgrade page in a browser; the
 * drawer can switch company or open the settings. Back closes an open drawer, otherwise it
 * finishes the whole task. The header and message are refreshed on each resume, so a change of
 * company made elsewhere shows on return.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.databinding.ActivityContentUpgradeBinding;
import com.quaratia.android.app.databinding.NavHeaderUpgradeBinding;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

public class ActivityUpgrade extends BaseActivity implements View.OnClickListener {

    /**
     * Static and public, so code outside this class can tell whether the screen is in front; true
     * only between onResume and onPause.
     */
    public static boolean isActivityUpgradeVisible = false;

    private ActivityContentUpgradeBinding binding;
    private NavHeaderUpgradeBinding headerBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContentUpgradeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The header is the navigation view's first header view, bound once so onResume can fill
        // it.
        headerBinding = NavHeaderUpgradeBinding.bind(binding.navViewUpgrade.getHeaderView(0));

        binding.ivUpgradeDrawer.setOnClickListener(this);
        binding.btnActivate.setOnClickListener(this);
        headerBinding.tvUpgradeDrawerCompany.setOnClickListener(this);
        headerBinding.tvUpgradeDrawerSettings.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityUpgradeVisible = true;

        // The company name is a part of the text, so localize again for the current company
        MyLocalization.setupLanguage();
        binding.tvSubscriptionError.setText(MyLocalization.localized_subscription_expired_user);

        String userName = MyPrefs.getString("pref_name", "");
        // Missing preferences give empty strings, so the header shows blanks rather than failing.
        MyRoundedImage.set(headerBinding.ivUpgradeDrawerAvatar, MyPrefs.getString("pref_avatar", ""), userName, 56, 20);
        headerBinding.tvUpgradeDrawerName.setText(userName);
        headerBinding.tvUpgradeDrawerEmail.setText(MyPrefs.getString("pref_email", ""));
        headerBinding.tvUpgradeDrawerCompany.setText(MyPrefs.getString("pref_company_name", ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityUpgradeVisible = false;
    }

    @Override
    public void onBackPressed() {
        if (binding.drawerUpgrade.isDrawerOpen(GravityCompat.START)) {
            binding.drawerUpgrade.closeDrawer(GravityCompat.START);
        } else {
            // The screens below need the access the company does not have
            finishAffinity();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivUpgradeDrawer) {
            binding.drawerUpgrade.openDrawer(GravityCompat.START);
        } else if (id == R.id.btnActivate) {
            upgradeAccount();
        } else if (id == R.id.tvUpgradeDrawerCompany) {
            binding.drawerUpgrade.closeDrawer(GravityCompat.START);
            // Switching company needs the network; offline only a toast appears. The drawer closes
            // in both cases.
            if (MyUtils.isNetworkAvailable()) {
                Intent intent = new Intent(this, ActivityCompanySelect.class);
                // With CLEAR_TOP, an instance already in the back stack is brought forward and the
                // activities above it are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvUpgradeDrawerSettings) {
            binding.drawerUpgrade.closeDrawer(GravityCompat.START);
            // Settings open without a network check, unlike the company switch.
            Intent intent = new Intent(this, ActivitySettingsApp.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void upgradeAccount() {
        String companyUid = MyPrefs.getString("pref_company_uid", null);
        // Without a saved company uid the button does nothing.
        if (companyUid != null) {
            try {
                Intent upgradeIntent = new Intent(Intent.ACTION_VIEW);
                upgradeIntent.setData(Uri.parse("https://app.example/c/" + companyUid + "/upgrade"));
                startActivity(upgradeIntent);
            } catch (Exception e) {
                Toast.makeText(MyApplication.getInstance(), R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
