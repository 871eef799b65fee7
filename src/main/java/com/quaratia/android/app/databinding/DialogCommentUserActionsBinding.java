/*
 * Binds the dialog_comment_user_actions layout, exposing three child rows named tvMessage,
 * tvProfile and tvStats, all held as LinearLayout, beside the LinearLayout root. Callers go
 * through inflate or bind. bind finds each child by id beneath the root and builds a binding only
 * when all three exist. Otherwise it throws a NullPointerException that names the missing id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

@SuppressWarnings("ALL")
public final class DialogCommentUserActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tvMessage;

  @NonNull
  public final LinearLayout tvProfile;

  @NonNull
  public final LinearLayout tvStats;

  /**
   * Only bind calls this constructor, so the public fields are never null once an instance exists.
   */
  private DialogCommentUserActionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tvMessage, @NonNull LinearLayout tvProfile,
      @NonNull LinearLayout tvStats) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvProfile = tvProfile;
    this.tvStats = tvStats;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentUserActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentUserActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root view rather than the parent,
    // which is the view bind needs to receive.
    View root = inflater.inflate(R.layout.dialog_comment_user_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentUserActionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.tvMessage;
      LinearLayout tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvProfile;
      LinearLayout tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tvStats;
      LinearLayout tvStats = ViewBindings.findChildViewById(rootView, id);
      if (tvStats == null) {
        break missingId;
      }

      return new DialogCommentUserActionsBinding((LinearLayout) rootView, tvMessage, tvProfile,
          tvStats);
    }
    // If the tvProfile lookup fails after tvMessage succeeded, id is left equal to R.id.tvProfile,
    // so the message names tvProfile's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
