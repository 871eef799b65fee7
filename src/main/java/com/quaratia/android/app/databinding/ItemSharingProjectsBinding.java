/*
 * Gives typed access to the pinned icon, logo, name and divider views of the sharing-project row
 * layout. Both inflate overloads inflate the layout and pass the root to bind. bind looks up the
 * four children in order and builds the holder only once all are found. Otherwise it throws a
 * NullPointerException naming the first id that was missing.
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

public final class ItemSharingProjectsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSharingProjectPinned;

  @NonNull
  public final RoundImageView rivSharingProjectLogo;

  @NonNull
  public final TextView tvSharingProjectName;

  @NonNull
  public final View viewSharingProjectDivider;

  /**
   * Only bind constructs this, so each field is a view that was found under the same root.
   */
  private ItemSharingProjectsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSharingProjectPinned, @NonNull RoundImageView rivSharingProjectLogo,
      @NonNull TextView tvSharingProjectName, @NonNull View viewSharingProjectDivider) {
    this.rootView = rootView;
    this.ivSharingProjectPinned = ivSharingProjectPinned;
    this.rivSharingProjectLogo = rivSharingProjectLogo;
    this.tvSharingProjectName = tvSharingProjectName;
    this.viewSharingProjectDivider = viewSharingProjectDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharingProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, leaving it to the caller to place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSharingProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. A non-null parent only supplies layout params, and addView
    // attaches the root when requested.
    View root = inflater.inflate(R.layout.item_sharing_projects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSharingProjectsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.ivSharingProjectPinned;
      ImageView ivSharingProjectPinned = ViewBindings.findChildViewById(rootView, id);
      if (ivSharingProjectPinned == null) {
        break missingId;
      }

      id = R.id.rivSharingProjectLogo;
      RoundImageView rivSharingProjectLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivSharingProjectLogo == null) {
        break missingId;
      }

      id = R.id.tvSharingProjectName;
      TextView tvSharingProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSharingProjectName == null) {
        break missingId;
      }

      id = R.id.viewSharingProjectDivider;
      // The divider is typed as a plain View, so any view with this id passes this lookup; only
      // its absence fails.
      View viewSharingProjectDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewSharingProjectDivider == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; another root type throws ClassCastException rather
      // than the missing-view error.
      return new ItemSharingProjectsBinding((LinearLayout) rootView, ivSharingProjectPinned,
          rivSharingProjectLogo, tvSharingProjectName, viewSharingProjectDivider);
    }
    // id holds the last value assigned before the failing lookup. If only the divider is absent,
    // the message names R.id.viewSharingProjectDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
