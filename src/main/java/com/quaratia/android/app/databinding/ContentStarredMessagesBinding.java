/*
 * Binds the content_starred_messages layout, whose root is a RelativeLayout, to typed references
 * to four of its descendants: a FrameLayout, a RecyclerView and two TextViews. Instances come only
 * from bind, reached directly or through either inflate method. bind looks the children up in a
 * fixed order, builds the object only when all four exist, and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ContentStarredMessagesBinding implements ViewBinding {
  /**
   * Typed RelativeLayout rather than LinearLayout as in the other bindings, so getRoot returns a
   * RelativeLayout and bind requires the passed root to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flRemoveStarFromAllMessages;

  @NonNull
  public final RecyclerView rvStarredMessages;

  @NonNull
  public final TextView tvMessagesPopupDate;

  @NonNull
  public final TextView tvRemoveStarFromAllMessages;

  private ContentStarredMessagesBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flRemoveStarFromAllMessages, @NonNull RecyclerView rvStarredMessages,
      @NonNull TextView tvMessagesPopupDate, @NonNull TextView tvRemoveStarFromAllMessages) {
    this.rootView = rootView;
    this.flRemoveStarFromAllMessages = flRemoveStarFromAllMessages;
    this.rvStarredMessages = rvStarredMessages;
    this.tvMessagesPopupDate = tvMessagesPopupDate;
    this.tvRemoveStarFromAllMessages = tvRemoveStarFromAllMessages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentStarredMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentStarredMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets the root's LayoutParams; the explicit addView below is the sole attach
    // step, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.content_starred_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentStarredMessagesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Order decides the reported id: with both TextViews missing, the block exits at
    // tvMessagesPopupDate and tvRemoveStarFromAllMessages is never checked.
    missingId: {
      id = R.id.flRemoveStarFromAllMessages;
      FrameLayout flRemoveStarFromAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (flRemoveStarFromAllMessages == null) {
        break missingId;
      }

      id = R.id.rvStarredMessages;
      RecyclerView rvStarredMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvStarredMessages == null) {
        break missingId;
      }

      id = R.id.tvMessagesPopupDate;
      TextView tvMessagesPopupDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesPopupDate == null) {
        break missingId;
      }

      id = R.id.tvRemoveStarFromAllMessages;
      TextView tvRemoveStarFromAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveStarFromAllMessages == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if rootView is some other view type;
      // it is reached only after all four lookups succeed.
      return new ContentStarredMessagesBinding((RelativeLayout) rootView,
          flRemoveStarFromAllMessages, rvStarredMessages, tvMessagesPopupDate,
          tvRemoveStarFromAllMessages);
    }
    // getResourceName gives the failing id in package:type/entry form for the message; it is
    // called only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
