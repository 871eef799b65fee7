/*
 * Wraps one inflated content_comment_create layout, whose root must be a RelativeLayout, in an
 * object that exposes 18 of its descendant views as typed final fields. Callers either give a
 * LayoutInflater to inflate, which builds the view tree and then hands it to bind, or call bind
 * directly on a tree they already hold. bind resolves every id before the constructor runs, so any
 * instance it returns has every field set. A layout lacking any of the ids fails at once, with the
 * resource name of the first id not found.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

/**
 * Every field is final and assigned once in the private constructor, and bind is the only caller
 * of that constructor, so an instance never changes which views it refers to.
 */
public final class ContentCommentCreateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etTypeHere;

  @NonNull
  public final FrameLayout flNewTicketBottomSection;

  @NonNull
  public final FrameLayout flRecordTimeContainer;

  @NonNull
  public final FrameLayout flRecordingCircle;

  @NonNull
  public final FrameLayout flSlideText;

  @NonNull
  public final ImageView ivOpenAttachDialog;

  @NonNull
  public final ImageView ivRecordAudio;

  @NonNull
  public final ImageView ivRecordingBigCircle;

  @NonNull
  public final ImageView ivRecordingCircle;

  @NonNull
  public final RecyclerView rvDraftComments;

  @NonNull
  public final TextView tvAddCreateTicket;

  @NonNull
  public final TextView tvCancelUpdate;

  @NonNull
  public final TextView tvFixRecording;

  @NonNull
  public final TextView tvHoldToRecordAudio;

  @NonNull
  public final TextView tvRecordTimeText;

  @NonNull
  public final TextView tvSlideText;

  @NonNull
  public final TextView tvTicketCategory;

  @NonNull
  public final TextView tvTicketName;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null here; the
   * arguments follow the field declaration order.
   */
  private ContentCommentCreateBinding(@NonNull RelativeLayout rootView, @NonNull EditText etTypeHere,
      @NonNull FrameLayout flNewTicketBottomSection, @NonNull FrameLayout flRecordTimeContainer,
      @NonNull FrameLayout flRecordingCircle, @NonNull FrameLayout flSlideText,
      @NonNull ImageView ivOpenAttachDialog, @NonNull ImageView ivRecordAudio,
      @NonNull ImageView ivRecordingBigCircle, @NonNull ImageView ivRecordingCircle,
      @NonNull RecyclerView rvDraftComments, @NonNull TextView tvAddCreateTicket,
      @NonNull TextView tvCancelUpdate, @NonNull TextView tvFixRecording,
      @NonNull TextView tvHoldToRecordAudio, @NonNull TextView tvRecordTimeText,
      @NonNull TextView tvSlideText, @NonNull TextView tvTicketCategory,
      @NonNull TextView tvTicketName) {
    this.rootView = rootView;
    this.etTypeHere = etTypeHere;
    this.flNewTicketBottomSection = flNewTicketBottomSection;
    this.flRecordTimeContainer = flRecordTimeContainer;
    this.flRecordingCircle = flRecordingCircle;
    this.flSlideText = flSlideText;
    this.ivOpenAttachDialog = ivOpenAttachDialog;
    this.ivRecordAudio = ivRecordAudio;
    this.ivRecordingBigCircle = ivRecordingBigCircle;
    this.ivRecordingCircle = ivRecordingCircle;
    this.rvDraftComments = rvDraftComments;
    this.tvAddCreateTicket = tvAddCreateTicket;
    this.tvCancelUpdate = tvCancelUpdate;
    this.tvFixRecording = tvFixRecording;
    this.tvHoldToRecordAudio = tvHoldToRecordAudio;
    this.tvRecordTimeText = tvRecordTimeText;
    this.tvSlideText = tvSlideText;
    this.tvTicketCategory = tvTicketCategory;
    this.tvTicketName = tvTicketName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCommentCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from a container and nothing is attached;
    // the caller adds getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCommentCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. A non-null parent still
    // supplies LayoutParams for the root, and addView below then attaches it. This keeps the
    // returned view the layout's own top view rather than the parent, which inflate returns when
    // it attaches.
    View root = inflater.inflate(R.layout.content_comment_create, parent, false);
    // When attachToParent is true, parent is dereferenced here, so a non-null parent is required
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so the lookups search the same tree the parent now holds.
    return bind(root);
  }

  @NonNull
  public static ContentCommentCreateBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below while id
    // still holds the failing id; the return at its end is reached only when all 18 views exist.
    missingId: {
      id = R.id.etTypeHere;
      // findChildViewById searches beneath rootView and returns null when nothing carries the id.
      // Its generic result is cast to EditText on assignment, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
      EditText etTypeHere = ViewBindings.findChildViewById(rootView, id);
      if (etTypeHere == null) {
        break missingId;
      }

      id = R.id.flNewTicketBottomSection;
      FrameLayout flNewTicketBottomSection = ViewBindings.findChildViewById(rootView, id);
      if (flNewTicketBottomSection == null) {
        break missingId;
      }

      id = R.id.flRecordTimeContainer;
      FrameLayout flRecordTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRecordTimeContainer == null) {
        break missingId;
      }

      id = R.id.flRecordingCircle;
      FrameLayout flRecordingCircle = ViewBindings.findChildViewById(rootView, id);
      if (flRecordingCircle == null) {
        break missingId;
      }

      id = R.id.flSlideText;
      FrameLayout flSlideText = ViewBindings.findChildViewById(rootView, id);
      if (flSlideText == null) {
        break missingId;
      }

      id = R.id.ivOpenAttachDialog;
      ImageView ivOpenAttachDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenAttachDialog == null) {
        break missingId;
      }

      id = R.id.ivRecordAudio;
      ImageView ivRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordAudio == null) {
        break missingId;
      }

      id = R.id.ivRecordingBigCircle;
      ImageView ivRecordingBigCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordingBigCircle == null) {
        break missingId;
      }

      id = R.id.ivRecordingCircle;
      ImageView ivRecordingCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordingCircle == null) {
        break missingId;
      }

      id = R.id.rvDraftComments;
      RecyclerView rvDraftComments = ViewBindings.findChildViewById(rootView, id);
      if (rvDraftComments == null) {
        break missingId;
      }

      id = R.id.tvAddCreateTicket;
      TextView tvAddCreateTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCreateTicket == null) {
        break missingId;
      }

      id = R.id.tvCancelUpdate;
      TextView tvCancelUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelUpdate == null) {
        break missingId;
      }

      // Example: if the layout defines the first twelve ids but not tvFixRecording, the lookups
      // succeed in the listed order up to here. The block is left with id set to
      // R.id.tvFixRecording, and the exception names that resource.
      id = R.id.tvFixRecording;
      TextView tvFixRecording = ViewBindings.findChildViewById(rootView, id);
      if (tvFixRecording == null) {
        break missingId;
      }

      id = R.id.tvHoldToRecordAudio;
      TextView tvHoldToRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldToRecordAudio == null) {
        break missingId;
      }

      id = R.id.tvRecordTimeText;
      TextView tvRecordTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTimeText == null) {
        break missingId;
      }

      id = R.id.tvSlideText;
      TextView tvSlideText = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideText == null) {
        break missingId;
      }

      id = R.id.tvTicketCategory;
      TextView tvTicketCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketCategory == null) {
        break missingId;
      }

      id = R.id.tvTicketName;
      TextView tvTicketName = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketName == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout; a root of another class
      // throws ClassCastException here, after all lookups have passed.
      return new ContentCommentCreateBinding((RelativeLayout) rootView, etTypeHere,
          flNewTicketBottomSection, flRecordTimeContainer, flRecordingCircle, flSlideText,
          ivOpenAttachDialog, ivRecordAudio, ivRecordingBigCircle, ivRecordingCircle,
          rvDraftComments, tvAddCreateTicket, tvCancelUpdate, tvFixRecording, tvHoldToRecordAudio,
          tvRecordTimeText, tvSlideText, tvTicketCategory, tvTicketName);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers catching a failed bind get a NullPointerException, not a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
