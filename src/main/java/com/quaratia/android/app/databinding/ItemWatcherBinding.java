/*
 * Gives typed access to the item_watcher layout: a LinearLayout root holding a CheckBox and a
 * RoundImageView found by ID. Both inflate overloads pass through bind, so a binding exists only
 * when both children are present.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ItemWatcherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkWatcher;

  @NonNull
  public final RoundImageView ivWatcherAvatar;

  private ItemWatcherBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkWatcher,
      @NonNull RoundImageView ivWatcherAvatar) {
    this.rootView = rootView;
    this.chkWatcher = chkWatcher;
    this.ivWatcherAvatar = ivWatcherAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWatcherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWatcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. Attaching happens below, and
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_watcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWatcherBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.chkWatcher;
      CheckBox chkWatcher = ViewBindings.findChildViewById(rootView, id);
      if (chkWatcher == null) {
        break missingId;
      }

      // Reached only when chkWatcher was found. If this lookup fails, id is R.id.ivWatcherAvatar
      // and the CheckBox already found is discarded.
      id = R.id.ivWatcherAvatar;
      RoundImageView ivWatcherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivWatcherAvatar == null) {
        break missingId;
      }

      return new ItemWatcherBinding((LinearLayout) rootView, chkWatcher, ivWatcherAvatar);
    }
    // Resolves the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
