/*
 * Binds the uploading_section_video layout, a video upload panel with a progress frame, retry,
 * stop, play and preview images, an ExoPlayer PlayerView, a progress bar, and uploading and
 * duration texts. The inflate overloads build the view tree and call bind. bind resolves nine
 * children by id in order and builds the holder only when all of them exist. flVideoPlayer needs
 * no lookup and so can never be the view reported missing.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.quaratia.android.app.R;

public final class UploadingSectionVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flUploadProgress;

  /**
   * Set in bind to the same object as rootView, so this field and getRoot return one instance.
   * Changing its layout params or visibility changes the whole panel.
   */
  @NonNull
  public final FrameLayout flVideoPlayer;

  @NonNull
  public final ImageView ivRetryLoading;

  @NonNull
  public final ImageView ivStopLoading;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final ImageView ivVideoPreview;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBarUpload;

  @NonNull
  public final TextView tvShareUploading;

  @NonNull
  public final TextView tvVideoDuration;

  /**
   * Private; bind passes rootView twice, once as the root and once as flVideoPlayer.
   */
  private UploadingSectionVideoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flUploadProgress, @NonNull FrameLayout flVideoPlayer,
      @NonNull ImageView ivRetryLoading, @NonNull ImageView ivStopLoading,
      @NonNull ImageView ivVideoPlay, @NonNull ImageView ivVideoPreview,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressBarUpload,
      @NonNull TextView tvShareUploading, @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.flUploadProgress = flUploadProgress;
    this.flVideoPlayer = flVideoPlayer;
    this.ivRetryLoading = ivRetryLoading;
    this.ivStopLoading = ivStopLoading;
    this.ivVideoPlay = ivVideoPlay;
    this.ivVideoPreview = ivVideoPreview;
    this.playerView = playerView;
    this.progressBarUpload = progressBarUpload;
    this.tvShareUploading = tvShareUploading;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingSectionVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingSectionVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root receive layout params suited to it, while attaching waits for
    // the check below. So when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.uploading_section_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingSectionVideoBinding bind(@NonNull View rootView) {
    int id;
    // The progress frame is looked up before the container cast, so a missing flUploadProgress is
    // reported even when the root is not a FrameLayout. The remaining eight lookups then run in
    // field order, each breaking out with id set to the view not found.
    // ViewBindings.findChildViewById searches only below the root, so no id lookup could return
    // the container.
    missingId: {
      id = R.id.flUploadProgress;
      FrameLayout flUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (flUploadProgress == null) {
        break missingId;
      }

      // The root layout itself is the video player container.
      FrameLayout flVideoPlayer = (FrameLayout) rootView;

      id = R.id.ivRetryLoading;
      ImageView ivRetryLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivRetryLoading == null) {
        break missingId;
      }

      id = R.id.ivStopLoading;
      ImageView ivStopLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivStopLoading == null) {
        break missingId;
      }

      id = R.id.ivVideoPlay;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.ivVideoPreview;
      ImageView ivVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPreview == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBarUpload;
      ProgressBar progressBarUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUpload == null) {
        break missingId;
      }

      id = R.id.tvShareUploading;
      TextView tvShareUploading = ViewBindings.findChildViewById(rootView, id);
      if (tvShareUploading == null) {
        break missingId;
      }

      id = R.id.tvVideoDuration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // rootView is cast a second time here. It is the same object as flVideoPlayer, so the holder
      // stores one FrameLayout under two fields.
      return new UploadingSectionVideoBinding((FrameLayout) rootView, flUploadProgress,
          flVideoPlayer, ivRetryLoading, ivStopLoading, ivVideoPlay, ivVideoPreview, playerView,
          progressBarUpload, tvShareUploading, tvVideoDuration);
    }
    // Reached only after a failed lookup; for a missing playerView, for example, the message ends
    // in package:id/playerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
