/*
 * Gives callers typed access to an inflated audio comment layout. The layout has a linear root and
 * eight children found by id: a frame layout, a linear layout, a play image, three progress bars,
 * a time label and a WaveformSeekBar. The inflate overloads build the tree from
 * R.layout.layout_comment_audio and pass it to bind. bind searches for the children in a fixed
 * order, takes the root itself as llCommentAudioContainer, and throws with the resource name of
 * the first absent child. Once built, the instance only holds references, so getRoot places the
 * tree and the fields reach its children without further lookups.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.waves.WaveformSeekBar;

public final class LayoutCommentAudioBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object as llCommentAudioContainer, so both fields
   * refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCommentAudioSettings;

  @NonNull
  public final ImageView ivAudioPlay;

  @NonNull
  public final LinearLayout llCommentAudio;

  @NonNull
  public final LinearLayout llCommentAudioContainer;

  @NonNull
  public final ProgressBar progressBarAudioBuffering;

  @NonNull
  public final ProgressBar progressBarAudioLoading;

  @NonNull
  public final ProgressBar progressBarAudioLoadingEndless;

  @NonNull
  public final TextView tvAudioFileTime;

  @NonNull
  public final WaveformSeekBar waveformSeekBarAudio;

  private LayoutCommentAudioBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCommentAudioSettings, @NonNull ImageView ivAudioPlay,
      @NonNull LinearLayout llCommentAudio, @NonNull LinearLayout llCommentAudioContainer,
      @NonNull ProgressBar progressBarAudioBuffering, @NonNull ProgressBar progressBarAudioLoading,
      @NonNull ProgressBar progressBarAudioLoadingEndless, @NonNull TextView tvAudioFileTime,
      @NonNull WaveformSeekBar waveformSeekBarAudio) {
    this.rootView = rootView;
    this.flCommentAudioSettings = flCommentAudioSettings;
    this.ivAudioPlay = ivAudioPlay;
    this.llCommentAudio = llCommentAudio;
    this.llCommentAudioContainer = llCommentAudioContainer;
    this.progressBarAudioBuffering = progressBarAudioBuffering;
    this.progressBarAudioLoading = progressBarAudioLoading;
    this.progressBarAudioLoadingEndless = progressBarAudioLoadingEndless;
    this.tvAudioFileTime = tvAudioFileTime;
    this.waveformSeekBarAudio = waveformSeekBarAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not turned into layout params at this
    // point; they only take effect once the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; when attachToParent is true the view is added by the explicit
    // addView below instead.
    View root = inflater.inflate(R.layout.layout_comment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentAudioBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.flCommentAudioSettings;
      // findChildViewById returns its match already cast to the variable's type, so a view with
      // this id but another class throws ClassCastException here rather than giving null.
      FrameLayout flCommentAudioSettings = ViewBindings.findChildViewById(rootView, id);
      if (flCommentAudioSettings == null) {
        break missingId;
      }

      id = R.id.ivAudioPlay;
      ImageView ivAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioPlay == null) {
        break missingId;
      }

      id = R.id.llCommentAudio;
      LinearLayout llCommentAudio = ViewBindings.findChildViewById(rootView, id);
      if (llCommentAudio == null) {
        break missingId;
      }

      // The root container is taken by cast in the middle of the lookups and has no id check, so
      // it can only fail by being another type, with ClassCastException.
      LinearLayout llCommentAudioContainer = (LinearLayout) rootView;

      id = R.id.progressBarAudioBuffering;
      ProgressBar progressBarAudioBuffering = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAudioBuffering == null) {
        break missingId;
      }

      id = R.id.progressBarAudioLoading;
      ProgressBar progressBarAudioLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAudioLoading == null) {
        break missingId;
      }

      id = R.id.progressBarAudioLoadingEndless;
      ProgressBar progressBarAudioLoadingEndless = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAudioLoadingEndless == null) {
        break missingId;
      }

      id = R.id.tvAudioFileTime;
      TextView tvAudioFileTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioFileTime == null) {
        break missingId;
      }

      id = R.id.waveformSeekBarAudio;
      WaveformSeekBar waveformSeekBarAudio = ViewBindings.findChildViewById(rootView, id);
      if (waveformSeekBarAudio == null) {
        break missingId;
      }

      // Both the root argument and llCommentAudioContainer come from rootView, so the instance
      // holds two references to the same linear layout.
      return new LayoutCommentAudioBinding((LinearLayout) rootView, flCommentAudioSettings,
          ivAudioPlay, llCommentAudio, llCommentAudioContainer, progressBarAudioBuffering,
          progressBarAudioLoading, progressBarAudioLoadingEndless, tvAudioFileTime,
          waveformSeekBarAudio);
    }
    // id still holds the last value assigned before the break, which is the lookup that returned
    // null, so the message names the first missing child in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
