/*
 * Binds the views of the item_chat_file layout to typed final fields, so callers reach each child
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up every required child by resource id in a fixed order, takes the root itself
 * as the message container, and passes them all to the private constructor. If any lookup returns
 * null, bind stops at that child and throws an exception naming its resource, so a returned
 * binding has every field set.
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

/**
 * Holds one reference per required view of the layout. Each field is assigned exactly once, in the
 * constructor, and only bind calls that constructor after checking every view.
 */
public final class ItemChatFileBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it receives to LinearLayout, so a layout whose
   * root is another type fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final ImageView ivFileReplyThumb;

  @NonNull
  public final ImageView ivOnlineIndicator;

  @NonNull
  public final ImageView ivSelectedMessage;

  @NonNull
  public final LinearLayout llFileReply;

  @NonNull
  public final LinearLayout llMessage;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root here instead of
   * searching for it. Changing this view's visibility, padding or background therefore changes the
   * whole item.
   */
  @NonNull
  public final LinearLayout llMessageContainer;

  @NonNull
  public final LinearLayout llMessageText;

  @NonNull
  public final ProgressBar progressBarFileLoading;

  @NonNull
  public final RoundImageView rivGoToMyStarredMessage;

  @NonNull
  public final RoundImageView rivGoToOthersStarredMessage;

  @NonNull
  public final RoundImageView rivMessageUserImage;

  @NonNull
  public final RelativeLayout rlUserImage;

  @NonNull
  public final ProgressBar spinnerFileProcessing;

  @NonNull
  public final TextView tvFileCaptionText;

  @NonNull
  public final TextView tvFileCaptionTime;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileReplyAuthor;

  @NonNull
  public final TextView tvFileReplyText;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFileTime;

  @NonNull
  public final View viewFileReplyDivider;

  /**
   * Private, so every instance comes through bind, where each argument has already been checked
   * against null.
   */
  private ItemChatFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFileIcon,
      @NonNull ImageView ivFileReplyThumb, @NonNull ImageView ivOnlineIndicator,
      @NonNull ImageView ivSelectedMessage, @NonNull LinearLayout llFileReply,
      @NonNull LinearLayout llMessage, @NonNull LinearLayout llMessageContainer,
      @NonNull LinearLayout llMessageText, @NonNull ProgressBar progressBarFileLoading,
      @NonNull RoundImageView rivGoToMyStarredMessage,
      @NonNull RoundImageView rivGoToOthersStarredMessage,
      @NonNull RoundImageView rivMessageUserImage, @NonNull RelativeLayout rlUserImage,
      @NonNull ProgressBar spinnerFileProcessing, @NonNull TextView tvFileCaptionText,
      @NonNull TextView tvFileCaptionTime, @NonNull TextView tvFileName,
      @NonNull TextView tvFileReplyAuthor, @NonNull TextView tvFileReplyText,
      @NonNull TextView tvFileSize, @NonNull TextView tvFileTime,
      @NonNull View viewFileReplyDivider) {
    this.rootView = rootView;
    this.ivFileIcon = ivFileIcon;
    this.ivFileReplyThumb = ivFileReplyThumb;
    this.ivOnlineIndicator = ivOnlineIndicator;
    this.ivSelectedMessage = ivSelectedMessage;
    this.llFileReply = llFileReply;
    this.llMessage = llMessage;
    this.llMessageContainer = llMessageContainer;
    this.llMessageText = llMessageText;
    this.progressBarFileLoading = progressBarFileLoading;
    this.rivGoToMyStarredMessage = rivGoToMyStarredMessage;
    this.rivGoToOthersStarredMessage = rivGoToOthersStarredMessage;
    this.rivMessageUserImage = rivMessageUserImage;
    this.rlUserImage = rlUserImage;
    this.spinnerFileProcessing = spinnerFileProcessing;
    this.tvFileCaptionText = tvFileCaptionText;
    this.tvFileCaptionTime = tvFileCaptionTime;
    this.tvFileName = tvFileName;
    this.tvFileReplyAuthor = tvFileReplyAuthor;
    this.tvFileReplyText = tvFileReplyText;
    this.tvFileSize = tvFileSize;
    this.tvFileTime = tvFileTime;
    this.viewFileReplyDivider = viewFileReplyDivider;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout to match the cast made
   * there.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The layout_ attributes on the root element then have
   * no container to be resolved against.
   */
  @NonNull
  public static ItemChatFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ItemChatFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout parameters.
    // Attaching is done separately, so the tree handed to bind is rooted at the inflated view and
    // not at parent.
    View root = inflater.inflate(R.layout.item_chat_file, parent, false);
    if (attachToParent) {
      // Appends the root as parent's last child, keeping the layout parameters built during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of an item_chat_file tree, because every required child
   * is searched for beneath it. The same view also becomes llMessageContainer.
   */
  @NonNull
  public static ItemChatFileBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for. After a break, it still names the view that was
    // not found, and the code after the block reports it.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw. The
    // checks therefore run in the order written and stop at the first absent view.
    missingId: {
      id = R.id.ivFileIcon;
      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.ivFileReplyThumb;
      ImageView ivFileReplyThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivFileReplyThumb == null) {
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

      id = R.id.llFileReply;
      LinearLayout llFileReply = ViewBindings.findChildViewById(rootView, id);
      if (llFileReply == null) {
        break missingId;
      }

      id = R.id.llMessage;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      // No lookup or null check is made here, since the container is the root itself. This field
      // can never be the one reported as missing.
      LinearLayout llMessageContainer = (LinearLayout) rootView;

      id = R.id.llMessageText;
      LinearLayout llMessageText = ViewBindings.findChildViewById(rootView, id);
      if (llMessageText == null) {
        break missingId;
      }

      id = R.id.progressBarFileLoading;
      ProgressBar progressBarFileLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFileLoading == null) {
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

      id = R.id.spinnerFileProcessing;
      ProgressBar spinnerFileProcessing = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFileProcessing == null) {
        break missingId;
      }

      id = R.id.tvFileCaptionText;
      TextView tvFileCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCaptionText == null) {
        break missingId;
      }

      id = R.id.tvFileCaptionTime;
      TextView tvFileCaptionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCaptionTime == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileReplyAuthor;
      TextView tvFileReplyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvFileReplyAuthor == null) {
        break missingId;
      }

      id = R.id.tvFileReplyText;
      TextView tvFileReplyText = ViewBindings.findChildViewById(rootView, id);
      if (tvFileReplyText == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvFileTime;
      TextView tvFileTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFileTime == null) {
        break missingId;
      }

      id = R.id.viewFileReplyDivider;
      View viewFileReplyDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewFileReplyDivider == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null. The root is cast again for the
      // rootView field, so rootView and llMessageContainer hold the same view.
      return new ItemChatFileBinding((LinearLayout) rootView, ivFileIcon, ivFileReplyThumb,
          ivOnlineIndicator, ivSelectedMessage, llFileReply, llMessage, llMessageContainer,
          llMessageText, progressBarFileLoading, rivGoToMyStarredMessage,
          rivGoToOthersStarredMessage, rivMessageUserImage, rlUserImage, spinnerFileProcessing,
          tvFileCaptionText, tvFileCaptionTime, tvFileName, tvFileReplyAuthor, tvFileReplyText,
          tvFileSize, tvFileTime, viewFileReplyDivider);
    }
    // Example: if the layout lacked tvFileSize, the lookups through tvFileName would succeed and
    // id would still hold R.id.tvFileSize. The message would then end with that view's full
    // resource name, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so no partly filled binding escapes to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
