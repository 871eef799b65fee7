/*
 * Holds typed references to the views of the fragment_sharing_projects layout so callers can skip
 * repeated ID lookups. Both inflate overloads inflate that layout and hand the root to bind, which
 * looks up the six required children by ID in a fixed order and builds an instance only when all
 * of them are found. A caller that already has an inflated view can call bind directly. getRoot
 * then returns that same view, which bind casts to ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class FragmentSharingProjectsBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot. Like every other field here, it is set once in
   * the constructor and never reassigned.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final LinearLayout llTryAgain;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeSharingProjects;

  @NonNull
  public final TextView tvShowHiddenProjects;

  @NonNull
  public final TextView tvTryAgain;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found and is
   * non-null.
   */
  private FragmentSharingProjectsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnTryAgain, @NonNull LinearLayout llTryAgain,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeSharingProjects,
      @NonNull TextView tvShowHiddenProjects, @NonNull TextView tvTryAgain) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.llTryAgain = llTryAgain;
    this.recyclerView = recyclerView;
    this.swipeSharingProjects = swipeSharingProjects;
    this.tvShowHiddenProjects = tvShowHiddenProjects;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharingProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharingProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted. The parent still supplies
    // layout params, and the attach happens below so the root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.fragment_sharing_projects, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharingProjectsBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was absent.
    int id;
    // Any failed lookup breaks out of this block to the throw below. The only normal exit is the
    // return at its end.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeSharingProjects;
      SwipeRefreshLayout swipeSharingProjects = ViewBindings.findChildViewById(rootView, id);
      if (swipeSharingProjects == null) {
        break missingId;
      }

      id = R.id.tvShowHiddenProjects;
      TextView tvShowHiddenProjects = ViewBindings.findChildViewById(rootView, id);
      if (tvShowHiddenProjects == null) {
        break missingId;
      }

      id = R.id.tvTryAgain;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout. Any other root type
      // throws ClassCastException here.
      return new FragmentSharingProjectsBinding((ConstraintLayout) rootView, btnTryAgain,
          llTryAgain, recyclerView, swipeSharingProjects, tvShowHiddenProjects, tvTryAgain);
    }
    // Example: if every view up to swipeSharingProjects is found but tvShowHiddenProjects is not,
    // id still holds R.id.tvShowHiddenProjects. The message then carries its full
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
