package com.quaratia.android.app.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.model.RecurringModel;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseTicket;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyLogs;
import com.quaratia.android.app.utils.MyUtils;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityRecurrence extends BaseActivity implements View.OnClickListener, RetrofitErrorHandler {

    private TicketModel ticketModel;
    private RecurringModel recurringModel;

    private TextView tvRecurringTaskOptions;
    private RadioButton rbDisableRecurrence; // action disable
    private RadioButton rbEnableReopen; // action reopen
    private RadioButton rbEnableDuplicate; // action duplicate

    private TextView tvWhenRecurring;
    private RadioButton rbFixedSchedule; // when periodically
    private RadioButton rbAtExactDate; // when once
    private RadioButton rbRelatedToResolveDate; // when related

    private View viewDividerWhenShould;

    private TextView tvRecurringDateTime; // words instead of "Date & Time"

    private LinearLayout llRecurrenceDay; // group when every_since / after_resolved
    private RadioButton rbRecurrenceDay; // every_since / after_resolved
    private TextView tvRecurrenceDayText1; // words for every_since / after_resolved
    private TextView tvRecurrenceDay; // select to open dialog with list of days 1-100 for every_since / after_resolved
    private TextView tvRecurrenceDayText2; // words for every_since / after_resolved
    private TextView tvRecurrenceDayDate; // select to open date picker dialog for every_since (visible only for every_since)

    private LinearLayout llRecurrenceWeek; // group when weekly / following_week
    private RadioButton rbRecurrenceWeek; // weekly / following_week
    private TextView tvRecurrenceWeekText1; // words for weekly / following_week
    private TextView tvRecurrenceWeek; // select to open dialog with list of weekdays for weekly / following_week
    private TextView tvRecurrenceWeekText2; // words for weekly / following_week

    private LinearLayout llRecurrenceMonth; // group when monthly / following_month
    private RadioButton rbRecurrenceMonth; // monthly / following_month
    private TextView tvRecurrenceMonthText1; // words for monthly / following_month
    private TextView tvRecurrenceMonth; // select to open dialog with list of month days for monthly / following_month
    private TextView tvRecurrenceMonthText2; // words for monthly / following_month

    private LinearLayout llRecurrenceYear; // group when yearly / next_year
    private RadioButton rbRecurrenceYear; // yearly / next_year
    private TextView tvRecurrenceYearText1; // first words for yearly / next_year
    private TextView tvRecurrenceYearDay; // select to open dialog with list of days of the chosen month for yearly / next_year
    private TextView tvRecurrenceYearText2; // middle words for yearly / next_year
    private TextView tvRecurrenceYearMonth; // select to open dialog with list of months 1-12 for yearly / next_year
    private TextView tvRecurrenceYearText3; // last words for yearly / next_year


    private TextView tvRecurrenceExactDate; // for once, date picker is required

    private View viewDividerRecurrenceDateTime;

    private TextView tvRecurringDeadline;

    private LinearLayout llRecurrenceDeadline; // select to setup deadline_due
    private CheckBox cbRecurrenceDeadline; // deadline_due
    private TextView tvRecurrenceDeadlineText1; // words for deadline_due
    private TextView tvRecurrenceDeadlineDay; // select to open dialog with list of days 1-100 for plusDayDue
    private TextView tvRecurrenceDeadlineText2; // words for deadline_due
    private TextView tvRecurrenceDeadlineLock; // select to open dialog with list of "Locked" "Not locked" for locked_deadline_due
    private TextView tvRecurrenceDeadlineText3; // words for deadline_due


    private View viewDividerRecurrenceDeadline;

    private Button btnApplyRecurrence;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.recurrence);
        }

        getLayoutInflater().inflate(R.layout.content_recurrence, flBaseContainer, true);

        ticketModel = (TicketModel) getIntent().getSerializableExtra("key_ticket");

        tvRecurringTaskOptions = findViewById(R.id.tvRecurringTaskOptions);
        rbDisableRecurrence = findViewById(R.id.rbDisableRecurrence); // action disable
        rbEnableReopen = findViewById(R.id.rbEnableReopen); // action reopen
        rbEnableDuplicate = findViewById(R.id.rbEnableDuplicate); // action duplicate
        tvWhenRecurring = findViewById(R.id.tvWhenRecurring);
        rbFixedSchedule = findViewById(R.id.rbFixedSchedule); // when periodically
        rbAtExactDate = findViewById(R.id.rbAtExactDate); // when once
        rbRelatedToResolveDate = findViewById(R.id.rbRelatedToResolveDate); // when related
        viewDividerWhenShould = findViewById(R.id.viewDividerWhenShould);
        tvRecurringDateTime = findViewById(R.id.tvRecurringDateTime); // words instead of "Date & Time"
        llRecurrenceDay = findViewById(R.id.llRecurrenceDay); // group when every_since / after_resolved
        rbRecurrenceDay = findViewById(R.id.rbRecurrenceDay); // every_since / after_resolved
        tvRecurrenceDayText1 = findViewById(R.id.tvRecurrenceDayText1); // words for every_since / after_resolved
        tvRecurrenceDay = findViewById(R.id.tvRecurrenceDay); // select to open dialog with list of days 1-100 for every_since / after_resolved
        tvRecurrenceDayText2 = findViewById(R.id.tvRecurrenceDayText2); // words for every_since / after_resolved
        tvRecurrenceDayDate = findViewById(R.id.tvRecurrenceDayDate); // select to open date picker dialog for every_since (visible only for every_since)
        llRecurrenceWeek = findViewById(R.id.llRecurrenceWeek); // group when weekly / following_week
        rbRecurrenceWeek = findViewById(R.id.rbRecurrenceWeek); // weekly / following_week
        tvRecurrenceWeekText1 = findViewById(R.id.tvRecurrenceWeekText1); // words for weekly / following_week
        tvRecurrenceWeek = findViewById(R.id.tvRecurrenceWeek); // select to open dialog with list of weekdays for weekly / following_week
        tvRecurrenceWeekText2 = findViewById(R.id.tvRecurrenceWeekText2); // words for weekly / following_week
        llRecurrenceMonth = findViewById(R.id.llRecurrenceMonth); // group when monthly / following_month
        rbRecurrenceMonth = findViewById(R.id.rbRecurrenceMonth); // monthly / following_month
        tvRecurrenceMonthText1 = findViewById(R.id.tvRecurrenceMonthText1); // words for monthly / following_month
        tvRecurrenceMonth = findViewById(R.id.tvRecurrenceMonth); // select to open dialog with list of month days for monthly / following_month
        tvRecurrenceMonthText2 = findViewById(R.id.tvRecurrenceMonthText2); // words for monthly / following_month
        llRecurrenceYear = findViewById(R.id.llRecurrenceYear); // group when yearly / next_year
        rbRecurrenceYear = findViewById(R.id.rbRecurrenceYear); // yearly / next_year
        tvRecurrenceYearText1 = findViewById(R.id.tvRecurrenceYearText1); // first words for yearly / next_year
        tvRecurrenceYearDay = findViewById(R.id.tvRecurrenceYearDay); // select to open dialog with list of days of the chosen month for yearly / next_year
        tvRecurrenceYearText2 = findViewById(R.id.tvRecurrenceYearText2); // middle words for yearly / next_year
        tvRecurrenceYearMonth = findViewById(R.id.tvRecurrenceYearMonth); // select to open dialog with list of months 1-12 for yearly / next_year
        tvRecurrenceYearText3 = findViewById(R.id.tvRecurrenceYearText3); // last words for yearly / next_year
        tvRecurrenceExactDate = findViewById(R.id.tvRecurrenceExactDate); // for once, date picker is required
        viewDividerRecurrenceDateTime = findViewById(R.id.viewDividerRecurrenceDateTime);
        tvRecurringDeadline = findViewById(R.id.tvRecurringDeadline);
        llRecurrenceDeadline = findViewById(R.id.llRecurrenceDeadline); // select to setup deadline_due
        cbRecurrenceDeadline = findViewById(R.id.cbRecurrenceDeadline); // deadline_due
        tvRecurrenceDeadlineText1 = findViewById(R.id.tvRecurrenceDeadlineText1); // words for deadline_due
        tvRecurrenceDeadlineDay = findViewById(R.id.tvRecurrenceDeadlineDay); // select to open dialog with list of days 1-100 for plusDayDue
        tvRecurrenceDeadlineText2 = findViewById(R.id.tvRecurrenceDeadlineText2); // words for deadline_due
        tvRecurrenceDeadlineLock = findViewById(R.id.tvRecurrenceDeadlineLock); // select to open dialog with list of "Locked" "Not locked" for locked_deadline_due
        tvRecurrenceDeadlineText3 = findViewById(R.id.tvRecurrenceDeadlineText3); // words for deadline_due
        viewDividerRecurrenceDeadline = findViewById(R.id.viewDividerRecurrenceDeadline);
        btnApplyRecurrence = findViewById(R.id.btnApplyRecurrence);


        if (ticketModel == null) {
            Toast.makeText(ActivityRecurrence.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            recurringModel = ticketModel.getRecurringModel();
            MyLogs.show(this, recurringModel, "recurringModel get");
            if (recurringModel == null) {
                recurringModel = new RecurringModel();
            }

            fillSecondSectionValues();

            rbDisableRecurrence.setOnClickListener(this); // action disable
            rbEnableReopen.setOnClickListener(this); // action reopen
            rbEnableDuplicate.setOnClickListener(this); // action duplicate
            rbFixedSchedule.setOnClickListener(this); // when periodically
            rbAtExactDate.setOnClickListener(this); // when once
            rbRelatedToResolveDate.setOnClickListener(this); // when related
            llRecurrenceDay.setOnClickListener(this); // group when every_since / after_resolved
            tvRecurrenceDay.setOnClickListener(this); // select to open dialog with list of days 1-100 for every_since / after_resolved
            tvRecurrenceDayDate.setOnClickListener(this); // select to open date picker dialog for every_since (visible only for every_since)
            llRecurrenceWeek.setOnClickListener(this); // group when weekly / following_week
            tvRecurrenceWeek.setOnClickListener(this); // select to open dialog with list of weekdays for weekly / following_week
            llRecurrenceMonth.setOnClickListener(this); // group when monthly / following_month
            tvRecurrenceMonth.setOnClickListener(this); // select to open dialog with list of month days for monthly / following_month
            llRecurrenceYear.setOnClickListener(this); // group when yearly / next_year
            tvRecurrenceYearDay.setOnClickListener(this); // select to open dialog with list of days of the chosen month for yearly / next_year
            tvRecurrenceYearMonth.setOnClickListener(this); // select to open dialog with list of months 1-12 for yearly / next_year
            tvRecurrenceExactDate.setOnClickListener(this); // for once, date picker is required
            llRecurrenceDeadline.setOnClickListener(this); // select to setup deadline_due
            tvRecurrenceDeadlineDay.setOnClickListener(this); // select to open dialog with list of days 1-100 for plusDayDue
            tvRecurrenceDeadlineLock.setOnClickListener(this); // select to open dialog with list of "Locked" "Not locked" for locked_deadline_due
            btnApplyRecurrence.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUiTexts();
    }

    private void updateUiTexts() {
        tvRecurringTaskOptions.setText(MyLocalization.localized_recurring_task_options);
        rbDisableRecurrence.setText(MyLocalization.localized_disable_recurrence); // action disable
        rbEnableReopen.setText(MyLocalization.localized_enable_reopen_this_task); // action reopen
        rbEnableDuplicate.setText(MyLocalization.localized_enable_create_a_duplicate); // action duplicate
        rbFixedSchedule.setText(MyLocalization.localized_fixed_schedule); // when periodically
        rbAtExactDate.setText(MyLocalization.localized_at_exact_date); // when once

        if (recurringModel.getCloseDate() == null) {
            rbRelatedToResolveDate.setText(MyLocalization.localized_related_to_resolve_date); // when related
        } else {
            String date = MyDateTime.get_d_MMMM_yyyy(recurringModel.getCloseDate());
            String text = MyLocalization.localized_related_to_resolve_date + "<br><b>(" + date + ")</b>";
            rbRelatedToResolveDate.setText(Html.fromHtml(text)); // when related
        }

        tvRecurrenceWeekText1.setText(MyLocalization.localized_on_russian_empty);
        tvRecurrenceMonthText1.setText(MyLocalization.localized_on_russian_empty);
        tvRecurrenceYearText1.setText(MyLocalization.localized_on_russian_empty);
        tvRecurrenceYearText2.setText(MyLocalization.localized_special_of);
        tvRecurringDeadline.setText(MyLocalization.localized_deadline);
        tvRecurrenceDeadlineText1.setText(MyLocalization.localized_set_due_date_plus);
        tvRecurrenceDeadlineText3.setText(MyLocalization.localized_deadline_changes);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rbDisableRecurrence) { // action disable
            recurringModel.setActive(false);
            recurringModel.setAction("disable");
            fillSecondSectionValues();
        } else if (id == R.id.rbEnableReopen) { // action reopen
            recurringModel.setActive(true);
            recurringModel.setAction("reopen");
            fillSecondSectionValues();
        } else if (id == R.id.rbEnableDuplicate) { // action duplicate
            recurringModel.setActive(true);
            recurringModel.setAction("duplicate");
            fillSecondSectionValues();
        } else if (id == R.id.rbFixedSchedule) { // when periodically
            recurringModel.setWhen("periodically");
            fillThirdSectionValues();
        } else if (id == R.id.rbAtExactDate) { // when once
            recurringModel.setWhen("once");
            fillThirdSectionValues();
        } else if (id == R.id.rbRelatedToResolveDate) { // when related
            recurringModel.setWhen("related");
            fillThirdSectionValues();
        } else if (id == R.id.llRecurrenceDay) { // group when every_since / after_resolved
            // check switcher every_since / after_resolved
            switch (recurringModel.getWhen()) {
                case "periodically":
                    recurringModel.setPeriodicallyOptions("every_since");
                    break;
                case "related":
                    recurringModel.setRelatedOptions("after_resolved");
                    break;
            }
            if (!rbRecurrenceDay.isChecked()) {
                checkRadioButton(rbRecurrenceDay);
            }

        } else if (id == R.id.tvRecurrenceDay) { // select to open dialog with list of days 1-100 for every_since / after_resolved
            // get current array item position for every_since / after_resolved
            int itemPosition = 0;
            switch (recurringModel.getWhen()) {
                case "periodically":
                    recurringModel.setPeriodicallyOptions("every_since");
                    itemPosition = recurringModel.get_p_every_since_x() - 1;
                    break;
                case "related":
                    recurringModel.setRelatedOptions("after_resolved");
                    itemPosition = recurringModel.get_r_after_resolved_x() - 1;
                    break;
            }
            // check if switcher every_since / after_resolved is checked
            if (!rbRecurrenceDay.isChecked()) {
                checkRadioButton(rbRecurrenceDay);
            }
            // show array
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setAdapter(getArrayAdapter(MyLocalization.localized_days_100_array, itemPosition), (dialog1, which) -> {
                        switch (recurringModel.getWhen()) {
                            case "periodically":
                                recurringModel.set_p_every_since_x(which + 1);
                                tvRecurrenceDay.setText(MyLocalization.localized_days_100_array[recurringModel.get_p_every_since_x() - 1]);
                                break;
                            case "related":
                                recurringModel.set_r_after_resolved_x(which + 1);
                                tvRecurrenceDay.setText(MyLocalization.localized_days_100_array[recurringModel.get_r_after_resolved_x() - 1]);
                                break;
                        }
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // change size of dialog window
            if (dialog.getWindow() != null) {
                int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        } else if (id == R.id.tvRecurrenceDayDate) { // select to open date picker dialog for every_since (visible only for every_since)
            // set option and check switcher every_since
            recurringModel.setPeriodicallyOptions("every_since");
            if (!rbRecurrenceDay.isChecked()) {
                checkRadioButton(rbRecurrenceDay);
            }
            // show date picker dialog
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_date_picker, null);
            DatePicker datePicker = dialogView.findViewById(R.id.datePicker);
            String updateDate = recurringModel.get_p_every_since_dta();
            int updateDay = MyDateTime.get_day(updateDate);
            int updateMonth = MyDateTime.get_month(updateDate);
            int updateYear = MyDateTime.get_year(updateDate);
            if (updateYear != -1 && updateMonth != -1 && updateDay != -1) {
                datePicker.updateDate(updateYear, updateMonth, updateDay);
            }
            new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setPositiveButton(R.string.set, (dialog12, which) -> {
                        MyUtils.hideKeypad(dialogView);
                        int day = datePicker.getDayOfMonth();
                        int month = datePicker.getMonth();
                        int year = datePicker.getYear();
                        recurringModel.set_p_every_since_dta(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day) + " 00:00:00");
                        tvRecurrenceDayDate.setText(MyDateTime.get_d_MMM_yyyy(recurringModel.get_p_every_since_dta()));
                    })
                    .show();

        } else if (id == R.id.llRecurrenceWeek) { // group when weekly / following_week
            // check switcher weekly / following_week
            switch (recurringModel.getWhen()) {
                case "periodically":
                    recurringModel.setPeriodicallyOptions("weekly");
                    break;
                case "related":
                    recurringModel.setRelatedOptions("following_week");
                    break;
            }
            if (!rbRecurrenceWeek.isChecked()) {
                checkRadioButton(rbRecurrenceWeek);
            }

        } else if (id == R.id.tvRecurrenceWeek) { // select to open dialog with list of weekdays for weekly / following_week
            // get current array item position for weekly / following_week
            int itemPosition = 0;
            switch (recurringModel.getWhen()) {
                case "periodically":
                    recurringModel.setPeriodicallyOptions("weekly");
                    itemPosition = recurringModel.get_p_weekly_w();
                    break;
                case "related":
                    recurringModel.setRelatedOptions("following_week");
                    itemPosition = recurringModel.get_r_following_week_w();
                    break;
            }
            // check if switcher weekly / following_week is checked
            if (!rbRecurrenceWeek.isChecked()) {
                checkRadioButton(rbRecurrenceWeek);
            }
            // show array
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setAdapter(getArrayAdapter(MyLocalization.localized_week_array, itemPosition), (dialog1, which) -> {
                        switch (recurringModel.getWhen()) {
                            case "periodically":
                                recurringModel.set_p_weekly_w(which);
                                tvRecurrenceWeek.setText(MyLocalization.localized_week_array[recurringModel.get_p_weekly_w()]);
                                break;
                            case "related":
                                recurringModel.set_r_following_week_w(which);
                                tvRecurrenceWeek.setText(MyLocalization.localized_week_array[recurringModel.get_r_following_week_w()]);
                                break;
                        }
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // change size of dialog window
            if (dialog.getWindow() != null) {
                int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        } else if (id == R.id.llRecurrenceMonth) { // group when monthly / following_month
            // check switcher monthly / following_month
            switch (recurringModel.getWhen()) {
                case "periodically":
                    recurringModel.setPeriodicallyOptions("monthly");
                    break;
                case "related":
                    recurringModel.setRelatedOptions("following_month");
                    break;
            }
            if (!rbRecurrenceMonth.isChecked()) {
                checkRadioButton(rbRecurrenceMonth);
            }

        } else if (id == R.id.tvRecurrenceMonth) { // select to open dialog with list of month days for monthly / following_month
            // get current array item position for monthly / following_month
            int itemPosition = 0;
            String[] itemArray = MyLocalization.localized_days_31_array;
            switch (recurringModel.getWhen()) {
                case "periodically":
                    recurringModel.setPeriodicallyOptions("monthly");
                    itemPosition = recurringModel.get_p_monthly_d() - 1;
                    break;
                case "related":
                    recurringModel.setRelatedOptions("following_month");
                    itemPosition = recurringModel.get_r_following_month_d() - 1;
                    int daysInMonth = MyDateTime.getFollowingMonthDays();
                    if (daysInMonth < 31) {
                        itemArray = Arrays.copyOfRange(MyLocalization.localized_days_31_array, 0, daysInMonth);
                    }
                    break;
            }
            // check if switcher monthly / following_month is checked
            if (!rbRecurrenceMonth.isChecked()) {
                checkRadioButton(rbRecurrenceMonth);
            }
            // show array
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setAdapter(getArrayAdapter(itemArray, itemPosition), (dialog1, which) -> {
                        switch (recurringModel.getWhen()) {
                            case "periodically":
                                recurringModel.set_p_monthly_d(which + 1);
                                tvRecurrenceMonth.setText(MyLocalization.localized_days_31_array[recurringModel.get_p_monthly_d() - 1]);
                                if (which == 28 || which == 29 || which == 30) {
                                    Toast.makeText(ActivityRecurrence.this, String.format(MyLocalization.localized_month_days_warning, which + 1), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case "related":
                                recurringModel.set_r_following_month_d(which + 1);
                                tvRecurrenceMonth.setText(MyLocalization.localized_days_31_array[recurringModel.get_r_following_month_d() - 1]);
                                break;
                        }
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // change size of dialog window
            if (dialog.getWindow() != null) {
                int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        } else if (id == R.id.llRecurrenceYear) { // group when yearly / next_year
            // check switcher yearly / next_year
            switch (recurringModel.getWhen()) {
                case "periodically":
                    recurringModel.setPeriodicallyOptions("yearly");
                    break;
                case "related":
                    recurringModel.setRelatedOptions("next_year");
                    break;
            }
            if (!rbRecurrenceYear.isChecked()) {
                checkRadioButton(rbRecurrenceYear);
            }

        } else if (id == R.id.tvRecurrenceYearDay) { // select to open dialog with list of days of the chosen month for yearly / next_year
            // get current array item position and month for yearly / next_year
            int itemPosition = 0;
            int itemMonth = 0;
            switch (recurringModel.getWhen()) {
                case "periodically":
                    recurringModel.setPeriodicallyOptions("yearly");
                    itemPosition = recurringModel.get_p_yearly_d() - 1;
                    itemMonth = recurringModel.get_p_yearly_m();
                    break;
                case "related":
                    recurringModel.setRelatedOptions("next_year");
                    itemPosition = recurringModel.get_r_next_year_d() - 1;
                    itemMonth = recurringModel.get_r_next_year_m();
                    break;
            }
            // check if switcher yearly / next_year is checked
            if (!rbRecurrenceYear.isChecked()) {
                checkRadioButton(rbRecurrenceYear);
            }
            // get array of days for chosen month
            String[] itemArray;
            switch (itemMonth) {
                case 2:
                    itemArray = Arrays.copyOfRange(MyLocalization.localized_days_31_array, 0, 28);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    itemArray = Arrays.copyOfRange(MyLocalization.localized_days_31_array, 0, 30);
                    break;
                default:
                    itemArray = MyLocalization.localized_days_31_array;
                    break;
            }
            // show array
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setAdapter(getArrayAdapter(itemArray, itemPosition), (dialog1, which) -> {
                        switch (recurringModel.getWhen()) {
                            case "periodically":
                                recurringModel.set_p_yearly_d(which + 1);
                                tvRecurrenceYearDay.setText(MyLocalization.localized_days_31_array[recurringModel.get_p_yearly_d() - 1]);
                                break;
                            case "related":
                                recurringModel.set_r_next_year_d(which + 1);
                                tvRecurrenceYearDay.setText(MyLocalization.localized_days_31_array[recurringModel.get_r_next_year_d() - 1]);
                                break;
                        }
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // change size of dialog window
            if (dialog.getWindow() != null) {
                int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        } else if (id == R.id.tvRecurrenceYearMonth) { // select to open dialog with list of months 1-12 for yearly / next_year
            // get current array item position and day for yearly / next_year
            int itemPosition = 0;
            int itemDay = 0;
            switch (recurringModel.getWhen()) {
                case "periodically":
                    recurringModel.setPeriodicallyOptions("yearly");
                    itemPosition = recurringModel.get_p_yearly_m() - 1;
                    itemDay = recurringModel.get_p_yearly_d();
                    break;
                case "related":
                    recurringModel.setRelatedOptions("next_year");
                    itemPosition = recurringModel.get_r_next_year_m() - 1;
                    itemDay = recurringModel.get_r_next_year_d();
                    break;
            }
            // check if switcher yearly / next_year is checked
            if (!rbRecurrenceYear.isChecked()) {
                checkRadioButton(rbRecurrenceYear);
            }
            int finalItemDay = itemDay;
            // show array
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setAdapter(getArrayAdapter(MyLocalization.localized_months_array, itemPosition), (dialog1, which) -> {
                        switch (recurringModel.getWhen()) {
                            case "periodically":
                                recurringModel.set_p_yearly_m(which + 1);
                                tvRecurrenceYearMonth.setText(MyLocalization.localized_months_array[recurringModel.get_p_yearly_m() - 1]);
                                switch (recurringModel.get_p_yearly_m()) {
                                    case 2:
                                        if (finalItemDay > 28) {
                                            recurringModel.set_p_yearly_d(28);
                                            tvRecurrenceYearDay.setText(MyLocalization.localized_days_31_array[27]);
                                        }
                                        break;
                                    case 4:
                                    case 6:
                                    case 9:
                                    case 11:
                                        if (finalItemDay > 30) {
                                            recurringModel.set_p_yearly_d(30);
                                            tvRecurrenceYearDay.setText(MyLocalization.localized_days_31_array[29]);
                                        }
                                        break;
                                }
                                break;
                            case "related":
                                recurringModel.set_r_next_year_m(which + 1);
                                tvRecurrenceYearMonth.setText(MyLocalization.localized_months_array[recurringModel.get_r_next_year_m() - 1]);
                                switch (recurringModel.get_r_next_year_m()) {
                                    case 2:
                                        if (finalItemDay > 28) {
                                            recurringModel.set_r_next_year_d(28);
                                            tvRecurrenceYearDay.setText(MyLocalization.localized_days_31_array[27]);
                                        }
                                        break;
                                    case 4:
                                    case 6:
                                    case 9:
                                    case 11:
                                        if (finalItemDay > 30) {
                                            recurringModel.set_r_next_year_d(30);
                                            tvRecurrenceYearDay.setText(MyLocalization.localized_days_31_array[29]);
                                        }
                                        break;
                                }
                                break;
                        }
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // change size of dialog window
            if (dialog.getWindow() != null) {
                int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        } else if (id == R.id.tvRecurrenceExactDate) { // for once, date picker is required
            // show date picker dialog
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_date_picker, null);
            DatePicker datePicker = dialogView.findViewById(R.id.datePicker);
            String updateDate = recurringModel.getOnceDate();
            int updateDay = MyDateTime.get_day(updateDate);
            int updateMonth = MyDateTime.get_month(updateDate);
            int updateYear = MyDateTime.get_year(updateDate);
            if (updateYear != -1 && updateMonth != -1 && updateDay != -1) {
                datePicker.updateDate(updateYear, updateMonth, updateDay);
            }
            new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setPositiveButton(R.string.set, (dialog1, which) -> {
                        MyUtils.hideKeypad(dialogView);
                        int day = datePicker.getDayOfMonth();
                        int month = datePicker.getMonth();
                        int year = datePicker.getYear();
                        recurringModel.setOnceDate(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day) + " 00:00:00");
                        tvRecurrenceExactDate.setText(MyDateTime.get_d_MMM_yyyy(recurringModel.getOnceDate()));
                    })
                    .show();

        } else if (id == R.id.llRecurrenceDeadline) { // select to setup deadline
            // set deadline checkbox true\false
            boolean setDeadline = !recurringModel.isDue();
            recurringModel.setDue(setDeadline);
            cbRecurrenceDeadline.setChecked(setDeadline);
            if (setDeadline) {
                Toast.makeText(ActivityRecurrence.this, MyLocalization.localized_due_rule_info, Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.tvRecurrenceDeadlineDay) { // select to open dialog with list of days 1-100 for plusDayDue
            // get current array item position for plusDayDue
            int itemPosition = recurringModel.getPlusDayDue() - 1;
            // show array
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setAdapter(getArrayAdapter(MyLocalization.localized_days_100_array, itemPosition), (dialog1, which) -> {
                        recurringModel.setPlusDayDue(which + 1);
                        tvRecurrenceDeadlineDay.setText(MyLocalization.localized_days_100_array[recurringModel.getPlusDayDue() - 1]);
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // change size of dialog window
            if (dialog.getWindow() != null) {
                int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        } else if (id == R.id.tvRecurrenceDeadlineLock) { // select to open dialog with list of "Locked" "Not locked" for locked_deadline_due
            // get current array item position for locked_deadline_due
            int itemPosition = recurringModel.isLockedDue() ? 1 : 0;
            // show array
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setAdapter(getArrayAdapter(MyLocalization.localized_lock_array, itemPosition), (dialog1, which) -> {
                        recurringModel.setLockedDue(which != 0);
                        tvRecurrenceDeadlineLock.setText(MyLocalization.localized_lock_array[which]);
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // change size of dialog window
            if (dialog.getWindow() != null) {
                int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        } else if (id == R.id.btnApplyRecurrence) { // btn apply and send data to backend
            sendRecurrenceToServer();
        }
    }

    // change visibility of other views when get action
    private void fillSecondSectionValues() {
        switch (recurringModel.getAction()) { // action disable, reopen, duplicate
            case "disable":
                rbDisableRecurrence.setChecked(true);
                tvWhenRecurring.setText("");
                hideViews();
                break;
            case "reopen":
                rbEnableReopen.setChecked(true);
                tvWhenRecurring.setText(MyLocalization.localized_when_reopen_this_task);
                tvRecurrenceDeadlineText2.setText(MyLocalization.localized_after_open_date_and);
                fillThirdSectionValues();
                break;
            case "duplicate":
                rbEnableDuplicate.setChecked(true);
                tvWhenRecurring.setText(MyLocalization.localized_when_duplicate_this_task);
                tvRecurrenceDeadlineText2.setText(MyLocalization.localized_after_creation_date_and);
                fillThirdSectionValues();
                break;
        }
    }

    // change visibility and setup values of other views when get when
    private void fillThirdSectionValues() {
        switch (recurringModel.getWhen()) { // when periodically, once, related

            case "periodically":
                // labels
                rbFixedSchedule.setChecked(true);
                showHideDateTimeViews(true);
                tvRecurringDateTime.setText(MyLocalization.localized_fixed_schedule);
                tvRecurrenceDayText1.setText(MyLocalization.localized_every);
                tvRecurrenceDay.setText(MyLocalization.localized_days_100_array[recurringModel.get_p_every_since_x() - 1]);
                tvRecurrenceDayText2.setText(MyLocalization.localized_after);
                tvRecurrenceDayDate.setText(MyDateTime.get_d_MMM_yyyy(recurringModel.get_p_every_since_dta()));
                tvRecurrenceDayDate.setVisibility(View.VISIBLE);
                tvRecurrenceWeek.setText(MyLocalization.localized_week_array[recurringModel.get_p_weekly_w()]);
                tvRecurrenceWeekText2.setText(MyLocalization.localized_every_week);
                tvRecurrenceMonth.setText(MyLocalization.localized_days_31_array[recurringModel.get_p_monthly_d() - 1]);
                tvRecurrenceMonthText2.setText(MyLocalization.localized_every_month);
                tvRecurrenceYearDay.setText(MyLocalization.localized_days_31_array[recurringModel.get_p_yearly_d() - 1]);
                tvRecurrenceYearMonth.setText(MyLocalization.localized_months_array[recurringModel.get_p_yearly_m() - 1]);
                tvRecurrenceYearText3.setText(MyLocalization.localized_every_year);
                tvRecurrenceExactDate.setText("");

                // switchers every_since, weekly, monthly, yearly
                switch (recurringModel.getPeriodicallyOptions()) {
                    case "every_since":
                        if (!rbRecurrenceDay.isChecked()) {
                            checkRadioButton(rbRecurrenceDay);
                        }
                        break;
                    case "weekly":
                        if (!rbRecurrenceWeek.isChecked()) {
                            checkRadioButton(rbRecurrenceWeek);
                        }
                        break;
                    case "monthly":
                        if (!rbRecurrenceMonth.isChecked()) {
                            checkRadioButton(rbRecurrenceMonth);
                        }
                        break;
                    case "yearly":
                        if (!rbRecurrenceYear.isChecked()) {
                            checkRadioButton(rbRecurrenceYear);
                        }
                        break;
                }
                break;

            case "once":
                // labels
                rbAtExactDate.setChecked(true);
                showHideDateTimeViews(false);
                tvRecurringDateTime.setText(MyLocalization.localized_select_the_date);
                tvRecurrenceDayText1.setText("");
                tvRecurrenceDay.setText("");
                tvRecurrenceDayText2.setText("");
                tvRecurrenceDayDate.setText("");
                tvRecurrenceDayDate.setVisibility(View.GONE);
                tvRecurrenceWeek.setText("");
                tvRecurrenceWeekText2.setText("");
                tvRecurrenceMonth.setText("");
                tvRecurrenceMonthText2.setText("");
                tvRecurrenceYearDay.setText("");
                tvRecurrenceYearMonth.setText("");
                tvRecurrenceYearText3.setText("");
                tvRecurrenceExactDate.setText(MyDateTime.get_d_MMMM_yyyy(recurringModel.getOnceDate())); // for once, date picker is required
                break;

            case "related":
                // labels
                rbRelatedToResolveDate.setChecked(true);
                showHideDateTimeViews(true);
                tvRecurringDateTime.setText(MyLocalization.localized_select_timing);
                tvRecurrenceDayText1.setText(MyLocalization.localized_in);
                tvRecurrenceDay.setText(MyLocalization.localized_days_100_array[recurringModel.get_r_after_resolved_x() - 1]);
                tvRecurrenceDayText2.setText(MyLocalization.localized_after_task_resolved);
                tvRecurrenceDayDate.setText("");
                tvRecurrenceDayDate.setVisibility(View.GONE);
                tvRecurrenceWeek.setText(MyLocalization.localized_week_array[recurringModel.get_r_following_week_w()]);
                tvRecurrenceWeekText2.setText(MyLocalization.localized_of_the_following_week);
                tvRecurrenceMonth.setText(MyLocalization.localized_days_31_array[recurringModel.get_r_following_month_d() - 1]);
                tvRecurrenceMonthText2.setText(MyLocalization.localized_of_the_following_month);
                tvRecurrenceYearDay.setText(MyLocalization.localized_days_31_array[recurringModel.get_r_next_year_d() - 1]);
                tvRecurrenceYearMonth.setText(MyLocalization.localized_months_array[recurringModel.get_r_next_year_m() - 1]);
                tvRecurrenceYearText3.setText(MyLocalization.localized_next_year);
                tvRecurrenceExactDate.setText("");

                // switchers after_resolved, following_week, following_month, next_year
                switch (recurringModel.getRelatedOptions()) {

                    case "after_resolved":
                        if (!rbRecurrenceDay.isChecked()) {
                            checkRadioButton(rbRecurrenceDay);
                        }
                        break;
                    case "following_week":
                        if (!rbRecurrenceWeek.isChecked()) {
                            checkRadioButton(rbRecurrenceWeek);
                        }
                        break;
                    case "following_month":
                        if (!rbRecurrenceMonth.isChecked()) {
                            checkRadioButton(rbRecurrenceMonth);
                        }
                        break;
                    case "next_year":
                        if (!rbRecurrenceYear.isChecked()) {
                            checkRadioButton(rbRecurrenceYear);
                        }
                        break;
                }
                break;
        }

        fillForthSectionValues();
    }

    // change values of other views when get due
    private void fillForthSectionValues() {
        cbRecurrenceDeadline.setChecked(recurringModel.isDue());// deadline checkbox
        tvRecurrenceDeadlineDay.setText(MyLocalization.localized_days_100_array[recurringModel.getPlusDayDue() - 1]);
        tvRecurrenceDeadlineLock.setText(recurringModel.isLockedDue() ? MyLocalization.localized_lock_array[1] : MyLocalization.localized_lock_array[0]);
    }

    private void hideViews() {
        tvWhenRecurring.setVisibility(View.GONE);
        rbFixedSchedule.setVisibility(View.GONE); // when periodically
        rbAtExactDate.setVisibility(View.GONE); // when once
        rbRelatedToResolveDate.setVisibility(View.GONE); // when related
        viewDividerWhenShould.setVisibility(View.GONE);
        tvRecurringDateTime.setVisibility(View.GONE); // words instead of "Date & Time"
        llRecurrenceDay.setVisibility(View.GONE); // group when every_since / after_resolved
        llRecurrenceWeek.setVisibility(View.GONE); // group when weekly / following_week
        llRecurrenceMonth.setVisibility(View.GONE); // group when monthly / following_month
        llRecurrenceYear.setVisibility(View.GONE); // group when yearly / next_year
        tvRecurrenceExactDate.setVisibility(View.GONE); // for once, date picker is required
        viewDividerRecurrenceDateTime.setVisibility(View.GONE);
        tvRecurringDeadline.setVisibility(View.GONE);
        llRecurrenceDeadline.setVisibility(View.GONE); // select to setup deadline_due
        viewDividerRecurrenceDeadline.setVisibility(View.GONE);
    }

    private void showHideDateTimeViews(boolean manyViews) {
        tvWhenRecurring.setVisibility(View.VISIBLE);
        rbFixedSchedule.setVisibility(View.VISIBLE); // when periodically
        rbAtExactDate.setVisibility(View.VISIBLE); // when once
        rbRelatedToResolveDate.setVisibility(View.VISIBLE); // when related
        viewDividerWhenShould.setVisibility(View.VISIBLE);
        tvRecurringDateTime.setVisibility(View.VISIBLE); // words instead of "Date & Time"
        llRecurrenceDay.setVisibility(manyViews ? View.VISIBLE : View.GONE); // group when every_since / after_resolved
        llRecurrenceWeek.setVisibility(manyViews ? View.VISIBLE : View.GONE); // group when weekly / following_week
        llRecurrenceMonth.setVisibility(manyViews ? View.VISIBLE : View.GONE); // group when monthly / following_month
        llRecurrenceYear.setVisibility(manyViews ? View.VISIBLE : View.GONE); // group when yearly / next_year
        tvRecurrenceExactDate.setVisibility(manyViews ? View.GONE : View.VISIBLE); // for once, date picker is required
        viewDividerRecurrenceDateTime.setVisibility(View.VISIBLE);
        tvRecurringDeadline.setVisibility(View.VISIBLE);
        llRecurrenceDeadline.setVisibility(View.VISIBLE); // select to setup deadline_due
        viewDividerRecurrenceDeadline.setVisibility(View.VISIBLE);
    }

    private void checkRadioButton(RadioButton selectedRb) {
        rbRecurrenceDay.setChecked(false);
        rbRecurrenceWeek.setChecked(false);
        rbRecurrenceMonth.setChecked(false);
        rbRecurrenceYear.setChecked(false);
        selectedRb.setChecked(true);
    }

    // custom adapter to change the color of selected item
    private ArrayAdapter<String> getArrayAdapter(String[] itemArray, int selectedItemPosition) {
        return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, itemArray) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                if (position == selectedItemPosition) {
                    textView.setTextColor(Color.RED); // selected item color
                } else {
                    textView.setTextColor(Color.BLACK); // default item color
                }
                return view;
            }
        };
    }

    // Set Recurrence
    private void sendRecurrenceToServer() {
        MyLogs.show(this, recurringModel, "recurringModel send");
        if (MyUtils.isNetworkAvailable()) {
            showProgress();
            btnApplyRecurrence.setEnabled(false);
            ApiInterfaceTickets apiInterfaceTickets = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTickets.class);
            Call<ResponseTicket> callSetRecurrence = apiInterfaceTickets.changeRecurringOptions(ticketModel.getId(), recurringModel);
            callSetRecurrence.enqueue(new Callback<ResponseTicket>() {
                @Override
                public void onResponse(@NonNull Call<ResponseTicket> call, @NonNull Response<ResponseTicket> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getTicketModel() != null) {
                        GetSaveTickets.addTicketToDb(response.body().getTicketModel());
                        Intent intent = new Intent();
                        intent.putExtra("key_ticket", response.body().getTicketModel());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                    }
                    hideProgress();
                    btnApplyRecurrence.setEnabled(true);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseTicket> call, @NonNull Throwable t) {
                    hideProgress();
                    btnApplyRecurrence.setEnabled(true);
                    Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            btnApplyRecurrence.setEnabled(true);
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    // to handle logout if user is not logged in any more
    @Override
    public void onRequestError(int statusCode) {
        if (statusCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
