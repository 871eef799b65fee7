/*
 * Wraps the content_project_select layout, whose root is a SwipeRefreshLayout, and exposes each
 * required child view as a typed final field. Callers either inflate the layout through an inflate
 * overload or hand an existing root to bind, and both paths end in bind. bind looks up every child
 * by ID and throws as soon as one is absent, so a returned instance always has all fields
 * non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quaratia.android.app.R;

public final class ContentProjectSelectBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button btnProjectSelectTryAgain;

  @NonNull
  public final FloatingActionButton fabNewProject;

  @NonNull
  public final LinearLayout llProjectSelectPlaceholder;

  @NonNull
  public final LinearLayout llProjectSelectTryAgain;

  @NonNull
  public final RecyclerView rvProjects;

  /**
   * Holds the same object as rootView, since bind casts the root for this field instead of
   * searching for a child with this ID.
   */
  @NonNull
  public final SwipeRefreshLayout swipeProjectSelect;

  @NonNull
  public final TextView tvProjectSelectCannotReachServers;

  @NonNull
  public final TextView tvShowHiddenProjects;

  private ContentProjectSelectBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button btnProjectSelectTryAgain, @NonNull FloatingActionButton fabNewProject,
      @NonNull LinearLayout llProjectSelectPlaceholder,
      @NonNull LinearLayout llProjectSelectTryAgain, @NonNull RecyclerView rvProjects,
      @NonNull SwipeRefreshLayout swipeProjectSelect,
      @NonNull TextView tvProjectSelectCannotReachServers, @NonNull TextView tvShowHiddenProjects) {
    this.rootView = rootView;
    this.btnProjectSelectTryAgain = btnProjectSelectTryAgain;
    this.fabNewProject = fabNewProject;
    this.llProjectSelectPlaceholder = llProjectSelectPlaceholder;
    this.llProjectSelectTryAgain = llProjectSelectTryAgain;
    this.rvProjects = rvProjects;
    this.swipeProjectSelect = swipeProjectSelect;
    this.tvProjectSelectCannotReachServers = tvProjectSelectCannotReachServers;
    this.tvShowHiddenProjects = tvShowHiddenProjects;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProjectSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so nothing is added to a container and the caller decides
    // where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProjectSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent, and attaching is done by hand afterwards. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.content_project_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProjectSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves this block, id
    // names the first missing view. The order of the lookups therefore decides which ID is
    // reported when several views are absent.
    missingId: {
      id = R.id.btnProjectSelectTryAgain;
      Button btnProjectSelectTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnProjectSelectTryAgain == null) {
        break missingId;
      }

      id = R.id.fabNewProject;
      FloatingActionButton fabNewProject = ViewBindings.findChildViewById(rootView, id);
      if (fabNewProject == null) {
        break missingId;
      }

      id = R.id.llProjectSelectPlaceholder;
      LinearLayout llProjectSelectPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llProjectSelectPlaceholder == null) {
        break missingId;
      }

      id = R.id.llProjectSelectTryAgain;
      LinearLayout llProjectSelectTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (llProjectSelectTryAgain == null) {
        break missingId;
      }

      id = R.id.rvProjects;
      RecyclerView rvProjects = ViewBindings.findChildViewById(rootView, id);
      if (rvProjects == null) {
        break missingId;
      }

      // No lookup is done here because the root itself is the swipe layout. A root of another type
      // fails with ClassCastException rather than the missing-view error.
      SwipeRefreshLayout swipeProjectSelect = (SwipeRefreshLayout) rootView;

      id = R.id.tvProjectSelectCannotReachServers;
      TextView tvProjectSelectCannotReachServers = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectSelectCannotReachServers == null) {
        break missingId;
      }

      id = R.id.tvShowHiddenProjects;
      TextView tvShowHiddenProjects = ViewBindings.findChildViewById(rootView, id);
      if (tvShowHiddenProjects == null) {
        break missingId;
      }

      return new ContentProjectSelectBinding((SwipeRefreshLayout) rootView,
          btnProjectSelectTryAgain, fabNewProject, llProjectSelectPlaceholder,
          llProjectSelectTryAgain, rvProjects, swipeProjectSelect, tvProjectSelectCannotReachServers,
          tvShowHiddenProjects);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message, so a missing rvProjects is reported by name instead of by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
