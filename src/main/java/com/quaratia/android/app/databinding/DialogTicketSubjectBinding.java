/*
 * Binds the dialog_ticket_subject layout to typed fields: a LinearLayout containing a save
 * TextView, a TicketCategoryAutocompleteView, a CircularProgressIndicator and a subject EditText.
 * inflate passes the new tree to bind. bind resolves the four children in the order btnSave,
 * category, saveProgress, subject and throws with the name of the first one absent. The binding
 * stores only references; entered text and progress state live in the views themselves.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.quaratia.android.app.R;
import com.quaratia.android.app.ticket.dialog_ticket_category.TicketCategoryAutocompleteView;

public final class DialogTicketSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TicketCategoryAutocompleteView category;

  @NonNull
  public final CircularProgressIndicator saveProgress;

  @NonNull
  public final EditText subject;

  private DialogTicketSubjectBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSave,
      @NonNull TicketCategoryAutocompleteView category,
      @NonNull CircularProgressIndicator saveProgress, @NonNull EditText subject) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.category = category;
    this.saveProgress = saveProgress;
    this.subject = subject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent; the caller decides where the root is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params without attaching; a true attachToParent adds it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ticket_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketSubjectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still identifies the view
      // that was not found.
      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.category;
      // The generic lookup result is cast to TicketCategoryAutocompleteView at this assignment, so
      // a view with this id of another class fails here with ClassCastException instead of
      // producing a binding.
      TicketCategoryAutocompleteView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.saveProgress;
      CircularProgressIndicator saveProgress = ViewBindings.findChildViewById(rootView, id);
      if (saveProgress == null) {
        break missingId;
      }

      id = R.id.subject;
      EditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      // The root cast presumes the layout's top element is a LinearLayout.
      return new DialogTicketSubjectBinding((LinearLayout) rootView, btnSave, category, saveProgress,
          subject);
    }
    // Reached only by a break; the reported name is that of the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
