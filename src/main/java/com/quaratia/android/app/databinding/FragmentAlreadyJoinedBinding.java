/*
 * Binds the fragment_already_joined layout, a FrameLayout with a RoundImageView and two TextViews,
 * to typed fields. inflate creates the tree and bind resolves the three children in order: image,
 * then message, then title. bind throws on the first one absent, so a returned binding is
 * complete.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class FragmentAlreadyJoinedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundImageView imageViewCompanyLogo;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  private FragmentAlreadyJoinedBinding(@NonNull FrameLayout rootView,
      @NonNull RoundImageView imageViewCompanyLogo, @NonNull TextView textViewMessage,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewCompanyLogo = imageViewCompanyLogo;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlreadyJoinedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlreadyJoinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false lets the inflater create layout params for parent; the
    // explicit addView runs only when attachToParent is true and then needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_already_joined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlreadyJoinedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned ahead of each lookup so the error path reports exactly which view was
      // absent.
      id = R.id.imageViewCompanyLogo;
      RoundImageView imageViewCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCompanyLogo == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast presumes the layout's top element is a FrameLayout; otherwise it throws
      // ClassCastException.
      return new FragmentAlreadyJoinedBinding((FrameLayout) rootView, imageViewCompanyLogo,
          textViewMessage, textViewTitle);
    }
    // Only reached through a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
