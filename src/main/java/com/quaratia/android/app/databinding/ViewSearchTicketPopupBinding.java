/*
 * Binds the view_search_ticket_popup layout, whose root is itself a RecyclerView and which has no
 * other bound children. bind does no ID lookups: it only rejects a null root and casts it, so
 * getRoot is the only way to reach the list.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaratia.android.app.R;

public final class ViewSearchTicketPopupBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private ViewSearchTicketPopupBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchTicketPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchTicketPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_ticket_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchTicketPopupBinding bind(@NonNull View rootView) {
    // This check is explicit because, with no child lookups, casting null succeeds and a null root
    // would otherwise be stored unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewSearchTicketPopupBinding((RecyclerView) rootView);
  }
}
