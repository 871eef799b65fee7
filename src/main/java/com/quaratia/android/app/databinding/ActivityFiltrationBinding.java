/*
 * Wraps the activity_filtration layout, a ConstraintLayout root holding twelve Chip views, a
 * ChipGroup, a toolbar, a HorizontalScrollView and two RecyclerViews. inflate creates the view
 * tree, bind looks up all seventeen required child views by id in declaration order, and the
 * private constructor stores them in public final fields. Some ids are snake_case, such as
 * R.id.rv_keywords, and are bound to camelCase fields like rvKeywords, so the id, not the field
 * name, decides which view is found. The first missing view ends binding with a
 * NullPointerException naming its id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.quaratia.android.app.R;

public final class ActivityFiltrationBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot callers need no cast; bind supplies it by casting the
   * view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chipAssignees;

  @NonNull
  public final Chip chipAuthors;

  @NonNull
  public final Chip chipCategory;

  @NonNull
  public final Chip chipDate;

  /**
   * The only ChipGroup field; its lookup expects a ChipGroup, so a view of another class under
   * R.id.chipGr fails with ClassCastException.
   */
  @NonNull
  public final ChipGroup chipGr;

  @NonNull
  public final Chip chipPriority;

  @NonNull
  public final Chip chipProject;

  @NonNull
  public final Chip chipRecurring;

  @NonNull
  public final Chip chipShared;

  @NonNull
  public final Chip chipStarred;

  @NonNull
  public final Chip chipStatus;

  @NonNull
  public final Chip chipTaskType;

  @NonNull
  public final Chip chipUnread;

  @NonNull
  public final Toolbar filtrationToolbar;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final RecyclerView rvKeywords;

  @NonNull
  public final RecyclerView rvTickets;

  /**
   * Seventeen views plus the root, taken in the same order as the fields; only bind calls this.
   */
  private ActivityFiltrationBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chipAssignees,
      @NonNull Chip chipAuthors, @NonNull Chip chipCategory, @NonNull Chip chipDate,
      @NonNull ChipGroup chipGr, @NonNull Chip chipPriority, @NonNull Chip chipProject,
      @NonNull Chip chipRecurring, @NonNull Chip chipShared, @NonNull Chip chipStarred,
      @NonNull Chip chipStatus, @NonNull Chip chipTaskType, @NonNull Chip chipUnread,
      @NonNull Toolbar filtrationToolbar, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull RecyclerView rvKeywords, @NonNull RecyclerView rvTickets) {
    this.rootView = rootView;
    this.chipAssignees = chipAssignees;
    this.chipAuthors = chipAuthors;
    this.chipCategory = chipCategory;
    this.chipDate = chipDate;
    this.chipGr = chipGr;
    this.chipPriority = chipPriority;
    this.chipProject = chipProject;
    this.chipRecurring = chipRecurring;
    this.chipShared = chipShared;
    this.chipStarred = chipStarred;
    this.chipStatus = chipStatus;
    this.chipTaskType = chipTaskType;
    this.chipUnread = chipUnread;
    this.filtrationToolbar = filtrationToolbar;
    this.horizontalScrollView = horizontalScrollView;
    this.rvKeywords = rvKeywords;
    this.rvTickets = rvTickets;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFiltrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so nothing holds the root until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFiltrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the return value the layout root that bind needs; parent, if given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_filtration, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFiltrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Labeled block: a null from any lookup breaks to the code after it with id left at the failed
    // view's id, so later lookups are skipped; falling through every check reaches the return.
    missingId: {
      id = R.id.chipAssignees;
      // findChildViewById searches rootView's children and their subtrees, never rootView itself,
      // and the match is cast to the declared type on assignment.
      Chip chipAssignees = ViewBindings.findChildViewById(rootView, id);
      if (chipAssignees == null) {
        break missingId;
      }

      id = R.id.chipAuthors;
      Chip chipAuthors = ViewBindings.findChildViewById(rootView, id);
      if (chipAuthors == null) {
        break missingId;
      }

      id = R.id.chipCategory;
      Chip chipCategory = ViewBindings.findChildViewById(rootView, id);
      if (chipCategory == null) {
        break missingId;
      }

      id = R.id.chipDate;
      Chip chipDate = ViewBindings.findChildViewById(rootView, id);
      if (chipDate == null) {
        break missingId;
      }

      id = R.id.chipGr;
      ChipGroup chipGr = ViewBindings.findChildViewById(rootView, id);
      if (chipGr == null) {
        break missingId;
      }

      id = R.id.chipPriority;
      Chip chipPriority = ViewBindings.findChildViewById(rootView, id);
      if (chipPriority == null) {
        break missingId;
      }

      id = R.id.chipProject;
      Chip chipProject = ViewBindings.findChildViewById(rootView, id);
      if (chipProject == null) {
        break missingId;
      }

      id = R.id.chipRecurring;
      Chip chipRecurring = ViewBindings.findChildViewById(rootView, id);
      if (chipRecurring == null) {
        break missingId;
      }

      id = R.id.chipShared;
      Chip chipShared = ViewBindings.findChildViewById(rootView, id);
      if (chipShared == null) {
        break missingId;
      }

      id = R.id.chipStarred;
      Chip chipStarred = ViewBindings.findChildViewById(rootView, id);
      if (chipStarred == null) {
        break missingId;
      }

      id = R.id.chipStatus;
      Chip chipStatus = ViewBindings.findChildViewById(rootView, id);
      if (chipStatus == null) {
        break missingId;
      }

      id = R.id.chipTaskType;
      Chip chipTaskType = ViewBindings.findChildViewById(rootView, id);
      if (chipTaskType == null) {
        break missingId;
      }

      id = R.id.chipUnread;
      Chip chipUnread = ViewBindings.findChildViewById(rootView, id);
      if (chipUnread == null) {
        break missingId;
      }

      id = R.id.filtration_toolbar;
      Toolbar filtrationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (filtrationToolbar == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.rv_keywords;
      RecyclerView rvKeywords = ViewBindings.findChildViewById(rootView, id);
      if (rvKeywords == null) {
        break missingId;
      }

      id = R.id.rv_tickets;
      RecyclerView rvTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvTickets == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityFiltrationBinding((ConstraintLayout) rootView, chipAssignees, chipAuthors,
          chipCategory, chipDate, chipGr, chipPriority, chipProject, chipRecurring, chipShared,
          chipStarred, chipStatus, chipTaskType, chipUnread, filtrationToolbar, horizontalScrollView,
          rvKeywords, rvTickets);
    }
    // Example: with all chips present but no view for R.id.rv_tickets, id equals R.id.rv_tickets
    // here and the message ends with that id's resource name, in package:id/rv_tickets form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
