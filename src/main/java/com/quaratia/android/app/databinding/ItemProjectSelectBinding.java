/*
 * Gives typed access to the five views of the project-select row layout, so callers do not have to
 * look them up by id again. Both inflate overloads build the layout and pass its root to bind.
 * bind looks up each child in a fixed order and builds the holder only when every child is found.
 * If a lookup comes back null, bind stops and throws a NullPointerException that names that view's
 * id.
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

public final class ItemProjectSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivProjectStar;

  @NonNull
  public final RoundImageView rivProjectLogo;

  @NonNull
  public final TextView tvProjectBadge;

  @NonNull
  public final TextView tvProjectDefault;

  @NonNull
  public final TextView tvProjectName;

  /**
   * Private, so the only way to get an instance is through bind, which supplies a non-null view
   * for every field.
   */
  private ItemProjectSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivProjectStar,
      @NonNull RoundImageView rivProjectLogo, @NonNull TextView tvProjectBadge,
      @NonNull TextView tvProjectDefault, @NonNull TextView tvProjectName) {
    this.rootView = rootView;
    this.ivProjectStar = ivProjectStar;
    this.rivProjectLogo = rivProjectLogo;
    this.tvProjectBadge = tvProjectBadge;
    this.tvProjectDefault = tvProjectDefault;
    this.tvProjectName = tvProjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is created without parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent is still used to build the
    // root's layout params, and attaching, when requested, is done below with addView.
    View root = inflater.inflate(R.layout.item_project_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.ivProjectStar;
      // findChildViewById returns null when no view under rootView has this id, which sends
      // control to the error path after the block.
      ImageView ivProjectStar = ViewBindings.findChildViewById(rootView, id);
      if (ivProjectStar == null) {
        break missingId;
      }

      id = R.id.rivProjectLogo;
      RoundImageView rivProjectLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivProjectLogo == null) {
        break missingId;
      }

      id = R.id.tvProjectBadge;
      TextView tvProjectBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectBadge == null) {
        break missingId;
      }

      id = R.id.tvProjectDefault;
      TextView tvProjectDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectDefault == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, not the missing-view error.
      return new ItemProjectSelectBinding((LinearLayout) rootView, ivProjectStar, rivProjectLogo,
          tvProjectBadge, tvProjectDefault, tvProjectName);
    }
    // Reached only by a break, so id holds the first id that was not found. For example, if the
    // star and logo are found but the badge is not, the message names R.id.tvProjectBadge and the
    // name lookup is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
