/*
 * Wraps one inflated item_attachment_audio row, exposing its delete and play icons, upload
 * progress bar, playing-time text and a WaveformSeekBar from the app's waves package. inflate
 * builds the row and delegates to bind, which resolves the five children in a fixed order and
 * constructs the binding only if every lookup succeeds. The root is kept as a LinearLayout and
 * returned by getRoot. Callers use the public fields to update the row without further ID lookups.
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
import com.quaratia.android.app.waves.WaveformSeekBar;

public final class ItemAttachmentAudioBinding implements ViewBinding {
  /**
   * Root of the row. bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeleteAudioAttach;

  @NonNull
  public final ImageView ivPlayAudioAttach;

  @NonNull
  public final ProgressBar progressBarUploadAudioAttach;

  @NonNull
  public final TextView tvAudioAttachPlayingTime;

  /**
   * Custom view type. findChildViewById is generic, so the lookup result is typed by this
   * assignment target without an explicit cast.
   */
  @NonNull
  public final WaveformSeekBar waveformSeekBarAudioAttach;

  /**
   * Only bind calls this, and it passes only views that were all found.
   */
  private ItemAttachmentAudioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeleteAudioAttach, @NonNull ImageView ivPlayAudioAttach,
      @NonNull ProgressBar progressBarUploadAudioAttach, @NonNull TextView tvAudioAttachPlayingTime,
      @NonNull WaveformSeekBar waveformSeekBarAudioAttach) {
    this.rootView = rootView;
    this.ivDeleteAudioAttach = ivDeleteAudioAttach;
    this.ivPlayAudioAttach = ivPlayAudioAttach;
    this.progressBarUploadAudioAttach = progressBarUploadAudioAttach;
    this.tvAudioAttachPlayingTime = tvAudioAttachPlayingTime;
    this.waveformSeekBarAudioAttach = waveformSeekBarAudioAttach;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached row with no parent layout params. For list rows, the three-argument form
    // with the parent usually gives correct sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's layout params while still
    // returning the row root to bind.
    View root = inflater.inflate(R.layout.item_attachment_audio, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentAudioBinding bind(@NonNull View rootView) {
    // Remembers the ID being resolved so a break can report it.
    int id;
    // Lookups run in declaration order and stop at the first null. If both ivPlayAudioAttach and
    // waveformSeekBarAudioAttach are missing, only ivPlayAudioAttach is named.
    missingId: {
      id = R.id.ivDeleteAudioAttach;
      ImageView ivDeleteAudioAttach = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteAudioAttach == null) {
        break missingId;
      }

      id = R.id.ivPlayAudioAttach;
      ImageView ivPlayAudioAttach = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAudioAttach == null) {
        break missingId;
      }

      id = R.id.progressBarUploadAudioAttach;
      ProgressBar progressBarUploadAudioAttach = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUploadAudioAttach == null) {
        break missingId;
      }

      id = R.id.tvAudioAttachPlayingTime;
      TextView tvAudioAttachPlayingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioAttachPlayingTime == null) {
        break missingId;
      }

      id = R.id.waveformSeekBarAudioAttach;
      // If a view with this ID exists but is not a WaveformSeekBar, the generic assignment fails
      // with ClassCastException rather than the missing-view error.
      WaveformSeekBar waveformSeekBarAudioAttach = ViewBindings.findChildViewById(rootView, id);
      if (waveformSeekBarAudioAttach == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemAttachmentAudioBinding((LinearLayout) rootView, ivDeleteAudioAttach,
          ivPlayAudioAttach, progressBarUploadAudioAttach, tvAudioAttachPlayingTime,
          waveformSeekBarAudioAttach);
    }
    // Builds a readable package:type/entry name from the failed ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
