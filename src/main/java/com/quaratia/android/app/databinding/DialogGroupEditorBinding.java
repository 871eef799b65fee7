/*
 * Binds the dialog_group_editor layout: an EditText etGroupName, a RoundImageView rivGroupAvatar
 * and a TextView tvGroupName under a LinearLayout root. inflate produces the view tree and passes
 * its root to bind. bind locates each child by id and constructs the binding only when all three
 * exist. The public final fields then give callers direct access.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

@SuppressWarnings("ALL")
public final class DialogGroupEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final RoundImageView rivGroupAvatar;

  @NonNull
  public final TextView tvGroupName;

  private DialogGroupEditorBinding(@NonNull LinearLayout rootView, @NonNull EditText etGroupName,
      @NonNull RoundImageView rivGroupAvatar, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.etGroupName = etGroupName;
    this.rivGroupAvatar = rivGroupAvatar;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call, so the inflater returns the layout's root;
    // parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_group_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.etGroupName;
      EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.rivGroupAvatar;
      // bind assigns the looked-up view to this type, so if the layout's view with this id is of
      // another class the assignment throws ClassCastException rather than the missing-id error.
      RoundImageView rivGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivGroupAvatar == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      return new DialogGroupEditorBinding((LinearLayout) rootView, etGroupName, rivGroupAvatar,
          tvGroupName);
    }
    // Only reachable via break, with id left at the first failed lookup, so the exception message
    // names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
