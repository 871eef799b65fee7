/*
 * Wraps the activity_content_upgrade layout, whose root is a DrawerLayout: inflate creates the
 * view tree, and bind finds the four required child views by id and hands them, with the root, to
 * the private constructor. The root is stored twice, as the private rootView returned by getRoot
 * and as the public drawerUpgrade field, so both refer to the same DrawerLayout. A missing child
 * view ends binding with a NullPointerException naming its resource.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.quaratia.android.app.R;

public final class ActivityContentUpgradeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button btnActivate;

  @NonNull
  public final DrawerLayout drawerUpgrade;

  @NonNull
  public final ImageView ivUpgradeDrawer;

  @NonNull
  public final NavigationView navViewUpgrade;

  @NonNull
  public final TextView tvSubscriptionError;

  private ActivityContentUpgradeBinding(@NonNull DrawerLayout rootView, @NonNull Button btnActivate,
      @NonNull DrawerLayout drawerUpgrade, @NonNull ImageView ivUpgradeDrawer,
      @NonNull NavigationView navViewUpgrade, @NonNull TextView tvSubscriptionError) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.drawerUpgrade = drawerUpgrade;
    this.ivUpgradeDrawer = ivUpgradeDrawer;
    this.navViewUpgrade = navViewUpgrade;
    this.tvSubscriptionError = tvSubscriptionError;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout root comes back. The parent, if any, only supplies
    // layout params; it is attached to below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_content_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentUpgradeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnActivate;
      Button btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      // The drawer is the root itself, and findChildViewById searches only rootView's children, so
      // the drawer is taken by cast instead of a lookup. A root that is not a DrawerLayout fails
      // here with ClassCastException before the remaining lookups.
      DrawerLayout drawerUpgrade = (DrawerLayout) rootView;

      id = R.id.ivUpgradeDrawer;
      ImageView ivUpgradeDrawer = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeDrawer == null) {
        break missingId;
      }

      id = R.id.navViewUpgrade;
      NavigationView navViewUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (navViewUpgrade == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionError;
      TextView tvSubscriptionError = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionError == null) {
        break missingId;
      }

      return new ActivityContentUpgradeBinding((DrawerLayout) rootView, btnActivate, drawerUpgrade,
          ivUpgradeDrawer, navViewUpgrade, tvSubscriptionError);
    }
    // For example, if ivUpgradeDrawer is absent, id is R.id.ivUpgradeDrawer and the message names
    // that id resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
