/*
 * Lets the user narrow a paged ticket list with filter chips or a keyword search, and reloads from
 * the server after every change. Each selection handler writes one field of filter state, updates
 * its chip and calls downloadTickets, which turns all the fields into a query map. A non-empty
 * search text replaces most filters and leaves only project, status and task type in force.
 * Projects and users come from the local database, with users falling back to the server, and each
 * list feeds a bottom-sheet dialog once its data arrives. Recent keywords are read from and
 * written back to the user's global settings on the server. The handlers call searchView, so they
 * expect onCreateOptionsMenu to have run.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.TicketsRvAdapter;
import com.quaratia.android.app.adapters.filtration_tickets.RecentKeywordsAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.databinding.ActivityFiltrationBinding;
import com.quaratia.android.app.dialogs.DateFilter;
import com.quaratia.android.app.dialogs.FilterBottomSheetDialog;
import com.quaratia.android.app.dialogs.FilterModel;
import com.quaratia.android.app.dialogs.FiltersType;
import com.quaratia.android.app.dialogs.IssueStatusFilter;
import com.quaratia.android.app.dialogs.PriorityFilter;
import com.quaratia.android.app.dialogs.TasksTypeFilter;
import com.quaratia.android.app.model.Category;
import com.quaratia.android.app.model.ClientSettingsGlobal;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.SettingsGlobalModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceCategories;
import com.quaratia.android.app.network.ApiInterfaceSettings;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseCategories;
import com.quaratia.android.app.network.response.ResponseGetUserSettingsGlobal;
import com.quaratia.android.app.network.response.ResponseTickets;
import com.quaratia.android.app.network.response.ResponseUserSettingsGlobal;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity passes itself to ApiClient as the error handler for every API service it builds, so
 * request errors reach onRequestError here.
 */
public class ActivityFiltration extends BaseActivity implements RetrofitErrorHandler {

    private ActivityFiltrationBinding binding;
    private SearchView searchView;
    private String searchText = "";
    /**
     * Read from per-user-and-company preferences when the activity object is created, defaulting
     * to the client's default project; only values above zero are sent as the project parameter,
     * and anything else means all projects.
     */
    private int projectId = MyPrefs.getIntWithUserAndCompany("pref_filter_project_id", MyUserParams.getClientSettings().getDefaultProjectId());
    /**
     * -1 means no category; only ids above zero are added to the query.
     */
    private int categoryId = -1;
    /**
     * -1 means anybody; only ids above zero are sent as the assignee filter.
     */
    private int assignedUserId = -1;
    /**
     * Sent as the author filter whenever it is zero or more, so only -1 leaves it out.
     */
    private int authorUserId = -1;
    private IssueStatusFilter currentStatusFilter = IssueStatusFilter.ALL;
    private TasksTypeFilter currentTaskTypeFilter = TasksTypeFilter.ALL;
    private PriorityFilter currentPriorityFilter = PriorityFilter.ALL;
    /**
     * Either a preset period, ALL, or CUSTOM; CUSTOM takes its bounds from the two calendars
     * below.
     */
    private DateFilter dateFilter = DateFilter.ALL;
    /**
     * A time of 0 marks "no custom range"; downloadTickets uses these only when dateFilter is
     * CUSTOM and the start is above zero.
     */
    private final Calendar calendarStartFilter = Calendar.getInstance();
    private final Calendar calendarEndFilter = Calendar.getInstance();
    /**
     * Each flag adds its query parameter only while true.
     */
    private boolean isSharedFilter = false;
    private boolean isRecurring = false;
    private boolean isStared = false;
    private boolean isUnread = false;

    /**
     * Each dialog is built only after its item list is ready, so it stays null until then;
     * onDestroy drops them all.
     */
    private FilterBottomSheetDialog filterProjectsDialog;
    private FilterBottomSheetDialog filterCategoriesDialog;
    private FilterBottomSheetDialog filterStatusDialog;
    private FilterBottomSheetDialog filterTaskTypeDialog;
    private FilterBottomSheetDialog filterPriorityDialog;
    private FilterBottomSheetDialog filterAssigneesDialog;
    private FilterBottomSheetDialog filterAuthorsDialog;
    private FilterBottomSheetDialog filterDateDialog;
    /**
     * Filled from the local database only; the server fallback for users builds the dialogs
     * without touching this list.
     */
    private final List<Project> projects = new ArrayList<>();
    private final List<UserModel> users = new ArrayList<>();

    /**
     * Recent search terms, newest first, capped at maxKeywordCount; not final because
     * onGetKeywordSuccess swaps in the server's list.
     */
    private List<String> keywords = new ArrayList<>();
    private final int maxKeywordCount = 10;
    private RecentKeywordsAdapter keywordsAdapter;

    /**
     * Total page count taken from the response header; the scroll listener loads further pages
     * only while currentPage is below it.
     */
    private int ticketsTotalPages;
    /**
     * One-based page number sent with each ticket request.
     */
    private int currentPage;
    /**
     * Set by request() while a call is in flight, whichever endpoint it targets; the scroll
     * listener waits for it to clear.
     */
    private boolean isLoading;

    private TicketsRvAdapter ticketsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFiltrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.filtrationToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        // Zero marks both calendars as holding no custom range until the user picks one.
        calendarStartFilter.setTimeInMillis(0);
        calendarEndFilter.setTimeInMillis(0);

