/*
 * Gives typed access to the views of fragment_sharing_tickets: a retry row with its button and
 * text, a RecyclerView, and the SwipeRefreshLayout around it. Construction runs through bind,
 * reached either directly with an existing view or through inflate. bind checks the five children
 * one by one and either returns a fully populated instance or throws naming the first absent ID.
 * The FrameLayout root is kept so getRoot can return it to the caller.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class FragmentSharingTicketsBinding implements ViewBinding {
  /**
   * Layout root as cast in bind. Every other field is a view found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final LinearLayout llTryAgain;

  @NonNull
  public final RecyclerView rvSharingTickets;

  @NonNull
  public final SwipeRefreshLayout swipeSharingTickets;

  @NonNull
  public final TextView tvTryAgain;

  /**
   * Private, so no instance can exist with a null field. bind only calls it once every lookup
   * returned a view.
   */
  private FragmentSharingTicketsBinding(@NonNull FrameLayout rootView, @NonNull Button btnTryAgain,
      @NonNull LinearLayout llTryAgain, @NonNull RecyclerView rvSharingTickets,
      @NonNull SwipeRefreshLayout swipeSharingTickets, @NonNull TextView tvTryAgain) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.llTryAgain = llTryAgain;
    this.rvSharingTickets = rvSharingTickets;
    this.swipeSharingTickets = swipeSharingTickets;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharingTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharingTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot stays false so the returned view
    // is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_sharing_tickets, parent, false);
    if (attachToParent) {
      // This dereferences parent, so callers passing true must also pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharingTicketsBinding bind(@NonNull View rootView) {
    // After a break, this still holds the ID of the lookup that returned null.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path without repeating
    // the throw.
    missingId: {
      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.llTryAgain;
      LinearLayout llTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (llTryAgain == null) {
        break missingId;
      }

      id = R.id.rvSharingTickets;
      RecyclerView rvSharingTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvSharingTickets == null) {
        break missingId;
      }

      id = R.id.swipeSharingTickets;
      SwipeRefreshLayout swipeSharingTickets = ViewBindings.findChildViewById(rootView, id);
      if (swipeSharingTickets == null) {
        break missingId;
      }

      id = R.id.tvTryAgain;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      // Cast to FrameLayout. A different root type in the layout causes ClassCastException here.
      return new FragmentSharingTicketsBinding((FrameLayout) rootView, btnTryAgain, llTryAgain,
          rvSharingTickets, swipeSharingTickets, tvTryAgain);
    }
    // Example: if rvSharingTickets is missing, id is R.id.rvSharingTickets and the
    // NullPointerException message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
