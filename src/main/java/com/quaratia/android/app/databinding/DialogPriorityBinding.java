/*
 * Binds the dialog_priority layout to typed fields: eight image views and one text view. inflate
 * inflates the layout and passes its root to bind, which can also be called on an already inflated
 * view. bind resolves each child by id in declaration order and builds the binding only when all
 * nine are present; otherwise it throws, naming the first missing id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class DialogPriorityBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so any other root type fails
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields ivPriority1 to ivPriority8 are bound to ids written with an underscore, ivPriority_1 to
   * ivPriority_8, as the lookups in bind show.
   */
  @NonNull
  public final ImageView ivPriority1;

  @NonNull
  public final ImageView ivPriority2;

  @NonNull
  public final ImageView ivPriority3;

  @NonNull
  public final ImageView ivPriority4;

  @NonNull
  public final ImageView ivPriority5;

  @NonNull
  public final ImageView ivPriority6;

  @NonNull
  public final ImageView ivPriority7;

  @NonNull
  public final ImageView ivPriority8;

  @NonNull
  public final TextView tvAllPrio;

  /**
   * Private: only bind creates instances, after checking every argument.
   */
  private DialogPriorityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPriority1,
      @NonNull ImageView ivPriority2, @NonNull ImageView ivPriority3,
      @NonNull ImageView ivPriority4, @NonNull ImageView ivPriority5, @NonNull ImageView ivPriority6,
      @NonNull ImageView ivPriority7, @NonNull ImageView ivPriority8, @NonNull TextView tvAllPrio) {
    this.rootView = rootView;
    this.ivPriority1 = ivPriority1;
    this.ivPriority2 = ivPriority2;
    this.ivPriority3 = ivPriority3;
    this.ivPriority4 = ivPriority4;
    this.ivPriority5 = ivPriority5;
    this.ivPriority6 = ivPriority6;
    this.ivPriority7 = ivPriority7;
    this.ivPriority8 = ivPriority8;
    this.tvAllPrio = tvAllPrio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPriorityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent to take layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPriorityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; a true value would return the
    // parent instead.
    View root = inflater.inflate(R.layout.dialog_priority, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPriorityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup means that after a break it holds the id that failed, which
      // the error path reports.
      id = R.id.ivPriority_1;
      ImageView ivPriority1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPriority1 == null) {
        break missingId;
      }

      id = R.id.ivPriority_2;
      ImageView ivPriority2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPriority2 == null) {
        break missingId;
      }

      id = R.id.ivPriority_3;
      ImageView ivPriority3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPriority3 == null) {
        break missingId;
      }

      id = R.id.ivPriority_4;
      ImageView ivPriority4 = ViewBindings.findChildViewById(rootView, id);
      if (ivPriority4 == null) {
        break missingId;
      }

      id = R.id.ivPriority_5;
      ImageView ivPriority5 = ViewBindings.findChildViewById(rootView, id);
      if (ivPriority5 == null) {
        break missingId;
      }

      id = R.id.ivPriority_6;
      ImageView ivPriority6 = ViewBindings.findChildViewById(rootView, id);
      if (ivPriority6 == null) {
        break missingId;
      }

      id = R.id.ivPriority_7;
      ImageView ivPriority7 = ViewBindings.findChildViewById(rootView, id);
      if (ivPriority7 == null) {
        break missingId;
      }

      id = R.id.ivPriority_8;
      ImageView ivPriority8 = ViewBindings.findChildViewById(rootView, id);
      if (ivPriority8 == null) {
        break missingId;
      }

      // The text view is checked last, so it is reported only when all eight image views were
      // found.
      id = R.id.tvAllPrio;
      TextView tvAllPrio = ViewBindings.findChildViewById(rootView, id);
      if (tvAllPrio == null) {
        break missingId;
      }

      return new DialogPriorityBinding((LinearLayout) rootView, ivPriority1, ivPriority2,
          ivPriority3, ivPriority4, ivPriority5, ivPriority6, ivPriority7, ivPriority8, tvAllPrio);
    }
    // Converts the id to its resource name, e.g. a missing ivPriority_3 yields a name ending in
    // id/ivPriority_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
