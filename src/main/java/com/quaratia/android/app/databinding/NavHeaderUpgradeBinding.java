/*
 * Inflates or wraps the nav_header_upgrade layout and holds its LinearLayout root plus an avatar,
 * a head layout and four text views. Both inflate overloads delegate to bind. bind looks the six
 * ids up in field order, stops at the first one that is missing, and throws a NullPointerException
 * carrying that id's resource name. A returned instance therefore has every field non-null.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class NavHeaderUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivUpgradeDrawerAvatar;

  @NonNull
  public final LinearLayout llUpgradeDrawerHead;

  @NonNull
  public final TextView tvUpgradeDrawerCompany;

  @NonNull
  public final TextView tvUpgradeDrawerEmail;

  @NonNull
  public final TextView tvUpgradeDrawerName;

  @NonNull
  public final TextView tvUpgradeDrawerSettings;

  /**
   * Private so that only bind, after all six lookups succeed, can create an instance.
   */
  private NavHeaderUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView ivUpgradeDrawerAvatar, @NonNull LinearLayout llUpgradeDrawerHead,
      @NonNull TextView tvUpgradeDrawerCompany, @NonNull TextView tvUpgradeDrawerEmail,
      @NonNull TextView tvUpgradeDrawerName, @NonNull TextView tvUpgradeDrawerSettings) {
    this.rootView = rootView;
    this.ivUpgradeDrawerAvatar = ivUpgradeDrawerAvatar;
    this.llUpgradeDrawerHead = llUpgradeDrawerHead;
    this.tvUpgradeDrawerCompany = tvUpgradeDrawerCompany;
    this.tvUpgradeDrawerEmail = tvUpgradeDrawerEmail;
    this.tvUpgradeDrawerName = tvUpgradeDrawerName;
    this.tvUpgradeDrawerSettings = tvUpgradeDrawerSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the layout root itself, which bind then casts;
    // attaching happens only below and needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // Each missing lookup breaks here to the error path, with id still holding the id that failed.
    missingId: {
      id = R.id.ivUpgradeDrawerAvatar;
      // A view found with this id but of another class raises ClassCastException at this
      // assignment rather than the missing-id error.
      RoundImageView ivUpgradeDrawerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeDrawerAvatar == null) {
        break missingId;
      }

      id = R.id.llUpgradeDrawerHead;
      LinearLayout llUpgradeDrawerHead = ViewBindings.findChildViewById(rootView, id);
      if (llUpgradeDrawerHead == null) {
        break missingId;
      }

      id = R.id.tvUpgradeDrawerCompany;
      TextView tvUpgradeDrawerCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDrawerCompany == null) {
        break missingId;
      }

      id = R.id.tvUpgradeDrawerEmail;
      TextView tvUpgradeDrawerEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDrawerEmail == null) {
        break missingId;
      }

      id = R.id.tvUpgradeDrawerName;
      TextView tvUpgradeDrawerName = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDrawerName == null) {
        break missingId;
      }

      id = R.id.tvUpgradeDrawerSettings;
      TextView tvUpgradeDrawerSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDrawerSettings == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the cast fails if the root is not a
      // LinearLayout.
      return new NavHeaderUpgradeBinding((LinearLayout) rootView, ivUpgradeDrawerAvatar,
          llUpgradeDrawerHead, tvUpgradeDrawerCompany, tvUpgradeDrawerEmail, tvUpgradeDrawerName,
          tvUpgradeDrawerSettings);
    }
    // The message names the first missing id in lookup order, so with two ids absent only the
    // earlier one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
