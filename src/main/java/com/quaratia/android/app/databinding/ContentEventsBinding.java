/*
 * Binds the content_events layout, whose root must be a RelativeLayout, to an object holding that
 * root and six descendant views, among them a RecyclerView and a SwipeRefreshLayout. inflate
 * creates the tree under an optional parent's LayoutParams, attaches it only on request and then
 * calls bind. bind resolves the six ids in a fixed order. It either builds an instance with every
 * field set or throws a NullPointerException naming the first id it could not find.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

/**
 * All fields are final and set only by the private constructor, which only bind calls, so an
 * instance never changes which views it refers to.
 */
public final class ContentEventsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEventsCannotReachServers;

  @NonNull
  public final LinearLayout llEventsPlaceholder;

  @NonNull
  public final LinearLayout llEventsTryAgain;

  @NonNull
  public final RecyclerView rvEvents;

  @NonNull
  public final SwipeRefreshLayout swipeEvents;

  @NonNull
  public final TextView tvEventsCannotReachServers;

  private ContentEventsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEventsCannotReachServers, @NonNull LinearLayout llEventsPlaceholder,
      @NonNull LinearLayout llEventsTryAgain, @NonNull RecyclerView rvEvents,
      @NonNull SwipeRefreshLayout swipeEvents, @NonNull TextView tvEventsCannotReachServers) {
    this.rootView = rootView;
    this.btnEventsCannotReachServers = btnEventsCannotReachServers;
    this.llEventsPlaceholder = llEventsPlaceholder;
    this.llEventsTryAgain = llEventsTryAgain;
    this.rvEvents = rvEvents;
    this.swipeEvents = swipeEvents;
    this.tvEventsCannotReachServers = tvEventsCannotReachServers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view separately keeps the return value the inflated root even
    // when a parent is given. attachToParent true requires a non-null parent, which addView
    // dereferences.
    View root = inflater.inflate(R.layout.content_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentEventsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: with the first four ids present but no swipeEvents, the block is left at the fifth
    // check with id set to R.id.swipeEvents, and the message below carries that resource's name.
    missingId: {
      id = R.id.btnEventsCannotReachServers;
      Button btnEventsCannotReachServers = ViewBindings.findChildViewById(rootView, id);
      if (btnEventsCannotReachServers == null) {
        break missingId;
      }

      id = R.id.llEventsPlaceholder;
      LinearLayout llEventsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llEventsPlaceholder == null) {
        break missingId;
      }

      id = R.id.llEventsTryAgain;
      LinearLayout llEventsTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (llEventsTryAgain == null) {
        break missingId;
      }

      id = R.id.rvEvents;
      RecyclerView rvEvents = ViewBindings.findChildViewById(rootView, id);
      if (rvEvents == null) {
        break missingId;
      }

      id = R.id.swipeEvents;
      // The local's declared type makes the assignment cast the found view to SwipeRefreshLayout.
      // An id on a view of a different class therefore throws ClassCastException instead of
      // reaching the missing-id path.
      SwipeRefreshLayout swipeEvents = ViewBindings.findChildViewById(rootView, id);
      if (swipeEvents == null) {
        break missingId;
      }

      id = R.id.tvEventsCannotReachServers;
      TextView tvEventsCannotReachServers = ViewBindings.findChildViewById(rootView, id);
      if (tvEventsCannotReachServers == null) {
        break missingId;
      }

      return new ContentEventsBinding((RelativeLayout) rootView, btnEventsCannotReachServers,
          llEventsPlaceholder, llEventsTryAgain, rvEvents, swipeEvents, tvEventsCannotReachServers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
