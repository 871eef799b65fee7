/*
 * Wraps the dialog_reply_mark_copy_edit_delete layout, a LinearLayout holding eight TextView
 * entries, so callers reach each entry through a typed field instead of repeated id lookups. Both
 * inflate overloads build the view tree and hand it to bind. bind resolves every child and either
 * returns a fully populated instance or throws, so no instance exists with a missing field. The
 * binding holds nothing beyond these final references to views owned by the inflated tree.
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

public final class DialogReplyMarkCopyEditDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogAddStar;

  @NonNull
  public final TextView tvDialogCopy;

  @NonNull
  public final TextView tvDialogDelete;

  @NonNull
  public final TextView tvDialogDownload;

  @NonNull
  public final TextView tvDialogEdit;

  @NonNull
  public final TextView tvDialogRemoveStar;

  @NonNull
  public final TextView tvDialogReply;

  @NonNull
  public final TextView tvDialogSelect;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private DialogReplyMarkCopyEditDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDialogAddStar, @NonNull TextView tvDialogCopy,
      @NonNull TextView tvDialogDelete, @NonNull TextView tvDialogDownload,
      @NonNull TextView tvDialogEdit, @NonNull TextView tvDialogRemoveStar,
      @NonNull TextView tvDialogReply, @NonNull TextView tvDialogSelect) {
    this.rootView = rootView;
    this.tvDialogAddStar = tvDialogAddStar;
    this.tvDialogCopy = tvDialogCopy;
    this.tvDialogDelete = tvDialogDelete;
    this.tvDialogDownload = tvDialogDownload;
    this.tvDialogEdit = tvDialogEdit;
    this.tvDialogRemoveStar = tvDialogRemoveStar;
    this.tvDialogReply = tvDialogReply;
    this.tvDialogSelect = tvDialogSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplyMarkCopyEditDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root gets no parent-derived layout params and
    // the caller must place it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplyMarkCopyEditDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while leaving attachment to the explicit addView below; attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_reply_mark_copy_edit_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplyMarkCopyEditDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup assigns id before searching so that, after a break out of the block, id names
      // the view that could not be found; with several missing, only the first in this order is
      // reported.
      id = R.id.tvDialogAddStar;
      TextView tvDialogAddStar = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogAddStar == null) {
        break missingId;
      }

      id = R.id.tvDialogCopy;
      TextView tvDialogCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCopy == null) {
        break missingId;
      }

      id = R.id.tvDialogDelete;
      TextView tvDialogDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDelete == null) {
        break missingId;
      }

      id = R.id.tvDialogDownload;
      TextView tvDialogDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDownload == null) {
        break missingId;
      }

      id = R.id.tvDialogEdit;
      TextView tvDialogEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogEdit == null) {
        break missingId;
      }

      id = R.id.tvDialogRemoveStar;
      TextView tvDialogRemoveStar = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogRemoveStar == null) {
        break missingId;
      }

      id = R.id.tvDialogReply;
      TextView tvDialogReply = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogReply == null) {
        break missingId;
      }

      id = R.id.tvDialogSelect;
      TextView tvDialogSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSelect == null) {
        break missingId;
      }

      // The root cast presumes the layout's top element is a LinearLayout; any other root type
      // throws ClassCastException here.
      return new DialogReplyMarkCopyEditDeleteBinding((LinearLayout) rootView, tvDialogAddStar,
          tvDialogCopy, tvDialogDelete, tvDialogDownload, tvDialogEdit, tvDialogRemoveStar,
          tvDialogReply, tvDialogSelect);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
