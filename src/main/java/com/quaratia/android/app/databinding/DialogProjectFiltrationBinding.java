/*
 * Binds the dialog_project_filtration layout to typed fields: a divider, a close button, a nested
 * scroll view, a radio group and two text views. inflate inflates the layout and passes its root
 * to bind, which also accepts an already inflated view. bind resolves the six children by id and,
 * if any is absent, throws naming the first missing one.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class DialogProjectFiltrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so the lookup in bind accepts any view type carrying this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RadioGroup rgItems;

  @NonNull
  public final TextView tvAnotherPeriod;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all six lookups succeeded.
   */
  private DialogProjectFiltrationBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull ImageButton ibClose,
      @NonNull NestedScrollView nestedScrollView, @NonNull RadioGroup rgItems,
      @NonNull TextView tvAnotherPeriod, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ibClose = ibClose;
    this.nestedScrollView = nestedScrollView;
    this.rgItems = rgItems;
    this.tvAnotherPeriod = tvAnotherPeriod;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProjectFiltrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProjectFiltrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root instead of the parent; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.dialog_project_filtration, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProjectFiltrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before every lookup so that a break leaves it naming the missing view.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // Found through the same subtree search as its siblings, so the scroll view may sit at any
      // depth below the root.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rgItems;
      RadioGroup rgItems = ViewBindings.findChildViewById(rootView, id);
      if (rgItems == null) {
        break missingId;
      }

      id = R.id.tvAnotherPeriod;
      TextView tvAnotherPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvAnotherPeriod == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout throws ClassCastException if the layout's top element
      // is of another type.
      return new DialogProjectFiltrationBinding((LinearLayout) rootView, divider, ibClose,
          nestedScrollView, rgItems, tvAnotherPeriod, tvTitle);
    }
    // Builds the message from the resource name of whichever id broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
