/*
 * Inflates or wraps the item_ticket_subject layout and holds only its root LinearLayout. No child
 * views are looked up, so bind succeeds for any non-null LinearLayout.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaratia.android.app.R;

public final class ItemTicketSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemTicketSubjectBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Calling with attachToParent true
    // requires a non-null parent, or addView below throws.
    View root = inflater.inflate(R.layout.item_ticket_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketSubjectBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only validation. A root of another type fails at
    // the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTicketSubjectBinding((LinearLayout) rootView);
  }
}
