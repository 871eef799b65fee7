/*
 * Wraps an inflated R.layout.test view tree whose root is a SwipeRefreshLayout, keeping typed
 * references to its required child views and a nested WaitingForNetworkCardBinding. Callers either
 * call inflate, which inflates the layout and passes the root to bind, or call bind on a view tree
 * they already hold. bind looks up each child by id in a fixed order and stops at the first absent
 * one, throwing with that id's resource name. If every view is found, bind passes them all to the
 * private constructor. The resulting object only holds final references, each set once.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.ticket.TicketRecyclerView;
import com.quaratia.android.app.ticket.view.DividerLinearLayout;
import com.quaratia.android.app.ticket.view.TicketStatsView;
import com.quaratia.android.app.views.MaxHeightRecyclerView;

/**
 * Instances come only from bind, because the constructor is private. No field can be null, since
 * bind refuses to build an instance while any lookup has returned null.
 */
public final class TestBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind passes the same rootView object here and as swipeFragmentTicket,
   * so both fields refer to one view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Each public field's declared type is enforced when bind assigns the lookup result. A view of
   * an incompatible class under the id raises ClassCastException at that point rather than the
   * missing-view NullPointerException.
   */
  @NonNull
  public final LinearLayout assignedContainer;

  @NonNull
  public final DividerLinearLayout assignedMenuItem;

  @NonNull
  public final ImageView btnBug;

  /**
   * Declared as Button, so the view under R.id.btnCommentsTryAgain must be a Button or a subclass
   * of it. A plain TextView there fails in bind even though Button extends TextView.
   */
  @NonNull
  public final Button btnCommentsTryAgain;

  @NonNull
  public final ImageView btnPriority;

  @NonNull
  public final TextView btnStatus;

  @NonNull
  public final TextView btnWatchers;

  @NonNull
  public final RelativeLayout content;

  /**
   * A binding object, not a view: its own fields reach the views of the nested card. bind builds
   * it from the view found under R.id.cvWaiting.
   */
  @NonNull
  public final WaitingForNetworkCardBinding cvWaiting;

  @NonNull
  public final DividerLinearLayout dueMenuItem;

  @NonNull
  public final EditText etCommentNewText;

  @NonNull
  public final FloatingActionButton fabScrollToNextUnread;

  @NonNull
  public final FrameLayout flCommentsPlaceholder;

  @NonNull
  public final FrameLayout flRecordTimeContainer;

  @NonNull
  public final FrameLayout flRecordingCircle;

  @NonNull
  public final FrameLayout flSlideText;

  @NonNull
  public final FrameLayout flUploadProgressSection;

  @NonNull
  public final LinearLayout hiddenMenuItems;

  @NonNull
  public final FrameLayout inputContainer;

  /**
   * Declared with the Material ShapeableImageView class, so a plain ImageView under
   * R.id.ivAssignedAvatar fails the cast in bind.
   */
  @NonNull
  public final ShapeableImageView ivAssignedAvatar;

  @NonNull
  public final ImageView ivDeleteCommentDraft;

  @NonNull
  public final ImageView ivOpenAttachDialog;

  @NonNull
  public final ShapeableImageView ivProjectLogo;

  @NonNull
  public final ImageView ivRecordAudio;

  @NonNull
  public final ImageView ivRecordingBigCircle;

  @NonNull
  public final ImageView ivRecordingCircle;

  @NonNull
  public final ImageView ivReplyClose;

  @NonNull
  public final ImageView ivRetryUploadingComment;

  @NonNull
  public final ImageView ivSendNewComment;

  @NonNull
  public final ImageView ivStopUploadingComment;

  @NonNull
  public final LinearLayout llCommentDraft;

  @NonNull
  public final LinearLayout llCommentsTryAgain;

  @NonNull
  public final LinearLayout llNewCommentContainer;

  @NonNull
  public final LinearLayout llReplyContainer;

  /**
   * Typed as plain View, so bind accepts any view class under R.id.menuShadow, and callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View menuShadow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarCommentDraft;

  @NonNull
  public final ProgressBar progressBarUploadComment;

  @NonNull
  public final LinearLayout projectContainer;

  @NonNull
  public final DividerLinearLayout projectMenuItem;

  @NonNull
  public final DividerLinearLayout recurrenceMenuItem;

  @NonNull
  public final MaterialDivider replyDivider;

  /**
   * Declared with the MaxHeightRecyclerView class, so members of that class are reachable without
   * a cast. The layout must place that class, or a subclass, under R.id.rvAttachments.
   */
  @NonNull
  public final MaxHeightRecyclerView rvAttachments;

  @NonNull
  public final TicketRecyclerView rvComments;

  @NonNull
  public final DividerLinearLayout statsMenuItem;

  @NonNull
  public final LinearLayout subjectMenuItem;

  /**
   * Same object as rootView. bind casts the root itself instead of searching for it by id, so this
   * field can never trigger the missing-view error.
   */
  @NonNull
  public final SwipeRefreshLayout swipeFragmentTicket;

  @NonNull
  public final FrameLayout ticketContent;

  /**
   * Declared with the TicketStatsView class, so bind requires that class or a subclass under
   * R.id.ticketStatsView.
   */
  @NonNull
  public final TicketStatsView ticketStatsView;

  @NonNull
  public final TextView tvAssignedName;

  @NonNull
  public final TextView tvCommentDraft;

  @NonNull
  public final TextView tvCommentsCannotReachServers;

  @NonNull
  public final TextView tvDeadline;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvFixRecording;

  @NonNull
  public final TextView tvHoldToRecordAudio;

  @NonNull
  public final TextView tvMultipleFiles;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvRecordTimeText;

  @NonNull
  public final TextView tvRecurrence;

  @NonNull
  public final TextView tvReplyAuthorName;

  @NonNull
  public final TextView tvReplyDescription;

  @NonNull
  public final TextView tvSlideText;

  @NonNull
  public final TextView tvStatsTime;

  @NonNull
  public final TextView tvTicketTitle;

  @NonNull
  public final TextView tvUploadingCommentInfo;

  /**
   * Stores each argument unchanged. Arguments are positional and many share a type, so swapping
   * two TextView arguments here or in bind's call would still compile and bind the wrong views.
   * The parameter order must match the call at the end of bind.
   */
  private TestBinding(@NonNull SwipeRefreshLayout rootView, @NonNull LinearLayout assignedContainer,
      @NonNull DividerLinearLayout assignedMenuItem, @NonNull ImageView btnBug,
      @NonNull Button btnCommentsTryAgain, @NonNull ImageView btnPriority,
      @NonNull TextView btnStatus, @NonNull TextView btnWatchers, @NonNull RelativeLayout content,
      @NonNull WaitingForNetworkCardBinding cvWaiting, @NonNull DividerLinearLayout dueMenuItem,
      @NonNull EditText etCommentNewText, @NonNull FloatingActionButton fabScrollToNextUnread,
      @NonNull FrameLayout flCommentsPlaceholder, @NonNull FrameLayout flRecordTimeContainer,
      @NonNull FrameLayout flRecordingCircle, @NonNull FrameLayout flSlideText,
      @NonNull FrameLayout flUploadProgressSection, @NonNull LinearLayout hiddenMenuItems,
      @NonNull FrameLayout inputContainer, @NonNull ShapeableImageView ivAssignedAvatar,
      @NonNull ImageView ivDeleteCommentDraft, @NonNull ImageView ivOpenAttachDialog,
      @NonNull ShapeableImageView ivProjectLogo, @NonNull ImageView ivRecordAudio,
      @NonNull ImageView ivRecordingBigCircle, @NonNull ImageView ivRecordingCircle,
      @NonNull ImageView ivReplyClose, @NonNull ImageView ivRetryUploadingComment,
      @NonNull ImageView ivSendNewComment, @NonNull ImageView ivStopUploadingComment,
      @NonNull LinearLayout llCommentDraft, @NonNull LinearLayout llCommentsTryAgain,
      @NonNull LinearLayout llNewCommentContainer, @NonNull LinearLayout llReplyContainer,
      @NonNull View menuShadow, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarCommentDraft, @NonNull ProgressBar progressBarUploadComment,
      @NonNull LinearLayout projectContainer, @NonNull DividerLinearLayout projectMenuItem,
      @NonNull DividerLinearLayout recurrenceMenuItem, @NonNull MaterialDivider replyDivider,
      @NonNull MaxHeightRecyclerView rvAttachments, @NonNull TicketRecyclerView rvComments,
      @NonNull DividerLinearLayout statsMenuItem, @NonNull LinearLayout subjectMenuItem,
      @NonNull SwipeRefreshLayout swipeFragmentTicket, @NonNull FrameLayout ticketContent,
      @NonNull TicketStatsView ticketStatsView, @NonNull TextView tvAssignedName,
      @NonNull TextView tvCommentDraft, @NonNull TextView tvCommentsCannotReachServers,
      @NonNull TextView tvDeadline, @NonNull TextView tvDueDate, @NonNull TextView tvFixRecording,
      @NonNull TextView tvHoldToRecordAudio, @NonNull TextView tvMultipleFiles,
      @NonNull TextView tvProjectName, @NonNull TextView tvRecordTimeText,
      @NonNull TextView tvRecurrence, @NonNull TextView tvReplyAuthorName,
      @NonNull TextView tvReplyDescription, @NonNull TextView tvSlideText,
      @NonNull TextView tvStatsTime, @NonNull TextView tvTicketTitle,
      @NonNull TextView tvUploadingCommentInfo) {
    // rootView and swipeFragmentTicket receive the same reference from bind.
    this.rootView = rootView;
    this.assignedContainer = assignedContainer;
    this.assignedMenuItem = assignedMenuItem;
    this.btnBug = btnBug;
    this.btnCommentsTryAgain = btnCommentsTryAgain;
    this.btnPriority = btnPriority;
    this.btnStatus = btnStatus;
    this.btnWatchers = btnWatchers;
    this.content = content;
    // Keeps the nested binding rather than its root view; the root view is reachable through
    // cvWaiting's own getRoot.
    this.cvWaiting = cvWaiting;
    this.dueMenuItem = dueMenuItem;
    this.etCommentNewText = etCommentNewText;
    this.fabScrollToNextUnread = fabScrollToNextUnread;
    this.flCommentsPlaceholder = flCommentsPlaceholder;
    this.flRecordTimeContainer = flRecordTimeContainer;
    this.flRecordingCircle = flRecordingCircle;
    this.flSlideText = flSlideText;
    this.flUploadProgressSection = flUploadProgressSection;
    this.hiddenMenuItems = hiddenMenuItems;
    this.inputContainer = inputContainer;
    this.ivAssignedAvatar = ivAssignedAvatar;
    this.ivDeleteCommentDraft = ivDeleteCommentDraft;
    this.ivOpenAttachDialog = ivOpenAttachDialog;
    this.ivProjectLogo = ivProjectLogo;
    this.ivRecordAudio = ivRecordAudio;
    this.ivRecordingBigCircle = ivRecordingBigCircle;
    this.ivRecordingCircle = ivRecordingCircle;
    this.ivReplyClose = ivReplyClose;
    this.ivRetryUploadingComment = ivRetryUploadingComment;
    this.ivSendNewComment = ivSendNewComment;
    this.ivStopUploadingComment = ivStopUploadingComment;
    this.llCommentDraft = llCommentDraft;
    this.llCommentsTryAgain = llCommentsTryAgain;
    this.llNewCommentContainer = llNewCommentContainer;
    this.llReplyContainer = llReplyContainer;
    this.menuShadow = menuShadow;
    this.progressBar = progressBar;
    this.progressBarCommentDraft = progressBarCommentDraft;
    this.progressBarUploadComment = progressBarUploadComment;
    this.projectContainer = projectContainer;
    this.projectMenuItem = projectMenuItem;
    this.recurrenceMenuItem = recurrenceMenuItem;
    this.replyDivider = replyDivider;
    this.rvAttachments = rvAttachments;
    this.rvComments = rvComments;
    this.statsMenuItem = statsMenuItem;
    this.subjectMenuItem = subjectMenuItem;
    this.swipeFragmentTicket = swipeFragmentTicket;
    this.ticketContent = ticketContent;
    this.ticketStatsView = ticketStatsView;
    this.tvAssignedName = tvAssignedName;
    this.tvCommentDraft = tvCommentDraft;
    this.tvCommentsCannotReachServers = tvCommentsCannotReachServers;
    this.tvDeadline = tvDeadline;
    this.tvDueDate = tvDueDate;
    this.tvFixRecording = tvFixRecording;
    this.tvHoldToRecordAudio = tvHoldToRecordAudio;
    this.tvMultipleFiles = tvMultipleFiles;
    this.tvProjectName = tvProjectName;
    this.tvRecordTimeText = tvRecordTimeText;
    this.tvRecurrence = tvRecurrence;
    this.tvReplyAuthorName = tvReplyAuthorName;
    this.tvReplyDescription = tvReplyDescription;
    this.tvSlideText = tvSlideText;
    this.tvStatsTime = tvStatsTime;
    this.tvTicketTitle = tvTicketTitle;
    this.tvUploadingCommentInfo = tvUploadingCommentInfo;
  }

  /**
   * Satisfies ViewBinding with a covariant return type, so callers get the SwipeRefreshLayout
   * without casting the View the interface declares.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the inflater has no container from which to build the root's
   * layout params. The caller supplies them when it attaches the root somewhere.
   */
  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the root is
   * then added with parent.addView.
   */
  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here even when attaching. With true, LayoutInflater.inflate returns
    // the parent instead of the layout root, and bind would then receive the wrong view. Passing
    // parent still lets the inflater build layout params for the root from it.
    View root = inflater.inflate(R.layout.test, parent, false);
    if (attachToParent) {
      // Attached only after inflation, so the binding's root is the layout root whether or not it
      // is attached.
      parent.addView(root);
    }
    // bind runs before the caller gets anything, so a missing view fails here, at inflation time.
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree. Each required id is looked up in turn, and the first
   * null result ends the labelled block, skipping the constructor call and reaching the throw at
   * the bottom. Because lookups run in a fixed order, only the first absent id is reported: if
   * btnBug and tvDueDate were both missing, the message names btnBug. rootView must be a
   * SwipeRefreshLayout, since it is cast twice.
   */
  @NonNull
  public static TestBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The label and the String missingId declared after the block share a name without clashing,
    // because Java keeps labels and variables in separate namespaces. break missingId leaves the
    // block with id still holding the id of the failed lookup.
    missingId: {
      id = R.id.assignedContainer;
      // findChildViewById is generic, so the result is cast to LinearLayout on assignment. A null
      // result passes that cast and is caught by the check below.
      LinearLayout assignedContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignedContainer == null) {
        break missingId;
      }

      id = R.id.assignedMenuItem;
      DividerLinearLayout assignedMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (assignedMenuItem == null) {
        break missingId;
      }

      id = R.id.btnBug;
      ImageView btnBug = ViewBindings.findChildViewById(rootView, id);
      if (btnBug == null) {
        break missingId;
      }

      id = R.id.btnCommentsTryAgain;
      Button btnCommentsTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnCommentsTryAgain == null) {
        break missingId;
      }

      id = R.id.btnPriority;
      ImageView btnPriority = ViewBindings.findChildViewById(rootView, id);
      if (btnPriority == null) {
        break missingId;
      }

      id = R.id.btnStatus;
      TextView btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.btnWatchers;
      TextView btnWatchers = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchers == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cvWaiting;
      // Looked up as a plain View because this binding keeps the nested binding built from it, not
      // the view under its own type.
      View cvWaiting = ViewBindings.findChildViewById(rootView, id);
      if (cvWaiting == null) {
        break missingId;
      }
      // The nested bind receives the view found under R.id.cvWaiting as its own root and searches
      // from there. Only its result is passed on to the constructor.
      WaitingForNetworkCardBinding binding_cvWaiting = WaitingForNetworkCardBinding.bind(cvWaiting);

      id = R.id.dueMenuItem;
      DividerLinearLayout dueMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (dueMenuItem == null) {
        break missingId;
      }

      // EditText is required here. A TextView under this id fails the cast, since EditText is the
      // subclass, not the parent.
      id = R.id.etCommentNewText;
      EditText etCommentNewText = ViewBindings.findChildViewById(rootView, id);
      if (etCommentNewText == null) {
        break missingId;
      }

      id = R.id.fabScrollToNextUnread;
      FloatingActionButton fabScrollToNextUnread = ViewBindings.findChildViewById(rootView, id);
      if (fabScrollToNextUnread == null) {
        break missingId;
      }

      id = R.id.flCommentsPlaceholder;
      FrameLayout flCommentsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flCommentsPlaceholder == null) {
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

      id = R.id.flUploadProgressSection;
      FrameLayout flUploadProgressSection = ViewBindings.findChildViewById(rootView, id);
      if (flUploadProgressSection == null) {
        break missingId;
      }

      id = R.id.hiddenMenuItems;
      LinearLayout hiddenMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (hiddenMenuItems == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.ivAssignedAvatar;
      ShapeableImageView ivAssignedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAssignedAvatar == null) {
        break missingId;
      }

      id = R.id.ivDeleteCommentDraft;
      ImageView ivDeleteCommentDraft = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteCommentDraft == null) {
        break missingId;
      }

      id = R.id.ivOpenAttachDialog;
      ImageView ivOpenAttachDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenAttachDialog == null) {
        break missingId;
      }

      id = R.id.ivProjectLogo;
      ShapeableImageView ivProjectLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivProjectLogo == null) {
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

      id = R.id.ivReplyClose;
      ImageView ivReplyClose = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyClose == null) {
        break missingId;
      }

      id = R.id.ivRetryUploadingComment;
      ImageView ivRetryUploadingComment = ViewBindings.findChildViewById(rootView, id);
      if (ivRetryUploadingComment == null) {
        break missingId;
      }

      id = R.id.ivSendNewComment;
      ImageView ivSendNewComment = ViewBindings.findChildViewById(rootView, id);
      if (ivSendNewComment == null) {
        break missingId;
      }

      id = R.id.ivStopUploadingComment;
      ImageView ivStopUploadingComment = ViewBindings.findChildViewById(rootView, id);
      if (ivStopUploadingComment == null) {
        break missingId;
      }

      id = R.id.llCommentDraft;
      LinearLayout llCommentDraft = ViewBindings.findChildViewById(rootView, id);
      if (llCommentDraft == null) {
        break missingId;
      }

      id = R.id.llCommentsTryAgain;
      LinearLayout llCommentsTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (llCommentsTryAgain == null) {
        break missingId;
      }

      id = R.id.llNewCommentContainer;
      LinearLayout llNewCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNewCommentContainer == null) {
        break missingId;
      }

      id = R.id.llReplyContainer;
      LinearLayout llReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (llReplyContainer == null) {
        break missingId;
      }

      // Declared View, so any class under this id passes, and only absence fails.
      id = R.id.menuShadow;
      View menuShadow = ViewBindings.findChildViewById(rootView, id);
      if (menuShadow == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarCommentDraft;
      ProgressBar progressBarCommentDraft = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCommentDraft == null) {
        break missingId;
      }

      id = R.id.progressBarUploadComment;
      ProgressBar progressBarUploadComment = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUploadComment == null) {
        break missingId;
      }

      id = R.id.projectContainer;
      LinearLayout projectContainer = ViewBindings.findChildViewById(rootView, id);
      if (projectContainer == null) {
        break missingId;
      }

      id = R.id.projectMenuItem;
      DividerLinearLayout projectMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (projectMenuItem == null) {
        break missingId;
      }

      id = R.id.recurrenceMenuItem;
      DividerLinearLayout recurrenceMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (recurrenceMenuItem == null) {
        break missingId;
      }

      id = R.id.replyDivider;
      MaterialDivider replyDivider = ViewBindings.findChildViewById(rootView, id);
      if (replyDivider == null) {
        break missingId;
      }

      id = R.id.rvAttachments;
      MaxHeightRecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      // Any class other than TicketRecyclerView or a subclass of it under R.id.rvComments fails
      // the cast here.
      id = R.id.rvComments;
      TicketRecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.statsMenuItem;
      DividerLinearLayout statsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (statsMenuItem == null) {
        break missingId;
      }

      id = R.id.subjectMenuItem;
      LinearLayout subjectMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (subjectMenuItem == null) {
        break missingId;
      }

      // No lookup and no null check: rootView is itself this view, so it is cast directly. id
      // keeps its previous value, which is harmless because no break can occur before the next id
      // assignment.
      SwipeRefreshLayout swipeFragmentTicket = (SwipeRefreshLayout) rootView;

      id = R.id.ticketContent;
      FrameLayout ticketContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketContent == null) {
        break missingId;
      }

      id = R.id.ticketStatsView;
      TicketStatsView ticketStatsView = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatsView == null) {
        break missingId;
      }

      id = R.id.tvAssignedName;
      TextView tvAssignedName = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedName == null) {
        break missingId;
      }

      id = R.id.tvCommentDraft;
      TextView tvCommentDraft = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentDraft == null) {
        break missingId;
      }

      id = R.id.tvCommentsCannotReachServers;
      TextView tvCommentsCannotReachServers = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentsCannotReachServers == null) {
        break missingId;
      }

      id = R.id.tvDeadline;
      TextView tvDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvDeadline == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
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

      id = R.id.tvMultipleFiles;
      TextView tvMultipleFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvMultipleFiles == null) {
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

      id = R.id.tvRecurrence;
      TextView tvRecurrence = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrence == null) {
        break missingId;
      }

      id = R.id.tvReplyAuthorName;
      TextView tvReplyAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyAuthorName == null) {
        break missingId;
      }

      id = R.id.tvReplyDescription;
      TextView tvReplyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyDescription == null) {
        break missingId;
      }

      id = R.id.tvSlideText;
      TextView tvSlideText = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideText == null) {
        break missingId;
      }

      id = R.id.tvStatsTime;
      TextView tvStatsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsTime == null) {
        break missingId;
      }

      id = R.id.tvTicketTitle;
      TextView tvTicketTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketTitle == null) {
        break missingId;
      }

      // Last check. Reaching the return below means every lookup above found its view.
      id = R.id.tvUploadingCommentInfo;
      TextView tvUploadingCommentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadingCommentInfo == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The root is cast again
      // for the rootView parameter and is also passed as swipeFragmentTicket, and the nested
      // binding goes where cvWaiting is expected.
      return new TestBinding((SwipeRefreshLayout) rootView, assignedContainer, assignedMenuItem,
          btnBug, btnCommentsTryAgain, btnPriority, btnStatus, btnWatchers, content,
          binding_cvWaiting, dueMenuItem, etCommentNewText, fabScrollToNextUnread,
          flCommentsPlaceholder, flRecordTimeContainer, flRecordingCircle, flSlideText,
          flUploadProgressSection, hiddenMenuItems, inputContainer, ivAssignedAvatar,
          ivDeleteCommentDraft, ivOpenAttachDialog, ivProjectLogo, ivRecordAudio,
          ivRecordingBigCircle, ivRecordingCircle, ivReplyClose, ivRetryUploadingComment,
          ivSendNewComment, ivStopUploadingComment, llCommentDraft, llCommentsTryAgain,
          llNewCommentContainer, llReplyContainer, menuShadow, progressBar, progressBarCommentDraft,
          progressBarUploadComment, projectContainer, projectMenuItem, recurrenceMenuItem,
          replyDivider, rvAttachments, rvComments, statsMenuItem, subjectMenuItem,
          swipeFragmentTicket, ticketContent, ticketStatsView, tvAssignedName, tvCommentDraft,
          tvCommentsCannotReachServers, tvDeadline, tvDueDate, tvFixRecording, tvHoldToRecordAudio,
          tvMultipleFiles, tvProjectName, tvRecordTimeText, tvRecurrence, tvReplyAuthorName,
          tvReplyDescription, tvSlideText, tvStatsTime, tvTicketTitle, tvUploadingCommentInfo);
    }
    // Reached only through break missingId. getResourceName turns the numeric id into a name of
    // the form package:id/entry, so a missing btnBug is reported by that name instead of an opaque
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, matching the null lookup result that caused it. Callers of
    // inflate and bind see this before any field could be read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
