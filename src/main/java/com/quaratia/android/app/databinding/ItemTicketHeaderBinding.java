/*
 * Binds the ticket header layout, giving typed access to its status and title text views. The
 * inflate overloads build the layout and pass the root to bind. bind finds both views by id,
 * status first, and builds the holder. If a view is missing, it throws a NullPointerException
 * naming the first absent id.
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

public final class ItemTicketHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnStatus;

  @NonNull
  public final TextView tvTicketTitle;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private ItemTicketHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView btnStatus,
      @NonNull TextView tvTicketTitle) {
    this.rootView = rootView;
    this.btnStatus = btnStatus;
    this.tvTicketTitle = tvTicketTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by addView below, not by the inflater, so bind always receives the
    // header root.
    View root = inflater.inflate(R.layout.item_ticket_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // btnStatus is looked up as a TextView, so any view with this id must be a TextView or the
      // assignment throws ClassCastException.
      id = R.id.btnStatus;
      TextView btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.tvTicketTitle;
      TextView tvTicketTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketTitle == null) {
        break missingId;
      }

      return new ItemTicketHeaderBinding((LinearLayout) rootView, btnStatus, tvTicketTitle);
    }
    // id holds the first id not found. If both views are absent, R.id.btnStatus is named, because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
