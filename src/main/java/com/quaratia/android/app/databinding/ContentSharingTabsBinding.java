/*
 * Wraps the content_sharing_tabs layout: either inflate method or a direct bind call yields an
 * object holding the LinearLayout root plus a TabLayout and a MyNotSmoothScrollingViewPager found
 * by id beneath it. bind looks the two children up in order and builds the object only if both
 * exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.quaratia.android.app.R;
import com.quaratia.android.app.views.MyNotSmoothScrollingViewPager;

public final class ContentSharingTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabsSharing;

  /**
   * The view with this id must be a MyNotSmoothScrollingViewPager or a subclass, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final MyNotSmoothScrollingViewPager viewPagerSharing;

  private ContentSharingTabsBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabsSharing, @NonNull MyNotSmoothScrollingViewPager viewPagerSharing) {
    this.rootView = rootView;
    this.tabsSharing = tabsSharing;
    this.viewPagerSharing = viewPagerSharing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSharingTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSharingTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is attached afterwards only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.content_sharing_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSharingTabsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.tabsSharing;
      TabLayout tabsSharing = ViewBindings.findChildViewById(rootView, id);
      if (tabsSharing == null) {
        break missingId;
      }

      id = R.id.viewPagerSharing;
      MyNotSmoothScrollingViewPager viewPagerSharing = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSharing == null) {
        break missingId;
      }

      return new ContentSharingTabsBinding((LinearLayout) rootView, tabsSharing, viewPagerSharing);
    }
    // Reached only through a break: if tabsSharing is absent, id still holds R.id.tabsSharing and
    // the viewPagerSharing lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
