/*
 * Holds typed references to the views of the item_comment layout, whose root is a FrameLayout, so
 * callers can reach them without repeated lookups. Either inflate overload builds the view tree
 * and hands it to bind. bind finds all nine required children under the root and throws a
 * NullPointerException naming the first one it cannot find. The fields are final and set only by
 * the private constructor, so a binding always reflects the tree it was built from.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCommentOnlineIndicator;

  @NonNull
  public final LinearLayout llCommentContainer;

  @NonNull
  public final LinearLayout llCommentData;

  @NonNull
  public final LinearLayout llCommentHeader;

  @NonNull
  public final RoundImageView rivCommentAuthor;

  @NonNull
  public final RelativeLayout rlCommentAuthorAvatar;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final View viewForClick;

  private ItemCommentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCommentOnlineIndicator, @NonNull LinearLayout llCommentContainer,
      @NonNull LinearLayout llCommentData, @NonNull LinearLayout llCommentHeader,
      @NonNull RoundImageView rivCommentAuthor, @NonNull RelativeLayout rlCommentAuthorAvatar,
      @NonNull TextView textViewDate, @NonNull TextView tvAuthorName, @NonNull View viewForClick) {
    this.rootView = rootView;
    this.ivCommentOnlineIndicator = ivCommentOnlineIndicator;
    this.llCommentContainer = llCommentContainer;
    this.llCommentData = llCommentData;
    this.llCommentHeader = llCommentHeader;
    this.rivCommentAuthor = rivCommentAuthor;
    this.rlCommentAuthorAvatar = rlCommentAuthorAvatar;
    this.textViewDate = textViewDate;
    this.tvAuthorName = tvAuthorName;
    this.viewForClick = viewForClick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and its layout_ attributes have no container to be
    // resolved against, so the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so the root's layout
    // parameters can be resolved against it, and attaching is done separately below.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order, so when several children are missing only the first is
    // reported: with both llCommentData and tvAuthorName absent, id still holds R.id.llCommentData
    // at the break.
    missingId: {
      id = R.id.ivCommentOnlineIndicator;
      ImageView ivCommentOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentOnlineIndicator == null) {
        break missingId;
      }

      id = R.id.llCommentContainer;
      LinearLayout llCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCommentContainer == null) {
        break missingId;
      }

      id = R.id.llCommentData;
      LinearLayout llCommentData = ViewBindings.findChildViewById(rootView, id);
      if (llCommentData == null) {
        break missingId;
      }

      id = R.id.llCommentHeader;
      LinearLayout llCommentHeader = ViewBindings.findChildViewById(rootView, id);
      if (llCommentHeader == null) {
        break missingId;
      }

      id = R.id.rivCommentAuthor;
      RoundImageView rivCommentAuthor = ViewBindings.findChildViewById(rootView, id);
      if (rivCommentAuthor == null) {
        break missingId;
      }

      id = R.id.rlCommentAuthorAvatar;
      RelativeLayout rlCommentAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlCommentAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.tvAuthorName;
      TextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.viewForClick;
      View viewForClick = ViewBindings.findChildViewById(rootView, id);
      if (viewForClick == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; any other root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new ItemCommentBinding((FrameLayout) rootView, ivCommentOnlineIndicator,
          llCommentContainer, llCommentData, llCommentHeader, rivCommentAuthor,
          rlCommentAuthorAvatar, textViewDate, tvAuthorName, viewForClick);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
