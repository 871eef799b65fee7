/*
 * Binds the dialog_user_info layout to typed references: a LinearLayout containing an avatar
 * RoundImageView, three ImageView icons and three TextView fields. Both inflate overloads end in
 * bind. bind resolves all seven children in a fixed order and throws naming the first one absent,
 * so every field of a returned binding is non-null. The binding holds only these final references
 * and sets no content on the views.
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

public final class DialogUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCopyNick;

  @NonNull
  public final ImageView ivEditName;

  @NonNull
  public final ImageView ivOnlineIndicator;

  /**
   * RoundImageView comes from the app's own views package; it is found and cast in bind just like
   * the platform view types.
   */
  @NonNull
  public final RoundImageView rivAvatar;

  @NonNull
  public final TextView tvLastSeen;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUsername;

  private DialogUserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCopyNick,
      @NonNull ImageView ivEditName, @NonNull ImageView ivOnlineIndicator,
      @NonNull RoundImageView rivAvatar, @NonNull TextView tvLastSeen, @NonNull TextView tvName,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.ivCopyNick = ivCopyNick;
    this.ivEditName = ivEditName;
    this.ivOnlineIndicator = ivOnlineIndicator;
    this.rivAvatar = rivAvatar;
    this.tvLastSeen = tvLastSeen;
    this.tvName = tvName;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at inflation; attachToParent true adds the root
    // explicitly and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the id whose view was
      // missing; with several missing, only the earliest in this sequence is reported.
      id = R.id.ivCopyNick;
      ImageView ivCopyNick = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyNick == null) {
        break missingId;
      }

      id = R.id.ivEditName;
      ImageView ivEditName = ViewBindings.findChildViewById(rootView, id);
      if (ivEditName == null) {
        break missingId;
      }

      id = R.id.ivOnlineIndicator;
      ImageView ivOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlineIndicator == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      // The generic lookup result is cast to RoundImageView at this assignment, so a view with
      // this id of another class fails here with ClassCastException.
      RoundImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.tvLastSeen;
      TextView tvLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSeen == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root cast presumes a LinearLayout top element.
      return new DialogUserInfoBinding((LinearLayout) rootView, ivCopyNick, ivEditName,
          ivOnlineIndicator, rivAvatar, tvLastSeen, tvName, tvUsername);
    }
    // getResourceName turns the integer id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
