/*
 * Binds the dialog_mute_notifications layout to typed fields: two buttons and six radio buttons,
 * reachable without manual lookups. inflate inflates the layout and hands its root to bind; bind
 * can also be called directly on an already inflated view. bind resolves each child by id in a
 * fixed order and either returns a binding whose getRoot gives back the root, or throws a
 * NullPointerException naming the first id not found.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class DialogMuteNotificationsBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; its LinearLayout type is enforced only by the cast
   * in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final and non-null, since construction happens only after bind
   * found every view.
   */
  @NonNull
  public final Button btnCancelPauseNotifications;

  @NonNull
  public final Button btnSetPauseNotifications;

  @NonNull
  public final AppCompatRadioButton rbChat12hours;

  @NonNull
  public final AppCompatRadioButton rbChat1hour;

  @NonNull
  public final AppCompatRadioButton rbChat24hours;

  @NonNull
  public final AppCompatRadioButton rbChat30minutes;

  @NonNull
  public final AppCompatRadioButton rbChat6hours;

  @NonNull
  public final AppCompatRadioButton rbForever;

  /**
   * Takes the root plus the eight children in the order bind finds them; code outside the class
   * cannot call it.
   */
  private DialogMuteNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelPauseNotifications, @NonNull Button btnSetPauseNotifications,
      @NonNull AppCompatRadioButton rbChat12hours, @NonNull AppCompatRadioButton rbChat1hour,
      @NonNull AppCompatRadioButton rbChat24hours, @NonNull AppCompatRadioButton rbChat30minutes,
      @NonNull AppCompatRadioButton rbChat6hours, @NonNull AppCompatRadioButton rbForever) {
    this.rootView = rootView;
    this.btnCancelPauseNotifications = btnCancelPauseNotifications;
    this.btnSetPauseNotifications = btnSetPauseNotifications;
    this.rbChat12hours = rbChat12hours;
    this.rbChat1hour = rbChat1hour;
    this.rbChat24hours = rbChat24hours;
    this.rbChat30minutes = rbChat30minutes;
    this.rbChat6hours = rbChat6hours;
    this.rbForever = rbForever;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMuteNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMuteNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than the parent; the
    // parent only shapes layout parameters here.
    View root = inflater.inflate(R.layout.dialog_mute_notifications, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMuteNotificationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block to the error path below, skipping the
    // constructor; id keeps the last value assigned, which is the missing view's id.
    missingId: {
      id = R.id.btnCancelPauseNotifications;
      // findChildViewById searches the children of rootView and their subtrees and returns null
      // when nothing carries the id.
      Button btnCancelPauseNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPauseNotifications == null) {
        break missingId;
      }

      id = R.id.btnSetPauseNotifications;
      Button btnSetPauseNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPauseNotifications == null) {
        break missingId;
      }

      id = R.id.rbChat12hours;
      AppCompatRadioButton rbChat12hours = ViewBindings.findChildViewById(rootView, id);
      if (rbChat12hours == null) {
        break missingId;
      }

      id = R.id.rbChat1hour;
      AppCompatRadioButton rbChat1hour = ViewBindings.findChildViewById(rootView, id);
      if (rbChat1hour == null) {
        break missingId;
      }

      id = R.id.rbChat24hours;
      AppCompatRadioButton rbChat24hours = ViewBindings.findChildViewById(rootView, id);
      if (rbChat24hours == null) {
        break missingId;
      }

      id = R.id.rbChat30minutes;
      AppCompatRadioButton rbChat30minutes = ViewBindings.findChildViewById(rootView, id);
      if (rbChat30minutes == null) {
        break missingId;
      }

      id = R.id.rbChat6hours;
      AppCompatRadioButton rbChat6hours = ViewBindings.findChildViewById(rootView, id);
      if (rbChat6hours == null) {
        break missingId;
      }

      id = R.id.rbForever;
      AppCompatRadioButton rbForever = ViewBindings.findChildViewById(rootView, id);
      if (rbForever == null) {
        break missingId;
      }

      return new DialogMuteNotificationsBinding((LinearLayout) rootView,
          btnCancelPauseNotifications, btnSetPauseNotifications, rbChat12hours, rbChat1hour,
          rbChat24hours, rbChat30minutes, rbChat6hours, rbForever);
    }
    // Runs only after a break: if btnSetPauseNotifications is absent, id still equals
    // R.id.btnSetPauseNotifications and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
