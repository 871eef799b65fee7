/*
 * Binds the item_draft layout, whose root is a LinearLayout, to nine required children: a card,
 * three image views, two nested linear layouts and three text views. Both inflate overloads
 * produce the view tree and pass it to bind, which resolves the children one by one under the
 * root. The binding is built only when all nine are present. A missing child aborts with a
 * NullPointerException carrying that child's resource name, so a layout edit that drops or renames
 * an id fails at bind time instead of leaving a null field.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ItemDraftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewTicket;

  @NonNull
  public final ImageView imageViewScreenshot;

  @NonNull
  public final ImageView ivDraftBug;

  @NonNull
  public final ImageView ivTicketPriority;

  @NonNull
  public final LinearLayout llDraft;

  @NonNull
  public final LinearLayout llDraftHeaderRow;

  @NonNull
  public final TextView textViewAuthor;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewSubject;

  private ItemDraftBinding(@NonNull LinearLayout rootView, @NonNull CardView cardViewTicket,
      @NonNull ImageView imageViewScreenshot, @NonNull ImageView ivDraftBug,
      @NonNull ImageView ivTicketPriority, @NonNull LinearLayout llDraft,
      @NonNull LinearLayout llDraftHeaderRow, @NonNull TextView textViewAuthor,
      @NonNull TextView textViewDescription, @NonNull TextView textViewSubject) {
    this.rootView = rootView;
    this.cardViewTicket = cardViewTicket;
    this.imageViewScreenshot = imageViewScreenshot;
    this.ivDraftBug = ivDraftBug;
    this.ivTicketPriority = ivTicketPriority;
    this.llDraft = llDraft;
    this.llDraftHeaderRow = llDraftHeaderRow;
    this.textViewAuthor = textViewAuthor;
    this.textViewDescription = textViewDescription;
    this.textViewSubject = textViewSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the caller is responsible for placing getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching here lets the root take its layout parameters from
    // parent. With attachToParent true and a null parent, the call fails at addView.
    View root = inflater.inflate(R.layout.item_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDraftBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    // The nine lookups follow field order, so if ivDraftBug and textViewSubject were both missing,
    // id would still be R.id.ivDraftBug at the break and that name would be reported.
    missingId: {
      id = R.id.cardViewTicket;
      // findChildViewById returns its result unchecked, so a view of another class under this id
      // fails with a ClassCastException when it is assigned to the CardView variable.
      CardView cardViewTicket = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTicket == null) {
        break missingId;
      }

      id = R.id.imageViewScreenshot;
      ImageView imageViewScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (imageViewScreenshot == null) {
        break missingId;
      }

      id = R.id.ivDraftBug;
      ImageView ivDraftBug = ViewBindings.findChildViewById(rootView, id);
      if (ivDraftBug == null) {
        break missingId;
      }

      id = R.id.ivTicketPriority;
      ImageView ivTicketPriority = ViewBindings.findChildViewById(rootView, id);
      if (ivTicketPriority == null) {
        break missingId;
      }

      id = R.id.llDraft;
      LinearLayout llDraft = ViewBindings.findChildViewById(rootView, id);
      if (llDraft == null) {
        break missingId;
      }

      id = R.id.llDraftHeaderRow;
      LinearLayout llDraftHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (llDraftHeaderRow == null) {
        break missingId;
      }

      id = R.id.textViewAuthor;
      TextView textViewAuthor = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthor == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewSubject;
      TextView textViewSubject = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubject == null) {
        break missingId;
      }

      // The cast to LinearLayout matches getRoot's return type; a root of another class throws a
      // ClassCastException here.
      return new ItemDraftBinding((LinearLayout) rootView, cardViewTicket, imageViewScreenshot,
          ivDraftBug, ivTicketPriority, llDraft, llDraftHeaderRow, textViewAuthor,
          textViewDescription, textViewSubject);
    }
    // This line is reached only through a break, so id always names a view that was looked up and
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
