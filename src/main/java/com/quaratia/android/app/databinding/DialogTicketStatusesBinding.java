/*
 * Binds the dialog_ticket_statuses layout, whose root is a RadioGroup holding four
 * AppCompatRadioButton options, to typed fields. getRoot returns the RadioGroup itself, so
 * group-level calls such as reading the checked button go through it, and the result can be
 * compared with the button fields. bind resolves the four buttons in the order closed, delete,
 * opened, resolved and throws on the first one absent. Both inflate overloads always route through
 * bind.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class DialogTicketStatusesBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final AppCompatRadioButton rbClosed;

  @NonNull
  public final AppCompatRadioButton rbDelete;

  @NonNull
  public final AppCompatRadioButton rbOpened;

  @NonNull
  public final AppCompatRadioButton rbResolved;

  private DialogTicketStatusesBinding(@NonNull RadioGroup rootView,
      @NonNull AppCompatRadioButton rbClosed, @NonNull AppCompatRadioButton rbDelete,
      @NonNull AppCompatRadioButton rbOpened, @NonNull AppCompatRadioButton rbResolved) {
    this.rootView = rootView;
    this.rbClosed = rbClosed;
    this.rbDelete = rbDelete;
    this.rbOpened = rbOpened;
    this.rbResolved = rbResolved;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketStatusesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketStatusesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment, when requested, happens through addView
    // and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_ticket_statuses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketStatusesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id first keeps it pointing at the view being searched, which is what the error
      // path reports after a break.
      id = R.id.rbClosed;
      AppCompatRadioButton rbClosed = ViewBindings.findChildViewById(rootView, id);
      if (rbClosed == null) {
        break missingId;
      }

      id = R.id.rbDelete;
      AppCompatRadioButton rbDelete = ViewBindings.findChildViewById(rootView, id);
      if (rbDelete == null) {
        break missingId;
      }

      id = R.id.rbOpened;
      AppCompatRadioButton rbOpened = ViewBindings.findChildViewById(rootView, id);
      if (rbOpened == null) {
        break missingId;
      }

      id = R.id.rbResolved;
      AppCompatRadioButton rbResolved = ViewBindings.findChildViewById(rootView, id);
      if (rbResolved == null) {
        break missingId;
      }

      // The cast presumes the layout's top element is a RadioGroup; any other root throws
      // ClassCastException.
      return new DialogTicketStatusesBinding((RadioGroup) rootView, rbClosed, rbDelete, rbOpened,
          rbResolved);
    }
    // Reached only by a break; the message names the first missing button in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
