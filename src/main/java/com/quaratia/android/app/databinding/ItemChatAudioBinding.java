/*
 * Holds typed references to the views of the item_chat_audio layout, so callers can reach them
 * without repeated ID lookups. There are two ways to get a holder: inflate turns the layout into a
 * view tree and passes its root to bind, or a caller passes an existing root straight to bind.
 * bind resolves every required child by ID in a fixed order and only then calls the private
 * constructor, so a holder exists only when each view was found. The root must be a LinearLayout,
 * and llMessageContainer is that same root object rather than a separate child.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;
import com.quaratia.android.app.waves.WaveformSeekBar;

/**
 * Every public field is final and set once by the constructor, so a holder keeps pointing at the
 * same views for its whole life; binding a different root means calling bind again to get a new
 * holder.
 */
public final class ItemChatAudioBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAudioIcon;

  @NonNull
  public final ImageView ivAudioReplyThumb;

  @NonNull
  public final ImageView ivOnlineIndicator;

  @NonNull
  public final ImageView ivSelectedMessage;

  @NonNull
  public final LinearLayout llAudioReply;

  @NonNull
  public final LinearLayout llMessage;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for a child, so
   * anything done to it applies to the whole item.
   */
  @NonNull
  public final LinearLayout llMessageContainer;

  @NonNull
  public final LinearLayout llMessageText;

  @NonNull
  public final ProgressBar progressBarAudioBuffering;

  @NonNull
  public final ProgressBar progressBarAudioLoading;

  @NonNull
  public final RoundImageView rivGoToMyStarredMessage;

  @NonNull
  public final RoundImageView rivGoToOthersStarredMessage;

  @NonNull
  public final RoundImageView rivMessageUserImage;

  @NonNull
  public final RelativeLayout rlUserImage;

  @NonNull
  public final ProgressBar spinnerAudioProcessing;

  @NonNull
  public final TextView tvAudioCaptionText;

  @NonNull
  public final TextView tvAudioCaptionTime;

  @NonNull
  public final TextView tvAudioPlayingTime;

  @NonNull
  public final TextView tvAudioReplyAuthor;

  @NonNull
  public final TextView tvAudioReplyText;

  @NonNull
  public final TextView tvAudioTime;

  /**
   * Declared as a plain View, so bind accepts a view of any type under this ID.
   */
  @NonNull
  public final View viewAudioReplyDivider;

  @NonNull
  public final WaveformSeekBar waveformSeekBarAudio;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ItemChatAudioBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAudioIcon,
      @NonNull ImageView ivAudioReplyThumb, @NonNull ImageView ivOnlineIndicator,
      @NonNull ImageView ivSelectedMessage, @NonNull LinearLayout llAudioReply,
      @NonNull LinearLayout llMessage, @NonNull LinearLayout llMessageContainer,
      @NonNull LinearLayout llMessageText, @NonNull ProgressBar progressBarAudioBuffering,
      @NonNull ProgressBar progressBarAudioLoading, @NonNull RoundImageView rivGoToMyStarredMessage,
      @NonNull RoundImageView rivGoToOthersStarredMessage,
      @NonNull RoundImageView rivMessageUserImage, @NonNull RelativeLayout rlUserImage,
      @NonNull ProgressBar spinnerAudioProcessing, @NonNull TextView tvAudioCaptionText,
      @NonNull TextView tvAudioCaptionTime, @NonNull TextView tvAudioPlayingTime,
      @NonNull TextView tvAudioReplyAuthor, @NonNull TextView tvAudioReplyText,
      @NonNull TextView tvAudioTime, @NonNull View viewAudioReplyDivider,
      @NonNull WaveformSeekBar waveformSeekBarAudio) {
    this.rootView = rootView;
    this.ivAudioIcon = ivAudioIcon;
    this.ivAudioReplyThumb = ivAudioReplyThumb;
    this.ivOnlineIndicator = ivOnlineIndicator;
    this.ivSelectedMessage = ivSelectedMessage;
    this.llAudioReply = llAudioReply;
    this.llMessage = llMessage;
    this.llMessageContainer = llMessageContainer;
    this.llMessageText = llMessageText;
    this.progressBarAudioBuffering = progressBarAudioBuffering;
    this.progressBarAudioLoading = progressBarAudioLoading;
    this.rivGoToMyStarredMessage = rivGoToMyStarredMessage;
    this.rivGoToOthersStarredMessage = rivGoToOthersStarredMessage;
    this.rivMessageUserImage = rivMessageUserImage;
    this.rlUserImage = rlUserImage;
    this.spinnerAudioProcessing = spinnerAudioProcessing;
    this.tvAudioCaptionText = tvAudioCaptionText;
    this.tvAudioCaptionTime = tvAudioCaptionTime;
    this.tvAudioPlayingTime = tvAudioPlayingTime;
    this.tvAudioReplyAuthor = tvAudioReplyAuthor;
    this.tvAudioReplyText = tvAudioReplyText;
    this.tvAudioTime = tvAudioTime;
    this.viewAudioReplyDivider = viewAudioReplyDivider;
    this.waveformSeekBarAudio = waveformSeekBarAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemChatAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it. Attachment is
    // always false here and is done by hand below, so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_chat_audio, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatAudioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching. When a break leaves this block, id names the
    // first missing view. Views are checked in the order written, and the ones after a missing
    // view are never searched.
    missingId: {
      id = R.id.ivAudioIcon;
      // findChildViewById searches beneath rootView and returns null when no view has the ID. Its
      // generic result is cast on assignment, so a view of another type under this ID surfaces as
      // a ClassCastException.
      ImageView ivAudioIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioIcon == null) {
        break missingId;
      }

      id = R.id.ivAudioReplyThumb;
      ImageView ivAudioReplyThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioReplyThumb == null) {
        break missingId;
      }

      id = R.id.ivOnlineIndicator;
      ImageView ivOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlineIndicator == null) {
        break missingId;
      }

      id = R.id.ivSelectedMessage;
      ImageView ivSelectedMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedMessage == null) {
        break missingId;
      }

      id = R.id.llAudioReply;
      LinearLayout llAudioReply = ViewBindings.findChildViewById(rootView, id);
      if (llAudioReply == null) {
        break missingId;
      }

      id = R.id.llMessage;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      // Not looked up: the root itself fills this slot. The cast throws ClassCastException if the
      // root is not a LinearLayout, and that only happens after the six lookups above have
      // succeeded.
      LinearLayout llMessageContainer = (LinearLayout) rootView;

      id = R.id.llMessageText;
      LinearLayout llMessageText = ViewBindings.findChildViewById(rootView, id);
      if (llMessageText == null) {
        break missingId;
      }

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

      id = R.id.rivGoToMyStarredMessage;
      RoundImageView rivGoToMyStarredMessage = ViewBindings.findChildViewById(rootView, id);
      if (rivGoToMyStarredMessage == null) {
        break missingId;
      }

      id = R.id.rivGoToOthersStarredMessage;
      RoundImageView rivGoToOthersStarredMessage = ViewBindings.findChildViewById(rootView, id);
      if (rivGoToOthersStarredMessage == null) {
        break missingId;
      }

      id = R.id.rivMessageUserImage;
      RoundImageView rivMessageUserImage = ViewBindings.findChildViewById(rootView, id);
      if (rivMessageUserImage == null) {
        break missingId;
      }

      id = R.id.rlUserImage;
      RelativeLayout rlUserImage = ViewBindings.findChildViewById(rootView, id);
      if (rlUserImage == null) {
        break missingId;
      }

      id = R.id.spinnerAudioProcessing;
      ProgressBar spinnerAudioProcessing = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAudioProcessing == null) {
        break missingId;
      }

      id = R.id.tvAudioCaptionText;
      TextView tvAudioCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioCaptionText == null) {
        break missingId;
      }

      id = R.id.tvAudioCaptionTime;
      TextView tvAudioCaptionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioCaptionTime == null) {
        break missingId;
      }

      id = R.id.tvAudioPlayingTime;
      TextView tvAudioPlayingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioPlayingTime == null) {
        break missingId;
      }

      id = R.id.tvAudioReplyAuthor;
      TextView tvAudioReplyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioReplyAuthor == null) {
        break missingId;
      }

      id = R.id.tvAudioReplyText;
      TextView tvAudioReplyText = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioReplyText == null) {
        break missingId;
      }

      id = R.id.tvAudioTime;
      TextView tvAudioTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTime == null) {
        break missingId;
      }

      id = R.id.viewAudioReplyDivider;
      View viewAudioReplyDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioReplyDivider == null) {
        break missingId;
      }

      id = R.id.waveformSeekBarAudio;
      WaveformSeekBar waveformSeekBarAudio = ViewBindings.findChildViewById(rootView, id);
      if (waveformSeekBarAudio == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView field,
      // giving the same object as llMessageContainer.
      return new ItemChatAudioBinding((LinearLayout) rootView, ivAudioIcon, ivAudioReplyThumb,
          ivOnlineIndicator, ivSelectedMessage, llAudioReply, llMessage, llMessageContainer,
          llMessageText, progressBarAudioBuffering, progressBarAudioLoading,
          rivGoToMyStarredMessage, rivGoToOthersStarredMessage, rivMessageUserImage, rlUserImage,
          spinnerAudioProcessing, tvAudioCaptionText, tvAudioCaptionTime, tvAudioPlayingTime,
          tvAudioReplyAuthor, tvAudioReplyText, tvAudioTime, viewAudioReplyDivider,
          waveformSeekBarAudio);
    }
    // Turns the numeric ID left by the failing lookup into its resource name. For example, if the
    // waveform seek bar is absent, the message ends with id/waveformSeekBarAudio instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
