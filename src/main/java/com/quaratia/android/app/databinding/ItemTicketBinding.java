/*
 * Gives typed access to the thirteen child views of the ticket card layout, plus the card itself.
 * Both inflate overloads inflate the layout and pass the root to bind. bind uses the root as the
 * card, then finds the twelve other views by id in a fixed order. It builds the holder only when
 * every lookup succeeds and otherwise throws a NullPointerException naming the first id it could
 * not find. getRoot and cardViewTicket return the same card object.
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

import com.google.android.material.card.MaterialCardView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ItemTicketBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Holds the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final MaterialCardView cardViewTicket;

  @NonNull
  public final LinearLayout containerDescription;

  @NonNull
  public final ImageView imageViewScreenshot;

  @NonNull
  public final ImageView imageViewStar;

  @NonNull
  public final ImageView ivTicketBug;

  @NonNull
  public final ImageView ivTicketPriority;

  @NonNull
  public final RoundImageView rivProjectImage;

  @NonNull
  public final TextView textViewAssignee;

  @NonNull
  public final TextView textViewAuthor;

  @NonNull
  public final TextView textViewBadge;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewSubject;

  @NonNull
  public final TextView tvSpentTime;

  /**
   * Private, and bind passes the root twice: once as rootView and once as cardViewTicket. The
   * constructor parameter order must match the argument order in bind's return statement, because
   * several neighbouring parameters share a type and a swap would still compile.
   */
  private ItemTicketBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewTicket, @NonNull LinearLayout containerDescription,
      @NonNull ImageView imageViewScreenshot, @NonNull ImageView imageViewStar,
      @NonNull ImageView ivTicketBug, @NonNull ImageView ivTicketPriority,
      @NonNull RoundImageView rivProjectImage, @NonNull TextView textViewAssignee,
      @NonNull TextView textViewAuthor, @NonNull TextView textViewBadge,
      @NonNull TextView textViewDescription, @NonNull TextView textViewSubject,
      @NonNull TextView tvSpentTime) {
    this.rootView = rootView;
    this.cardViewTicket = cardViewTicket;
    this.containerDescription = containerDescription;
    this.imageViewScreenshot = imageViewScreenshot;
    this.imageViewStar = imageViewStar;
    this.ivTicketBug = ivTicketBug;
    this.ivTicketPriority = ivTicketPriority;
    this.rivProjectImage = rivProjectImage;
    this.textViewAssignee = textViewAssignee;
    this.textViewAuthor = textViewAuthor;
    this.textViewBadge = textViewBadge;
    this.textViewDescription = textViewDescription;
    this.textViewSubject = textViewSubject;
    this.tvSpentTime = tvSpentTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the card gets no parent-derived layout params
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still shapes the card's layout
    // params, and addView below attaches it when requested.
    View root = inflater.inflate(R.layout.item_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // The card is the root, so no id lookup is needed for it. A root that is not a
      // MaterialCardView throws ClassCastException here, before any view id is checked.
      MaterialCardView cardViewTicket = (MaterialCardView) rootView;

      id = R.id.containerDescription;
      // The generic return is cast to the declared type on assignment. A view with this id that is
      // not a LinearLayout throws ClassCastException, whereas an absent view goes to the
      // missing-id path.
      LinearLayout containerDescription = ViewBindings.findChildViewById(rootView, id);
      if (containerDescription == null) {
        break missingId;
      }

      id = R.id.imageViewScreenshot;
      ImageView imageViewScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (imageViewScreenshot == null) {
        break missingId;
      }

      id = R.id.imageViewStar;
      ImageView imageViewStar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStar == null) {
        break missingId;
      }

      id = R.id.ivTicketBug;
      ImageView ivTicketBug = ViewBindings.findChildViewById(rootView, id);
      if (ivTicketBug == null) {
        break missingId;
      }

      // Each check runs only after all the earlier ones have passed. If both the bug icon and the
      // priority icon are missing, R.id.ivTicketBug is reported.
      id = R.id.ivTicketPriority;
      ImageView ivTicketPriority = ViewBindings.findChildViewById(rootView, id);
      if (ivTicketPriority == null) {
        break missingId;
      }

      id = R.id.rivProjectImage;
      RoundImageView rivProjectImage = ViewBindings.findChildViewById(rootView, id);
      if (rivProjectImage == null) {
        break missingId;
      }

      id = R.id.textViewAssignee;
      TextView textViewAssignee = ViewBindings.findChildViewById(rootView, id);
      if (textViewAssignee == null) {
        break missingId;
      }

      id = R.id.textViewAuthor;
      TextView textViewAuthor = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthor == null) {
        break missingId;
      }

      id = R.id.textViewBadge;
      TextView textViewBadge = ViewBindings.findChildViewById(rootView, id);
      if (textViewBadge == null) {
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

      // Last lookup. Reaching the return below means all twelve id lookups returned non-null
      // views.
      id = R.id.tvSpentTime;
      TextView tvSpentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSpentTime == null) {
        break missingId;
      }

      // The arguments must stay in constructor order. For example, textViewAuthor and
      // textViewAssignee are both TextViews, so swapping them would compile but bind each field to
      // the other view.
      return new ItemTicketBinding((MaterialCardView) rootView, cardViewTicket, containerDescription,
          imageViewScreenshot, imageViewStar, ivTicketBug, ivTicketPriority, rivProjectImage,
          textViewAssignee, textViewAuthor, textViewBadge, textViewDescription, textViewSubject,
          tvSpentTime);
    }
    // Reached only by a break, so id holds the first id whose lookup returned null.
    // getResourceName turns that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
