/*
 * Holds typed references to the fifteen views of the content_tickets_filters layout: two buttons,
 * a CheckBox, four row containers and a label and value TextView for each row, all under a
 * LinearLayout root. Both inflate overloads build the tree and then call bind, which resolves
 * every id in a fixed order and throws on the first one that is absent. The private constructor is
 * reached only from bind, so an instance never has a null field.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ContentTicketsFiltersBinding implements ViewBinding {
  /**
   * Handed out through getRoot; bind casts the inflated root to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFilterApply;

  @NonNull
  public final Button btnFilterReset;

  @NonNull
  public final CheckBox cbRecurredOnly;

  @NonNull
  public final LinearLayout llTicketsFilterCategory;

  @NonNull
  public final LinearLayout llTicketsFilterPriority;

  @NonNull
  public final LinearLayout llTicketsFilterStatus;

  @NonNull
  public final LinearLayout llTicketsFilterType;

  @NonNull
  public final TextView tvTicketsFilterCategoryLabel;

  @NonNull
  public final TextView tvTicketsFilterCategoryValue;

  @NonNull
  public final TextView tvTicketsFilterPriorityLabel;

  @NonNull
  public final TextView tvTicketsFilterPriorityValue;

  @NonNull
  public final TextView tvTicketsFilterStatusLabel;

  @NonNull
  public final TextView tvTicketsFilterStatusValue;

  @NonNull
  public final TextView tvTicketsFilterTypeLabel;

  @NonNull
  public final TextView tvTicketsFilterTypeValue;

  /**
   * Only bind calls this, with arguments in the same order as its lookups, after checking that
   * each one is non-null.
   */
  private ContentTicketsFiltersBinding(@NonNull LinearLayout rootView, @NonNull Button btnFilterApply,
      @NonNull Button btnFilterReset, @NonNull CheckBox cbRecurredOnly,
      @NonNull LinearLayout llTicketsFilterCategory, @NonNull LinearLayout llTicketsFilterPriority,
      @NonNull LinearLayout llTicketsFilterStatus, @NonNull LinearLayout llTicketsFilterType,
      @NonNull TextView tvTicketsFilterCategoryLabel, @NonNull TextView tvTicketsFilterCategoryValue,
      @NonNull TextView tvTicketsFilterPriorityLabel, @NonNull TextView tvTicketsFilterPriorityValue,
      @NonNull TextView tvTicketsFilterStatusLabel, @NonNull TextView tvTicketsFilterStatusValue,
      @NonNull TextView tvTicketsFilterTypeLabel, @NonNull TextView tvTicketsFilterTypeValue) {
    this.rootView = rootView;
    this.btnFilterApply = btnFilterApply;
    this.btnFilterReset = btnFilterReset;
    this.cbRecurredOnly = cbRecurredOnly;
    this.llTicketsFilterCategory = llTicketsFilterCategory;
    this.llTicketsFilterPriority = llTicketsFilterPriority;
    this.llTicketsFilterStatus = llTicketsFilterStatus;
    this.llTicketsFilterType = llTicketsFilterType;
    this.tvTicketsFilterCategoryLabel = tvTicketsFilterCategoryLabel;
    this.tvTicketsFilterCategoryValue = tvTicketsFilterCategoryValue;
    this.tvTicketsFilterPriorityLabel = tvTicketsFilterPriorityLabel;
    this.tvTicketsFilterPriorityValue = tvTicketsFilterPriorityValue;
    this.tvTicketsFilterStatusLabel = tvTicketsFilterStatusLabel;
    this.tvTicketsFilterStatusValue = tvTicketsFilterStatusValue;
    this.tvTicketsFilterTypeLabel = tvTicketsFilterTypeLabel;
    this.tvTicketsFilterTypeValue = tvTicketsFilterTypeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTicketsFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place getRoot() into a
    // hierarchy and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTicketsFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. Attaching is deferred to addView because
    // inflating with attach set would return the parent, while bind needs the layout's own root.
    View root = inflater.inflate(R.layout.content_tickets_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTicketsFiltersBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this block to the shared error path after it; the block's
    // last statement is a return, so control reaches that path only through a break.
    missingId: {
      // Lookups run in this fixed order, and the first miss ends them. If both btnFilterApply and
      // btnFilterReset are absent, only btnFilterApply is named in the error.
      id = R.id.btnFilterApply;
      Button btnFilterApply = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterApply == null) {
        break missingId;
      }

      id = R.id.btnFilterReset;
      Button btnFilterReset = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterReset == null) {
        break missingId;
      }

      // The result is assigned to a CheckBox, so a view with this id of another type throws
      // ClassCastException here instead of failing the null check.
      id = R.id.cbRecurredOnly;
      CheckBox cbRecurredOnly = ViewBindings.findChildViewById(rootView, id);
      if (cbRecurredOnly == null) {
        break missingId;
      }

      // The four row containers are checked before any of their text views, so a missing row is
      // reported ahead of a missing label or value.
      id = R.id.llTicketsFilterCategory;
      LinearLayout llTicketsFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (llTicketsFilterCategory == null) {
        break missingId;
      }

      id = R.id.llTicketsFilterPriority;
      LinearLayout llTicketsFilterPriority = ViewBindings.findChildViewById(rootView, id);
      if (llTicketsFilterPriority == null) {
        break missingId;
      }

      id = R.id.llTicketsFilterStatus;
      LinearLayout llTicketsFilterStatus = ViewBindings.findChildViewById(rootView, id);
      if (llTicketsFilterStatus == null) {
        break missingId;
      }

      id = R.id.llTicketsFilterType;
      LinearLayout llTicketsFilterType = ViewBindings.findChildViewById(rootView, id);
      if (llTicketsFilterType == null) {
        break missingId;
      }

      // Label and value views come in pairs for category, priority, status and type, and each pair
      // is checked label first. For example, with the priority value missing, the eleven lookups
      // before it succeed and the error names tvTicketsFilterPriorityValue.
      id = R.id.tvTicketsFilterCategoryLabel;
      TextView tvTicketsFilterCategoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterCategoryLabel == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterCategoryValue;
      TextView tvTicketsFilterCategoryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterCategoryValue == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterPriorityLabel;
      TextView tvTicketsFilterPriorityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterPriorityLabel == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterPriorityValue;
      TextView tvTicketsFilterPriorityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterPriorityValue == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterStatusLabel;
      TextView tvTicketsFilterStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterStatusLabel == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterStatusValue;
      TextView tvTicketsFilterStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterStatusValue == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterTypeLabel;
      TextView tvTicketsFilterTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterTypeLabel == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterTypeValue;
      TextView tvTicketsFilterTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterTypeValue == null) {
        break missingId;
      }

      // This cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException at this point.
      return new ContentTicketsFiltersBinding((LinearLayout) rootView, btnFilterApply,
          btnFilterReset, cbRecurredOnly, llTicketsFilterCategory, llTicketsFilterPriority,
          llTicketsFilterStatus, llTicketsFilterType, tvTicketsFilterCategoryLabel,
          tvTicketsFilterCategoryValue, tvTicketsFilterPriorityLabel, tvTicketsFilterPriorityValue,
          tvTicketsFilterStatusLabel, tvTicketsFilterStatusValue, tvTicketsFilterTypeLabel,
          tvTicketsFilterTypeValue);
    }
    // Reached only after a break. id still holds the failing id, and getResourceName turns it into
    // a full package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
