/*
 * Binds the dialog_time_picker layout, whose root element is itself a TimePicker. No child lookup
 * is needed, and rootView and timePicker refer to the same object.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaratia.android.app.R;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final TimePicker rootView;

  /**
   * Same instance as rootView, kept as a named field so callers can use the picker by name.
   */
  @NonNull
  public final TimePicker timePicker;

  private DialogTimePickerBinding(@NonNull TimePicker rootView, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public TimePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; a true attachToParent adds the root explicitly and then
    // needs parent non-null.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check, so a null root fails here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a TimePicker.
    TimePicker timePicker = (TimePicker) rootView;

    return new DialogTimePickerBinding((TimePicker) rootView, timePicker);
  }
}
