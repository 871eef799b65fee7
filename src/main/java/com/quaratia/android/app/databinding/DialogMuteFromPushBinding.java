/*
 * Binds the dialog_mute_from_push layout to typed fields, giving callers a radio group and eight
 * radio buttons without their own findViewById calls. An instance comes either from inflate, which
 * inflates the layout and passes the new root to bind, or from bind called directly on a view
 * already inflated. bind looks up every required child by id and either builds the binding or
 * throws, naming the first id it failed to find. All fields are final and set once in the private
 * constructor.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class DialogMuteFromPushBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the passed view to LinearLayout,
   * so a layout with another top-level type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null because bind refuses to construct the binding unless this and every other child
   * lookup succeeded.
   */
  @NonNull
  public final RadioGroup radioGroupAll;

  @NonNull
  public final AppCompatRadioButton rbAllSegments;

  @NonNull
  public final AppCompatRadioButton rbOneSegment;

  @NonNull
  public final AppCompatRadioButton rbPush12hours;

  @NonNull
  public final AppCompatRadioButton rbPush1hour;

  @NonNull
  public final AppCompatRadioButton rbPush24hours;

  @NonNull
  public final AppCompatRadioButton rbPush30minutes;

  @NonNull
  public final AppCompatRadioButton rbPush6hours;

  @NonNull
  public final AppCompatRadioButton rbPushForever;

  /**
   * Private so instances come only from bind, which has already checked each argument against
   * null.
   */
  private DialogMuteFromPushBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroupAll, @NonNull AppCompatRadioButton rbAllSegments,
      @NonNull AppCompatRadioButton rbOneSegment, @NonNull AppCompatRadioButton rbPush12hours,
      @NonNull AppCompatRadioButton rbPush1hour, @NonNull AppCompatRadioButton rbPush24hours,
      @NonNull AppCompatRadioButton rbPush30minutes, @NonNull AppCompatRadioButton rbPush6hours,
      @NonNull AppCompatRadioButton rbPushForever) {
    this.rootView = rootView;
    this.radioGroupAll = radioGroupAll;
    this.rbAllSegments = rbAllSegments;
    this.rbOneSegment = rbOneSegment;
    this.rbPush12hours = rbPush12hours;
    this.rbPush1hour = rbPush1hour;
    this.rbPush24hours = rbPush24hours;
    this.rbPush30minutes = rbPush30minutes;
    this.rbPush6hours = rbPush6hours;
    this.rbPushForever = rbPushForever;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMuteFromPushBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root then carries no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMuteFromPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, which bind
    // needs, while the parent, if any, still supplies layout parameters; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.dialog_mute_from_push, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMuteFromPushBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id of the
      // view that was not found; lookups run in this order, so the first absent one is reported.
      id = R.id.radioGroupAll;
      RadioGroup radioGroupAll = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupAll == null) {
        break missingId;
      }

      id = R.id.rbAllSegments;
      AppCompatRadioButton rbAllSegments = ViewBindings.findChildViewById(rootView, id);
      if (rbAllSegments == null) {
        break missingId;
      }

      id = R.id.rbOneSegment;
      AppCompatRadioButton rbOneSegment = ViewBindings.findChildViewById(rootView, id);
      if (rbOneSegment == null) {
        break missingId;
      }

      id = R.id.rbPush12hours;
      AppCompatRadioButton rbPush12hours = ViewBindings.findChildViewById(rootView, id);
      if (rbPush12hours == null) {
        break missingId;
      }

      id = R.id.rbPush1hour;
      AppCompatRadioButton rbPush1hour = ViewBindings.findChildViewById(rootView, id);
      if (rbPush1hour == null) {
        break missingId;
      }

      id = R.id.rbPush24hours;
      AppCompatRadioButton rbPush24hours = ViewBindings.findChildViewById(rootView, id);
      if (rbPush24hours == null) {
        break missingId;
      }

      id = R.id.rbPush30minutes;
      AppCompatRadioButton rbPush30minutes = ViewBindings.findChildViewById(rootView, id);
      if (rbPush30minutes == null) {
        break missingId;
      }

      id = R.id.rbPush6hours;
      AppCompatRadioButton rbPush6hours = ViewBindings.findChildViewById(rootView, id);
      if (rbPush6hours == null) {
        break missingId;
      }

      id = R.id.rbPushForever;
      AppCompatRadioButton rbPushForever = ViewBindings.findChildViewById(rootView, id);
      if (rbPushForever == null) {
        break missingId;
      }

      // Reached only after all nine child lookups returned a view.
      return new DialogMuteFromPushBinding((LinearLayout) rootView, radioGroupAll, rbAllSegments,
          rbOneSegment, rbPush12hours, rbPush1hour, rbPush24hours, rbPush30minutes, rbPush6hours,
          rbPushForever);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view readably, e.g. ending in id/rbPush1hour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
