/*
 * Binds the content_sharing_tickets layout, whose LinearLayout root contains a FrameLayout and a
 * LinearLayout that are found by id. Both inflate methods funnel into bind, which checks the two
 * ids in order, returns a binding only when both are found, and otherwise throws a
 * NullPointerException naming the first missing one.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ContentSharingTicketsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the container reference is held; this class places nothing inside it.
   */
  @NonNull
  public final FrameLayout containerFragment;

  @NonNull
  public final LinearLayout containerNewTask;

  private ContentSharingTicketsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerFragment, @NonNull LinearLayout containerNewTask) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.containerNewTask = containerNewTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSharingTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSharingTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives the root LayoutParams from parent without attaching
    // it; the addView below is the only attach step and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_sharing_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSharingTicketsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.containerFragment;
      FrameLayout containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.containerNewTask;
      LinearLayout containerNewTask = ViewBindings.findChildViewById(rootView, id);
      if (containerNewTask == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; this cast runs only after both child lookups have
      // succeeded.
      return new ContentSharingTicketsBinding((LinearLayout) rootView, containerFragment,
          containerNewTask);
    }
    // If containerFragment is found but containerNewTask is not, id equals R.id.containerNewTask
    // here and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
