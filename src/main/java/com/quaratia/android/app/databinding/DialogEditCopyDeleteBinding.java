/*
 * Binds the dialog_edit_copy_delete layout, exposing TextViews tvDialogCopy, tvDialogDelete and
 * tvDialogEdit under a LinearLayout root. Construction always runs through bind, which finds each
 * view by id. bind either returns a complete binding or throws NullPointerException for the first
 * id absent from the layout.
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

@SuppressWarnings("ALL")
public final class DialogEditCopyDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogCopy;

  @NonNull
  public final TextView tvDialogDelete;

  @NonNull
  public final TextView tvDialogEdit;

  /**
   * Parameter order follows the field order, copy, delete, edit, which is also the order in which
   * bind looks the views up.
   */
  private DialogEditCopyDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDialogCopy, @NonNull TextView tvDialogDelete,
      @NonNull TextView tvDialogEdit) {
    this.rootView = rootView;
    this.tvDialogCopy = tvDialogCopy;
    this.tvDialogDelete = tvDialogDelete;
    this.tvDialogEdit = tvDialogEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditCopyDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditCopyDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource here must contain the ids bind looks up. Pointing it at another layout
    // makes bind throw for the first id that layout lacks.
    View root = inflater.inflate(R.layout.dialog_edit_copy_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditCopyDeleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Lookups go copy, delete, edit. With a layout that has only tvDialogEdit, the copy lookup
    // fails first and its id is the one reported.
    missingId: {
      id = R.id.tvDialogCopy;
      TextView tvDialogCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCopy == null) {
        break missingId;
      }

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

      return new DialogEditCopyDeleteBinding((LinearLayout) rootView, tvDialogCopy, tvDialogDelete,
          tvDialogEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
