/*
 * Shows the privacy policy: a static layout inflated into the base container, under a back-enabled
 * action bar titled with the policy.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;

import com.quaratia.android.app.R;
import com.quaratia.android.app.databinding.ContentPrivacyBinding;

public class ActivityPrivacy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.privacy_policy);
        }
        ContentPrivacyBinding.inflate(getLayoutInflater(), flBaseContainer, true);
    }
}
