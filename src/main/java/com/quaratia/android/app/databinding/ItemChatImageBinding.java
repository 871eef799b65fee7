/*
 * Binds the views of the item_chat_image layout to typed final fields for an image message item.
 * The two inflate overloads build the tree and hand its root to bind. bind resolves each required
 * child by id, reuses the root as the message container, and builds the binding only when every
 * child was found. A missing child ends bind with an exception that names its resource.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Each public field is final and set once by the private constructor. Only bind calls that
 * constructor, after confirming that none of its arguments is null.
 */
public final class ItemChatImageBinding implements ViewBinding {
  /**
   * The item's root view. Because bind casts the incoming view to LinearLayout, any other root
   * type fails with a ClassCastException before any child is checked.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flImageUnderLayer;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageReplyThumb;

  @NonNull
  public final ImageView ivOnlineIndicator;

  @NonNull
  public final ImageView ivSelectedMessage;

  @NonNull
  public final LinearLayout llImageReply;

  @NonNull
  public final LinearLayout llMessage;

  /**
   * Same object as rootView: bind stores the cast root here rather than searching for a child.
   * Hiding or restyling it hides or restyles the whole item.
   */
  @NonNull
  public final LinearLayout llMessageContainer;

  @NonNull
  public final LinearLayout llMessageText;

  @NonNull
  public final ProgressBar progressBarImageLoading;

  @NonNull
  public final ProgressBar progressBarImageLoadingEndless;

  @NonNull
  public final RoundImageView rivGoToMyStarredMessage;

  @NonNull
  public final RoundImageView rivGoToOthersStarredMessage;

  @NonNull
  public final RoundImageView rivMessageUserImage;

  @NonNull
  public final RelativeLayout rlUserImage;

  @NonNull
  public final TextView tvImageCaptionText;

  @NonNull
  public final TextView tvImageCaptionTime;

  @NonNull
  public final TextView tvImageReplyAuthor;

  @NonNull
  public final TextView tvImageReplyText;

  @NonNull
  public final TextView tvImageTime;

  @NonNull
  public final View viewImageReplyDivider;

