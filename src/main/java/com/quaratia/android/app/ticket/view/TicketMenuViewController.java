/*
 * Binds the menu views of fragment_ticket to a TicketViewModel. onModelChanged redraws every menu
 * view from the model's ticket, watchers, timers and owner flag. Each click either calls a model
 * setter (status, priority, bug, due date) or opens a dialog or picker activity whose result goes
 * to the FragmentTicket host. setTicketMenuModel must come before any click, because the listeners
 * use the model unchecked. setHost must come too, since some actions build intents from the host
 * before checking it. Every action except the bug toggle does nothing while the model has no
 * ticket.
 */
package com.quaratia.android.app.ticket.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityProjectsSelect;
import com.quaratia.android.app.activities.ActivityRecurrence;
import com.quaratia.android.app.activities.ActivityStats;
import com.quaratia.android.app.activities.ActivityUserSelect;
import com.quaratia.android.app.activities.ActivityWatchers;
import com.quaratia.android.app.databinding.DialogDatePickerBinding;
import com.quaratia.android.app.databinding.DialogPriorityBinding;
import com.quaratia.android.app.databinding.DialogTicketStatusesBinding;
import com.quaratia.android.app.databinding.FragmentTicketBinding;
import com.quaratia.android.app.domain.timers.GetTicketTimersUseCase;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.model.WatcherModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.support.MyPrioritiesHelper;
import com.quaratia.android.app.ticket.FragmentTicket;
import com.quaratia.android.app.ticket.TicketViewModel;
import com.quaratia.android.app.ticket.dialog_ticket_category.TicketSubjectDialog;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The ticket's menu on top of the comments (fragment_ticket): subject, status, category, priority, bug, project,
 * watchers, and the hidden items stats, due date, assignee and recurrence. It shows the ticket of the model and
 * starts the pickers; their results come back to the host fragment.
 */
public class TicketMenuViewController implements TicketViewModel.Observer {

    private final FragmentTicketBinding binding;
    /**
     * Parses and formats the due date as year-month-day; Locale.ENGLISH keeps the digits ASCII
     * whatever the device locale is.
     */
    private final SimpleDateFormat dueDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Null until setTicketMenuModel; the listeners and the destroy observer use it without a
     * check.
     */
    private TicketViewModel ticketMenuModel;
    /**
     * Starts the pickers and dialogs and receives their results; null until setHost.
     */
    private FragmentTicket host;

    /**
     * Only wires the listeners; the views are filled in onModelChanged.
     */
    public TicketMenuViewController(View view) {
        binding = FragmentTicketBinding.bind(view);

        binding.tvTicketTitle.setOnClickListener(v -> showSubjectDialog());
        // The tag button opens the same dialog as the title, which is given both the subject and
        // the category id.
        binding.btnTag.setOnClickListener(v -> showSubjectDialog());
        binding.btnStatus.setOnClickListener(v -> showStatusDialog());
        binding.btnPriority.setOnClickListener(v -> showPriorityDialog());
        // The only listener with no loaded-ticket check; the toggle goes straight to the model.
        binding.btnBug.setOnClickListener(v -> ticketMenuModel.toggleBug());
        // The project picker gets no extras. host.getContext() is read at click time, before
        // startPicker checks for a host.
        binding.projectContainer.setOnClickListener(v -> startPicker(new Intent(host.getContext(), ActivityProjectsSelect.class), MyConstants.THIS_APP_RESULT_CHANGE_TICKET_PROJECT));
        binding.btnWatchers.setOnClickListener(v -> startWatchers());
        binding.statsMenuItem.setOnClickListener(v -> startStats());
        binding.dueMenuItem.setOnClickListener(v -> showDueDateDialog());
        binding.assignedMenuItem.setOnClickListener(v -> startUserSelect());
        binding.recurrenceMenuItem.setOnClickListener(v -> startRecurrence());
    }

    public void setTicketMenuModel(TicketViewModel ticketMenuModel) {
        this.ticketMenuModel = ticketMenuModel;
        // The matching removal is in setHost's lifecycle observer, so without setHost this
        // controller stays registered.
        ticketMenuModel.addObserver(this);
    }

