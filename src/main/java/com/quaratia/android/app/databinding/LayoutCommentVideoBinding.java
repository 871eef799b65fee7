/*
 * Gives callers typed access to an inflated video comment layout. The layout has a frame root and
 * eight children found by id: two frame layouts, two image views, an ExoPlayer PlayerView, two
 * progress bars and a duration label. The inflate overloads build the tree from
 * R.layout.layout_comment_video and pass it to bind. bind takes the root itself as
 * flCommentVideoContainer, then searches for the children in a fixed order and throws with the
 * resource name of the first absent one. The instance keeps references only, so getRoot and the
 * fields refer to that single tree.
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

public final class LayoutCommentVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same frame as flCommentVideoContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCommentVideoContainer;

  @NonNull
  public final FrameLayout flCommentVideoSettings;

  @NonNull
  public final FrameLayout flVideoPlayer;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final ImageView ivVideoPreview;

  /**
   * The layout must give this id to a PlayerView; a view of another class with the same id throws
   * ClassCastException in bind instead of being reported as missing.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBarVideoLoading;

  @NonNull
  public final ProgressBar progressBarVideoLoadingEndless;

  @NonNull
  public final TextView tvVideoDuration;

  private LayoutCommentVideoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCommentVideoContainer,
      @NonNull FrameLayout flCommentVideoSettings, @NonNull FrameLayout flVideoPlayer,
      @NonNull ImageView ivVideoPlay, @NonNull ImageView ivVideoPreview,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressBarVideoLoading,
      @NonNull ProgressBar progressBarVideoLoadingEndless, @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.flCommentVideoContainer = flCommentVideoContainer;
    this.flCommentVideoSettings = flCommentVideoSettings;
    this.flVideoPlayer = flVideoPlayer;
    this.ivVideoPlay = ivVideoPlay;
    this.ivVideoPreview = ivVideoPreview;
    this.playerView = playerView;
    this.progressBarVideoLoading = progressBarVideoLoading;
    this.progressBarVideoLoadingEndless = progressBarVideoLoadingEndless;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not applied as layout params until the
    // view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that attaching happens only through the explicit addView
    // below.
    View root = inflater.inflate(R.layout.layout_comment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentVideoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The container is the root itself, cast before any lookup, so a root that is not a
      // FrameLayout fails with ClassCastException before any id is checked.
      FrameLayout flCommentVideoContainer = (FrameLayout) rootView;

      id = R.id.flCommentVideoSettings;
      FrameLayout flCommentVideoSettings = ViewBindings.findChildViewById(rootView, id);
      if (flCommentVideoSettings == null) {
        break missingId;
      }

      // Lookups run in this fixed order, and a null result stops the search, so later children are
      // not checked once one is missing.
      id = R.id.flVideoPlayer;
      FrameLayout flVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoPlayer == null) {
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

      id = R.id.progressBarVideoLoading;
      ProgressBar progressBarVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVideoLoading == null) {
        break missingId;
      }

      id = R.id.progressBarVideoLoadingEndless;
      ProgressBar progressBarVideoLoadingEndless = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVideoLoadingEndless == null) {
        break missingId;
      }

      id = R.id.tvVideoDuration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // rootView is passed both as the root and as flCommentVideoContainer, so the two fields
      // share one view.
      return new LayoutCommentVideoBinding((FrameLayout) rootView, flCommentVideoContainer,
          flCommentVideoSettings, flVideoPlayer, ivVideoPlay, ivVideoPreview, playerView,
          progressBarVideoLoading, progressBarVideoLoadingEndless, tvVideoDuration);
    }
    // id is the last value assigned before the break, for example the one for playerView if that
    // child is absent, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
