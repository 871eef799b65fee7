/*
 * Gives typed access to the widgets of the content_chat_messages layout, so callers use fields
 * instead of repeated id lookups. Callers usually start with inflate, which inflates the layout
 * resource and passes its root to bind. bind can also be called alone on a hierarchy that is
 * already inflated. bind looks up a fixed list of ids one after another and then either builds the
 * object through the private constructor or throws an exception naming the id it could not find.
 * Callers get the top-level view back from getRoot, to set as screen content or add to a
 * container.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quaratia.android.app.R;
import com.quaratia.android.app.views.DashedScrollBar;
import com.quaratia.android.app.waves.WaveformSeekBar;

/**
 * Implements ViewBinding, whose one required method is getRoot. Instances can only be obtained
 * from the static inflate and bind methods, because the constructor is private. Every reference
 * here is final, so one instance stays tied to the hierarchy it was bound to. Binding a new
 * hierarchy needs a new instance.
 */
public final class ContentChatMessagesBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. It is typed as RelativeLayout because bind casts
   * the root it receives to that class. If the layout's top element were some other view type,
   * bind would throw ClassCastException at that cast, after every child lookup had already
   * succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * None of the public fields below can be null once an object exists. bind returns early with an
   * exception if any lookup yields null, and only then calls the constructor.
   */
  @NonNull
  public final AppBarLayout appBarStarredMessages;

  @NonNull
  public final Button btnMessagesTryAgain;

  @NonNull
  public final ConstraintLayout clCreateTaskContainer;

  /**
   * DashedScrollBar is a view class from this app, not from the framework. The lookup in bind
   * returns a generic type that is cast on assignment. If the element with this id in the layout
   * has an incompatible class, bind fails with ClassCastException rather than the missing-id
   * exception.
   */
  @NonNull
  public final DashedScrollBar dashedScrollBar;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final FloatingActionButton fabScrollToLastMessage;

  @NonNull
  public final FrameLayout flMessagesPlaceholder;

  @NonNull
  public final FrameLayout flRecordTimeContainer;

  @NonNull
  public final FrameLayout flRecordingCircle;

  @NonNull
  public final FrameLayout flSlideText;

  @NonNull
  public final FrameLayout flStarredMessages;

  @NonNull
  public final ImageView ivChatReplyCancel;

  @NonNull
  public final ImageView ivDeleteAudioPreview;

  @NonNull
  public final ImageView ivGoToStarredMessages;

  @NonNull
  public final ImageView ivMediaPreview;

  @NonNull
  public final ImageView ivOpenAttachDialog;

  @NonNull
  public final ImageView ivOpenEmoji;

  @NonNull
  public final ImageView ivPlayAudioPreview;

  @NonNull
  public final ImageView ivRecordAudioSend;

  @NonNull
  public final ImageView ivRecordingBigCircle;

  @NonNull
  public final ImageView ivRecordingCircle;

  @NonNull
  public final ImageView ivReplyEditIcon;

  @NonNull
  public final ImageView ivSearchDown;

  @NonNull
  public final ImageView ivSearchUp;

  @NonNull
  public final ImageView ivSendAudioPreview;

  @NonNull
  public final ImageView ivStarredMessageImage;

  @NonNull
  public final LinearLayout llAudioPreview;

  @NonNull
  public final LinearLayout llBottomSection;

  @NonNull
  public final LinearLayout llMessagesTryAgain;

  @NonNull
  public final LinearLayout llReplySection;

  @NonNull
  public final LinearLayout llSearchResults;

  @NonNull
  public final LinearLayout llStarredMessages;

  /**
   * The layout has two separate RecyclerView ids, and both are required. Code that sets adapters
   * must pick the matching field, because the two have the same type and the compiler will not
   * catch a mix-up.
   */
  @NonNull
  public final RecyclerView rvChatMessages;

  @NonNull
  public final RecyclerView rvProjectSelect;

  @NonNull
  public final TextView tvAudioPreviewPlayingTime;

  @NonNull
  public final TextView tvCancelCreateTask;

  @NonNull
  public final TextView tvChatReplyAuthorName;

  @NonNull
  public final TextView tvChatReplySnippet;

  @NonNull
  public final TextView tvCreateTask;

  @NonNull
  public final TextView tvFixRecording;

  @NonNull
  public final TextView tvHoldToRecordAudio;

  @NonNull
  public final TextView tvMessagesCannotReachServers;

  @NonNull
  public final TextView tvRecordTimeText;

  @NonNull
  public final TextView tvSearchResultCount;

  @NonNull
  public final TextView tvSlideText;

  @NonNull
  public final TextView tvStarredMessageText;

  @NonNull
  public final TextView tvStarredMessageTitle;

  /**
   * Like dashedScrollBar, this is an app-defined view type and the last field filled. Its lookup
   * is also the last one in bind, so a layout missing several ids reports this one only when every
   * earlier id was found.
   */
  @NonNull
  public final WaveformSeekBar waveformSeekBarAudioPreview;

  /**
   * Takes every reference in the same order as the field declarations and the argument list in
   * bind. Many parameters share a type, such as the sixteen ImageViews and fifteen TextViews.
   * Swapping two of them in either list would still compile, but would silently wire the wrong
   * widget to a field.
   */
  private ContentChatMessagesBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarStarredMessages, @NonNull Button btnMessagesTryAgain,
      @NonNull ConstraintLayout clCreateTaskContainer, @NonNull DashedScrollBar dashedScrollBar,
      @NonNull EditText etMessage, @NonNull FloatingActionButton fabScrollToLastMessage,
      @NonNull FrameLayout flMessagesPlaceholder, @NonNull FrameLayout flRecordTimeContainer,
      @NonNull FrameLayout flRecordingCircle, @NonNull FrameLayout flSlideText,
      @NonNull FrameLayout flStarredMessages, @NonNull ImageView ivChatReplyCancel,
      @NonNull ImageView ivDeleteAudioPreview, @NonNull ImageView ivGoToStarredMessages,
      @NonNull ImageView ivMediaPreview, @NonNull ImageView ivOpenAttachDialog,
      @NonNull ImageView ivOpenEmoji, @NonNull ImageView ivPlayAudioPreview,
      @NonNull ImageView ivRecordAudioSend, @NonNull ImageView ivRecordingBigCircle,
      @NonNull ImageView ivRecordingCircle, @NonNull ImageView ivReplyEditIcon,
      @NonNull ImageView ivSearchDown, @NonNull ImageView ivSearchUp,
      @NonNull ImageView ivSendAudioPreview, @NonNull ImageView ivStarredMessageImage,
      @NonNull LinearLayout llAudioPreview, @NonNull LinearLayout llBottomSection,
      @NonNull LinearLayout llMessagesTryAgain, @NonNull LinearLayout llReplySection,
      @NonNull LinearLayout llSearchResults, @NonNull LinearLayout llStarredMessages,
      @NonNull RecyclerView rvChatMessages, @NonNull RecyclerView rvProjectSelect,
      @NonNull TextView tvAudioPreviewPlayingTime, @NonNull TextView tvCancelCreateTask,
      @NonNull TextView tvChatReplyAuthorName, @NonNull TextView tvChatReplySnippet,
      @NonNull TextView tvCreateTask, @NonNull TextView tvFixRecording,
      @NonNull TextView tvHoldToRecordAudio, @NonNull TextView tvMessagesCannotReachServers,
      @NonNull TextView tvRecordTimeText, @NonNull TextView tvSearchResultCount,
      @NonNull TextView tvSlideText, @NonNull TextView tvStarredMessageText,
      @NonNull TextView tvStarredMessageTitle, @NonNull WaveformSeekBar waveformSeekBarAudioPreview) {
    // Plain stores with no checks. The non-null promise rests on bind having already rejected any
    // null lookup.
    this.rootView = rootView;
    this.appBarStarredMessages = appBarStarredMessages;
    this.btnMessagesTryAgain = btnMessagesTryAgain;
    this.clCreateTaskContainer = clCreateTaskContainer;
    this.dashedScrollBar = dashedScrollBar;
    this.etMessage = etMessage;
    this.fabScrollToLastMessage = fabScrollToLastMessage;
    this.flMessagesPlaceholder = flMessagesPlaceholder;
    this.flRecordTimeContainer = flRecordTimeContainer;
    this.flRecordingCircle = flRecordingCircle;
    this.flSlideText = flSlideText;
    this.flStarredMessages = flStarredMessages;
    this.ivChatReplyCancel = ivChatReplyCancel;
    this.ivDeleteAudioPreview = ivDeleteAudioPreview;
    this.ivGoToStarredMessages = ivGoToStarredMessages;
    this.ivMediaPreview = ivMediaPreview;
    this.ivOpenAttachDialog = ivOpenAttachDialog;
    this.ivOpenEmoji = ivOpenEmoji;
    this.ivPlayAudioPreview = ivPlayAudioPreview;
    this.ivRecordAudioSend = ivRecordAudioSend;
    this.ivRecordingBigCircle = ivRecordingBigCircle;
    this.ivRecordingCircle = ivRecordingCircle;
    this.ivReplyEditIcon = ivReplyEditIcon;
    this.ivSearchDown = ivSearchDown;
    this.ivSearchUp = ivSearchUp;
    this.ivSendAudioPreview = ivSendAudioPreview;
    this.ivStarredMessageImage = ivStarredMessageImage;
    this.llAudioPreview = llAudioPreview;
    this.llBottomSection = llBottomSection;
    this.llMessagesTryAgain = llMessagesTryAgain;
    this.llReplySection = llReplySection;
    this.llSearchResults = llSearchResults;
    this.llStarredMessages = llStarredMessages;
    this.rvChatMessages = rvChatMessages;
    this.rvProjectSelect = rvProjectSelect;
    this.tvAudioPreviewPlayingTime = tvAudioPreviewPlayingTime;
    this.tvCancelCreateTask = tvCancelCreateTask;
    this.tvChatReplyAuthorName = tvChatReplyAuthorName;
    this.tvChatReplySnippet = tvChatReplySnippet;
    this.tvCreateTask = tvCreateTask;
    this.tvFixRecording = tvFixRecording;
    this.tvHoldToRecordAudio = tvHoldToRecordAudio;
    this.tvMessagesCannotReachServers = tvMessagesCannotReachServers;
    this.tvRecordTimeText = tvRecordTimeText;
    this.tvSearchResultCount = tvSearchResultCount;
    this.tvSlideText = tvSlideText;
    this.tvStarredMessageText = tvStarredMessageText;
    this.tvStarredMessageTitle = tvStarredMessageTitle;
    this.waveformSeekBarAudioPreview = waveformSeekBarAudioPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that was passed to bind, narrowed to RelativeLayout. Callers can
    // therefore use RelativeLayout methods without casting.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater cannot build
   * layout parameters for the root, so its layout_ attributes are not applied. Whoever later adds
   * getRoot to a container must supply suitable parameters.
   */
  @NonNull
  public static ContentChatMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lets a caller choose whether the new hierarchy becomes a child of parent. parent may be null
   * only when attachToParent is false.
   */
  @NonNull
  public static ContentChatMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, even when the caller asked to attach. With
    // false, LayoutInflater returns the inflated layout root itself instead of parent. When parent
    // is non-null, it is still used to create layout parameters for that root.
    View root = inflater.inflate(R.layout.content_chat_messages, parent, false);
    // Attaching is done by hand after inflation, so the root is added as the last child of parent.
    // A true flag with a null parent throws NullPointerException on this call before any binding
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so lookups run on the freshly inflated tree
    // whether or not it already sits inside parent.
    return bind(root);
  }

  /**
   * Turns an inflated hierarchy into a binding. It checks each required id in turn, and the first
   * one missing stops the whole process. rootView must be the top of a hierarchy built from the
   * content_chat_messages layout, or from a layout with the same ids and compatible view types.
   */
  @NonNull
  public static ContentChatMessagesBinding bind(@NonNull View rootView) {
    // Always holds the id currently being looked up. After a break out of the labeled block it is
    // therefore the id that was not found, which the error path after the block turns into a
    // readable name.
    int id;
    // A labeled block lets each failed check jump straight past the successful return to the error
    // code below it. Lookups run in a fixed order, so only the first absent id is reported. For
    // example, if both etMessage and rvChatMessages were missing, the message would name
    // etMessage, because its check comes earlier. The later ids would not be examined at all.
    missingId: {
      id = R.id.appBarStarredMessages;
      // The id is looked up beneath rootView. A null result triggers the break, whether the view
      // is absent or rootView has no children to search.
      AppBarLayout appBarStarredMessages = ViewBindings.findChildViewById(rootView, id);
      if (appBarStarredMessages == null) {
        break missingId;
      }

      id = R.id.btnMessagesTryAgain;
      Button btnMessagesTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnMessagesTryAgain == null) {
        break missingId;
      }

      id = R.id.clCreateTaskContainer;
      ConstraintLayout clCreateTaskContainer = ViewBindings.findChildViewById(rootView, id);
      if (clCreateTaskContainer == null) {
        break missingId;
      }

      id = R.id.dashedScrollBar;
      DashedScrollBar dashedScrollBar = ViewBindings.findChildViewById(rootView, id);
      if (dashedScrollBar == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.fabScrollToLastMessage;
      FloatingActionButton fabScrollToLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (fabScrollToLastMessage == null) {
        break missingId;
      }

      id = R.id.flMessagesPlaceholder;
      FrameLayout flMessagesPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flMessagesPlaceholder == null) {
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

      id = R.id.flStarredMessages;
      FrameLayout flStarredMessages = ViewBindings.findChildViewById(rootView, id);
      if (flStarredMessages == null) {
        break missingId;
      }

      // From here to the end of the block the pattern does not change: assign id, look it up,
      // break on null. A new required view needs the same three steps plus matching entries in the
      // constructor and the final argument list.
      id = R.id.ivChatReplyCancel;
      ImageView ivChatReplyCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivChatReplyCancel == null) {
        break missingId;
      }

      id = R.id.ivDeleteAudioPreview;
      ImageView ivDeleteAudioPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteAudioPreview == null) {
        break missingId;
      }

      id = R.id.ivGoToStarredMessages;
      ImageView ivGoToStarredMessages = ViewBindings.findChildViewById(rootView, id);
      if (ivGoToStarredMessages == null) {
        break missingId;
      }

      id = R.id.ivMediaPreview;
      ImageView ivMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaPreview == null) {
        break missingId;
      }

      id = R.id.ivOpenAttachDialog;
      ImageView ivOpenAttachDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenAttachDialog == null) {
        break missingId;
      }

      id = R.id.ivOpenEmoji;
      ImageView ivOpenEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenEmoji == null) {
        break missingId;
      }

      id = R.id.ivPlayAudioPreview;
      ImageView ivPlayAudioPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAudioPreview == null) {
        break missingId;
      }

      id = R.id.ivRecordAudioSend;
      ImageView ivRecordAudioSend = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordAudioSend == null) {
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

      id = R.id.ivReplyEditIcon;
      ImageView ivReplyEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyEditIcon == null) {
        break missingId;
      }

      id = R.id.ivSearchDown;
      ImageView ivSearchDown = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchDown == null) {
        break missingId;
      }

      id = R.id.ivSearchUp;
      ImageView ivSearchUp = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchUp == null) {
        break missingId;
      }

      id = R.id.ivSendAudioPreview;
      ImageView ivSendAudioPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivSendAudioPreview == null) {
        break missingId;
      }

      id = R.id.ivStarredMessageImage;
      ImageView ivStarredMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStarredMessageImage == null) {
        break missingId;
      }

      id = R.id.llAudioPreview;
      LinearLayout llAudioPreview = ViewBindings.findChildViewById(rootView, id);
      if (llAudioPreview == null) {
        break missingId;
      }

      id = R.id.llBottomSection;
      LinearLayout llBottomSection = ViewBindings.findChildViewById(rootView, id);
      if (llBottomSection == null) {
        break missingId;
      }

      id = R.id.llMessagesTryAgain;
      LinearLayout llMessagesTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (llMessagesTryAgain == null) {
        break missingId;
      }

      id = R.id.llReplySection;
      LinearLayout llReplySection = ViewBindings.findChildViewById(rootView, id);
      if (llReplySection == null) {
        break missingId;
      }

      id = R.id.llSearchResults;
      LinearLayout llSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (llSearchResults == null) {
        break missingId;
      }

      id = R.id.llStarredMessages;
      LinearLayout llStarredMessages = ViewBindings.findChildViewById(rootView, id);
      if (llStarredMessages == null) {
        break missingId;
      }

      // The two RecyclerView lookups are separate checks, so a layout that keeps only one of the
      // ids still fails here.
      id = R.id.rvChatMessages;
      RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMessages == null) {
        break missingId;
      }

      id = R.id.rvProjectSelect;
      RecyclerView rvProjectSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvProjectSelect == null) {
        break missingId;
      }

      id = R.id.tvAudioPreviewPlayingTime;
      TextView tvAudioPreviewPlayingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioPreviewPlayingTime == null) {
        break missingId;
      }

      id = R.id.tvCancelCreateTask;
      TextView tvCancelCreateTask = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelCreateTask == null) {
        break missingId;
      }

      id = R.id.tvChatReplyAuthorName;
      TextView tvChatReplyAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvChatReplyAuthorName == null) {
        break missingId;
      }

      id = R.id.tvChatReplySnippet;
      TextView tvChatReplySnippet = ViewBindings.findChildViewById(rootView, id);
      if (tvChatReplySnippet == null) {
        break missingId;
      }

      id = R.id.tvCreateTask;
      TextView tvCreateTask = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTask == null) {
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

      id = R.id.tvMessagesCannotReachServers;
      TextView tvMessagesCannotReachServers = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesCannotReachServers == null) {
        break missingId;
      }

      id = R.id.tvRecordTimeText;
      TextView tvRecordTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTimeText == null) {
        break missingId;
      }

      id = R.id.tvSearchResultCount;
      TextView tvSearchResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResultCount == null) {
        break missingId;
      }

      id = R.id.tvSlideText;
      TextView tvSlideText = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideText == null) {
        break missingId;
      }

      id = R.id.tvStarredMessageText;
      TextView tvStarredMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tvStarredMessageText == null) {
        break missingId;
      }

      id = R.id.tvStarredMessageTitle;
      TextView tvStarredMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStarredMessageTitle == null) {
        break missingId;
      }

      // Final check. Reaching the line after it means every listed id resolved to a non-null view
      // of a compatible type.
      id = R.id.waveformSeekBarAudioPreview;
      WaveformSeekBar waveformSeekBarAudioPreview = ViewBindings.findChildViewById(rootView, id);
      if (waveformSeekBarAudioPreview == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups. A wrong root type
      // therefore surfaces as ClassCastException, not as the missing-id error. The argument order
      // must match the constructor's parameter order exactly.
      return new ContentChatMessagesBinding((RelativeLayout) rootView, appBarStarredMessages,
          btnMessagesTryAgain, clCreateTaskContainer, dashedScrollBar, etMessage,
          fabScrollToLastMessage, flMessagesPlaceholder, flRecordTimeContainer, flRecordingCircle,
          flSlideText, flStarredMessages, ivChatReplyCancel, ivDeleteAudioPreview,
          ivGoToStarredMessages, ivMediaPreview, ivOpenAttachDialog, ivOpenEmoji, ivPlayAudioPreview,
          ivRecordAudioSend, ivRecordingBigCircle, ivRecordingCircle, ivReplyEditIcon, ivSearchDown,
          ivSearchUp, ivSendAudioPreview, ivStarredMessageImage, llAudioPreview, llBottomSection,
          llMessagesTryAgain, llReplySection, llSearchResults, llStarredMessages, rvChatMessages,
          rvProjectSelect, tvAudioPreviewPlayingTime, tvCancelCreateTask, tvChatReplyAuthorName,
          tvChatReplySnippet, tvCreateTask, tvFixRecording, tvHoldToRecordAudio,
          tvMessagesCannotReachServers, tvRecordTimeText, tvSearchResultCount, tvSlideText,
          tvStarredMessageText, tvStarredMessageTitle, waveformSeekBarAudioPreview);
    }
    // Reached only by a break, with id left at the first lookup that failed. getResourceName turns
    // the numeric id into its full resource name, in the package:type/entry form, so the message
    // names the view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException. Callers that want to recover from a bad
    // layout must catch that type. Nothing partial is returned, so no binding with null fields can
    // escape.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