        // The response is delivered later on the main thread, after onCreate has returned, so
        // ticketsAdapter is set by the time results are added.
        downloadTickets();
        initKeywordRecyclerView();
        initTicketsRecycler();
        initBooleanChips();
        getProjects();
        setupProjectChipListener();
        initStatusChip();
        setupStatusChipListener();
        initTaskTypeChip();
        setupTaskTypeChipListener();
        initPriorityChip();
        setupPriorityChipListener();
        getCompanyUsers();
        setupAssigneesListener();
        setupAuthorsChipListener();
        initDateChip();
        setupDateChipListener();
    }

    /**
     * Reads the stored company's active projects (company id -1 if none is stored), replaces the
     * projects cache and builds the project dialog; on error nothing happens, so the dialog stays
     * unbuilt.
     */
    private void getProjects() {
        AppDatabase.getAppDatabase().projectDao().getActiveProjectsWithoutAll(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Project>>() {
                    @Override
                    public void onSuccess(List<Project> resItems) {
                        projects.clear();
                        projects.addAll(resItems);
                        initProjectChip(resItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * The leading entry with id -1 is the all-projects choice, which onProjectSelected routes to
     * onAllProjectsSelected; a null logo URL becomes an empty string.
     */
    private void initProjectChip(List<Project> resItems) {
        List<FilterModel> projectsItems = new ArrayList<>();
        projectsItems.add(new FilterModel(-1, getString(R.string.all_projects), ""));

        for (Project p : resItems) {

            String logoUrl = p.getLogoUrl() == null ? "" : p.getLogoUrl();

            projectsItems.add(new FilterModel(p.getProjectId(), p.getName(), logoUrl));
        }

        filterProjectsDialog = new FilterBottomSheetDialog(this, FiltersType.PROJECT, projectsItems, this::onProjectSelected);

    }

    /**
     * Same shape as the project list: id -1 for all categories first, then each category with no
     * image.
     */
    private void initCategoryChip(List<Category> resItems) {
        List<FilterModel> items = new ArrayList<>();
        items.add(new FilterModel(-1, getString(R.string.all_categories), ""));

        for (Category c : resItems) {
            items.add(new FilterModel(c.getId(), c.getName(), ""));
        }

        filterCategoriesDialog = new FilterBottomSheetDialog(this, FiltersType.CATEGORIES, items, this::onCategorySelected);
    }

    /**
     * Item ids are enum ordinals, so findByIdStatusId can map the chosen id back to its value;
     * every value is listed, ALL included.
     */
    private void initStatusChip() {
        List<FilterModel> items = new ArrayList<>();

        for (IssueStatusFilter s : IssueStatusFilter.values()) {
            items.add(new FilterModel(s.ordinal(), s.getText(), ""));
        }
        filterStatusDialog = new FilterBottomSheetDialog(this, FiltersType.STATUS, items, this::onStatusSelected);
    }

    /**
     * Ids are TasksTypeFilter ordinals, mapped back by findByIdTasksTypeId.
     */
    private void initTaskTypeChip() {
        List<FilterModel> items = new ArrayList<>();

        for (TasksTypeFilter t : TasksTypeFilter.values()) {
            items.add(new FilterModel(t.ordinal(), t.getText(), ""));
        }
        filterTaskTypeDialog = new FilterBottomSheetDialog(this, FiltersType.TASK_TYPE, items, this::onTaskTypeSelected);
    }

    /**
     * Ids are PriorityFilter ordinals; the same ordinal is later sent as the priority weight.
     */
    private void initPriorityChip() {
        List<FilterModel> items = new ArrayList<>();

        for (PriorityFilter p : PriorityFilter.values()) {
            items.add(new FilterModel(p.ordinal(), p.getText(), ""));
        }
        filterPriorityDialog = new FilterBottomSheetDialog(this, FiltersType.PRIORITY, items, this::onPrioritySelected);
    }

    /**
     * Two fixed entries come first, -1 for anybody and 0 for not assigned, then only users whose
     * isActive is true, with a null avatar URL turned into an empty string.
     */
    private void initAssigneesChip(List<UserModel> items) {
        List<FilterModel> userItems = new ArrayList<>();
        userItems.add(new FilterModel(-1, getString(R.string.anybody), ""));
        userItems.add(new FilterModel(0, getString(R.string.not_assigned), ""));


        for (UserModel u : items) {
            if (u.isActive()) {
                String avatarUrl = u.getAvatarUrl() == null ? "" : u.getAvatarUrl();
                userItems.add(new FilterModel(u.getId(), u.getName(), avatarUrl));
            }
        }
        filterAssigneesDialog = new FilterBottomSheetDialog(this, FiltersType.ASSIGNEES, userItems, this::onAssignedUserSelected);
    }

    /**
     * Like the assignee list but with only the -1 anybody entry before the active users.
     */
    private void initAuthorsChip(List<UserModel> items) {
        List<FilterModel> userItems = new ArrayList<>();
        userItems.add(new FilterModel(-1, getString(R.string.anybody), ""));

        for (UserModel u : items) {
            if (u.isActive()) {
                String avatarUrl = u.getAvatarUrl() == null ? "" : u.getAvatarUrl();
                userItems.add(new FilterModel(u.getId(), u.getName(), avatarUrl));
            }
        }
        filterAuthorsDialog = new FilterBottomSheetDialog(this, FiltersType.AUTHORS, userItems, this::onAuthorsUserSelected);
    }

    /**
     * Values whose getTimeInMillis is 0 are left out of the list; the dialog's second callback
     * handles a request for a custom range.
     */
    private void initDateChip() {
        List<FilterModel> dateItems = new ArrayList<>();

        // Collected first and then mapped, so each item id is still the value's ordinal even when
        // earlier values were skipped.
        List<DateFilter> filtrations = new ArrayList<>();
        for (DateFilter df : DateFilter.values()) {
            if (df.getTimeInMillis() != 0) {
                filtrations.add(df);
            }
        }

        for (DateFilter df : filtrations) {
            dateItems.add(new FilterModel(df.ordinal(), df.getText(), ""));
        }
        filterDateDialog = new FilterBottomSheetDialog(this, FiltersType.DATE, dateItems, this::onDateSelected, this::onCustomDateSelected);
    }

    /**
     * hideKeypad runs once when the listener is set, not on each tap. On tap the chip's checked
     * state is flipped back, undoing the toggle a checkable chip applies by itself, so only the
     * selection handler decides whether it ends up checked.
     */
    private void setupProjectChipListener() {
        MyUtils.hideKeypad(binding.getRoot());

        binding.chipProject.setOnClickListener(v -> {
            binding.chipProject.setChecked(!binding.chipProject.isChecked());
            filterProjectsDialog.show();
        });
    }

    /**
     * Attached each time getCategories finds categories for the chosen project.
     */
    private void setupCategoryChipListener() {
        MyUtils.hideKeypad(binding.getRoot());

        binding.chipCategory.setOnClickListener(v -> {
            binding.chipCategory.setChecked(!binding.chipCategory.isChecked());
            filterCategoriesDialog.show();
        });
    }

    private void setupStatusChipListener() {
        MyUtils.hideKeypad(binding.getRoot());

        binding.chipStatus.setOnClickListener(v -> {
            binding.chipStatus.setChecked(!binding.chipStatus.isChecked());
            filterStatusDialog.show();
        });
    }

    private void setupTaskTypeChipListener() {
        MyUtils.hideKeypad(binding.getRoot());

        binding.chipTaskType.setOnClickListener(v -> {
            binding.chipTaskType.setChecked(!binding.chipTaskType.isChecked());
            filterTaskTypeDialog.show();
        });
    }

    private void setupPriorityChipListener() {
        MyUtils.hideKeypad(binding.getRoot());

        binding.chipPriority.setOnClickListener(v -> {
            binding.chipPriority.setChecked(!binding.chipPriority.isChecked());
            filterPriorityDialog.show();
        });
    }

    private void setupAssigneesListener() {
        MyUtils.hideKeypad(binding.getRoot());

        binding.chipAssignees.setOnClickListener(v -> {
            binding.chipAssignees.setChecked(!binding.chipAssignees.isChecked());
            filterAssigneesDialog.show();
        });
    }

    private void setupAuthorsChipListener() {
        MyUtils.hideKeypad(binding.getRoot());

        binding.chipAuthors.setOnClickListener(v -> {
            binding.chipAuthors.setChecked(!binding.chipAuthors.isChecked());
            filterAuthorsDialog.show();
        });
    }

    private void setupDateChipListener() {
        MyUtils.hideKeypad(binding.getRoot());

        binding.chipDate.setOnClickListener(v -> {
            binding.chipDate.setChecked(!binding.chipDate.isChecked());
            filterDateDialog.show();
        });
    }

    /**
     * The category chip is hidden first; getCategories shows it again only when the new project
     * has categories. Ids above zero are concrete projects, while -1 resets project and category
     * state through onAllProjectsSelected.
     */
    private void onProjectSelected(String projectName, int projectId) {
        searchView.clearFocus();
        binding.chipCategory.setVisibility(View.GONE);
        if (projectId > 0) {
            binding.chipProject.setChecked(true);
            binding.chipProject.setText(projectName);
            getCategories(projectId);
        } else {
            onAllProjectsSelected();
        }
        // Stored after the branch; downloadTickets reads this field to build the project
        // parameter.
        this.projectId = projectId;

        downloadTickets();
    }

    /**
     * Resets project and category state together, since the category list depends on the project.
     */
    private void onAllProjectsSelected() {
        binding.chipProject.setChecked(false);
        binding.chipProject.setText(getString(R.string.project));
        binding.chipCategory.setVisibility(View.GONE);
        binding.chipCategory.setChecked(false);
        categoryId = -1;
    }

    /**
     * Ids above zero check the chip and show the name; -1 restores the default label.
     */
    private void onCategorySelected(String categoryName, int categoryId) {
        searchView.clearFocus();
        if (categoryId > 0) {
            binding.chipCategory.setChecked(true);
            binding.chipCategory.setText(categoryName);
        } else {
            binding.chipCategory.setChecked(false);
            binding.chipCategory.setText(getString(R.string.category_en));
        }
        this.categoryId = categoryId;

        downloadTickets();
    }

    /**
     * statusId is an ordinal, so comparing it with ALL's ordinal decides whether the chip shows a
     * chosen status or its default label.
     */
    private void onStatusSelected(String statusName, int statusId) {
        searchView.clearFocus();

        if (statusId != IssueStatusFilter.ALL.ordinal()) {
            binding.chipStatus.setChecked(true);
            binding.chipStatus.setText(statusName);
        } else {
            binding.chipStatus.setChecked(false);
            binding.chipStatus.setText(getString(R.string.status));
        }
        // An id that matches no value falls back to ALL.
        currentStatusFilter = findByIdStatusId(statusId);
        
        downloadTickets();
    }

    private void onTaskTypeSelected(String taskTypeName, int taskTypeId) {
        searchView.clearFocus();

        if (taskTypeId != TasksTypeFilter.ALL.ordinal()) {
            binding.chipTaskType.setChecked(true);
            binding.chipTaskType.setText(taskTypeName);
        } else {
            binding.chipTaskType.setChecked(false);
            binding.chipTaskType.setText(getString(R.string.task_type));
        }
        currentTaskTypeFilter = findByIdTasksTypeId(taskTypeId);

        downloadTickets();
    }

    private void onPrioritySelected(String priorityName, int priorityId) {
        searchView.clearFocus();

        if (priorityId != PriorityFilter.ALL.ordinal()) {
            binding.chipPriority.setChecked(true);
            binding.chipPriority.setText(priorityName);
        } else {
            binding.chipPriority.setChecked(false);
            binding.chipPriority.setText(getString(R.string.priority));
        }
        currentPriorityFilter = findByIdPriorityId(priorityId);

        downloadTickets();
    }

    private void onAssignedUserSelected(String assignedUserName, int userId) {
        searchView.clearFocus();

        if (userId > 0) {
            binding.chipAssignees.setChecked(true);
            binding.chipAssignees.setText(assignedUserName);
        } else {
            binding.chipAssignees.setChecked(false);
            binding.chipAssignees.setText(getString(R.string.assignees));
        }
        this.assignedUserId = userId;

        downloadTickets();
    }

    private void onAuthorsUserSelected(String authorUserName, int userId) {
        searchView.clearFocus();

        if (userId > 0) {
            binding.chipAuthors.setChecked(true);
            binding.chipAuthors.setText(authorUserName);
        } else {
            binding.chipAuthors.setChecked(false);
            binding.chipAuthors.setText(getString(R.string.authors));
        }
        this.authorUserId = userId;

        downloadTickets();
    }

    /**
     * Both calendars are cleared so that a preset replaces any earlier custom range, because
     * downloadTickets uses the custom bounds only while the start is above zero.
     */
    private void onDateSelected(String dateName, int dateId) {
        searchView.clearFocus();

        if (dateId != DateFilter.ALL.ordinal()) {
            binding.chipDate.setChecked(true);
            binding.chipDate.setText(dateName);
        } else {
            binding.chipDate.setChecked(false);
            binding.chipDate.setText(getString(R.string.date));
        }
        calendarStartFilter.setTimeInMillis(0);
        calendarEndFilter.setTimeInMillis(0);
        dateFilter = findByIdDateId(dateId);

        downloadTickets();
    }

    /**
     * The picker opens with today as both ends of the range; filter state changes only when the
     * positive button is pressed, and dismissing it leaves the current filter in place.
     */
    private void onCustomDateSelected(String customDateName, int customDateId) {
        searchView.clearFocus();
        MaterialDatePicker<Pair<Long, Long>> datePicker =
                MaterialDatePicker.Builder.dateRangePicker()
                        .setTitleText(getString(R.string.select_date_period))
                        .setSelection(new Pair<>(Calendar.getInstance().getTimeInMillis(), Calendar.getInstance().getTimeInMillis()))
                        .build();

        datePicker.show(getSupportFragmentManager(), datePicker.toString());

        datePicker.addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>) selection -> {
            MyUtils.hideKeypad(binding.getRoot());
            dateFilter = DateFilter.CUSTOM;

            binding.chipDate.setChecked(true);
            // One day is 86,400,000 ms, so a range picked as the 3rd to the 5th of a month spans
            // from the start of the 3rd to 23:59:59.999 on the 5th.
            calendarStartFilter.setTimeInMillis(selection.first);
            // end of the selected day, inclusive
            calendarEndFilter.setTimeInMillis(selection.second + 86400000L - 1);
            // The chip shows both ends in dd-MM-yyyy form through the concatenated_time string
            // resource.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            binding.chipDate.setText(getString(R.string.concatenated_time, sdf.format(calendarStartFilter.getTime()), sdf.format(calendarEndFilter.getTime())));

            downloadTickets();
        });
    }

    /**
     * Linear scan over the enum values by ordinal; any unmatched id, such as -1, yields ALL. The
     * three lookups below work the same way for their own enums.
     */
    private IssueStatusFilter findByIdStatusId(int id) {
        for (IssueStatusFilter status : IssueStatusFilter.values()) {
            if (status.ordinal() == id) {
                return status;
            }
        }
        return IssueStatusFilter.ALL;
    }

    private TasksTypeFilter findByIdTasksTypeId(int id) {
        for (TasksTypeFilter tasksType : TasksTypeFilter.values()) {
            if (tasksType.ordinal() == id) {
                return tasksType;
            }
        }
        return TasksTypeFilter.ALL;
    }

    private PriorityFilter findByIdPriorityId(int id) {
        for (PriorityFilter priority : PriorityFilter.values()) {
            if (priority.ordinal() == id) {
                return priority;
            }
        }
        return PriorityFilter.ALL;
    }

    private DateFilter findByIdDateId(int id) {
        for (DateFilter date : DateFilter.values()) {
            if (date.ordinal() == id) {
                return date;
            }
        }
        return DateFilter.ALL;
    }

    /**
     * Loads the stored company's users from the local database; an empty result or an error falls
     * back to getServerCompanyUsers.
     */
    private void getCompanyUsers() {
        AppDatabase.getAppDatabase().userDao().getAllUsers(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<UserModel>>() {
                    @Override
                    public void onSuccess(List<UserModel> items) {
                        if (items.isEmpty()) {
                            getServerCompanyUsers();
                        } else {
                            users.clear();
                            users.addAll(items);

                            initAssigneesChip(items);
                            initAuthorsChip(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getServerCompanyUsers();
                    }
                });
    }

    /**
     * Builds both user dialogs from the active users in the server list; a null body is routed to
     * onError.
     */
    private void getServerCompanyUsers() {
        request(getUsersApi().getUsers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Response<ResponseUsers>>() {
                    @Override
                    public void onSuccess(Response<ResponseUsers> response) {
                        if (response.body() != null) {

                            List<UserModel> activeUsers = new ArrayList<>(removeIfNotActive(response.body().getUsers()));

                            initAssigneesChip(activeUsers);
                            initAuthorsChip(activeUsers);
                        } else {
                            this.onError(new Throwable("users.body is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With empty lists the dialogs still get built and offer only their fixed
                        // entries.
                        initAssigneesChip(new ArrayList<>());
                        initAuthorsChip(new ArrayList<>());
                    }
                });
    }

    /**
     * Removes inactive users in place through the iterator, which avoids a concurrent modification
     * error, and returns the same list.
     */
    private List<UserModel> removeIfNotActive(List<UserModel> list) {
        for (Iterator<UserModel> it = list.iterator(); it.hasNext(); ) {
            UserModel u = it.next();
            if (!u.isActive())
                it.remove();
        }
        return list;
    }

    /**
     * Each of the four chips sets its flag, hides the keyword list and reloads from page one. The
     * listener fires on any change of checked state, including the programmatic unchecking in
     * clearAllChoose.
     */
    private void initBooleanChips() {
        binding.chipShared.setOnCheckedChangeListener((chip, isChecked) -> {
            MyUtils.hideKeypad(binding.getRoot());
            isSharedFilter = isChecked;

            binding.rvKeywords.setVisibility(View.GONE);
            searchView.clearFocus();
            downloadTickets();
        });

        binding.chipRecurring.setOnCheckedChangeListener((chip, isChecked) -> {
            MyUtils.hideKeypad(binding.getRoot());
            isRecurring = isChecked;

            binding.rvKeywords.setVisibility(View.GONE);
            searchView.clearFocus();
            downloadTickets();
        });

        binding.chipStarred.setOnCheckedChangeListener((chip, isChecked) -> {
            MyUtils.hideKeypad(binding.getRoot());
            isStared = isChecked;

            binding.rvKeywords.setVisibility(View.GONE);
            searchView.clearFocus();
            downloadTickets();
        });

        binding.chipUnread.setOnCheckedChangeListener((chip, isChecked) -> {
            MyUtils.hideKeypad(binding.getRoot());
            isUnread = isChecked;

            binding.rvKeywords.setVisibility(View.GONE);
            searchView.clearFocus();
            downloadTickets();
        });
    }

    private void initTicketsRecycler() {
        ticketsAdapter = new TicketsRvAdapter();
        ticketsAdapter.setAdapterOnClickListener(this::goToActivityComments);
        binding.rvTickets.setAdapter(ticketsAdapter);

        // Taken from the RecyclerView's existing layout manager; if there is none, the scroll
        // listener returns early and no further pages load.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rvTickets.getLayoutManager();
        binding.rvTickets.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) return;

                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = ticketsAdapter.getItemCount();

                // load the next page a few items before the end of the list
                if (!isLoading && currentPage < ticketsTotalPages) {
                    // With 20 items loaded, the next page is requested once position 16 becomes
                    // the last visible item.
                    if (lastVisibleItem >= totalItemCount - 4) {
                        // Offline, the page number is left unchanged, so the next scroll event
                        // tries again.
                        if (MyUtils.isNetworkAvailable()) {
                            // Incremented before the request; the error handler in downloadTickets
                            // decrements it so the same page can be requested again.
                            currentPage++;
                            downloadTickets(false);
                        }
                    }
                }
            }
        });
    }

    private void initKeywordRecyclerView() {
        // The adapter's position argument is ignored; only the keyword text is used.
        keywordsAdapter = new RecentKeywordsAdapter(this, (keyword, position) -> onKeywordChosen(keyword));
        binding.rvKeywords.setAdapter(keywordsAdapter);
    }

    /**
     * setQuery with submit set to true fires onQueryTextSubmit, which saves the keyword and
     * reloads the tickets; manageChips(false) then hides the chips that a keyword search ignores.
     */
    private void onKeywordChosen(String keyword) {
        MyUtils.hideKeypad(binding.getRoot());

        binding.rvKeywords.setVisibility(View.GONE);
        searchText = keyword;
        searchView.setQuery(keyword, true);
        searchView.clearFocus();
        manageChips(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Creates searchView, which the filter handlers call, so they depend on this running.
        getMenuInflater().inflate(R.menu.menu_ticket_filtration, menu);
        MenuItem searchItem = menu.findItem(R.id.filtration_search);

        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(MyLocalization.localized_search);

        // Tapping the search icon fetches the saved keywords from the server and restores the
        // current search text without submitting it.
        searchView.setOnSearchClickListener(v -> {
            getKeywords();
            searchView.setQuery(searchText, false);
        });

        // Returning false lets the SearchView carry out its normal close behaviour after the
        // keyword list is shown.
        searchView.setOnCloseListener(() -> {
            binding.rvKeywords.setVisibility(View.VISIBLE);
            return false;
        });

        // Keeps the keyword list visible exactly while the query field has focus.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> binding.rvKeywords.setVisibility(hasFocus ? View.VISIBLE : View.GONE));

        // Expands the search field at once instead of waiting for a tap on the icon.
        searchView.onActionViewExpanded();
        searchView.setQuery(searchText, false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                binding.rvKeywords.setVisibility(View.GONE);
                searchText = query;
                addKeyword(query);
                postKeywords();
                searchView.clearFocus();
                downloadTickets();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText = newText;
                manageChips(newText.isEmpty());
                keywordsAdapter.setItems(filterKeywords(newText));

                if (newText.isEmpty()) {
                    clearAllChoose();
                    downloadTickets();
                }
                return false;
            }
        });
        return true;
    }

    /**
     * While the keyword list is showing, Up only clears focus, and the focus listener then hides
     * the list, so the screen stays open.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home && (binding.rvKeywords.getVisibility() == View.VISIBLE)) {
            searchView.clearFocus();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets every filter field to its no-filter value and every chip to its default label.
     * projectId becomes -1 here, meaning all projects, rather than the stored preference.
     * Unchecking a boolean chip that was checked fires its listener, which starts a reload.
     */
    private void clearAllChoose() {
        projectId = -1;
        categoryId = -1;
        assignedUserId = -1;
        authorUserId = -1;
        currentStatusFilter = IssueStatusFilter.ALL;
        currentTaskTypeFilter = TasksTypeFilter.ALL;
        currentPriorityFilter = PriorityFilter.ALL;
        dateFilter = DateFilter.ALL;
        calendarStartFilter.setTimeInMillis(0);
        calendarEndFilter.setTimeInMillis(0);
        isSharedFilter = false;
        isRecurring = false;
        isStared = false;
        isUnread = false;

        binding.chipShared.setChecked(false);
        binding.chipRecurring.setChecked(false);
        binding.chipStarred.setChecked(false);
        binding.chipUnread.setChecked(false);
        onAllProjectsSelected();
        binding.chipCategory.setChecked(false);
        binding.chipCategory.setText(getString(R.string.category_en));
        binding.chipStatus.setChecked(false);
        binding.chipStatus.setText(getString(R.string.status));
        binding.chipTaskType.setChecked(false);
        binding.chipTaskType.setText(getString(R.string.task_type));
        binding.chipPriority.setChecked(false);
        binding.chipPriority.setText(getString(R.string.priority));
        binding.chipAssignees.setChecked(false);
        binding.chipAssignees.setText(getString(R.string.assignees));
        binding.chipAuthors.setChecked(false);
        binding.chipAuthors.setText(getString(R.string.authors));
        binding.chipDate.setChecked(false);
        binding.chipDate.setText(getString(R.string.date));
    }

    /**
     * Project, status and task type chips are left alone because those filters still apply
     * alongside a keyword.
     */
    private void manageChips(boolean isSearchTextEmpty) {
        binding.chipCategory.setVisibility(isSearchTextEmpty ? View.VISIBLE : View.GONE);
        binding.chipAssignees.setVisibility(isSearchTextEmpty ? View.VISIBLE : View.GONE);
        binding.chipAuthors.setVisibility(isSearchTextEmpty ? View.VISIBLE : View.GONE);
        binding.chipDate.setVisibility(isSearchTextEmpty ? View.VISIBLE : View.GONE);

        binding.chipPriority.setVisibility(isSearchTextEmpty ? View.VISIBLE : View.GONE);
        binding.chipShared.setVisibility(isSearchTextEmpty ? View.VISIBLE : View.GONE);
        binding.chipRecurring.setVisibility(isSearchTextEmpty ? View.VISIBLE : View.GONE);
        binding.chipStarred.setVisibility(isSearchTextEmpty ? View.VISIBLE : View.GONE);
        binding.chipUnread.setVisibility(isSearchTextEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Matching is case-insensitive and ignores surrounding spaces on the new keyword, but the raw
     * text is stored. For example, adding " bug " to ["Bug", "crash"] removes "Bug" and gives ["
     * bug ", "crash"]. Empty or blank input is ignored.
     */
    private void addKeyword(String keyword) {
        String normalizedKeyword = normalizeKeyword(keyword);
        if (normalizedKeyword.isEmpty()) return;

        for (int i = 0; i < keywords.size(); i++) {
            if (keywords.get(i).toLowerCase().contentEquals(normalizedKeyword)) {
                keywords.remove(i);
                break;
            }
        }
        keywords.add(0, keyword);
        trimKeywords();
    }

    /**
     * Keeps the first maxKeywordCount entries, which are the newest because addKeyword inserts at
     * the front; with 11 entries the oldest one is dropped.
     */
    private void trimKeywords() {
        if (keywords.size() <= maxKeywordCount) return;
        List<String> trimmed = new ArrayList<>();
        for (int i = 0; i < maxKeywordCount; i++) {
            trimmed.add(keywords.get(i));
        }
        keywords.clear();
        keywords.addAll(trimmed);
    }

    /**
     * An empty or blank query returns a copy of every keyword. Otherwise it returns the keywords
     * whose lowercase form contains the normalized query, in lowercase, so "Crash" matches "cr"
     * and is listed as "crash".
     */
    @NonNull
    private ArrayList<String> filterKeywords(String query) {
        String normalizedQuery = normalizeKeyword(query);
        if (normalizedQuery.isEmpty()) {
            return new ArrayList<>(keywords);
        }
        ArrayList<String> filtered = new ArrayList<>();
        for (String k : keywords) {
            String normalizedKeyword = k.toLowerCase();
            if (normalizedKeyword.contains(normalizedQuery)) {
                filtered.add(normalizedKeyword);
            }
        }
        // Pushes the filtered list to the adapter itself, and onQueryTextChange then sets the same
        // result again.
        keywordsAdapter.setItems(filtered);
        return filtered;
    }

    /**
     * Null becomes an empty string so callers can test isEmpty.
     */
    private String normalizeKeyword(String rawKeyword) {
        return rawKeyword == null ? "" : rawKeyword.trim().toLowerCase();
    }

    /**
     * After a half-second delay, opens the ticket screen with a window of up to 101 loaded tickets
     * centred on the clicked one. With 200 tickets, position 10 passes indices 0 to 60 (61
     * tickets) and position 180 passes 130 to 199.
     */
    private void goToActivityComments(int position, int ticketId) {
        new Handler().postDelayed(() -> {
            ArrayList<?> searchTickets = new ArrayList<>(ticketsAdapter.getTickets());
            // pass at most 50 tickets on each side of the clicked one
            int searchFrom = Math.max(position - 50, 0);
            int searchTo = Math.min(position + 50, searchTickets.size() - 1);
            ArrayList<?> generatedTickets = new ArrayList<>(searchTickets.subList(searchFrom, searchTo + 1));

            Intent intent = new Intent(this, ActivityTicket.class);
            // With CLEAR_TOP, an existing ActivityTicket instance above this one in the back stack
            // is brought forward and the activities above it are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_tickets_list", generatedTickets);
            intent.putExtra("key_ticket_id", ticketId);
            intent.putExtra("key_slide_to_close_page", true);
            startActivity(intent);
        }, DelayConstants.HALF_SEC.longValue());
    }

    /**
     * Starts a fresh load from page one, discarding the current list once the response arrives.
     */
    private void downloadTickets() {
        downloadTickets(true);
    }

    /**
     * Builds the filter map from the current fields and loads one page. isClear true restarts at
     * page one and replaces the list, false appends the page set in currentPage.
     */
    private void downloadTickets(boolean isClear) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        HashMap<String, String> options = new HashMap<>();

        // A keyword search replaces the filters in this branch and is sent by itself.
        if (searchText.isEmpty()) {
            if (categoryId > 0) {
                options.put("filters[id_category]", String.valueOf(categoryId));
            }
            if (currentPriorityFilter != PriorityFilter.ALL) {
                // The priority filter is sent as its enum ordinal, the same id the dialog used.
                options.put("filters[priority_weight]", String.valueOf(currentPriorityFilter.ordinal()));
            }
            if (assignedUserId > 0) {
                options.put("filters[id_assigned_user]", String.valueOf(assignedUserId));
            }
            if (authorUserId >= 0) {
                options.put("filters[id_user]", String.valueOf(authorUserId));
            }
            // A custom range sends its own bounds. A preset sends its stored timestamp as the
            // start and the current time as the end.
            if (dateFilter == DateFilter.CUSTOM && calendarStartFilter.getTimeInMillis() > 0) {
                options.put("filters[dta_create_from]", sdf.format(calendarStartFilter.getTime()));
                options.put("filters[dta_create_to]", sdf.format(calendarEndFilter.getTime()));
            } else if (dateFilter != DateFilter.ALL) {
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(dateFilter.getTimeInMillis());
                options.put("filters[dta_create_from]", sdf.format(date.getTime()));
                options.put("filters[dta_create_to]", sdf.format(Calendar.getInstance().getTime()));
            }
            if (isSharedFilter) {
                options.put("filters[is_shared]", "1");
            }
            if (isRecurring) {
                options.put("filters[is_recurring_active]", "1");
            }
            if (isStared) {
                options.put("filters[is_starred]", "1");
            }
            if (isUnread) {
                options.put("filters[is_read]", "0");
            }
        } else {
            options.put("filters[keyword]", searchText);
        }

        // IS_OPEN sends only is_open=1. Any other status sends is_open=0 plus the status text in
        // lowercase.
        if (currentStatusFilter != IssueStatusFilter.ALL) {
            if (currentStatusFilter == IssueStatusFilter.IS_OPEN) {
                options.put("filters[is_open]", "1");
            } else {
                options.put("filters[is_open]", "0");
                options.put("filters[status]", currentStatusFilter.getText().toLowerCase());
            }
        }

        if (currentTaskTypeFilter != TasksTypeFilter.ALL) {
            // IS_BUG sends 1 and any other non-ALL type sends 0.
            options.put("filters[is_bug]", currentTaskTypeFilter == TasksTypeFilter.IS_BUG ? "1" : "0");
        }

        if (isClear) currentPage = 1;
        // The project goes as a separate argument, null meaning every project, so it applies in
        // keyword searches too.
        request(getTicketsApi().getTickets(options, projectId > 0 ? String.valueOf(projectId) : null, currentPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Response<ResponseTickets>>() {
                    @Override
                    public void onSuccess(Response<ResponseTickets> ticketsRes) {
                        // The old list is cleared only when the new first page arrives, so it
                        // stays visible during the load; the page count is reset until the header
                        // is read.
                        if (isClear) {
                            ticketsAdapter.clearData();
                            ticketsTotalPages = 0;
                            currentPage = 1;
                        }
                        if (ticketsRes.body() != null) {
                            String header = ticketsRes.headers().get("x-pagination-page-count");
                            // Without the header the count keeps its previous value, which is 0
                            // after a fresh load, so the scroll listener loads no further pages.
                            if (header != null) ticketsTotalPages = Integer.parseInt(header);

                            ResponseTickets ticketsList = ticketsRes.body();
                            if (ticketsList == null) {
                                this.onError(new Throwable("body is null"));
                                return;
                            }
                            // The keyword is passed to the adapter along with the tickets; it is
                            // empty when no search is active.
                            String searchWord = options.get("filters[keyword]") == null ? "" : options.get("filters[keyword]");

                            ticketsAdapter.addTickets(ticketsList.getTickets(), searchWord);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the increment made by the scroll listener, so a failed page 3
                        // returns to 2 and the next scroll requests 3 again.
                        if (currentPage > 1) currentPage--;
                    }
                });
    }

    /**
     * Fetches the project's categories and shows the category chip only when at least one comes
     * back; a null body or an empty list leaves it hidden.
     */
    private void getCategories(int projectId) {
        request(getCategoriesApi().getCategories("", String.valueOf(projectId), 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Response<ResponseCategories>>() {
                    @Override
                    public void onSuccess(Response<ResponseCategories> categoriesRes) {
                        if (categoriesRes.body() == null) return;
                        if (categoriesRes.body().getCategories().isEmpty()) return;

                        binding.chipCategory.setVisibility(View.VISIBLE);
                        initCategoryChip(categoriesRes.body().getCategories());

                        setupCategoryChipListener();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Sets the whole recent-keyword list on the client global settings object and sends it to the
     * server; the response is ignored and errors are only printed.
     */
    private void postKeywords() {
        ClientSettingsGlobal clientSettingsGlobal = MyUserParams.getClientSettingsGlobal();
        clientSettingsGlobal.setKeywords(keywords);

        SettingsGlobalModel settings = new SettingsGlobalModel();
        settings.setClientSettingsGlobal(clientSettingsGlobal);

        request(getSettingsApi().changeSettingsGlobal(settings))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Response<ResponseUserSettingsGlobal>>() {
                    @Override
                    public void onSuccess(Response<ResponseUserSettingsGlobal> settingsRes) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Loads the global settings from the server and hands them to onGetKeywordSuccess; a null body
     * or an error leaves the local list unchanged.
     */
    private void getKeywords() {
        request(getSettingsApi().getSettingsGlobal())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Response<ResponseGetUserSettingsGlobal>>() {
                    @Override
                    public void onSuccess(Response<ResponseGetUserSettingsGlobal> settingsGlobalRes) {
                        if (settingsGlobalRes.body() != null) {
                            onGetKeywordSuccess(settingsGlobalRes.body().getSettingsGlobalModel());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Replaces the local list with the server's keywords when both the settings and the list are
     * present, then shows whatever list is current.
     */
    private void onGetKeywordSuccess(SettingsGlobalModel settingsGlobalModel) {
        ClientSettingsGlobal clientSettingsGlobal = settingsGlobalModel.getClientSettingsGlobal();
        if (clientSettingsGlobal != null) {
            List<String> pKeywords = clientSettingsGlobal.getKeywords();
            if (pKeywords != null) keywords = pKeywords;
        }
        keywordsAdapter.setItems(keywords);
        binding.rvKeywords.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps a Retrofit call in a Single: a 2xx response is emitted as success, while any other
     * status or a transport failure is emitted as an error. isLoading is set when the Single is
     * built, not when it is subscribed, and is cleared in either callback. The call is enqueued
     * only when the Single is subscribed.
     */
    public <T> Single<Response<T>> request(final Call<T> call) {
        isLoading = true;
        return Single.create(emitter -> call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call1, Response<T> response) {
                if (!response.isSuccessful()) {
                    // The error carries no message or status code.
                    emitter.onError(new Throwable());
                } else {
                    emitter.onSuccess(response);
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<T> call1, Throwable t) {
                emitter.onError(t);
                isLoading = false;
            }
        }));
    }

    /**
     * Builds a new service from ApiClient on each call; the other three getters below do the same
     * for their interfaces.
     */
    private ApiInterfaceTickets getTicketsApi() {
        return ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTickets.class);
    }

    private ApiInterfaceUsers getUsersApi() {
        return ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceUsers.class);
    }

    private ApiInterfaceCategories getCategoriesApi() {
        return ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceCategories.class);
    }

    private ApiInterfaceSettings getSettingsApi() {
        return ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceSettings.class);
    }

    /**
     * A 401 code forces logout through MyLogOut; other codes are ignored here.
     */
    @Override
    public void onRequestError(int code) {
        if (code == 401) new MyLogOut().forceLogoutExpired(MyApplication.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyDialogs();
    }

    /**
     * Drops the references to all eight dialogs when the activity is destroyed.
     */
    private void destroyDialogs() {
        filterProjectsDialog = null;
        filterCategoriesDialog = null;
        filterStatusDialog = null;
        filterTaskTypeDialog = null;
        filterPriorityDialog = null;
        filterAssigneesDialog = null;
        filterAuthorsDialog = null;
        filterDateDialog = null;
    }
}
