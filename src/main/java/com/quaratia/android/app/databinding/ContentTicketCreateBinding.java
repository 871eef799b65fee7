/*
 * Gives typed access to the twenty-three child views of the content_ticket_create layout and to
 * its RelativeLayout root. Instances come from inflate, whose two overloads both end in bind, or
 * from bind on a root inflated elsewhere. bind searches for each view in field order, keeping the
 * current id in a local, and calls the private constructor only after all twenty-three lookups
 * succeed. A single missing view aborts with a NullPointerException naming that view's resource,
 * so a layout that drops or renames an id fails at binding rather than at first use. The fields
 * are final and public, so callers read the views directly but cannot replace them.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ContentTicketCreateBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as RelativeLayout, so callers get
   * the root's concrete type without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etNewTicketSubject;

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
  public final ImageView ivCreateNewCategory;

  @NonNull
  public final ImageView ivNewTaskPriority;

  @NonNull
  public final ImageView ivOpenAttachDialog;

  @NonNull
  public final ImageView ivRecordAudio;

  @NonNull
  public final ImageView ivRecordingBigCircle;

  @NonNull
  public final ImageView ivRecordingCircle;

  @NonNull
  public final LinearLayout llProjectContainer;

  @NonNull
  public final RoundImageView rivProjectThumb;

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
  public final TextView tvNewTicketTag;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvRecordTimeText;

  @NonNull
  public final TextView tvSlideText;

  /**
   * Only bind calls this, after every lookup. The argument order must match the order used in
   * bind's return statement, since many arguments share a type and a swapped pair would still
   * compile.
   */
  private ContentTicketCreateBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etNewTicketSubject, @NonNull EditText etTypeHere,
      @NonNull FrameLayout flNewTicketBottomSection, @NonNull FrameLayout flRecordTimeContainer,
      @NonNull FrameLayout flRecordingCircle, @NonNull FrameLayout flSlideText,
      @NonNull ImageView ivCreateNewCategory, @NonNull ImageView ivNewTaskPriority,
      @NonNull ImageView ivOpenAttachDialog, @NonNull ImageView ivRecordAudio,
      @NonNull ImageView ivRecordingBigCircle, @NonNull ImageView ivRecordingCircle,
      @NonNull LinearLayout llProjectContainer, @NonNull RoundImageView rivProjectThumb,
      @NonNull RecyclerView rvDraftComments, @NonNull TextView tvAddCreateTicket,
      @NonNull TextView tvCancelUpdate, @NonNull TextView tvFixRecording,
      @NonNull TextView tvHoldToRecordAudio, @NonNull TextView tvNewTicketTag,
      @NonNull TextView tvProjectName, @NonNull TextView tvRecordTimeText,
      @NonNull TextView tvSlideText) {
    this.rootView = rootView;
    this.etNewTicketSubject = etNewTicketSubject;
    this.etTypeHere = etTypeHere;
    this.flNewTicketBottomSection = flNewTicketBottomSection;
    this.flRecordTimeContainer = flRecordTimeContainer;
    this.flRecordingCircle = flRecordingCircle;
    this.flSlideText = flSlideText;
    this.ivCreateNewCategory = ivCreateNewCategory;
    this.ivNewTaskPriority = ivNewTaskPriority;
    this.ivOpenAttachDialog = ivOpenAttachDialog;
    this.ivRecordAudio = ivRecordAudio;
    this.ivRecordingBigCircle = ivRecordingBigCircle;
    this.ivRecordingCircle = ivRecordingCircle;
    this.llProjectContainer = llProjectContainer;
    this.rivProjectThumb = rivProjectThumb;
    this.rvDraftComments = rvDraftComments;
    this.tvAddCreateTicket = tvAddCreateTicket;
    this.tvCancelUpdate = tvCancelUpdate;
    this.tvFixRecording = tvFixRecording;
    this.tvHoldToRecordAudio = tvHoldToRecordAudio;
    this.tvNewTicketTag = tvNewTicketTag;
    this.tvProjectName = tvProjectName;
    this.tvRecordTimeText = tvRecordTimeText;
    this.tvSlideText = tvSlideText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach, so the root carries no layout params from a container.
   */
  @NonNull
  public static ContentTicketCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach false lets the inflater build layout params from it while still
   * returning the inflated root; addView then attaches it when asked. attachToParent true requires
   * a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static ContentTicketCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_ticket_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be the root of this layout, a RelativeLayout, with every listed id
   * somewhere beneath it, since findChildViewById searches its descendants.
   */
  @NonNull
  public static ContentTicketCreateBinding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks out of this labeled block, so reaching its end means every view was
    // found.
    missingId: {
      id = R.id.etNewTicketSubject;
      EditText etNewTicketSubject = ViewBindings.findChildViewById(rootView, id);
      if (etNewTicketSubject == null) {
        break missingId;
      }

      id = R.id.etTypeHere;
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

      id = R.id.ivCreateNewCategory;
      ImageView ivCreateNewCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateNewCategory == null) {
        break missingId;
      }

      id = R.id.ivNewTaskPriority;
      ImageView ivNewTaskPriority = ViewBindings.findChildViewById(rootView, id);
      if (ivNewTaskPriority == null) {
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

      id = R.id.llProjectContainer;
      LinearLayout llProjectContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProjectContainer == null) {
        break missingId;
      }

      // The lookup result is typed as RoundImageView; if the layout declared another view class
      // under this id, this assignment would throw ClassCastException instead of taking the
      // missing-id path.
      id = R.id.rivProjectThumb;
      RoundImageView rivProjectThumb = ViewBindings.findChildViewById(rootView, id);
      if (rivProjectThumb == null) {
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

      id = R.id.tvNewTicketTag;
      TextView tvNewTicketTag = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTicketTag == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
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

      // The order here mirrors the constructor parameters. The two EditTexts, four FrameLayouts,
      // six ImageViews and eight TextViews each share a type, so a swap would compile but bind the
      // wrong view.
      return new ContentTicketCreateBinding((RelativeLayout) rootView, etNewTicketSubject,
          etTypeHere, flNewTicketBottomSection, flRecordTimeContainer, flRecordingCircle,
          flSlideText, ivCreateNewCategory, ivNewTaskPriority, ivOpenAttachDialog, ivRecordAudio,
          ivRecordingBigCircle, ivRecordingCircle, llProjectContainer, rivProjectThumb,
          rvDraftComments, tvAddCreateTicket, tvCancelUpdate, tvFixRecording, tvHoldToRecordAudio,
          tvNewTicketTag, tvProjectName, tvRecordTimeText, tvSlideText);
    }
    // id still holds the last attempted lookup. Example: if flSlideText is absent, the first five
    // lookups succeed, id is R.id.flSlideText, and the message ends with its full resource name.
    // The remaining lookups are never made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
