/*
 * Shows an alert dialog about disk space, using the owner message when the stored role is "owner"
 * and the coder message otherwise.
 */
package com.quaratia.android.app.support;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.quaratia.android.app.R;
import com.quaratia.android.app.utils.MyPrefs;

public class MyDiskSpaceWarning {

    /* BUILD & SHOW WARNING */

    public void show(Context context) {
        String warningText = context.getString(R.string.disc_space_warning_for_coder);
        // The comparison ignores case, and a missing role reads as empty, which falls to the coder
        // text.
        if (MyPrefs.getString("pref_role", "").equalsIgnoreCase("owner")) {
            warningText = context.getString(R.string.disc_space_warning_for_owner);
        }

        // A null positive-button listener means OK only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.warning)
                .setMessage(warningText)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

}
