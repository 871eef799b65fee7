package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ProjectsViewPagerAdapter;
import com.quaratia.android.app.adapters.TicketsRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveDrafts;
import com.quaratia.android.app.data.GetSaveProjects;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.data.GetSaveUnreadEventsCount;
import com.quaratia.android.app.data.GetSaveUnreadMessagesCount;
import com.quaratia.android.app.data.TicketsFilterData;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.database.DataTypeConverter;
import com.quaratia.android.app.databinding.ActivityTicketsBinding;
import com.quaratia.android.app.databinding.NavHeaderMainBinding;
import com.quaratia.android.app.databinding.PlaceholderTicketBinding;
import com.quaratia.android.app.fragments.FragmentFreeAccountLanding;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.model.UnreadEventsCount;
import com.quaratia.android.app.model.UnreadMessagesCount;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceDrafts;
import com.quaratia.android.app.network.ApiInterfaceEvents;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.ApiInterfaceProjects;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseChannelUnread;
import com.quaratia.android.app.network.response.ResponseDrafts;
import com.quaratia.android.app.network.response.ResponseProjects;
import com.quaratia.android.app.network.response.ResponseTickets;
import com.quaratia.android.app.network.response.ResponseUnreadEventsByProject;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MySwipeCallback;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.support.MyViewMargins;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.NotificationUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityTickets extends BaseActivity implements View.OnClickListener, RetrofitErrorHandler {

    private ActivityTicketsBinding binding;
    private NavHeaderMainBinding navHeader;

    private ProjectsViewPagerAdapter projectsViewPagerAdapter;
    private final ArrayList<Project> projects = new ArrayList<>();
    private int projectId;

    private TicketsRvAdapter ticketsRvAdapter;
    private final ArrayList<Draft> drafts = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private int currentPage = 1, totalPages = 0;
    private boolean isLoading;
    private boolean isConnectionError = false;

    private int unreadMessagesCount = 0, otherCompaniesUnreadEventsCount = 0;
    private CountDownTimer countDownTimerTickets, countDownTimerMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
            startActivity(new Intent(this, ActivityLogin.class));
            finish();
        } else {
            // The main page has its own toolbar, waiting card and progress bar
            binding = ActivityTicketsBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            setSupportActionBar(binding.toolbarBase);
            if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
            watcherModel.getVisibilityData().observe(this, binding.iWaiting.getRoot()::setVisibility);
            progressBar = binding.progressBar;

            navHeader = NavHeaderMainBinding.bind(binding.navView.getHeaderView(0));

            NotificationUtil.createNotificationChannels(this);

            setupProjectsViewPager();
            setupTicketsRecyclerView();
            setupClickListeners();

            countDownTimerTickets = new CountDownTimer(2000, 100) { // continuous events are fetched once
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    downloadUnreadEventsCount();
                    setDefaultPageAndTotal();
                    downloadTickets();
                }
            };

            countDownTimerMessages = new CountDownTimer(2000, 100) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    downloadUnreadMessagesCount();
                }
            };

            if (isFreeAccount()) {
                // Free accounts have no tickets: the landing page replaces the tickets sections
                binding.containerContent.getRoot().setVisibility(View.GONE);
                binding.fabNewTicket.setVisibility(View.GONE);
                binding.flPageTitle.setVisibility(View.GONE);
                binding.ivGoToProjects.setVisibility(View.GONE);
                binding.ivGoToFilters.setVisibility(View.GONE);
                binding.openFiltration.setVisibility(View.GONE);
                binding.chipGroupFilters.setVisibility(View.GONE);
                binding.rlGoToEvents.setVisibility(View.GONE);
                binding.freeAccFragmentContainer.setVisibility(View.VISIBLE);
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.freeAccFragmentContainer, new FragmentFreeAccountLanding())
                            .commit();
                }
            } else {
                binding.freeAccFragmentContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) return; // sent to the login page

        addSocketListeners();
        setupDrawer();
        downloadUnreadMessagesCount();

        if (!isFreeAccount()) {
            projectId = MyPrefs.getIntWithUserAndCompany("pref_filter_project_id", MyUserParams.getClientSettings().getDefaultProjectId());
            downloadUnreadEventsCount();
            getCachedProjects();
            setDefaultPageAndTotal();
            getCachedDrafts();
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void setupClickListeners() {
        binding.rlDrawerOpenCloseIcon.setOnClickListener(this);
        binding.ivGoToProjects.setOnClickListener(this);
        binding.ivGoToFilters.setOnClickListener(this);
        binding.openFiltration.setOnClickListener(this);
        binding.fabNewTicket.setOnClickListener(this);
        binding.ivEvents.setOnClickListener(this);
        binding.ivChatChannels.setOnClickListener(this);
        binding.containerContent.btnCannotReachQuwiServers.setOnClickListener(this);

        navHeader.llDrawerChat.setOnClickListener(this);
        navHeader.llDrawerSwitchCompany.setOnClickListener(this);
        navHeader.llDrawerWorkers.setOnClickListener(this);
        navHeader.llDrawerWorkerStats.setOnClickListener(this);
        navHeader.tvDrawerNotificationsAndSound.setOnClickListener(this);
        navHeader.tvDrawerSettings.setOnClickListener(this);
        navHeader.tvDrawerToDo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.rlDrawerOpenCloseIcon) {
            binding.drawerLayout.openDrawer(GravityCompat.START);
        } else if (id == R.id.ivGoToProjects) {
            openProjectsSelect();
        } else if (id == R.id.ivGoToFilters || id == R.id.open_filtration) {
            startActivity(new Intent(this, ActivityFiltration.class));
        } else if (id == R.id.fabNewTicket) {
            Intent intent = new Intent(this, ActivityTicketCreate.class);
            intent.putExtra("key_project_id", projectId);
            startActivity(intent);
        } else if (id == R.id.ivEvents) {
            Intent intent = new Intent(this, ActivityEvents.class);
            intent.putExtra("key_project_id", projectId);
            startActivity(intent);
        } else if (id == R.id.ivChatChannels || id == R.id.llDrawerChat) {
            openActivity(ActivityChatChannels.class);
        } else if (id == R.id.llDrawerSwitchCompany) {
            if (MyUtils.isNetworkAvailable()) {
                openActivity(ActivityCompanySelect.class);
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.llDrawerWorkers) {
            openActivity(ActivityWorkers.class);
        } else if (id == R.id.llDrawerWorkerStats) {
            openActivity(ActivityStatsGraph.class);
        } else if (id == R.id.tvDrawerNotificationsAndSound) {
            openActivity(ActivitySettingsNotifications.class);
        } else if (id == R.id.tvDrawerSettings) {
            openActivity(ActivitySettingsApp.class);
        } else if (id == R.id.tvDrawerToDo) {
            openActivity(ActivityTodoLists.class);
        } else if (id == R.id.btnCannotReachQuwiServers) {
            if (MyUtils.isNetworkAvailable()) {
                setDefaultPageAndTotal();
                downloadProjects();
                downloadDrafts();
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openActivity(Class<?> activityClass) {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        Intent intent = new Intent(this, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openProjectsSelect() {
        Intent intent = new Intent(this, ActivityProjectsSelect.class);
        intent.putExtra("key_called_from", "const_called_from_activity_tickets");
        activityLauncher.launch(intent, result -> {
            // onResume shows the chosen project
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                MyPrefs.putIntWithUserAndCompany("pref_filter_project_id", result.getData().getIntExtra("key_project_id", -1));
            }
        });
    }

    // ======================= drawer

    private void setupDrawer() {
        String userName = MyPrefs.getString("pref_name", "");
        MyRoundedImage.set(navHeader.ivDrawerAvatar, MyPrefs.getString("pref_avatar", ""), userName, 56, 20);
        navHeader.tvDrawerName.setText(userName);
        navHeader.tvDrawerNickname.setText(MyPrefs.getString("pref_nick", ""));
        navHeader.tvDrawerEmail.setText(MyPrefs.getString("pref_email", ""));
        navHeader.tvDrawerCompany.setText(MyPrefs.getString("pref_company_name", ""));

        // Screens of these items are not in the app
        navHeader.rvSliderCompanies.setVisibility(View.GONE);
        // Managing workers is the owner's; the stats show a non-owner only their own
        navHeader.llDrawerWorkers.setVisibility(MyPrefs.getString("pref_role", "").equals("owner") ? View.VISIBLE : View.GONE);

        navHeader.llDrawerSwitchCompany.setVisibility(MyPrefs.getInt("pref_companies_count", 1) > 1 ? View.VISIBLE : View.GONE);

        boolean isChat = MyPrefs.getBoolean("pref_auth_item_chat", true);
        navHeader.llDrawerChat.setVisibility(isChat ? View.VISIBLE : View.GONE);
        navHeader.viewDividerChat.setVisibility(isChat ? View.VISIBLE : View.GONE);
        binding.rlGoToChat.setVisibility(isChat ? View.VISIBLE : View.GONE);
    }

    // ======================= projects

    private void setupProjectsViewPager() {
        projectsViewPagerAdapter = new ProjectsViewPagerAdapter();
        projectsViewPagerAdapter.setAdapterOnClickListener((position, typeItemClick) -> openProjectsSelect());
        binding.vpProjects.setAdapter(projectsViewPagerAdapter);
        binding.vpProjects.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int selectedProjectId = projectsViewPagerAdapter.getItem(position % projectsViewPagerAdapter.getItemsRealCount()).getProjectId();

                if (selectedProjectId != projectId) {
                    projectId = selectedProjectId;
                    MyPrefs.putIntWithUserAndCompany("pref_filter_project_id", projectId);
                    setDefaultPageAndTotal();
                    getCachedDrafts();
                }
            }
        });
    }

    private void getCachedProjects() {
        AppDatabase.getAppDatabase().projectDao().getActiveProjectsWithoutAll(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Project>>() {
                    @Override
                    public void onSuccess(List<Project> result) {
                        setProjects(result);
                        downloadProjects();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        downloadProjects();
                    }
                });
    }

    private void downloadProjects() {
        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceProjects.class).getProjects()
                .enqueue(new Callback<ResponseProjects>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseProjects> call, @NonNull Response<ResponseProjects> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getProjects() != null) {
                            ArrayList<Project> downloadedProjects = response.body().getProjects();
                            setProjects(downloadedProjects);
                            GetSaveProjects.saveProjects(ActivityTickets.this, downloadedProjects,
                                    MyPrefs.getString("pref_role", "").equals("owner"));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseProjects> call, @NonNull Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    // "All projects" first, then the company's projects the user has not hidden
    private void setProjects(List<Project> companyProjects) {
        // none after a logout (a forced one may come while the cached projects load)
        ArrayList<Integer> listHidden = DataTypeConverter.getIntegersListFromString(MyPrefs.getString("pref_hidden_projects", ""));
        HashSet<Integer> hiddenProjectIds = listHidden != null ? new HashSet<>(listHidden) : new HashSet<>();

        Project allProjects = new Project();
        allProjects.setProjectId(-1);
        allProjects.setName(getString(R.string.all_projects));

        projects.clear();
        projects.add(allProjects);
        for (Project project : companyProjects) {
            if (!hiddenProjectIds.contains(project.getProjectId())) projects.add(project);
        }

        int index = 0;
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).getProjectId() == projectId) index = i;
        }

        ticketsRvAdapter.setProjects(projects);
        projectsViewPagerAdapter.setProjects(projects);
        // The pager goes round: start in its middle
        int middle = Integer.MAX_VALUE / 2;
        binding.vpProjects.setCurrentItem(projects.size() > 1 ? middle - middle % projects.size() + index : 0, false);
    }

    // ======================= tickets

    private void setupTicketsRecyclerView() {
        RecyclerView rvTickets = binding.containerContent.rvTickets;

        ticketsRvAdapter = new TicketsRvAdapter();
        ticketsRvAdapter.setAdapterOnClickListener(this::goToActivityTicket);
        rvTickets.setAdapter(ticketsRvAdapter);

        binding.containerContent.swipeTickets.setOnRefreshListener(() -> {
            if (MyUtils.isNetworkAvailable()) {
                setDefaultPageAndTotal();
                downloadProjects();
                downloadDrafts();
                downloadUnreadEventsCount();
            } else {
                binding.containerContent.swipeTickets.setRefreshing(false);
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        });

        // page scroll: the next page a few items before the end of the list
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvTickets.getLayoutManager();
        rvTickets.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (layoutManager != null && !isLoading && currentPage < totalPages && MyUtils.isNetworkAvailable()) {
                    if (layoutManager.findLastVisibleItemPosition() >= ticketsRvAdapter.getItemCount() - 4) {
                        currentPage++;
                        downloadTickets();
                    }
                }
            }
        });

        // swiped drafts are deleted
        MySwipeCallback swipeHandler = new MySwipeCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT,
                MySwipeCallback.SWIPE_DRAFT, binding.containerContent.swipeTickets) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                if (viewHolder instanceof TicketsRvAdapter.ViewHolderDraft) {
                    Draft draft = (Draft) ticketsRvAdapter.getItem(viewHolder.getBindingAdapterPosition());
                    drafts.remove(draft);
                    ticketsRvAdapter.setDrafts(drafts);
                    ticketsRvAdapter.notifyDataSetChanged();
                    GetSaveDrafts.deleteDraftFromServerThenFromDb(ActivityTickets.this, draft);
                }
            }
        };
        itemTouchHelper = new ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(rvTickets);
    }

    private void goToActivityTicket(int position, int ticketId) {
        ArrayList<TicketModel> tickets = ticketsRvAdapter.getTickets();
        // pass at most 50 tickets on each side of the clicked one
        int from = Math.max(position - 50, 0);
        int to = Math.min(position + 50, tickets.size() - 1);

        Intent intent = new Intent(this, ActivityTicket.class);
        intent.putExtra("key_tickets_list", new ArrayList<>(tickets.subList(from, to + 1)));
        intent.putExtra("key_ticket_id", ticketId);
        startActivity(intent);
    }

    private void setDefaultPageAndTotal() {
        isConnectionError = false;
        currentPage = 1;
        totalPages = 0;
    }

    private void getCachedDrafts() {
        int companyId = MyPrefs.getInt("pref_id_company", -1);

        (projectId > 0 ? AppDatabase.getAppDatabase().draftDao().getProjectDrafts(companyId, projectId) :
                AppDatabase.getAppDatabase().draftDao().getAllDrafts(companyId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Draft>>() {
                    @Override
                    public void onSuccess(List<Draft> result) {
                        drafts.clear();
                        drafts.addAll(result);
                        setDraftsToRv();
                        getCachedTickets();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getCachedTickets();
                    }
                });
    }

    private void getCachedTickets() {
        ticketsRvAdapter.setProjectId(projectId);

        AppDatabase.getAppDatabase().issueDao().getTicketsByUnread(MyPrefs.getInt("pref_id_company", -1), projectId,
                        "1", "do_not_send", "do_not_send", "do_not_send", "do_not_send", "do_not_send")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<TicketModel>>() {
                    @Override
                    public void onSuccess(List<TicketModel> result) {
                        ticketsRvAdapter.setLocalDataSetTimeMillis(System.currentTimeMillis());
                        ticketsRvAdapter.setTickets(result, "");
                        if (ticketsRvAdapter.getItemCount() == 0) showPlaceholder();
                        downloadDrafts();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (ticketsRvAdapter.getItemCount() == 0) showPlaceholder();
                        downloadDrafts();
                    }
                });
    }

    private void downloadDrafts() {
        isLoading = true;
        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceDrafts.class)
                .getProjectDrafts(projectId > 0 ? String.valueOf(projectId) : null)
                .enqueue(new Callback<ResponseDrafts>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseDrafts> call, @NonNull Response<ResponseDrafts> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getDrafts() != null) {
                            // keep the drafts not sent yet, add the server's ones
                            ArrayList<Draft> draftsServer = new ArrayList<>(response.body().getDrafts());
                            for (int i = 0; i < drafts.size(); i++) {
                                if (drafts.get(i).isSent()) {
                                    drafts.remove(i);
                                    i--;
                                }
                            }
                            for (int i = 0; i < draftsServer.size(); i++) {
                                for (int j = 0; j < drafts.size(); j++) {
                                    if (draftsServer.get(i).getId() == drafts.get(j).getId()) {
                                        draftsServer.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                            drafts.addAll(draftsServer);
                            setDraftsToRv();
                            GetSaveDrafts.refreshDraftsDb(drafts, projectId);
                        }
                        downloadTickets();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseDrafts> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        downloadTickets();
                    }
                });
    }

    private void setDraftsToRv() {
        Collections.sort(drafts, (draft2, draft1) -> {
            Date dtaUpdate1 = draft1.getDtaUpdate();
            Date dtaUpdate2 = draft2.getDtaUpdate();
            if (dtaUpdate1 != null && dtaUpdate2 != null) {
                return -(dtaUpdate2.compareTo(dtaUpdate1));
            } else {
                return 0;
            }
        });
        ticketsRvAdapter.setDrafts(drafts);
        ticketsRvAdapter.notifyDataSetChanged();
    }

    private void downloadTickets() {
        showProgress();
        isLoading = true;

        int page = currentPage;
        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTickets.class)
                .getTickets(TicketsFilterData.getInitialFiltersMap(), projectId > 0 ? String.valueOf(projectId) : null, page)
                .enqueue(new Callback<ResponseTickets>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseTickets> call, @NonNull Response<ResponseTickets> response) {
                        hideProgress();

                        if (response.isSuccessful() && response.body() != null && response.body().getTickets() != null) {
                            String headerPages = response.headers().get("x-pagination-page-count");
                            if (headerPages != null) totalPages = Integer.parseInt(headerPages);

                            List<TicketModel> tickets = response.body().getTickets();
                            if (page == 1) {
                                ticketsRvAdapter.setToAnimate();
                                ticketsRvAdapter.setTickets(tickets, "");
                                GetSaveTickets.refreshTicketAtDb(tickets, projectId);
                            } else {
                                ticketsRvAdapter.addTickets(tickets, "");
                                GetSaveTickets.addTicketsToDb(tickets);
                            }
                        } else {
                            if (currentPage > 1) currentPage--;
                            if (ticketsRvAdapter.getItemCount() == 0) isConnectionError = true;
                        }
                        manageUIs();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseTickets> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        hideProgress();

                        if (currentPage > 1) currentPage--;
                        if (ticketsRvAdapter.getItemCount() == 0) isConnectionError = true;
                        manageUIs();
                    }
                });
    }

    private void showPlaceholder() {
        binding.containerContent.llTicketsPlaceholder.removeAllViews();
        binding.containerContent.llTicketsPlaceholder.setVisibility(View.VISIBLE);

        for (int i = 0; i < 7; i++) {
            PlaceholderTicketBinding placeholder = PlaceholderTicketBinding.inflate(getLayoutInflater(), binding.containerContent.llTicketsPlaceholder, true);
            MyViewMargins.setMarginsByPosition(placeholder.cardViewTicketsPlaceholder, i, 7, 16);
        }
    }

    private void manageUIs() {
        boolean isEmpty = ticketsRvAdapter.getItemCount() == 0;

        // "No tickets", or "Cannot reach servers" with a retry button
        binding.containerContent.nsvNoTicket.setVisibility(isEmpty && !isConnectionError ? View.VISIBLE : View.GONE);
        binding.containerContent.tvCannotReachQuwiServers.setText(R.string.error_cannot_reach_quwi_servers_try_again);
        binding.containerContent.tvCannotReachQuwiServers.setVisibility(isEmpty && isConnectionError ? View.VISIBLE : View.GONE);
        binding.containerContent.btnCannotReachQuwiServers.setVisibility(isEmpty && isConnectionError ? View.VISIBLE : View.GONE);

        binding.containerContent.swipeTickets.setRefreshing(false);
        isLoading = false;

        binding.containerContent.llTicketsPlaceholder.removeAllViews();
        binding.containerContent.llTicketsPlaceholder.setVisibility(View.GONE);
    }

    // ======================= unread counters

    private void downloadUnreadEventsCount() {
        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceEvents.class).getUnreadEventsByProject()
                .enqueue(new Callback<ResponseUnreadEventsByProject>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseUnreadEventsByProject> call, @NonNull Response<ResponseUnreadEventsByProject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            GetSaveUnreadEventsCount.refreshUnreadEventsCountDb(response.body().getCounts());
                            showUnreadEventsCount(response.body().getCounts());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseUnreadEventsByProject> call, @NonNull Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    private void downloadUnreadMessagesCount() {
        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class).getChannelUnread()
                .enqueue(new Callback<ResponseChannelUnread>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseChannelUnread> call, @NonNull Response<ResponseChannelUnread> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            GetSaveUnreadMessagesCount.refreshUnreadMessagesCountDb(response.body().getCounts());
                            showUnreadMessagesCount(response.body().getCounts());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseChannelUnread> call, @NonNull Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    // The events button counts the current company's unread events, the drawer icon those of the other companies
    private void showUnreadEventsCount(List<UnreadEventsCount> counts) {
        int companyId = MyPrefs.getInt("pref_id_company", -1);
        int unreadEventsCount = 0;
        otherCompaniesUnreadEventsCount = 0;

        for (UnreadEventsCount count : counts) {
            if (count.getCompanyId() == companyId) unreadEventsCount += Integer.parseInt(count.getCount());
            else otherCompaniesUnreadEventsCount += Integer.parseInt(count.getCount());
        }

        setCounter(binding.tvUnreadEvents, unreadEventsCount);
        setCounter(binding.tvUnreadTotal, otherCompaniesUnreadEventsCount + unreadMessagesCount);
    }

    // Muted channels count only when the user wants them to (ActivitySettingsChat)
    private void showUnreadMessagesCount(List<UnreadMessagesCount> counts) {
        boolean isShowMuted = MyUserParams.getClientSettingsGlobal().isShowMutedChannelsUnreadCount();
        unreadMessagesCount = 0;

        if (MyPrefs.getBoolean("pref_auth_item_chat", true)) {
            for (UnreadMessagesCount count : counts) {
                if (!count.isMute() || isShowMuted) unreadMessagesCount += count.getCount();
            }
        }

        setCounter(binding.tvUnreadMessages, unreadMessagesCount);
        setCounter(navHeader.tvDrawerMessagesCount, unreadMessagesCount);
        setCounter(binding.tvUnreadTotal, otherCompaniesUnreadEventsCount + unreadMessagesCount);
    }

    private void setCounter(TextView tvCounter, int count) {
        tvCounter.setText(String.valueOf(count));
        tvCounter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    // =========================== socket listeners (BaseActivity leaves tickets and counters to this page)

    private void addSocketListeners() {
        if (mSocket != null) {
            mSocket.on("dashboard_event", onTicketsChanged);
            mSocket.on("dashboard_event_read", onTicketsChanged);
            mSocket.on("new_issue_comment", onTicketsChanged);
            mSocket.on("delete_issue_comment", onTicketsChanged);

            mSocket.on("chat_new_message", onMessagesChanged);
            mSocket.on("chat_message_read", onMessagesChanged);
            mSocket.on("chat_message_removed", onMessagesChanged);
            mSocket.on("chat_channel_changed", onMessagesChanged);
            mSocket.on("chat_own_channel_read", onMessagesChanged);
            mSocket.on("chat_channel_removed_all_messages", onMessagesChanged);
        }
    }

    private final Emitter.Listener onTicketsChanged = args -> {
        if (!isFreeAccount()) {
            countDownTimerTickets.cancel();
            countDownTimerTickets.start();
        }
    };

    private final Emitter.Listener onMessagesChanged = args -> {
        countDownTimerMessages.cancel();
        countDownTimerMessages.start();
    };

    @Override
    public void onRequestError(int errorCode) {
        if (errorCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
