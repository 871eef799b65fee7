/*
 * Gives callers typed access to an inflated image comment layout. The layout has a frame root and
 * five children found by id: two frame layouts, an image view and two progress bars. The inflate
 * overloads build the tree from R.layout.layout_comment_image and hand it to bind. bind searches
 * for the children in a fixed order, takes the root itself as flCommentImageContainer, and throws
 * with the resource name of the first absent child. The resulting instance keeps references only,
 * so getRoot and the fields stay tied to that one tree.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class LayoutCommentImageBinding implements ViewBinding {
  /**
   * Returned by getRoot; flCommentImageContainer is set to this same frame in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCommentImage;

  @NonNull
  public final FrameLayout flCommentImageContainer;

  @NonNull
  public final FrameLayout flCommentImageSettings;

  @NonNull
  public final ImageView ivCommentImage;

  @NonNull
  public final ProgressBar progressBarImageLoading;

  @NonNull
  public final ProgressBar progressBarImageLoadingEndless;

  private LayoutCommentImageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCommentImage, @NonNull FrameLayout flCommentImageContainer,
      @NonNull FrameLayout flCommentImageSettings, @NonNull ImageView ivCommentImage,
      @NonNull ProgressBar progressBarImageLoading,
      @NonNull ProgressBar progressBarImageLoadingEndless) {
    this.rootView = rootView;
    this.flCommentImage = flCommentImage;
    this.flCommentImageContainer = flCommentImageContainer;
    this.flCommentImageSettings = flCommentImageSettings;
    this.ivCommentImage = ivCommentImage;
    this.progressBarImageLoading = progressBarImageLoading;
    this.progressBarImageLoadingEndless = progressBarImageLoadingEndless;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not applied as layout params
    // until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached; the optional addView below does the attaching, after the
    // tree exists but before bind runs.
    View root = inflater.inflate(R.layout.layout_comment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentImageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.flCommentImage;
      // findChildViewById searches below the root and returns null when no view has this id; a
      // view with this id but another class instead throws ClassCastException on assignment.
      FrameLayout flCommentImage = ViewBindings.findChildViewById(rootView, id);
      if (flCommentImage == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than searched for, so it has no id check and
      // fails only if the root is not a FrameLayout.
      FrameLayout flCommentImageContainer = (FrameLayout) rootView;

      id = R.id.flCommentImageSettings;
      FrameLayout flCommentImageSettings = ViewBindings.findChildViewById(rootView, id);
      if (flCommentImageSettings == null) {
        break missingId;
      }

      id = R.id.ivCommentImage;
      ImageView ivCommentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentImage == null) {
        break missingId;
      }

      // The two progress bars are separate views with separate ids, so each must exist in the
      // layout for bind to succeed.
      id = R.id.progressBarImageLoading;
      ProgressBar progressBarImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarImageLoading == null) {
        break missingId;
      }

      id = R.id.progressBarImageLoadingEndless;
      ProgressBar progressBarImageLoadingEndless = ViewBindings.findChildViewById(rootView, id);
      if (progressBarImageLoadingEndless == null) {
        break missingId;
      }

      return new LayoutCommentImageBinding((FrameLayout) rootView, flCommentImage,
          flCommentImageContainer, flCommentImageSettings, ivCommentImage, progressBarImageLoading,
          progressBarImageLoadingEndless);
    }
    // id holds the lookup that returned null, so the message names the first missing child, for
    // example one ending in id/ivCommentImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
