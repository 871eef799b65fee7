/*
 * Binds the fragment_sharing_recent layout, whose root is a FrameLayout, to typed fields for its
 * retry controls, list and swipe-refresh container. inflate inflates the layout and delegates to
 * bind, which resolves the five required children in order and throws on the first one it cannot
 * find. getRoot returns the root passed to bind, so a binding built from an existing view wraps
 * that view rather than a new one.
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

public final class FragmentSharingRecentBinding implements ViewBinding {
  /**
   * Same view that bind received, narrowed to FrameLayout. Returned unchanged by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final LinearLayout llTryAgain;

  @NonNull
  public final RecyclerView rvSharingRecent;

  @NonNull
  public final SwipeRefreshLayout swipeSharingRecent;

  @NonNull
  public final TextView tvTryAgain;

  /**
   * Reached only from bind, after all five lookups succeeded.
   */
  private FragmentSharingRecentBinding(@NonNull FrameLayout rootView, @NonNull Button btnTryAgain,
      @NonNull LinearLayout llTryAgain, @NonNull RecyclerView rvSharingRecent,
      @NonNull SwipeRefreshLayout swipeSharingRecent, @NonNull TextView tvTryAgain) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.llTryAgain = llTryAgain;
    this.rvSharingRecent = rvSharingRecent;
    this.swipeSharingRecent = swipeSharingRecent;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharingRecentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that creates a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharingRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. bind needs that root to find the children.
    View root = inflater.inflate(R.layout.fragment_sharing_recent, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false. Otherwise addView is called on null
      // and throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharingRecentBinding bind(@NonNull View rootView) {
    // Tracks the last attempted ID so the error below can report which view was missing.
    int id;
    // Lookups stop at the first missing view. If both rvSharingRecent and tvTryAgain are absent,
    // only rvSharingRecent is reported.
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

      id = R.id.rvSharingRecent;
      RecyclerView rvSharingRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvSharingRecent == null) {
        break missingId;
      }

      id = R.id.swipeSharingRecent;
      SwipeRefreshLayout swipeSharingRecent = ViewBindings.findChildViewById(rootView, id);
      if (swipeSharingRecent == null) {
        break missingId;
      }

      id = R.id.tvTryAgain;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException, even when all
      // children were found.
      return new FragmentSharingRecentBinding((FrameLayout) rootView, btnTryAgain, llTryAgain,
          rvSharingRecent, swipeSharingRecent, tvTryAgain);
    }
    // Turns the numeric ID into its resource name so the exception message identifies the missing
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
