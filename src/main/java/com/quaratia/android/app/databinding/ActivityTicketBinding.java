/*
 * Binds the views of the activity_ticket layout to typed fields; both inflate methods end in bind,
 * which requires four children plus a CoordinatorLayout root. The root is exposed twice, through
 * getRoot and through the public coordinatorLayout field, and both refer to the same object.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quaratia.android.app.R;

public final class ActivityTicketBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by id: bind assigns it from the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar toolbarFragment;

  @NonNull
  public final ViewPager2 vpTickets;

  private ActivityTicketBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivBack, @NonNull Toolbar toolbarFragment,
      @NonNull ViewPager2 vpTickets) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.flContainer = flContainer;
    this.ivBack = ivBack;
    this.toolbarFragment = toolbarFragment;
    this.vpTickets = vpTickets;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the layout parameters here; it must not be null when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // On a break, id holds the first of flContainer, ivBack, toolbarFragment and vpTickets found
    // missing, checked in that order; the success path returns inside the block.
    missingId: {
      // The root doubles as coordinatorLayout, so this cast runs before any lookup, and a root of
      // another type throws ClassCastException before id is ever set.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.toolbarFragment;
      Toolbar toolbarFragment = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFragment == null) {
        break missingId;
      }

      id = R.id.vpTickets;
      ViewPager2 vpTickets = ViewBindings.findChildViewById(rootView, id);
      if (vpTickets == null) {
        break missingId;
      }

      return new ActivityTicketBinding((CoordinatorLayout) rootView, coordinatorLayout, flContainer,
          ivBack, toolbarFragment, vpTickets);
    }
    // Converts the id to its resource name for the message, so with only the pager absent it ends
    // in id/vpTickets.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
