/*
 * Gives typed access to the views of the content_recurrence layout, whose root must be a
 * ScrollView. The two inflate overloads inflate the layout, optionally add it to a parent, then
 * pass its root to bind. bind looks up each required child by resource id in a fixed order and
 * stops at the first one it cannot find. In that case it throws a NullPointerException that names
 * the missing id. Otherwise it hands every view to the private constructor, so a finished binding
 * always holds a non-null reference in each field. Fields are final and set once, so a binding
 * stays tied to the view tree it was built from.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

/**
 * Instances come only from bind, because the constructor is private; inflate also ends in bind, so
 * every binding has passed the same presence checks.
 */
public final class ContentRecurrenceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its ScrollView type instead of
   * the plain View that ViewBinding declares.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field below holds the child view found under the R.id constant of the same name,
   * with the type that bind asked findChildViewById for.
   */
  @NonNull
  public final Button btnApplyRecurrence;

  @NonNull
  public final CheckBox cbRecurrenceDeadline;

  /**
   * The five LinearLayout fields from here through llRecurrenceYear are looked up the same way;
   * the layout file, not this class, decides which of them nest inside which.
   */
  @NonNull
  public final LinearLayout llRecurrenceDay;

  @NonNull
  public final LinearLayout llRecurrenceDeadline;

  @NonNull
  public final LinearLayout llRecurrenceMonth;

  @NonNull
  public final LinearLayout llRecurrenceWeek;

  @NonNull
  public final LinearLayout llRecurrenceYear;

  /**
   * The AppCompatRadioButton fields from here through rbRelatedToResolveDate must be of that class
   * or a subclass of it in the layout, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatRadioButton rbAtExactDate;

  @NonNull
  public final AppCompatRadioButton rbDisableRecurrence;

  @NonNull
  public final AppCompatRadioButton rbEnableDuplicate;

  @NonNull
  public final AppCompatRadioButton rbEnableReopen;

  @NonNull
  public final AppCompatRadioButton rbFixedSchedule;

  @NonNull
  public final AppCompatRadioButton rbRecurrenceDay;

  @NonNull
  public final AppCompatRadioButton rbRecurrenceMonth;

  @NonNull
  public final AppCompatRadioButton rbRecurrenceWeek;

  @NonNull
  public final AppCompatRadioButton rbRecurrenceYear;

  @NonNull
  public final AppCompatRadioButton rbRelatedToResolveDate;

  /**
   * The TextView fields from here through tvWhenRecurring accept any TextView subclass the layout
   * uses under these ids.
   */
  @NonNull
  public final TextView tvRecurrenceDay;

  @NonNull
  public final TextView tvRecurrenceDayDate;

  @NonNull
  public final TextView tvRecurrenceDayText1;

  @NonNull
  public final TextView tvRecurrenceDayText2;

  @NonNull
  public final TextView tvRecurrenceDeadlineDay;

  @NonNull
  public final TextView tvRecurrenceDeadlineLock;

  @NonNull
  public final TextView tvRecurrenceDeadlineText1;

  @NonNull
  public final TextView tvRecurrenceDeadlineText2;

  @NonNull
  public final TextView tvRecurrenceDeadlineText3;

  @NonNull
  public final TextView tvRecurrenceExactDate;

  @NonNull
  public final TextView tvRecurrenceMonth;

  @NonNull
  public final TextView tvRecurrenceMonthText1;

  @NonNull
  public final TextView tvRecurrenceMonthText2;

  @NonNull
  public final TextView tvRecurrenceWeek;

  @NonNull
  public final TextView tvRecurrenceWeekText1;

  @NonNull
  public final TextView tvRecurrenceWeekText2;

  @NonNull
  public final TextView tvRecurrenceYearDay;

  @NonNull
  public final TextView tvRecurrenceYearMonth;

  @NonNull
  public final TextView tvRecurrenceYearText1;

  @NonNull
  public final TextView tvRecurrenceYearText2;

  @NonNull
  public final TextView tvRecurrenceYearText3;

  @NonNull
  public final TextView tvRecurringDateTime;

  @NonNull
  public final TextView tvRecurringDeadline;

  @NonNull
  public final TextView tvRecurringTaskOptions;

  @NonNull
  public final TextView tvWhenRecurring;

  /**
   * The three divider fields are typed as plain View, so bind only checks that a view with the id
   * exists, whatever its class.
   */
  @NonNull
  public final View viewDividerRecurrenceDateTime;

  @NonNull
  public final View viewDividerRecurrenceDeadline;

  @NonNull
  public final View viewDividerWhenShould;

  /**
   * Does no null checks of its own and relies on bind having rejected every missing view first.
   * Many parameters share a type (TextView, AppCompatRadioButton), so swapping two same-typed
   * arguments here or in the call in bind still compiles but wires the wrong views.
   */
  private ContentRecurrenceBinding(@NonNull ScrollView rootView, @NonNull Button btnApplyRecurrence,
      @NonNull CheckBox cbRecurrenceDeadline, @NonNull LinearLayout llRecurrenceDay,
      @NonNull LinearLayout llRecurrenceDeadline, @NonNull LinearLayout llRecurrenceMonth,
      @NonNull LinearLayout llRecurrenceWeek, @NonNull LinearLayout llRecurrenceYear,
      @NonNull AppCompatRadioButton rbAtExactDate,
      @NonNull AppCompatRadioButton rbDisableRecurrence,
      @NonNull AppCompatRadioButton rbEnableDuplicate, @NonNull AppCompatRadioButton rbEnableReopen,
      @NonNull AppCompatRadioButton rbFixedSchedule,
      @NonNull AppCompatRadioButton rbRecurrenceDay,
      @NonNull AppCompatRadioButton rbRecurrenceMonth,
      @NonNull AppCompatRadioButton rbRecurrenceWeek,
      @NonNull AppCompatRadioButton rbRecurrenceYear,
      @NonNull AppCompatRadioButton rbRelatedToResolveDate, @NonNull TextView tvRecurrenceDay,
      @NonNull TextView tvRecurrenceDayDate, @NonNull TextView tvRecurrenceDayText1,
      @NonNull TextView tvRecurrenceDayText2, @NonNull TextView tvRecurrenceDeadlineDay,
      @NonNull TextView tvRecurrenceDeadlineLock, @NonNull TextView tvRecurrenceDeadlineText1,
      @NonNull TextView tvRecurrenceDeadlineText2, @NonNull TextView tvRecurrenceDeadlineText3,
      @NonNull TextView tvRecurrenceExactDate, @NonNull TextView tvRecurrenceMonth,
      @NonNull TextView tvRecurrenceMonthText1, @NonNull TextView tvRecurrenceMonthText2,
      @NonNull TextView tvRecurrenceWeek, @NonNull TextView tvRecurrenceWeekText1,
      @NonNull TextView tvRecurrenceWeekText2, @NonNull TextView tvRecurrenceYearDay,
      @NonNull TextView tvRecurrenceYearMonth, @NonNull TextView tvRecurrenceYearText1,
      @NonNull TextView tvRecurrenceYearText2, @NonNull TextView tvRecurrenceYearText3,
      @NonNull TextView tvRecurringDateTime, @NonNull TextView tvRecurringDeadline,
      @NonNull TextView tvRecurringTaskOptions, @NonNull TextView tvWhenRecurring,
      @NonNull View viewDividerRecurrenceDateTime, @NonNull View viewDividerRecurrenceDeadline,
      @NonNull View viewDividerWhenShould) {
    // Each assignment copies the argument of the same name; the order of these lines has no
    // effect, but the parameter order must match the argument order of the call in bind.
    this.rootView = rootView;
    this.btnApplyRecurrence = btnApplyRecurrence;
    this.cbRecurrenceDeadline = cbRecurrenceDeadline;
    this.llRecurrenceDay = llRecurrenceDay;
    this.llRecurrenceDeadline = llRecurrenceDeadline;
    this.llRecurrenceMonth = llRecurrenceMonth;
    this.llRecurrenceWeek = llRecurrenceWeek;
    this.llRecurrenceYear = llRecurrenceYear;
    this.rbAtExactDate = rbAtExactDate;
    this.rbDisableRecurrence = rbDisableRecurrence;
    this.rbEnableDuplicate = rbEnableDuplicate;
    this.rbEnableReopen = rbEnableReopen;
    this.rbFixedSchedule = rbFixedSchedule;
    this.rbRecurrenceDay = rbRecurrenceDay;
    this.rbRecurrenceMonth = rbRecurrenceMonth;
    this.rbRecurrenceWeek = rbRecurrenceWeek;
    this.rbRecurrenceYear = rbRecurrenceYear;
    this.rbRelatedToResolveDate = rbRelatedToResolveDate;
    this.tvRecurrenceDay = tvRecurrenceDay;
    this.tvRecurrenceDayDate = tvRecurrenceDayDate;
    this.tvRecurrenceDayText1 = tvRecurrenceDayText1;
    this.tvRecurrenceDayText2 = tvRecurrenceDayText2;
    this.tvRecurrenceDeadlineDay = tvRecurrenceDeadlineDay;
    this.tvRecurrenceDeadlineLock = tvRecurrenceDeadlineLock;
    this.tvRecurrenceDeadlineText1 = tvRecurrenceDeadlineText1;
    this.tvRecurrenceDeadlineText2 = tvRecurrenceDeadlineText2;
    this.tvRecurrenceDeadlineText3 = tvRecurrenceDeadlineText3;
    this.tvRecurrenceExactDate = tvRecurrenceExactDate;
    this.tvRecurrenceMonth = tvRecurrenceMonth;
    this.tvRecurrenceMonthText1 = tvRecurrenceMonthText1;
    this.tvRecurrenceMonthText2 = tvRecurrenceMonthText2;
    this.tvRecurrenceWeek = tvRecurrenceWeek;
    this.tvRecurrenceWeekText1 = tvRecurrenceWeekText1;
    this.tvRecurrenceWeekText2 = tvRecurrenceWeekText2;
    this.tvRecurrenceYearDay = tvRecurrenceYearDay;
    this.tvRecurrenceYearMonth = tvRecurrenceYearMonth;
    this.tvRecurrenceYearText1 = tvRecurrenceYearText1;
    this.tvRecurrenceYearText2 = tvRecurrenceYearText2;
    this.tvRecurrenceYearText3 = tvRecurrenceYearText3;
    this.tvRecurringDateTime = tvRecurringDateTime;
    this.tvRecurringDeadline = tvRecurringDeadline;
    this.tvRecurringTaskOptions = tvRecurringTaskOptions;
    this.tvWhenRecurring = tvWhenRecurring;
    this.viewDividerRecurrenceDateTime = viewDividerRecurrenceDateTime;
    this.viewDividerRecurrenceDeadline = viewDividerRecurrenceDeadline;
    this.viewDividerWhenShould = viewDividerWhenShould;
  }

  /**
   * The covariant return type lets callers use ScrollView methods on the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the inflated root gets no layout params from a
   * parent and is not added to any view group.
   */
  @NonNull
  public static ContentRecurrenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or the addView call below throws a
   * NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static ContentRecurrenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot because LayoutInflater returns the parent instead of the
    // layout root when it attaches, and bind needs the layout root itself. Passing parent still
    // lets the inflater build layout params from it.
    View root = inflater.inflate(R.layout.content_recurrence, parent, false);
    if (attachToParent) {
      // addView appends the root as the last child of parent; it happens before bind runs, so the
      // root stays attached even if bind then throws.
      parent.addView(root);
    }
    // The root was just inflated from the expected layout, so bind normally finds every view; a
    // layout that lacks an id makes this throw.
    return bind(root);
  }

  /**
   * Accepts any view, but the lookups only search rootView's child views, and the final cast
   * requires rootView itself to be a ScrollView. Lookups run in field order, so when several views
   * are missing only the first one is reported.
   */
  @NonNull
  public static ContentRecurrenceBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    // A break from this block skips the return at its end and lands on the error path below, which
    // is reached only that way.
    missingId: {
      // Worked case: if this button is found but cbRecurrenceDeadline is not, id holds
      // R.id.cbRecurrenceDeadline when the second break runs, and the error message names that
      // entry.
      id = R.id.btnApplyRecurrence;
      // findChildViewById returns whatever view it finds, and the cast to the declared local type
      // is checked here, so a view with this id but of another class raises ClassCastException
      // instead of the missing-view error.
      Button btnApplyRecurrence = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyRecurrence == null) {
        break missingId;
      }

      id = R.id.cbRecurrenceDeadline;
      CheckBox cbRecurrenceDeadline = ViewBindings.findChildViewById(rootView, id);
      if (cbRecurrenceDeadline == null) {
        break missingId;
      }

      // The layout checks follow the same pattern; any null ends the method before any later id is
      // looked up.
      id = R.id.llRecurrenceDay;
      LinearLayout llRecurrenceDay = ViewBindings.findChildViewById(rootView, id);
      if (llRecurrenceDay == null) {
        break missingId;
      }

      id = R.id.llRecurrenceDeadline;
      LinearLayout llRecurrenceDeadline = ViewBindings.findChildViewById(rootView, id);
      if (llRecurrenceDeadline == null) {
        break missingId;
      }

      id = R.id.llRecurrenceMonth;
      LinearLayout llRecurrenceMonth = ViewBindings.findChildViewById(rootView, id);
      if (llRecurrenceMonth == null) {
        break missingId;
      }

      id = R.id.llRecurrenceWeek;
      LinearLayout llRecurrenceWeek = ViewBindings.findChildViewById(rootView, id);
      if (llRecurrenceWeek == null) {
        break missingId;
      }

      id = R.id.llRecurrenceYear;
      LinearLayout llRecurrenceYear = ViewBindings.findChildViewById(rootView, id);
      if (llRecurrenceYear == null) {
        break missingId;
      }

      // A view whose id matches but which is a plain RadioButton, not an AppCompatRadioButton,
      // fails this cast.
      id = R.id.rbAtExactDate;
      AppCompatRadioButton rbAtExactDate = ViewBindings.findChildViewById(rootView, id);
      if (rbAtExactDate == null) {
        break missingId;
      }

      id = R.id.rbDisableRecurrence;
      AppCompatRadioButton rbDisableRecurrence = ViewBindings.findChildViewById(rootView, id);
      if (rbDisableRecurrence == null) {
        break missingId;
      }

      id = R.id.rbEnableDuplicate;
      AppCompatRadioButton rbEnableDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (rbEnableDuplicate == null) {
        break missingId;
      }

      id = R.id.rbEnableReopen;
      AppCompatRadioButton rbEnableReopen = ViewBindings.findChildViewById(rootView, id);
      if (rbEnableReopen == null) {
        break missingId;
      }

      id = R.id.rbFixedSchedule;
      AppCompatRadioButton rbFixedSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rbFixedSchedule == null) {
        break missingId;
      }

      id = R.id.rbRecurrenceDay;
      AppCompatRadioButton rbRecurrenceDay = ViewBindings.findChildViewById(rootView, id);
      if (rbRecurrenceDay == null) {
        break missingId;
      }

      id = R.id.rbRecurrenceMonth;
      AppCompatRadioButton rbRecurrenceMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbRecurrenceMonth == null) {
        break missingId;
      }

      id = R.id.rbRecurrenceWeek;
      AppCompatRadioButton rbRecurrenceWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbRecurrenceWeek == null) {
        break missingId;
      }

      id = R.id.rbRecurrenceYear;
      AppCompatRadioButton rbRecurrenceYear = ViewBindings.findChildViewById(rootView, id);
      if (rbRecurrenceYear == null) {
        break missingId;
      }

      id = R.id.rbRelatedToResolveDate;
      AppCompatRadioButton rbRelatedToResolveDate = ViewBindings.findChildViewById(rootView, id);
      if (rbRelatedToResolveDate == null) {
        break missingId;
      }

      // From here the lookups switch to TextView; the first null among them still leaves its own
      // id in id for the message.
      id = R.id.tvRecurrenceDay;
      TextView tvRecurrenceDay = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceDay == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceDayDate;
      TextView tvRecurrenceDayDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceDayDate == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceDayText1;
      TextView tvRecurrenceDayText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceDayText1 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceDayText2;
      TextView tvRecurrenceDayText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceDayText2 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceDeadlineDay;
      TextView tvRecurrenceDeadlineDay = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceDeadlineDay == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceDeadlineLock;
      TextView tvRecurrenceDeadlineLock = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceDeadlineLock == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceDeadlineText1;
      TextView tvRecurrenceDeadlineText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceDeadlineText1 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceDeadlineText2;
      TextView tvRecurrenceDeadlineText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceDeadlineText2 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceDeadlineText3;
      TextView tvRecurrenceDeadlineText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceDeadlineText3 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceExactDate;
      TextView tvRecurrenceExactDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceExactDate == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceMonth;
      TextView tvRecurrenceMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceMonth == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceMonthText1;
      TextView tvRecurrenceMonthText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceMonthText1 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceMonthText2;
      TextView tvRecurrenceMonthText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceMonthText2 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceWeek;
      TextView tvRecurrenceWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceWeek == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceWeekText1;
      TextView tvRecurrenceWeekText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceWeekText1 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceWeekText2;
      TextView tvRecurrenceWeekText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceWeekText2 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceYearDay;
      TextView tvRecurrenceYearDay = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceYearDay == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceYearMonth;
      TextView tvRecurrenceYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceYearMonth == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceYearText1;
      TextView tvRecurrenceYearText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceYearText1 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceYearText2;
      TextView tvRecurrenceYearText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceYearText2 == null) {
        break missingId;
      }

      id = R.id.tvRecurrenceYearText3;
      TextView tvRecurrenceYearText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurrenceYearText3 == null) {
        break missingId;
      }

      // These four lookups are ordered alphabetically with the others, not by where the views sit
      // in the layout, so the id reported reflects this order only.
      id = R.id.tvRecurringDateTime;
      TextView tvRecurringDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurringDateTime == null) {
        break missingId;
      }

      id = R.id.tvRecurringDeadline;
      TextView tvRecurringDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurringDeadline == null) {
        break missingId;
      }

      id = R.id.tvRecurringTaskOptions;
      TextView tvRecurringTaskOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurringTaskOptions == null) {
        break missingId;
      }

      id = R.id.tvWhenRecurring;
      TextView tvWhenRecurring = ViewBindings.findChildViewById(rootView, id);
      if (tvWhenRecurring == null) {
        break missingId;
      }

      // Typed as View, these last three lookups can only fail by a null result, never by a wrong
      // class.
      id = R.id.viewDividerRecurrenceDateTime;
      View viewDividerRecurrenceDateTime = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerRecurrenceDateTime == null) {
        break missingId;
      }

      id = R.id.viewDividerRecurrenceDeadline;
      View viewDividerRecurrenceDeadline = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerRecurrenceDeadline == null) {
        break missingId;
      }

      // This is the final check; once it passes, every local holds a non-null view and the return
      // below is reached.
      id = R.id.viewDividerWhenShould;
      View viewDividerWhenShould = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerWhenShould == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView, which happens only
      // after all child lookups have succeeded. The arguments follow the constructor's parameter
      // order exactly.
      return new ContentRecurrenceBinding((ScrollView) rootView, btnApplyRecurrence,
          cbRecurrenceDeadline, llRecurrenceDay, llRecurrenceDeadline, llRecurrenceMonth,
          llRecurrenceWeek, llRecurrenceYear, rbAtExactDate, rbDisableRecurrence, rbEnableDuplicate,
          rbEnableReopen, rbFixedSchedule, rbRecurrenceDay, rbRecurrenceMonth, rbRecurrenceWeek,
          rbRecurrenceYear, rbRelatedToResolveDate, tvRecurrenceDay, tvRecurrenceDayDate,
          tvRecurrenceDayText1, tvRecurrenceDayText2, tvRecurrenceDeadlineDay,
          tvRecurrenceDeadlineLock, tvRecurrenceDeadlineText1, tvRecurrenceDeadlineText2,
          tvRecurrenceDeadlineText3, tvRecurrenceExactDate, tvRecurrenceMonth,
          tvRecurrenceMonthText1, tvRecurrenceMonthText2, tvRecurrenceWeek, tvRecurrenceWeekText1,
          tvRecurrenceWeekText2, tvRecurrenceYearDay, tvRecurrenceYearMonth, tvRecurrenceYearText1,
          tvRecurrenceYearText2, tvRecurrenceYearText3, tvRecurringDateTime, tvRecurringDeadline,
          tvRecurringTaskOptions, tvWhenRecurring, viewDividerRecurrenceDateTime,
          viewDividerRecurrenceDeadline, viewDividerWhenShould);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name; it throws
    // Resources.NotFoundException if the id is unknown to the resources of rootView.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a dedicated exception type, so a catch block written
    // for inflation errors must catch this type to handle a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
