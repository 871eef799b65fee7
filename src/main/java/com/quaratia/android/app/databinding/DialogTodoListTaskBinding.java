/*
 * Binds the dialog_todo_list_task layout, a FrameLayout wrapping a single EditText, to the
 * etDialogName field. inflate passes the new tree to bind, which finds the EditText or throws with
 * its resource name, so a returned binding always holds it.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class DialogTodoListTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etDialogName;

  private DialogTodoListTaskBinding(@NonNull FrameLayout rootView, @NonNull EditText etDialogName) {
    this.rootView = rootView;
    this.etDialogName = etDialogName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTodoListTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTodoListTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives layout params suited to it; attaching happens only through the explicit
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_todo_list_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTodoListTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so that the error path below can name the missing view.
      id = R.id.etDialogName;
      EditText etDialogName = ViewBindings.findChildViewById(rootView, id);
      if (etDialogName == null) {
        break missingId;
      }

      // The cast presumes the layout's top element is a FrameLayout.
      return new DialogTodoListTaskBinding((FrameLayout) rootView, etDialogName);
    }
    // Only reached if the EditText was not found beneath the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