    public void setHost(FragmentTicket host) {
        this.host = host;
        // Tied to the view lifecycle rather than the fragment's, so the observer is dropped
        // together with the views this binding holds.
        host.getViewLifecycleOwner().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                ticketMenuModel.removeObserver(TicketMenuViewController.this);
            }
        });
    }

    // VISIBLE while a hidden menu item is (partly) on screen, INVISIBLE when scrolled away, GONE when not shown
    public int getStatsItemVisibility() {
        return visibilityOf(binding.statsMenuItem);
    }

    public int getDueItemVisibility() {
        return visibilityOf(binding.dueMenuItem);
    }

    public int getAssignedItemVisibility() {
        return visibilityOf(binding.assignedMenuItem);
    }

    public int getRecurrenceItemVisibility() {
        return visibilityOf(binding.recurrenceMenuItem);
    }

    private int visibilityOf(View item) {
        // A GONE or INVISIBLE item is returned as it is; only a shown item is checked for
        // scrolling.
        if (item.getVisibility() != View.VISIBLE) {
            return item.getVisibility();
        }
        // The item's bottom, moved by the container's translation: with translationY -120, a
        // bottom of 100 gives -20, so INVISIBLE, and a bottom of 150 gives 30, so VISIBLE.
        return binding.hiddenMenuItems.getTranslationY() + item.getBottom() > 0 ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    public void onModelChanged(TicketViewModel model) {
        TicketModel ticket = model.getTicket();
        // Nothing changes until a ticket is loaded, so the views keep their layout defaults or the
        // last ticket drawn.
        if (ticket == null) {
            return;
        }

        binding.tvTicketTitle.setText(MyUtils.makeFirstLetterCaps(ticket.getName()));
        // Any other status keeps the button's previous text; a null status would throw, since a
        // string switch cannot take null.
        switch (ticket.getStatus()) {
            case "open":
                binding.btnStatus.setText(R.string.open);
                break;
            case "resolved":
                binding.btnStatus.setText(R.string.resolved);
                break;
            case "closed":
                binding.btnStatus.setText(R.string.closed);
                break;
        }
        // An empty or null category name shows the localized placeholder.
        binding.btnTag.setText(TextUtils.isEmpty(ticket.getCategoryName()) ?
                MyLocalization.localized_category : MyUtils.makeFirstLetterCaps(ticket.getCategoryName()));
        // A new helper per call picks the icon for the priority weight.
        new MyPrioritiesHelper().setPriorityImage(binding.btnPriority, ticket.getPriorityWeight());
        // A bug ticket's icon is fully opaque, any other is shown at 40%.
        binding.btnBug.setAlpha(ticket.isBug() ? 1.0F : 0.4F);
        // The count comes from the model's watcher list, while startWatchers reads the ticket's
        // own list.
        binding.btnWatchers.setText(String.valueOf(model.getWatchers().size()));

        Project project = ticket.getProject();
        // A ticket without a project gets an empty name and a null logo, so Glide falls back to
        // the round text placeholder.
        String projectName = project == null ? "" : project.getName();
        String projectLogo = project == null ? null : project.getLogoUrl();
        binding.tvProjectName.setText(projectName);
        // The project logo URL goes through getAuthGlideUrl, while the assignee avatar below is
        // loaded as given.
        Glide.with(binding.ivProjectLogo)
                .load(projectLogo == null ? null : ApiClient.getAuthGlideUrl(projectLogo))
                .placeholder(ViewUtil.getRoundTextDrawable(24, 12, projectName))
                .into(binding.ivProjectLogo);

        // Without timers the total is blank and the stats view gets null.
        GetTicketTimersUseCase.TicketTimersResult timers = model.getTicketTimers();
        binding.tvStatsTime.setText(timers == null ? "" : timers.totalTime);
        binding.ticketStatsView.setTicketTimers(timers == null ? null : timers.todayTimers);

        binding.tvDeadline.setText(MyLocalization.localized_deadline);
        // An empty or unparsable due date shows the select-the-date prompt.
        Date dueDate = parseDueDate(ticket.getDueDate());
        binding.tvDueDate.setText(dueDate == null ? MyLocalization.localized_select_the_date : MyDateTime.get_d_MMM_yyyy(dueDate));

        // An assignee id of 0 or less means nobody is assigned, so the avatar is hidden and not
        // loaded.
        boolean isAssigned = ticket.getAssigneeId() > 0;
        binding.tvAssignedName.setText(isAssigned ? ticket.getAssigneeName() : MyLocalization.localized_no_assigned_user);
        binding.ivAssignedAvatar.setVisibility(isAssigned ? View.VISIBLE : View.GONE);
        if (isAssigned) {
            Glide.with(binding.ivAssignedAvatar)
                    .load(ticket.getAssigneeAvatar())
                    .placeholder(ViewUtil.getRoundTextDrawable(24, 12, ticket.getAssigneeName()))
                    .into(binding.ivAssignedAvatar);
        }

        // Only the issue owner sees this item; startRecurrence checks the same flag.
        binding.recurrenceMenuItem.setVisibility(model.isIssueOwner() ? View.VISIBLE : View.GONE);
        // Recurring means an active recurring model; an inactive or missing one shows the plain
        // label.
        boolean isRecurring = ticket.getRecurringModel() != null && ticket.getRecurringModel().isActive();
        binding.tvRecurrence.setText(isRecurring ? MyLocalization.localized_recurring_activated :
                binding.tvRecurrence.getContext().getString(R.string.recurrence));
    }

    /**
     * Left empty: this controller takes no action when the visible menu items change.
     */
    @Override
    public void onVisibleMenuItemsChanged(TicketMenuViewController controller) {
    }

    /**
     * Returns null for empty text or text the format rejects, and the exception is only printed.
     * SimpleDateFormat is lenient by default, so an out-of-range day rolls over instead of
     * failing.
     */
    private Date parseDueDate(String dueDate) {
        if (TextUtils.isEmpty(dueDate)) {
            return null;
        }
        try {
            return dueDateFormat.parse(dueDate);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shared gate for the pickers: with no host or no ticket nothing starts. The result reaches
     * the host fragment's onActivityResult under requestCode.
     */
    private void startPicker(Intent intent, int requestCode) {
        if (host == null || ticketMenuModel.getTicket() == null) {
            return;
        }
        host.startActivityForResult(intent, requestCode);
    }

    private void startUserSelect() {
        TicketModel ticket = ticketMenuModel.getTicket();
        if (ticket == null) return;

        // The intent is built from the host before startPicker checks it, so this needs setHost
        // first.
        Intent intent = new Intent(host.getContext(), ActivityUserSelect.class);
        // The user picker gets the ticket's project and current assignee under these keys.
        intent.putExtra("key_project_id", ticket.getProjectId());
        intent.putExtra("key_assigned_user_id", ticket.getAssigneeId());
        startPicker(intent, MyConstants.THIS_APP_RESULT_SELECT_USER);
    }

    private void startWatchers() {
        TicketModel ticket = ticketMenuModel.getTicket();
        if (ticket == null) return;

        // The ids of the ticket's current watchers go to the picker as its excluded list.
        ArrayList<Integer> excludedWatchers = new ArrayList<>();
        for (WatcherModel watcher : ticket.getWatchers()) {
            excludedWatchers.add(watcher.getIdUser());
        }
        Intent intent = new Intent(host.getContext(), ActivityWatchers.class);
        intent.putExtra("key_ticket_id", ticket.getId());
        intent.putExtra("key_project_id", ticket.getProjectId());
        intent.putIntegerArrayListExtra("key_project_excluded_watchers", excludedWatchers);
        startPicker(intent, MyConstants.THIS_APP_RESULT_SELECT_WATCHERS);
    }

    /**
     * Not a picker: it starts with no request code, so nothing comes back, and the whole ticket
     * goes as an extra.
     */
    private void startStats() {
        TicketModel ticket = ticketMenuModel.getTicket();
        if (host == null || ticket == null) return;

        Intent intent = new Intent(host.getContext(), ActivityStats.class);
        intent.putExtra("key_ticket", ticket);
        host.startActivity(intent);
    }

    private void startRecurrence() {
        TicketModel ticket = ticketMenuModel.getTicket();
        // Owner-only, matching the item's visibility in onModelChanged.
        if (ticket == null || !ticketMenuModel.isIssueOwner()) return;

        Intent intent = new Intent(host.getContext(), ActivityRecurrence.class);
        intent.putExtra("key_ticket", ticket);
        startPicker(intent, MyConstants.THIS_APP_RESULT_CHANGE_TICKET_RECURRING);
    }

    private void showSubjectDialog() {
        TicketModel ticket = ticketMenuModel.getTicket();
        // Only the issue owner can edit the subject; for anyone else the click does nothing.
        if (host == null || ticket == null || !ticketMenuModel.isIssueOwner()) return;

        Bundle bundle = new Bundle();
        bundle.putInt(TicketSubjectDialog.ARG_TICKET_ID, ticket.getId());
        bundle.putInt(TicketSubjectDialog.ARG_PROJECT_ID, ticket.getProjectId());
        bundle.putInt(TicketSubjectDialog.ARG_CATEGORY_ID, ticket.getCategoryId());
        bundle.putString(TicketSubjectDialog.ARG_SUBJECT, ticket.getName());
        TicketSubjectDialog ticketSubject = new TicketSubjectDialog();
        // The host is set as the target fragment under REQUEST_CODE_EDIT_SUBJECT, so the dialog
        // can report back to it.
        ticketSubject.setTargetFragment(host, FragmentTicket.REQUEST_CODE_EDIT_SUBJECT);
        ticketSubject.setArguments(bundle);
        ticketSubject.show(host.getParentFragmentManager(), null);
    }

    private void showStatusDialog() {
        TicketModel ticket = ticketMenuModel.getTicket();
        if (host == null || ticket == null) return;

        DialogTicketStatusesBinding dialogBinding = DialogTicketStatusesBinding.inflate(host.getLayoutInflater());
        // show() returns the dialog, which the listener below needs in order to dismiss it.
        AlertDialog alertDialog = new AlertDialog.Builder(host.requireContext()).setView(dialogBinding.getRoot()).show();

        // One listener serves all four rows. The dialog closes before the action runs, and delete
        // goes to the host, not the model.
        View.OnClickListener listener = v -> {
            alertDialog.dismiss();
            int id = v.getId();
            if (id == R.id.rbOpened) {
                ticketMenuModel.setStatus("open");
            } else if (id == R.id.rbResolved) {
                ticketMenuModel.setStatus("resolved");
            } else if (id == R.id.rbClosed) {
                ticketMenuModel.setStatus("closed");
            } else if (id == R.id.rbDelete) {
                host.deleteTicket();
            }
        };
        // Checks the current status; an unknown status leaves all three unchecked.
        dialogBinding.rbOpened.setChecked("open".equals(ticket.getStatus()));
        dialogBinding.rbResolved.setChecked("resolved".equals(ticket.getStatus()));
        dialogBinding.rbClosed.setChecked("closed".equals(ticket.getStatus()));
        dialogBinding.rbOpened.setOnClickListener(listener);
        dialogBinding.rbResolved.setOnClickListener(listener);
        dialogBinding.rbClosed.setOnClickListener(listener);
        dialogBinding.rbDelete.setOnClickListener(listener);
    }

    // Priorities 1..8 are the weights 22..29; "all" clears the priority
    private void showPriorityDialog() {
        if (host == null || ticketMenuModel.getTicket() == null) return;

        DialogPriorityBinding dialogBinding = DialogPriorityBinding.inflate(host.getLayoutInflater());
        AlertDialog alertDialog = new AlertDialog.Builder(host.requireContext(), R.style.AppTheme_SmallWidthDialog)
                .setView(dialogBinding.getRoot()).show();

        View[] priorities = {dialogBinding.tvAllPrio, dialogBinding.ivPriority1, dialogBinding.ivPriority2,
                dialogBinding.ivPriority3, dialogBinding.ivPriority4, dialogBinding.ivPriority5,
                dialogBinding.ivPriority6, dialogBinding.ivPriority7, dialogBinding.ivPriority8};
        for (int i = 0; i < priorities.length; i++) {
            // Index 0 is the "all" text and gives 0, while index 3, for example, gives 24. Each
            // lambda captures its own copy of priority.
            int priority = i == 0 ? 0 : 21 + i;
            priorities[i].setOnClickListener(v -> {
                alertDialog.dismiss();
                ticketMenuModel.setPriority(priority);
            });
        }
    }

    private void showDueDateDialog() {
        TicketModel ticket = ticketMenuModel.getTicket();
        if (host == null || ticket == null) return;

        DialogDatePickerBinding dialogBinding = DialogDatePickerBinding.inflate(host.getLayoutInflater());
        // The picker starts on the current due date; without one it keeps its default of today.
        Date dueDate = parseDueDate(ticket.getDueDate());
        if (dueDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dueDate);
            dialogBinding.datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        // Set stores the picked date, reset sends null to clear it, and closing the dialog any
        // other way changes nothing.
        new AlertDialog.Builder(host.requireContext())
                .setView(dialogBinding.getRoot())
                .setPositiveButton(R.string.set, (dialog, which) -> {
                    // Only year, month and day are set on a fresh Calendar; the current time of
                    // day stays but is dropped by the format.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(dialogBinding.datePicker.getYear(), dialogBinding.datePicker.getMonth(),
                            dialogBinding.datePicker.getDayOfMonth());
                    // Sent as yyyy-MM-dd, the same form parseDueDate reads back.
                    ticketMenuModel.setDueDate(dueDateFormat.format(calendar.getTime()));
                })
                .setNeutralButton(MyLocalization.localized_reset, (dialog, which) -> ticketMenuModel.setDueDate(null))
                .show();
    }
}
