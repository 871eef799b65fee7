/*
 * Binds the five required child views of the item_chat_member layout to typed final fields.
 * inflate builds the tree and passes its root to bind, which finds each child by id in order. bind
 * constructs the binding only when all five children exist and otherwise throws an exception
 * naming the first one missing.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

/**
 * Unlike the chat message bindings, this one has no container field aliasing the root; the root is
 * reachable only through getRoot.
 */
public final class ItemChatMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOnlineIndicator;

  @NonNull
  public final ImageView ivSelectIndicator;

  @NonNull
  public final RoundImageView rivUserImage;

  @NonNull
  public final TextView tvLastActiveTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so instances come only from bind after all five views were found.
   */
  private ItemChatMemberBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOnlineIndicator, @NonNull ImageView ivSelectIndicator,
      @NonNull RoundImageView rivUserImage, @NonNull TextView tvLastActiveTime,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivOnlineIndicator = ivOnlineIndicator;
    this.ivSelectIndicator = ivSelectIndicator;
    this.rivUserImage = rivUserImage;
    this.tvLastActiveTime = tvLastActiveTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed when attachToParent is true, since parent.addView is then called.
   */
  @NonNull
  public static ItemChatMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so it returns the inflated root while parent, if
    // given, still supplies its layout parameters.
    View root = inflater.inflate(R.layout.item_chat_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since it is cast at the end, and it must contain all five
   * views beneath it.
   */
  @NonNull
  public static ItemChatMemberBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the return and reaches the throw, with id left at the view that
    // was not found.
    missingId: {
      id = R.id.ivOnlineIndicator;
      ImageView ivOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlineIndicator == null) {
        break missingId;
      }

      id = R.id.ivSelectIndicator;
      ImageView ivSelectIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectIndicator == null) {
        break missingId;
      }

      id = R.id.rivUserImage;
      RoundImageView rivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (rivUserImage == null) {
        break missingId;
      }

      id = R.id.tvLastActiveTime;
      TextView tvLastActiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastActiveTime == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeded. A root that is not a LinearLayout
      // therefore fails here with a ClassCastException.
      return new ItemChatMemberBinding((LinearLayout) rootView, ivOnlineIndicator,
          ivSelectIndicator, rivUserImage, tvLastActiveTime, tvUserName);
    }
    // Example: without tvUserName, the first four lookups succeed and id holds R.id.tvUserName.
    // The message then ends with that view's full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
