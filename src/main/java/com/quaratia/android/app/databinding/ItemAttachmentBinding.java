/*
 * Binds one item_attachment row to typed fields for its delete icon, upload progress bar and name
 * text. inflate creates the row and passes it to bind, which finds the three children by ID in
 * order. bind returns an instance only when all three exist, and otherwise throws naming the first
 * one missing. getRoot hands back the LinearLayout root that bind received.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ItemAttachmentBinding implements ViewBinding {
  /**
   * Root given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeleteAttach;

  @NonNull
  public final ProgressBar progressBarUploadAttach;

  @NonNull
  public final TextView tvAttachName;

  /**
   * Private, so every instance has all three views set and non-null.
   */
  private ItemAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeleteAttach, @NonNull ProgressBar progressBarUploadAttach,
      @NonNull TextView tvAttachName) {
    this.rootView = rootView;
    this.ivDeleteAttach = ivDeleteAttach;
    this.progressBarUploadAttach = progressBarUploadAttach;
    this.tvAttachName = tvAttachName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the row is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.item_attachment, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup for the error path.
    int id;
    // Example: if progressBarUploadAttach is absent, the block exits right after its lookup,
    // tvAttachName is never searched, and the error names progressBarUploadAttach.
    missingId: {
      id = R.id.ivDeleteAttach;
      ImageView ivDeleteAttach = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteAttach == null) {
        break missingId;
      }

      id = R.id.progressBarUploadAttach;
      ProgressBar progressBarUploadAttach = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUploadAttach == null) {
        break missingId;
      }

      id = R.id.tvAttachName;
      TextView tvAttachName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemAttachmentBinding((LinearLayout) rootView, ivDeleteAttach,
          progressBarUploadAttach, tvAttachName);
    }
    // Converts the failed ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
