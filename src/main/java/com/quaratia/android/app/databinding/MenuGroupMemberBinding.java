/*
 * Inflates or wraps the menu_group_member layout and holds its LinearLayout root together with the
 * TextView whose id is tvRemoveGroupMember. Both inflate overloads end in bind, which looks that
 * TextView up beneath the root and throws with the view's resource name if it is absent, so every
 * instance holds two non-null views.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class MenuGroupMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRemoveGroupMember;

  private MenuGroupMemberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRemoveGroupMember) {
    this.rootView = rootView;
    this.tvRemoveGroupMember = tvRemoveGroupMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the parent, when given, only supplies layout params; attaching is left to
    // the flag below, and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.menu_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuGroupMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is stored before the lookup so the code after the labeled block can report which
      // view was missing.
      id = R.id.tvRemoveGroupMember;
      TextView tvRemoveGroupMember = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveGroupMember == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new MenuGroupMemberBinding((LinearLayout) rootView, tvRemoveGroupMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
