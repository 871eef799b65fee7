/*
 * Wraps the item_chat_date_divider layout, whose LinearLayout root holds a single required
 * TextView. inflate builds the tree and passes its root to bind, which looks the text view up by
 * ID and fails at once when it is absent.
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

public final class ItemChatDateDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMessagesCommonDate;

  private ItemChatDateDividerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMessagesCommonDate) {
    this.rootView = rootView;
    this.tvMessagesCommonDate = tvMessagesCommonDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatDateDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatDateDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation so that bind always gets the layout root;
    // attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_chat_date_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatDateDividerBinding bind(@NonNull View rootView) {
    int id = R.id.tvMessagesCommonDate;
    TextView tvMessagesCommonDate = ViewBindings.findChildViewById(rootView, id);
    // If the view is absent, this throws a NullPointerException naming the resource, with a
    // message ending in id/tvMessagesCommonDate.
    if (tvMessagesCommonDate == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a LinearLayout, which can only happen
    // after the text view was found.
    return new ItemChatDateDividerBinding((LinearLayout) rootView, tvMessagesCommonDate);
  }
}