  /**
   * Private, so every binding is created through bind and never with null views.
   */
  private ItemChatImageBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flImageUnderLayer, @NonNull ImageView ivImage,
      @NonNull ImageView ivImageReplyThumb, @NonNull ImageView ivOnlineIndicator,
      @NonNull ImageView ivSelectedMessage, @NonNull LinearLayout llImageReply,
      @NonNull LinearLayout llMessage, @NonNull LinearLayout llMessageContainer,
      @NonNull LinearLayout llMessageText, @NonNull ProgressBar progressBarImageLoading,
      @NonNull ProgressBar progressBarImageLoadingEndless,
      @NonNull RoundImageView rivGoToMyStarredMessage,
      @NonNull RoundImageView rivGoToOthersStarredMessage,
      @NonNull RoundImageView rivMessageUserImage, @NonNull RelativeLayout rlUserImage,
      @NonNull TextView tvImageCaptionText, @NonNull TextView tvImageCaptionTime,
      @NonNull TextView tvImageReplyAuthor, @NonNull TextView tvImageReplyText,
      @NonNull TextView tvImageTime, @NonNull View viewImageReplyDivider) {
    this.rootView = rootView;
    this.flImageUnderLayer = flImageUnderLayer;
    this.ivImage = ivImage;
    this.ivImageReplyThumb = ivImageReplyThumb;
    this.ivOnlineIndicator = ivOnlineIndicator;
    this.ivSelectedMessage = ivSelectedMessage;
    this.llImageReply = llImageReply;
    this.llMessage = llMessage;
    this.llMessageContainer = llMessageContainer;
    this.llMessageText = llMessageText;
    this.progressBarImageLoading = progressBarImageLoading;
    this.progressBarImageLoadingEndless = progressBarImageLoadingEndless;
    this.rivGoToMyStarredMessage = rivGoToMyStarredMessage;
    this.rivGoToOthersStarredMessage = rivGoToOthersStarredMessage;
    this.rivMessageUserImage = rivMessageUserImage;
    this.rlUserImage = rlUserImage;
    this.tvImageCaptionText = tvImageCaptionText;
    this.tvImageCaptionTime = tvImageCaptionTime;
    this.tvImageReplyAuthor = tvImageReplyAuthor;
    this.tvImageReplyText = tvImageReplyText;
    this.tvImageTime = tvImageTime;
    this.viewImageReplyDivider = viewImageReplyDivider;
  }

  /**
   * Returns the view that bind received, typed as LinearLayout as bind cast it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The layout_ attributes on the root element are not resolved
   * against any container, and nothing is attached.
   */
  @NonNull
  public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent fails at parent.addView, so a parent is
   * needed whenever attaching is requested.
   */
  @NonNull
  public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root and still uses parent to
    // create the root's layout parameters. Attaching is handled on the next lines.
    View root = inflater.inflate(R.layout.item_chat_image, parent, false);
    if (attachToParent) {
      // Appends the root to the end of parent's children, using the parameters created during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding every view listed below somewhere in its subtree. The
   * root itself also serves as llMessageContainer.
   */
  @NonNull
  public static ItemChatImageBinding bind(@NonNull View rootView) {
    // Tracks the id being searched for, so that after a break it identifies exactly which view was
    // absent.
    int id;
    // A break from any check jumps past the return inside this block to the throw below. Views are
    // checked in this order, and only the first missing one is reported.
    missingId: {
      id = R.id.flImageUnderLayer;
      FrameLayout flImageUnderLayer = ViewBindings.findChildViewById(rootView, id);
      if (flImageUnderLayer == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivImageReplyThumb;
      ImageView ivImageReplyThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivImageReplyThumb == null) {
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

      id = R.id.llImageReply;
      LinearLayout llImageReply = ViewBindings.findChildViewById(rootView, id);
      if (llImageReply == null) {
        break missingId;
      }

      id = R.id.llMessage;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      // Taken straight from the root with no search and no null check. This field is never the one
      // named in the error.
      LinearLayout llMessageContainer = (LinearLayout) rootView;

      id = R.id.llMessageText;
      LinearLayout llMessageText = ViewBindings.findChildViewById(rootView, id);
      if (llMessageText == null) {
        break missingId;
      }

      id = R.id.progressBarImageLoading;
      ProgressBar progressBarImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarImageLoading == null) {
        break missingId;
      }

      id = R.id.progressBarImageLoadingEndless;
      ProgressBar progressBarImageLoadingEndless = ViewBindings.findChildViewById(rootView, id);
      if (progressBarImageLoadingEndless == null) {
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

      id = R.id.tvImageCaptionText;
      TextView tvImageCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCaptionText == null) {
        break missingId;
      }

      id = R.id.tvImageCaptionTime;
      TextView tvImageCaptionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCaptionTime == null) {
        break missingId;
      }

      id = R.id.tvImageReplyAuthor;
      TextView tvImageReplyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvImageReplyAuthor == null) {
        break missingId;
      }

      id = R.id.tvImageReplyText;
      TextView tvImageReplyText = ViewBindings.findChildViewById(rootView, id);
      if (tvImageReplyText == null) {
        break missingId;
      }

      id = R.id.tvImageTime;
      TextView tvImageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvImageTime == null) {
        break missingId;
      }

      id = R.id.viewImageReplyDivider;
      View viewImageReplyDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewImageReplyDivider == null) {
        break missingId;
      }

      // Runs only after all 21 lookups succeeded. The root is cast a second time for rootView, so
      // rootView and llMessageContainer hold the same object.
      return new ItemChatImageBinding((LinearLayout) rootView, flImageUnderLayer, ivImage,
          ivImageReplyThumb, ivOnlineIndicator, ivSelectedMessage, llImageReply, llMessage,
          llMessageContainer, llMessageText, progressBarImageLoading,
          progressBarImageLoadingEndless, rivGoToMyStarredMessage, rivGoToOthersStarredMessage,
          rivMessageUserImage, rlUserImage, tvImageCaptionText, tvImageCaptionTime,
          tvImageReplyAuthor, tvImageReplyText, tvImageTime, viewImageReplyDivider);
    }
    // Example: if ivImage were absent, flImageUnderLayer would be found first and id would then
    // hold R.id.ivImage. The message would end with ivImage's full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never receive one with unset views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
