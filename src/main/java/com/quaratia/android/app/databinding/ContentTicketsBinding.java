/*
 * Holds typed references to the six views of the content_tickets layout and to its LinearLayout
 * root. Both inflate overloads build the view tree and pass it to bind, and bind can also be
 * called on a tree inflated elsewhere, so bind is the only place ids are resolved. It checks each
 * id in a fixed order and throws on the first one it cannot find, so any instance that exists has
 * every field set.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ContentTicketsBinding implements ViewBinding {
  /**
   * Returned by getRoot; its LinearLayout type has to match the root of the layout, because bind
   * casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCannotReachQuwiServers;

  @NonNull
  public final LinearLayout llTicketsPlaceholder;

  @NonNull
  public final NestedScrollView nsvNoTicket;

  @NonNull
  public final RecyclerView rvTickets;

  @NonNull
  public final SwipeRefreshLayout swipeTickets;

  @NonNull
  public final TextView tvCannotReachQuwiServers;

  private ContentTicketsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCannotReachQuwiServers, @NonNull LinearLayout llTicketsPlaceholder,
      @NonNull NestedScrollView nsvNoTicket, @NonNull RecyclerView rvTickets,
      @NonNull SwipeRefreshLayout swipeTickets, @NonNull TextView tvCannotReachQuwiServers) {
    this.rootView = rootView;
    this.btnCannotReachQuwiServers = btnCannotReachQuwiServers;
    this.llTicketsPlaceholder = llTicketsPlaceholder;
    this.nsvNoTicket = nsvNoTicket;
    this.rvTickets = rvTickets;
    this.swipeTickets = swipeTickets;
    this.tvCannotReachQuwiServers = tvCannotReachQuwiServers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and the caller has
    // to add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching stays false because
    // LayoutInflater would then return the parent instead of the new root, and bind needs the
    // root; addView does the attaching afterwards.
    View root = inflater.inflate(R.layout.content_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTicketsBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this block past the return and lands on the shared error path
    // below; the block itself always ends in a return.
    missingId: {
      id = R.id.btnCannotReachQuwiServers;
      Button btnCannotReachQuwiServers = ViewBindings.findChildViewById(rootView, id);
      if (btnCannotReachQuwiServers == null) {
        break missingId;
      }

      id = R.id.llTicketsPlaceholder;
      LinearLayout llTicketsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llTicketsPlaceholder == null) {
        break missingId;
      }

      id = R.id.nsvNoTicket;
      NestedScrollView nsvNoTicket = ViewBindings.findChildViewById(rootView, id);
      if (nsvNoTicket == null) {
        break missingId;
      }

      id = R.id.rvTickets;
      RecyclerView rvTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvTickets == null) {
        break missingId;
      }

      id = R.id.swipeTickets;
      SwipeRefreshLayout swipeTickets = ViewBindings.findChildViewById(rootView, id);
      if (swipeTickets == null) {
        break missingId;
      }

      id = R.id.tvCannotReachQuwiServers;
      TextView tvCannotReachQuwiServers = ViewBindings.findChildViewById(rootView, id);
      if (tvCannotReachQuwiServers == null) {
        break missingId;
      }

      // If the layout's root is not a LinearLayout, this cast throws ClassCastException rather
      // than the error below.
      return new ContentTicketsBinding((LinearLayout) rootView, btnCannotReachQuwiServers,
          llTicketsPlaceholder, nsvNoTicket, rvTickets, swipeTickets, tvCannotReachQuwiServers);
    }
    // Reached only through a break, and lookups stop at the first miss, so one id is reported. For
    // example, with rvTickets missing, the first three lookups succeed and the message names
    // rvTickets by its full package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
