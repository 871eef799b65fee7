/*
 * Binds the three required child views of the item_comment_seen_by_user layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes it to bind, which looks up the online
 * indicator, the avatar and the name in that order. It throws a NullPointerException naming the
 * first of them it cannot find.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ItemCommentSeenByUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUserOnlineIndicator;

  @NonNull
  public final RoundImageView rivUserAvatar;

  @NonNull
  public final TextView textViewName;

  private ItemCommentSeenByUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivUserOnlineIndicator, @NonNull RoundImageView rivUserAvatar,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.ivUserOnlineIndicator = ivUserOnlineIndicator;
    this.rivUserAvatar = rivUserAvatar;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentSeenByUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and its layout_ attributes have no container to be
    // resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentSeenByUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment always happens in the explicit addView below; when attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_comment_seen_by_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentSeenByUserBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    // If rivUserAvatar is absent, id holds R.id.rivUserAvatar when the block is left and
    // textViewName is never looked up.
    missingId: {
      id = R.id.ivUserOnlineIndicator;
      ImageView ivUserOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivUserOnlineIndicator == null) {
        break missingId;
      }

      id = R.id.rivUserAvatar;
      RoundImageView rivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivUserAvatar == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if bind is given a root that is not a
      // ConstraintLayout.
      return new ItemCommentSeenByUserBinding((ConstraintLayout) rootView, ivUserOnlineIndicator,
          rivUserAvatar, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
