/*
 * Holds typed references to the five TextViews of the fragment_joined_company layout, whose root
 * is a FrameLayout. inflate builds the layout, optionally adds it to a parent, and then calls
 * bind. bind looks up the five views in a fixed order and throws a NullPointerException naming the
 * first one absent. Once it succeeds, the object exposes the root through getRoot and the views
 * through final public fields.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class FragmentJoinedCompanyBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so bind's cast expects that root class and getRoot returns it without a
   * further cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The five public TextView fields are final and non-null, because the only constructor is
   * reached after every lookup succeeded.
   */
  @NonNull
  public final TextView textViewAccessItems;

  @NonNull
  public final TextView textViewAccessLabel;

  @NonNull
  public final TextView textViewOkay;

  @NonNull
  public final TextView textViewProjectsNavInfo;

  @NonNull
  public final TextView textViewTitle;

  private FragmentJoinedCompanyBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textViewAccessItems, @NonNull TextView textViewAccessLabel,
      @NonNull TextView textViewOkay, @NonNull TextView textViewProjectsNavInfo,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewAccessItems = textViewAccessItems;
    this.textViewAccessLabel = textViewAccessLabel;
    this.textViewOkay = textViewOkay;
    this.textViewProjectsNavInfo = textViewProjectsNavInfo;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinedCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. The returned root must be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinedCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so bind receives the new root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_joined_company, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinedCompanyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups go in field order and set id first, so a failed lookup leaves its own id for the
      // message. For example, a missing textViewOkay exits with R.id.textViewOkay, after two
      // lookups succeeded and two were skipped.
      id = R.id.textViewAccessItems;
      TextView textViewAccessItems = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccessItems == null) {
        break missingId;
      }

      id = R.id.textViewAccessLabel;
      TextView textViewAccessLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccessLabel == null) {
        break missingId;
      }

      id = R.id.textViewOkay;
      TextView textViewOkay = ViewBindings.findChildViewById(rootView, id);
      if (textViewOkay == null) {
        break missingId;
      }

      id = R.id.textViewProjectsNavInfo;
      TextView textViewProjectsNavInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewProjectsNavInfo == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after all five lookups, so a root of another class
      // fails here with ClassCastException.
      return new FragmentJoinedCompanyBinding((FrameLayout) rootView, textViewAccessItems,
          textViewAccessLabel, textViewOkay, textViewProjectsNavInfo, textViewTitle);
    }
    // getResourceName turns the stored id into its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
