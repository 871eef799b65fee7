/*
 * Binds the dialog_resend_edit_delete layout, a LinearLayout with three TextView entries, to typed
 * fields. inflate builds the tree and passes it to bind. bind looks up the three children in a
 * fixed order and either constructs the binding or throws naming the first missing id.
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

public final class DialogResendEditDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogDelete;

  @NonNull
  public final TextView tvDialogEdit;

  @NonNull
  public final TextView tvDialogResend;

  private DialogResendEditDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDialogDelete, @NonNull TextView tvDialogEdit,
      @NonNull TextView tvDialogResend) {
    this.rootView = rootView;
    this.tvDialogDelete = tvDialogDelete;
    this.tvDialogEdit = tvDialogEdit;
    this.tvDialogResend = tvDialogResend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResendEditDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResendEditDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent;
    // when attachToParent is true the view is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_resend_edit_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResendEditDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still identifies the view that was
      // absent.
      id = R.id.tvDialogDelete;
      TextView tvDialogDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDelete == null) {
        break missingId;
      }

      id = R.id.tvDialogEdit;
      TextView tvDialogEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogEdit == null) {
        break missingId;
      }

      id = R.id.tvDialogResend;
      TextView tvDialogResend = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogResend == null) {
        break missingId;
      }

      // Casting the root presumes the layout's top element is a LinearLayout.
      return new DialogResendEditDeleteBinding((LinearLayout) rootView, tvDialogDelete,
          tvDialogEdit, tvDialogResend);
    }
    // Only reached when a lookup broke out of the block; the message carries the resource name
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
