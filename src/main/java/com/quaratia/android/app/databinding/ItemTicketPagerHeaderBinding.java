/*
 * Gives typed access to the views of the item_ticket_pager_header layout: a ConstraintLayout root
 * and eight child views found by ID. Both inflate overloads delegate to bind, which looks up every
 * child before the private constructor runs, so a binding object exists only when all eight were
 * found. The public fields are final and set once, so they keep pointing at the views of the tree
 * that was bound.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quaratia.android.app.R;

public final class ItemTicketPagerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout assignedContainer;

  @NonNull
  public final ImageButton btnAssigned;

  @NonNull
  public final ImageButton btnDue;

  @NonNull
  public final ImageButton btnRecurrence;

  @NonNull
  public final ImageButton btnStar;

  @NonNull
  public final ImageButton btnStats;

  @NonNull
  public final ShapeableImageView ivAssignedAvatar;

  @NonNull
  public final TextView tvTicketNumber;

  private ItemTicketPagerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout assignedContainer, @NonNull ImageButton btnAssigned,
      @NonNull ImageButton btnDue, @NonNull ImageButton btnRecurrence, @NonNull ImageButton btnStar,
      @NonNull ImageButton btnStats, @NonNull ShapeableImageView ivAssignedAvatar,
      @NonNull TextView tvTicketNumber) {
    this.rootView = rootView;
    this.assignedContainer = assignedContainer;
    this.btnAssigned = btnAssigned;
    this.btnDue = btnDue;
    this.btnRecurrence = btnRecurrence;
    this.btnStar = btnStar;
    this.btnStats = btnStats;
    this.ivAssignedAvatar = ivAssignedAvatar;
    this.tvTicketNumber = tvTicketNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketPagerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketPagerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only supplies layout params for the root. Attaching is left to the
    // check below, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_ticket_pager_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketPagerHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. Every
    // break follows an assignment to id, so id holds the ID last tried and names the view that was
    // missing.
    missingId: {
      id = R.id.assignedContainer;
      FrameLayout assignedContainer = ViewBindings.findChildViewById(rootView, id);
      if (assignedContainer == null) {
        break missingId;
      }

      id = R.id.btnAssigned;
      ImageButton btnAssigned = ViewBindings.findChildViewById(rootView, id);
      if (btnAssigned == null) {
        break missingId;
      }

      id = R.id.btnDue;
      // If btnDue is absent, id is R.id.btnDue at the break and the two views already found are
      // dropped. The message then reads "Missing required view with ID: " plus that resource's
      // full name.
      ImageButton btnDue = ViewBindings.findChildViewById(rootView, id);
      if (btnDue == null) {
        break missingId;
      }

      id = R.id.btnRecurrence;
      ImageButton btnRecurrence = ViewBindings.findChildViewById(rootView, id);
      if (btnRecurrence == null) {
        break missingId;
      }

      id = R.id.btnStar;
      ImageButton btnStar = ViewBindings.findChildViewById(rootView, id);
      if (btnStar == null) {
        break missingId;
      }

      id = R.id.btnStats;
      ImageButton btnStats = ViewBindings.findChildViewById(rootView, id);
      if (btnStats == null) {
        break missingId;
      }

      id = R.id.ivAssignedAvatar;
      ShapeableImageView ivAssignedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAssignedAvatar == null) {
        break missingId;
      }

      id = R.id.tvTicketNumber;
      TextView tvTicketNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketNumber == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemTicketPagerHeaderBinding((ConstraintLayout) rootView, assignedContainer,
          btnAssigned, btnDue, btnRecurrence, btnStar, btnStats, ivAssignedAvatar, tvTicketNumber);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
