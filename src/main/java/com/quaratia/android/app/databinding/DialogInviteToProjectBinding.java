/*
 * Binds the dialog_invite_to_project layout: a RecyclerView rvProjectSelect and a TextView
 * tvInviteTitle under a LinearLayout root. Both inflate overloads end in bind, which resolves the
 * two ids under the root. bind throws NullPointerException naming the first id that is absent, so
 * no instance exists with a null view.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

@SuppressWarnings("ALL")
public final class DialogInviteToProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProjectSelect;

  @NonNull
  public final TextView tvInviteTitle;

  /**
   * Called only from bind, once both views have been found.
   */
  private DialogInviteToProjectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvProjectSelect, @NonNull TextView tvInviteTitle) {
    this.rootView = rootView;
    this.rvProjectSelect = rvProjectSelect;
    this.tvInviteTitle = tvInviteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteToProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false skips attaching, so addView is never reached and a null parent is
    // allowed here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteToProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_invite_to_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteToProjectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.rvProjectSelect;
      RecyclerView rvProjectSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvProjectSelect == null) {
        break missingId;
      }

      id = R.id.tvInviteTitle;
      TextView tvInviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown instead of the missing-id error.
      return new DialogInviteToProjectBinding((LinearLayout) rootView, rvProjectSelect, tvInviteTitle);
    }
    // A layout with rvProjectSelect but no tvInviteTitle reaches here with id set to
    // R.id.tvInviteTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
