/*
 * Wraps the activity_content_video layout, a FrameLayout root holding an ExoPlayer PlayerView and
 * a ProgressBar: inflate creates the tree, and bind looks up both views by id before the private
 * constructor stores them.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.quaratia.android.app.R;

public final class ActivityContentVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBarLoading;

  private ActivityContentVideoBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressBarLoading) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.progressBarLoading = progressBarLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout params until attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout root for bind; attachToParent
    // true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_content_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException, even when both
      // lookups succeeded.
      return new ActivityContentVideoBinding((FrameLayout) rootView, playerView,
          progressBarLoading);
    }
    // id names whichever lookup failed first: R.id.playerView if that view is absent, otherwise
    // R.id.progressBarLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
