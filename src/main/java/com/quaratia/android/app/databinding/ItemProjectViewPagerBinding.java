/*
 * Holds typed references to the logo and name views of the project view-pager item layout. Either
 * inflate overload inflates the layout and passes the root to bind. bind finds both children by
 * id, in order, before it builds the holder. It throws a NullPointerException naming the first id
 * it cannot find.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ItemProjectViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView rivProjectViewPagerLogo;

  @NonNull
  public final TextView tvProjectName;

  /**
   * Only bind calls this, after it has checked that both lookups returned non-null views.
   */
  private ItemProjectViewPagerBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView rivProjectViewPagerLogo, @NonNull TextView tvProjectName) {
    this.rootView = rootView;
    this.rivProjectViewPagerLogo = rivProjectViewPagerLogo;
    this.tvProjectName = tvProjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_project_view_pager, parent, false);
    // Attaching happens here rather than inside the inflate call, so the root is always passed to
    // bind, never the parent it was added to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectViewPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.rivProjectViewPagerLogo;
      RoundImageView rivProjectViewPagerLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivProjectViewPagerLogo == null) {
        break missingId;
      }

      // Runs only after the logo was found. If both views are missing, the logo's id is the one
      // reported.
      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      return new ItemProjectViewPagerBinding((LinearLayout) rootView, rivProjectViewPagerLogo,
          tvProjectName);
    }
    // id still holds the value set just before the failed lookup, so getResourceName turns it into
    // a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
