/*
 * Shows the signed-in company's tickets that have events, either for all projects or for one
 * project, by merging rows cached in the local database with paged server downloads. A load
 * usually runs in a chain: cached users, then cached events in the chosen sort order, then server
 * users, then unread-event pages, then read-event pages, and it always ends in manageUIs. The
 * steps share the tickets list, the page counters, the total counts taken from response headers,
 * the isLoading flag, sortBy and projectId. Socket events restart a two-second timer that reloads
 * the list. Swiping a row marks one ticket read, and a menu item marks all of them read. A
 * notification for a different company uid makes the screen authenticate as that company first, or
 * close if the uid is not among the user's companies.
 */
package com.quaratia.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.EventsRvAdapter;
import com.quaratia.android.app.adapters.ProjectFilterPopupAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveCompanies;
import com.quaratia.android.app.data.GetSaveEvents;
import com.quaratia.android.app.data.GetSaveMuteProjects;
import com.quaratia.android.app.data.GetSaveUsers;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.AuthInitModel;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.model.MuteProjectModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.ProjectFilterModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.network.ApiInterfaceEvents;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseEvents;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.support.MyGoToMainPage;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MySwipeCallback;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.support.MyViewMargins;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Server 401 errors come back through RetrofitErrorHandler.onRequestError, which this activity
 * handles by forcing a logout.
 */
public class ActivityEvents extends BaseActivity implements View.OnClickListener, RetrofitErrorHandler {

    private SwipeRefreshLayout swipeEvents;
    private RecyclerView rvEvents;
    private LinearLayout llEventsTryAgain, llEventsPlaceholder;
    private TextView tvEventsCannotReachServers;
    private Button btnEventsCannotReachServers;
    /**
     * Holds -1 when the intent has no project extra. A value above 0 selects the per-project
     * queries and endpoints. Below 1 means all projects, and only then are downloaded events
     * written back to the database.
     */
    private int projectId;

    /**
     * Sent as-is as the sort parameter of the read-events request. It is also compared with equals
     * to pick the cached query and the database update method, so it must hold exactly one of the
     * two constants below.
     */
    private String sortBy = SORT_BY_READ_DATE;
    private static final String SORT_BY_READ_DATE = "-dta_read";
    private static final String SORT_BY_LAST_EVENT_DATE = "-dta_event_last";
    private LinearLayoutManager layoutManager;
    /**
     * One list holds the unread pages first and then the read pages. The same list object is
     * passed to the adapter after every change.
     */
    private final ArrayList<EventModel> tickets = new ArrayList<>();
    private final ArrayList<UserModel> users = new ArrayList<>();
    private EventsRvAdapter eventsRvAdapter;
    /**
     * Set to true when any download starts and cleared only in manageUIs. While true, the scroll
     * listener requests no further page.
     */
    private boolean isLoading;

    /**
     * Page numbers start at 1. Totals stay 0 until a response header gives them, and a total of 0
     * keeps the scroll listener from asking for more pages.
     */
    private int pageUnread = 1, totalUnreadCount = 0;
    private int pageRead = 1, totalReadCount = 0;

    /**
     * Stays null until onCreateOptionsMenu runs, so showHideReadAllMenuItem checks it first.
     */
    private MenuItem menuReadAll;
    /**
     * Detached while the list is being replaced and reattached after an unread page loads, so
     * swipe-to-read cannot act on rows that are being swapped.
     */
    private ItemTouchHelper itemTouchHelper;
    private CountDownTimer countDownTimer;

    private PopupWindow popupWindow;
    /**
     * Toggle read by showPopupSortingFilter. It is also cleared 300 ms after the popup is
     * dismissed.
     */
    private boolean isPopupShowing = false;

    /**
     * Set only when a failed download leaves the list empty, and reset by setDefaultPageAndTotal.
     * manageUIs uses it to choose between the retry message and the "no new events" message.
     */
    private boolean isConnectionError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an auth token the activity finishes before any view, adapter or timer is
        // assigned, so these fields stay null.
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Inflates the events layout into the base activity's container, so the findViewById calls
        // below can only succeed after this line.
        getLayoutInflater().inflate(R.layout.content_events, flBaseContainer, true);

        if (MyPrefs.getString("pref_auth_token","").isEmpty()) {
            finish();
        } else {
            swipeEvents = findViewById(R.id.swipeEvents);
            rvEvents = findViewById(R.id.rvEvents);
            llEventsTryAgain = findViewById(R.id.llEventsTryAgain);
            tvEventsCannotReachServers = findViewById(R.id.tvEventsCannotReachServers);
            btnEventsCannotReachServers = findViewById(R.id.btnEventsCannotReachServers);
            llEventsPlaceholder = findViewById(R.id.llEventsPlaceholder);

            // Reads the project to filter by. The default of -1 shows all projects.
            projectId = getIntent().getIntExtra("key_project_id", -1);

            popupWindow = new PopupWindow(ActivityEvents.this);

            // swipe & refresh event
            swipeEvents.setOnRefreshListener(() -> {
                // Pull-to-refresh re-reads the mute list every time. With a network connection it
                // restarts the chain from page 1 at the users download; without one it stops the
                // spinner and shows a toast.
                getCachedAllProjectsMute();
                if (MyUtils.isNetworkAvailable()) {
                    setDefaultPageAndTotal();
                    downloadUsers();
                } else {
                    swipeEvents.setRefreshing(false);
                    Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });

            eventsRvAdapter = new EventsRvAdapter();
            // An id of -1 clears every mute, while any other id removes only that project's mute.
            // The mute list is read again 200 ms later, not straight away.
            eventsRvAdapter.setAdapterUnmuteClickListener(id -> {
                if (id == -1) {
                    GetSaveMuteProjects.clearMuteProjects();
                } else {
                    GetSaveMuteProjects.removeMuteProject(id);
                }

                new Handler().postDelayed(this::getCachedAllProjectsMute, 200);
            });
            eventsRvAdapter.setAdapterAddTimeClickListener(this::setupAddTimeDialog);
            eventsRvAdapter.setAdapterOnProjectSelected(this::onProjectFilterSelected);
            rvEvents.setAdapter(eventsRvAdapter);
            // Is null if the layout sets no manager, and the scroll listener checks for that.
            layoutManager = (LinearLayoutManager) rvEvents.getLayoutManager();

            // page scroll event
            rvEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (layoutManager != null) {
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int totalItemCount = eventsRvAdapter.getItemCount();

                        if (!isLoading && MyUtils.isNetworkAvailable()) {
                            if (totalItemCount < totalUnreadCount && lastVisibleItem >= totalItemCount - 4) {
                                // The counter goes up before the request is made. A failed or
                                // unsuccessful response lowers it again, so the next scroll asks
                                // for the same page.
                                pageUnread++;
                                downloadUnreadEvents(false);
                            } else if (totalItemCount < (totalUnreadCount + totalReadCount) && lastVisibleItem >= totalItemCount - 4) {
                                pageRead++;
                                downloadReadEvents(false);
                            }
                        }
                    }
                }
            });

            // swipe-able rv items
            MySwipeCallback swipeHandler = new MySwipeCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT,
                    3, swipeEvents) {
                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    // Only event rows mark a ticket read. The row is not removed here;
                    // sendMarkTicketRead hands the list back to the adapter whether the request
                    // succeeds or fails.
                    int position = viewHolder.getBindingAdapterPosition();

                    if (viewHolder instanceof EventsRvAdapter.ViewHolderEvents) {
                        int id = ((EventModel) eventsRvAdapter.getItem(position)).getId();
                        sendMarkTicketRead(id);
                    }
                }
            };

            itemTouchHelper = new ItemTouchHelper(swipeHandler);

            // Lasts 2000 ms and ticks every 100 ms, and the ticks are ignored. When it finishes,
            // it re-reads mutes and reloads unread events from page 1.
            countDownTimer = new CountDownTimer(2000, 100) { // very little delay to ensure for below events (dashboard_event, dashboard_event_read)
                public void onTick(long millisUntilFinished) {
                    // do nothing
                }
                public void onFinish() {
                    getCachedAllProjectsMute();
                    setDefaultPageAndTotal();
                    downloadUnreadEvents(true);
                }
            };

            btnEventsCannotReachServers.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume: it registers the socket listeners, re-reads mutes, refreshes the
        // title and resets paging before any load starts.
        super.onResume();

        addSocketListeners();

        getCachedAllProjectsMute();
        updateUiTexts();
        setDefaultPageAndTotal();

        if (getIntent().getBooleanExtra("key_launched_from_notification", false)) {
            String uid = getIntent().getStringExtra("key_company_uid");

            // The uid from the notification is compared with the stored company uid, ignoring
            // case. A match loads from the cache. A different uid switches company first, and a
            // missing or empty uid forces a logout.
            if (uid != null && !uid.isEmpty()) {
                if (uid.equalsIgnoreCase(MyPrefs.getString("pref_company_uid", ""))) {
                    getCachedUsers();
                } else {
                    authToGetDataForOtherCompanyUser(uid); // if clicked on a ticket's event stored from a different company uid
                }
            } else {
                new MyLogOut().forceLogoutNoCompany(this);
            }
        } else {
            getCachedUsers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the sort popup so that it does not stay attached to a paused window.
        popupWindow.dismiss();
    }

    private void updateUiTexts() {
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(MyLocalization.localized_events);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_read_all, menu);
        menuReadAll = menu.findItem(R.id.action_event_read_all);

        // Visibility is computed from whatever tickets are loaded at the moment the menu is
        // created.
        showHideReadAllMenuItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_event_read_all) {
            // The request is only sent when a network is available; otherwise a toast appears and
            // the event is still consumed.
            if (MyUtils.isNetworkAvailable()) {
                markAllRead();
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The retry button does what pull-to-refresh does, with a longer toast and no spinner.
        if (id == R.id.btnEventsCannotReachServers) {
            getCachedAllProjectsMute();
            if (MyUtils.isNetworkAvailable()) {
                setDefaultPageAndTotal();
                downloadUsers();
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            }
        }
    }

    // ============================================

    private void authToGetDataForOtherCompanyUser(String uid) { // if clicked on a ticket's event stored from a different company uid

        // Keeps the current uid so that every failure path can restore it.
        String oldCompanyUid = MyPrefs.getString("pref_company_uid", "");

        // The cached client is dropped and the new uid stored before a client is built, so the
        // auth request is created only after the preference holds the target company.
        ApiClient.destroyAuthClient();
        MyPrefs.putString("pref_company_uid", uid);

        ApiInterfaceAuth apiInterfaceAuth = ApiClient.getClientWithHeaders(this, ActivityEvents.this)
                .create(ApiInterfaceAuth.class);
        Call<AuthInitModel> callMyProjects = apiInterfaceAuth.authInit();
        callMyProjects.enqueue(new Callback<AuthInitModel>() {
            @Override
            public void onResponse(@NotNull Call<AuthInitModel> call, @NotNull Response<AuthInitModel> response) {

                // Companies are refreshed in the database only when the response includes them.
                // saveUser then decides whether the uid belongs to the user.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCompanies() != null)
                        GetSaveCompanies.refreshCompaniesDb(response.body().getCompanies());
                    saveUser(response.body(), uid, oldCompanyUid);
                } else { // errors like 404 Not Found
                    // On an unsuccessful response or a network failure, the old uid is restored,
                    // the client is dropped again and the screen closes after 500 ms.
                    ApiClient.destroyAuthClient();
                    MyPrefs.putString("pref_company_uid", oldCompanyUid);
                    new Handler().postDelayed(ActivityEvents.this::finish, 500);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AuthInitModel> call, @NonNull Throwable t) {
                ApiClient.destroyAuthClient();
                MyPrefs.putString("pref_company_uid", oldCompanyUid);
                new Handler().postDelayed(ActivityEvents.this::finish, 500);
            }
        });
    }

    /**
     * Looks for the notification's uid among the returned companies. On the first non-empty,
     * case-insensitive match, it disconnects the socket and saves the user and company parameters.
     * Then, 200 ms later, it reconnects the socket, drops the auth client, loads cached users and
     * passes the intent to MyGoToMainPage.clearIntent. A null company list counts as empty, and
     * its size of 0 is saved as the company count.
     */
    private void saveUser(AuthInitModel authInitModel, String uid, String oldCompanyUid) {

        // CHECK UID --------------------------------------------------------------
        ArrayList<CompanyModel> companies = authInitModel.getCompanies();
        if (companies == null) companies = new ArrayList<>();
        MyPrefs.putInt("pref_companies_count", companies.size());

        boolean isExternalUrlBelongsToMyCompanies = false;

        for (int i = 0 ; i < companies.size() ; i++) {
            if (!companies.get(i).getUid().isEmpty() && companies.get(i).getUid().equalsIgnoreCase(uid)) {
                disconnectSocket();
                MyUserParams.saveAndLocalize(MyPrefs.getString("pref_auth_token", ""), authInitModel, companies.get(i));
                new Handler().postDelayed(() -> {
                    checkConnectSocket();
                    ApiClient.destroyAuthClient();

                    getCachedUsers();

                    MyGoToMainPage.clearIntent(ActivityEvents.this.getIntent());
                }, 200);
                isExternalUrlBelongsToMyCompanies = true;
                break;
            }
        }
        // --------------------------------------------------------------------------

        try {
            // Users outside the member area are sent to the upgrade screen, unless it is already
            // visible. Any exception while reading the auth items, such as an NPE from a null
            // getAuthItems result, falls back to the same path as a member.
            if (!authInitModel.getAuthItems().isMemberArea()) {
                if (!ActivityUpgrade.isActivityUpgradeVisible) {
                    Intent intent = new Intent(this, ActivityUpgrade.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                startToGoToMainPage(isExternalUrlBelongsToMyCompanies, oldCompanyUid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            startToGoToMainPage(isExternalUrlBelongsToMyCompanies, oldCompanyUid);
        }
    }

    /**
     * Acts only when no company matched: it shows a toast, restores the old uid, drops the client
     * and finishes after 500 ms. When a company matched, the reload scheduled in saveUser does the
     * rest.
     */
    private void startToGoToMainPage(boolean isExternalUrlBelongsToMyCompanies, String oldCompanyUid) {

        if (!isExternalUrlBelongsToMyCompanies) {
            Toast.makeText(MyApplication.getInstance(), R.string.other_company_external_link, Toast.LENGTH_LONG).show();
            ApiClient.destroyAuthClient();
            MyPrefs.putString("pref_company_uid", oldCompanyUid);
            new Handler().postDelayed(this::finish, 500);
        }
    }

    // ================== onCreate

    private void setDefaultPageAndTotal() {

        // Call this before any chain that must start again from page 1. Zero totals also stop
        // scroll paging until new headers arrive.
        isConnectionError = false;

        pageUnread = 1;
        totalUnreadCount = 0;

        pageRead = 1;
        totalReadCount = 0;
    }

    private void getCachedUsers() {

        // Reads users for the stored company id, which is -1 if none is stored. Whether the read
        // succeeds or fails, it goes on to the cached events for the current sort order.
        AppDatabase.getAppDatabase().userDao().getNativeUsers(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<UserModel>>() {
                    @Override
                    public void onSuccess(List<UserModel> result) {
                        users.clear();
                        users.addAll(result);
                        eventsRvAdapter.setUsers(users);

                        if (sortBy.equals(SORT_BY_READ_DATE)) getCachedAllEventsSortedByReadDate(false);
                        else if (sortBy.equals(SORT_BY_LAST_EVENT_DATE)) getAllCachedEventsSortedByLastEventDate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (sortBy.equals(SORT_BY_READ_DATE)) getCachedAllEventsSortedByReadDate(false);
                        else if (sortBy.equals(SORT_BY_LAST_EVENT_DATE)) getAllCachedEventsSortedByLastEventDate();
                    }
                });
    }

    // ======================= SORT BY READ DATE

    @SuppressLint("CheckResult")
    private void getCachedAllEventsSortedByReadDate(boolean isSorting) {

        // The title shows "updating" until manageUIs restores it at the end of the chain.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(R.string.updating);

        (projectId > 0 ? AppDatabase.getAppDatabase().eventDao().getProjectSortedByReadDate(MyPrefs.getInt("pref_id_company", -1), projectId) :
                AppDatabase.getAppDatabase().eventDao().getAllEventsSortedByReadDate(MyPrefs.getInt("pref_id_company", -1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<EventModel>>() {
                    @Override
                    public void onSuccess(List<EventModel> result) {

                        // Swipes stay off from here until a later unread download succeeds. A
                        // download with isFiltering set does not reattach the helper.
                        itemTouchHelper.attachToRecyclerView(null);

                        tickets.clear();
                        tickets.addAll(result);
                        eventsRvAdapter.setTickets(tickets);

                        // An empty cache shows skeleton cards until the network step ends in
                        // manageUIs.
                        if (tickets.size() == 0) showPlaceholder();
                        // When re-sorting, only the read request runs, with filtering on. On a
                        // normal load the full network chain starts from the users download.
                        if (isSorting) downloadReadEvents(true, true);
                        else downloadUsers();

                        showHideReadAllMenuItem();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (tickets.size() == 0) showPlaceholder();
                        if (isSorting) downloadReadEvents(true, true);
                        else downloadUsers();

                        showHideReadAllMenuItem();
                    }
                });
    }

    // ======================= SORT BY LAST EVENT DATE

    @SuppressLint("CheckResult")
    private void getAllCachedEventsSortedByLastEventDate() {

        if (getSupportActionBar() != null) getSupportActionBar().setTitle(R.string.updating);

        (projectId > 0 ? AppDatabase.getAppDatabase().eventDao().getProjectEventsSortedByLastEventDate(MyPrefs.getInt("pref_id_company", -1), projectId) :
                AppDatabase.getAppDatabase().eventDao().getAllEventsSortedByLastEventDate(MyPrefs.getInt("pref_id_company", -1)))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<EventModel>>() {
                    @Override
                    public void onSuccess(List<EventModel> result) {

                        itemTouchHelper.attachToRecyclerView(null);

                        tickets.clear();
                        tickets.addAll(result);
                        eventsRvAdapter.setTickets(tickets);

                        if (tickets.size() == 0) showPlaceholder();
                        // This path always ends in a filtering read request. That request keeps
                        // the cached rows just loaded and does not append the page it downloads.
                        downloadReadEvents(true, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (tickets.size() == 0) showPlaceholder();
                        downloadReadEvents(true, true);
                    }
                });
    }

    // ======================= API

    private void showPlaceholder() {

        llEventsPlaceholder.setVisibility(View.VISIBLE);

        // Adds 7 skeleton cards, each given margins by its index out of 7 with a value of 16.
        // manageUIs removes them all.
        for (int i = 0 ; i < 7 ; i++) {
            @SuppressLint("InflateParams") View v = getLayoutInflater().inflate(R.layout.placeholder_event, null);
            CardView cvEventsPlaceholder = v.findViewById(R.id.cardViewEventsPlaceholder);
            MyViewMargins.setMarginsByPosition(cvEventsPlaceholder, i, 7, 16);
            llEventsPlaceholder.addView(v);
        }
    }

    private void downloadUsers() {

        isLoading = true;
        ApiInterfaceUsers apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceUsers.class);
        Call<ResponseUsers> call = apiInterface.getUsers();
        call.enqueue(new Callback<ResponseUsers>() {
            @Override
            public void onResponse(@NotNull Call<ResponseUsers> call, @NotNull Response<ResponseUsers> response) {

                // Users are replaced and saved to the database only when the whole body is
                // present. Either way, the chain goes on to unread events for the current
                // pageUnread.
                if (response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {

                    users.clear();
                    users.addAll(response.body().getUsers());
                    eventsRvAdapter.setUsers(users);

                    GetSaveUsers.refreshCompanyNativeUsersAtDb(users);
                }

                downloadUnreadEvents(true);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUsers> call, @NonNull Throwable t) {
                t.printStackTrace();
                downloadUnreadEvents(true);
            }
        });
    }

    private void downloadUnreadEvents(boolean shouldShowUpdatingText) {

        showProgress();

        isLoading = true;

        // The "updating" title is skipped during pull-to-refresh, because the spinner already
        // shows progress there.
        if (shouldShowUpdatingText && !swipeEvents.isRefreshing() && getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.updating);

        // projectId above 0 selects the per-project unread endpoint. Both endpoints take
        // pageUnread as the page.
        Call<ResponseEvents> call =
                projectId > 0 ?
                        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTickets.class).getProjectTicketsUnreadEvents(pageUnread, projectId) :
                        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTickets.class).getTicketsWithUnreadEvents(pageUnread);

        call.enqueue(new Callback<ResponseEvents>() {
            @Override
            public void onResponse(@NotNull Call<ResponseEvents> call, @NotNull Response<ResponseEvents> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getEvents() != null) {

                    hideProgress();

                    // The header carries the total number of unread items. If it is missing or
                    // unparsable, the previous totalUnreadCount is kept.
                    String totalCount = response.headers().get("x-pagination-total-count");
                    if (totalCount != null) {
                        try {
                            totalUnreadCount = Integer.parseInt(totalCount);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    itemTouchHelper.attachToRecyclerView(null);

                    // Page 1 replaces the list, and later pages append to it.
                    if (pageUnread == 1) tickets.clear();
                    tickets.addAll(response.body().getEvents());

                    // When every unread item is loaded, the read pages are appended after them and
                    // that request finishes the UI. Example: a total of 3 with 3 rows loaded
                    // fetches read page pageRead. A total of 0 with no rows also matches (0 == 0),
                    // so read events load directly.
                    if (tickets.size() == totalUnreadCount) { // go acquire "read" events
                        downloadReadEvents(shouldShowUpdatingText);
                    } else {
                        eventsRvAdapter.setTickets(tickets);
                        // Only the all-projects list is stored as unread events in the database.
                        if (projectId < 1) GetSaveEvents.refreshUnreadEventsDb(tickets);
                        manageUIs(tickets.size());
                    }

                    itemTouchHelper.attachToRecyclerView(rvEvents);

                } else {
                    // Steps back one page so that a retry asks for the same page. The error
                    // message is chosen only when nothing is loaded at all.
                    if (pageUnread > 1) pageUnread--;
                    if (tickets.size() == 0) isConnectionError = true;
                    manageUIs(tickets.size());
                }

                showHideReadAllMenuItem();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseEvents> call, @NonNull Throwable t) {
                t.printStackTrace();

                hideProgress();

                if (pageUnread > 1) pageUnread--;
                if (tickets.size() == 0) isConnectionError = true;
                manageUIs(tickets.size());

                showHideReadAllMenuItem();
            }
        });
    }

    private void downloadReadEvents(boolean shouldShowUpdatingText) {
        // A plain read download appends the page it receives.
        downloadReadEvents(shouldShowUpdatingText, false);
    }

    /**
     * With isFiltering true, the downloaded page is not added. The response then only updates
     * totalReadCount, and the current list is pushed to the adapter and the database.
     */
    private void downloadReadEvents(boolean shouldShowUpdatingText, boolean isFiltering) {

        showProgress();

        isLoading = true;

        if (shouldShowUpdatingText && !swipeEvents.isRefreshing() && getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.updating);

        (projectId > 0 ?
                ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTickets.class).getProjectTicketsWithReadEvents(pageRead, projectId, sortBy) :
                ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTickets.class).getTicketsWithReadEvents(pageRead, sortBy))
                .enqueue(new Callback<ResponseEvents>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseEvents> call, @NotNull Response<ResponseEvents> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getEvents() != null) {

                            hideProgress();

                            // The header carries the total number of read items. If it is missing
                            // or unparsable, the previous totalReadCount is kept.
                            String totalCount = response.headers().get("x-pagination-total-count");
                            if (totalCount != null) {
                                try {
                                    totalReadCount = Integer.parseInt(totalCount);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!isFiltering) tickets.addAll(response.body().getEvents());
                            eventsRvAdapter.setTickets(tickets);
                            // Saving goes through the update method that matches the sort order in
                            // use, and only for all projects.
                            if (projectId < 1) {
                                if (sortBy.equals(SORT_BY_READ_DATE))
                                    GetSaveEvents.updateSavedEventsSortedByReadDate(tickets);
                                else if (sortBy.equals(SORT_BY_LAST_EVENT_DATE))
                                    GetSaveEvents.updateSavedEventsSortedByLastEventDate(tickets);
                            }
                        } else {
                            if (pageRead > 1) pageRead--;
                            if (tickets.size() == 0) isConnectionError = true;
                        }

                        // Every read response and failure ends here, which clears isLoading and
                        // the spinner.
                        manageUIs(tickets.size());
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseEvents> call, @NotNull Throwable t) {
                        t.printStackTrace();

                        hideProgress();

                        if (pageRead > 1) pageRead--;
                        if (tickets.size() == 0) isConnectionError = true;
                        manageUIs(tickets.size());
                    }
                });
    }

    /**
     * Final step of every network chain. It restores the title, stops the refresh spinner, clears
     * isLoading and removes the skeleton cards. The try-again panel shows only when arraySize is
     * 0, with the retry button visible only after a connection error.
     */
    private void manageUIs(int arraySize) {

        if (arraySize > 0) {
            llEventsTryAgain.setVisibility(View.GONE);
        } else {
            // show "Cannot reach quwi servers"
            if (isConnectionError) {
                tvEventsCannotReachServers.setText(R.string.error_cannot_reach_quwi_servers_try_again);
                btnEventsCannotReachServers.setVisibility(View.VISIBLE);
            } else {
                btnEventsCannotReachServers.setVisibility(View.GONE);
                tvEventsCannotReachServers.setText(R.string.no_new_events);
            }

            llEventsTryAgain.setVisibility(View.VISIBLE);
        }

        if (getSupportActionBar() != null) getSupportActionBar().setTitle(MyLocalization.localized_events);
        swipeEvents.setRefreshing(false);
        isLoading = false;

        llEventsPlaceholder.removeAllViews();
        llEventsPlaceholder.setVisibility(View.GONE);
    }

    /**
     * The item is visible exactly when at least one loaded ticket is unread. The method does
     * nothing before the menu exists.
     */
    private void showHideReadAllMenuItem() {

        if (menuReadAll != null) {
            boolean haveUnreadItem = false;
            for (int i = 0 ; i < tickets.size() ; i++) {
                if (!tickets.get(i).isRead()) {
                    menuReadAll.setVisible(true);
                    haveUnreadItem = true;
                    break;
                }
            }
            if (!haveUnreadItem) menuReadAll.setVisible(false);
        }
    }

    public void sendMarkTicketRead(int ticketId) {

        JsonObject params = new JsonObject();
        // The request body is {"id_issue": ticketId}.
        params.addProperty("id_issue", ticketId);

        ApiInterfaceEvents apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceEvents.class);
        Call<ResponseBody> call = apiInterface.markTicketRead(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    // set concerned item "read"
                    for (int i = 0 ; i < tickets.size() ; i++) {
                        if (tickets.get(i).getId() == ticketId) {
                            tickets.get(i).setRead(true); // set concerned item "read"
                            break;
                        }
                    }

                    // sort as per selected sort by
                    if (sortBy.equals(SORT_BY_READ_DATE)) {
                        // Sorts ascending by the int read-date key, using subtraction as the
                        // comparator.
                        Collections.sort(tickets, (obj1, obj2) -> obj1.getReadDateSorting() - obj2.getReadDateSorting());
                    } else if (sortBy.equals(SORT_BY_LAST_EVENT_DATE)) {
                        // The compareTo result is negated, which puts the newest last event first.
                        Collections.sort(tickets, (event1, event2) -> -event1.getEventLast().getEventDate().compareTo(event2.getEventLast().getEventDate()));
                    }

                    // sort as per read-unread (unread items first)
                    Collections.sort(tickets, (event1, event2) -> Boolean.compare(event1.isRead(), event2.isRead()));

                    showHideReadAllMenuItem();

                } else {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
                // Runs after a server error as well, so the swiped row is redrawn in its place.
                eventsRvAdapter.setTickets(tickets);
                if (projectId < 1) {
                    if (sortBy.equals(SORT_BY_READ_DATE))
                        GetSaveEvents.updateSavedEventsSortedByReadDate(tickets);
                    else if (sortBy.equals(SORT_BY_LAST_EVENT_DATE))
                        GetSaveEvents.updateSavedEventsSortedByLastEventDate(tickets);
                }
            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                Toast.makeText(MyApplication.getInstance(), R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();
                eventsRvAdapter.setTickets(tickets);
                if (projectId < 1) {
                    if (sortBy.equals(SORT_BY_READ_DATE))
                        GetSaveEvents.updateSavedEventsSortedByReadDate(tickets);
                    else if (sortBy.equals(SORT_BY_LAST_EVENT_DATE))
                        GetSaveEvents.updateSavedEventsSortedByLastEventDate(tickets);
                }
            }
        });
    }

    /**
     * A successful response resets paging and reloads from unread page 1. The menu is checked
     * again when that download ends. A failure only hides the progress and shows a toast.
     */
    private void markAllRead() {

        showProgress();

        ApiInterfaceEvents apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceEvents.class);
        Call<ResponseBody> call = apiInterface.markAllRead();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                hideProgress();

                if (response.isSuccessful()) {
                    showHideReadAllMenuItem();
                    setDefaultPageAndTotal();
                    downloadUnreadEvents(true);
                } else {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                Toast.makeText(MyApplication.getInstance(), R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    // ======================= popup sorting filter

    @SuppressLint("InflateParams")
    public void showPopupSortingFilter(View fab) {

        // While the flag is set, a call only clears it and shows nothing. The flag is also cleared
        // 300 ms after any dismissal.
        if (isPopupShowing) {
            isPopupShowing = false;
        } else {
            isPopupShowing = true;

            View popupView = getLayoutInflater().inflate(R.layout.view_events_sorting, null);

            TextView tvSortByTitle = popupView.findViewById(R.id.tvSortByTitle);
            TextView tvByReadDate = popupView.findViewById(R.id.tvByReadDate);
            TextView tvByLastEventDate = popupView.findViewById(R.id.tvByLastEventDate);

            tvSortByTitle.setText(MyLocalization.localized_sort);
            tvByReadDate.setText(MyLocalization.localized_by_read_date);
            tvByLastEventDate.setText(MyLocalization.localized_by_last_event_date);

            changePopupMenuItemIconsAndBackground(tvByReadDate, tvByLastEventDate);

            // Choosing the option already in use does nothing, and the popup stays open.
            tvByReadDate.setOnClickListener(view -> {
                if (!sortBy.equals(SORT_BY_READ_DATE)) {
                    popupWindow.dismiss();
                    sortBy = SORT_BY_READ_DATE;
                    sortReadTickets();
                }
            });

            tvByLastEventDate.setOnClickListener(view -> {
                if (!sortBy.equals(SORT_BY_LAST_EVENT_DATE)) {
                    popupWindow.dismiss();
                    sortBy = SORT_BY_LAST_EVENT_DATE;
                    sortReadTickets();
                }
            });

            popupWindow.setElevation(20);
            // A background drawable is set alongside outside-touchable, so a touch outside the
            // popup can dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popupView);
            popupWindow.showAsDropDown(fab);
        }

        // The dismiss listener is set again on every call, including calls that do not show the
        // popup.
        popupWindow.setOnDismissListener(() -> {
            new Handler().postDelayed(() -> isPopupShowing = false, 300);
        });
    }

    /**
     * The current sort option gets the black arrow and the light blue background. The other option
     * gets the theme's selectableItemBackground and the white arrow.
     */
    private void changePopupMenuItemIconsAndBackground(TextView tvByReadDate, TextView tvByLastEventDate) {
        if (sortBy.equals(SORT_BY_READ_DATE)) {
            tvByReadDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_downward_black_20dp, 0, 0, 0);
            tvByLastEventDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_downward_white_20dp, 0, 0, 0);
            tvByReadDate.setBackgroundResource(R.color.light_blue_E1F5FE_50);
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tvByLastEventDate.setBackgroundResource(outValue.resourceId);
        } else if (sortBy.equals(SORT_BY_LAST_EVENT_DATE)) {
            tvByReadDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_downward_white_20dp, 0, 0, 0);
            tvByLastEventDate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_downward_black_20dp, 0, 0, 0);
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tvByReadDate.setBackgroundResource(outValue.resourceId);
            tvByLastEventDate.setBackgroundResource(R.color.light_blue_E1F5FE_50);
        }
    }

    private void sortReadTickets() {

        // Removes read tickets and keeps the unread ones in order. Example: with [U, R, R, U],
        // removing index 1 and stepping back checks the new index 1 again, which gives [U, U].
        for (int i = 0; i < tickets.size() ; i ++) {
            if (tickets.get(i).isRead()) {
                tickets.remove(i);
                i--; // ensure correct iteration
            }
        }

        pageRead = 1; // yes readPage = 1, because list of rv remove the "read" items
        // Stays Integer.MAX_VALUE until a read response header replaces it.
        totalReadCount = Integer.MAX_VALUE;

        // A successful cached reload clears the list and fills it with the database rows in the
        // new order.
        if (sortBy.equals(SORT_BY_READ_DATE)) getCachedAllEventsSortedByReadDate(true);
        else if (sortBy.equals(SORT_BY_LAST_EVENT_DATE)) getAllCachedEventsSortedByLastEventDate();
    }

    // ======================== project filter

    @SuppressLint("CheckResult")
    private void getCachedAllProjectsMute() {

        // Asks for mutes that apply at the current time, using project id -1, the same id the
        // unmute listener treats as clearing every mute. If any are found, the first entry is
        // renamed to the "all projects" string. An empty result or an error falls back to
        // per-project mutes.
        AppDatabase.getAppDatabase().muteProjectDao().getMuteByProjectId(System.currentTimeMillis(), -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<MuteProjectModel>>() {
                    @Override
                    public void onSuccess(List<MuteProjectModel> result) {
                        if (result.size() > 0) {
                            result.get(0).setProjectName(getString(R.string.all_projects));
                            eventsRvAdapter.setMuteProjects(result);
                        } else {
                            getCachedProjectsMute();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getCachedProjectsMute();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getCachedProjectsMute() {

        AppDatabase.getAppDatabase().muteProjectDao().getMuteProjects(System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<MuteProjectModel>>() {
                    @Override
                    public void onSuccess(List<MuteProjectModel> result) {
                        if (result.size() > 0) {
                            try {
                                // Orders mutes by getMuteMillis, smallest first. A failure while
                                // sorting is logged, and the list is still passed on unsorted.
                                Collections.sort(result, (muteProjectModel, muteProjectModel2) -> Long.compare(muteProjectModel.getMuteMillis(), muteProjectModel2.getMuteMillis()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            eventsRvAdapter.setMuteProjects(result);
                        } else {
                            // With no active mutes, the adapter's mute data is cleared.
                            eventsRvAdapter.clearMuteProjects();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        eventsRvAdapter.clearMuteProjects();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void onProjectFilterSelected(int position, View view) {

        // The position argument is not used. Active projects of the stored company are loaded, and
        // the popup is anchored to the tapped view. Errors are only logged.
        AppDatabase.getAppDatabase().projectDao().getActiveProjectsWithoutAll(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Project>>() {
                    @Override
                    public void onSuccess(List<Project> result) {
                        onShowProjectFilterPopup(result, view);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void onShowProjectFilterPopup(List<Project> cachedProjects, View view) {

        ListPopupWindow listPopupWindow;
        listPopupWindow = new ListPopupWindow(this);

        List<ProjectFilterModel> filterItems = new ArrayList<>();
        // The first entry is a ProjectFilterModel with no fields set, placed ahead of the cached
        // projects.
        filterItems.add(new ProjectFilterModel());

        for (Project cachedProject : cachedProjects) {
            ProjectFilterModel projectFilterModel = new ProjectFilterModel();
            projectFilterModel.setProjectId(cachedProject.getProjectId());
            projectFilterModel.setProjectName(cachedProject.getName());
            projectFilterModel.setLogoUrl(cachedProject.getLogoUrl());
            filterItems.add(projectFilterModel);
        }

        ProjectFilterPopupAdapter adapter = new ProjectFilterPopupAdapter(this, filterItems);

        // Setup adapter
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);

        // set OnclickListener
        adapter.setAdapterOnClickListener((projectName, projectId) -> {
            // Sets the field, not the lambda parameter. The reload starts at unread page 1, which
            // clears the list when it succeeds, and the "updating" title is not shown.
            this.projectId = projectId;
            setDefaultPageAndTotal();
            downloadUnreadEvents(false);
            listPopupWindow.dismiss();
        });
        listPopupWindow.show();
    }

    // ======================== add mute

    @SuppressLint("InflateParams")
    private void setupAddTimeDialog(int projectId, long currentMuteMillis) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mute_from_push, null);
        RadioButton rbPush30minutes = dialogView.findViewById(R.id.rbPush30minutes);
        RadioButton rbPush1hour = dialogView.findViewById(R.id.rbPush1hour);
        RadioButton rbPush6hours = dialogView.findViewById(R.id.rbPush6hours);
        RadioButton rbPush12hours = dialogView.findViewById(R.id.rbPush12hours);
        RadioButton rbPush24hours = dialogView.findViewById(R.id.rbPush24hours);
        RadioButton rbPushForever = dialogView.findViewById(R.id.rbPushForever);
        RadioGroup radioGroupAll = dialogView.findViewById(R.id.radioGroupAll);

        // Only the fixed durations are offered here, so the forever option and the group are
        // hidden.
        rbPushForever.setVisibility(View.GONE);
        radioGroupAll.setVisibility(View.GONE);

        AlertDialog customDialog = new AlertDialog.Builder(this)
                .setTitle(MyLocalization.localized_add_time)
                .setView(dialogView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(MyLocalization.localized_add, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // If no option is checked, muteMillis stays 0 and is still passed to
                    // updateMuteProject.
                    long muteMillis = 0;

                    // The chosen duration is added to the current mute end. Example: a
                    // currentMuteMillis of 1,000,000 with one hour picked gives 4,600,000.
                    if (rbPush30minutes.isChecked()) muteMillis = currentMuteMillis + 1800000; // 1000*60*30
                    else if (rbPush1hour.isChecked()) muteMillis = currentMuteMillis + 3600000; // 1000*60*60
                    else if (rbPush6hours.isChecked()) muteMillis = currentMuteMillis + 21600000; // 1000*60*60*6
                    else if (rbPush12hours.isChecked()) muteMillis = currentMuteMillis + 43200000; // 1000*60*60*12
                    else if (rbPush24hours.isChecked()) muteMillis = currentMuteMillis + 86400000; // 1000*60*60*24

                    GetSaveMuteProjects.updateMuteProject(projectId, muteMillis);

                    // The mute list is read again 200 ms after the update call.
                    new Handler().postDelayed(this::getCachedAllProjectsMute, 200);
                })
                .show();
    }

    // =========================== socket listeners

    private void addSocketListeners() {
        // Listeners are registered only when the base activity's socket exists. A null socket
        // leaves the list without live updates.
        if (mSocket != null) {
            mSocket.on("change_online", onChangeOnlineAtEventsPage);
            mSocket.on("dashboard_event", onDashboardEvent);        // your dashboard was refreshed with new event
            mSocket.on("dashboard_event_read", onDashboardEventRead); // your dashboard was refreshed with new event, that was read already on another device
        }
    }

    private final Emitter.Listener onChangeOnlineAtEventsPage = os -> {

        try {
            // A wrong payload type or an empty argument array throws, and the catch below logs it.
            JSONObject data = (JSONObject) os[0];

            int user = data.optInt("id_user", -1);
            int idCompanyTimerOnline = data.optInt("id_company_timer_online", -1);

            for (int i = 0 ; i < users.size() ; i++) {
                if (users.get(i).getId() == user) {
                    // Flags default to -1 when the payload lacks them.
                    int isTimerOnline = data.optInt("is_timer_online", -1);
                    int isOnline = data.optInt("is_online", -1);

                    // The timer flag counts only for the current company. The pref default of -2
                    // differs from the optInt default of -1, so a payload without a timer company
                    // always resets the flag to 0.
                    if (idCompanyTimerOnline != MyPrefs.getInt("pref_id_company", -2))
                        isTimerOnline = 0;

                    users.get(i).setIsTimerOnline(isTimerOnline);
                    users.get(i).setIsOnline(isOnline);
                    break;
                }
            }

            // The socket callback may run off the UI thread, so the adapter is refreshed through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    eventsRvAdapter.setUsers(users);
                    eventsRvAdapter.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    // continuous events will be blocked, after 1st hit, from being RE-FETCHED, because countDownTimer.start() will be called with a delay
    private final Emitter.Listener onDashboardEvent = os -> {
        // Restarting the timer moves the reload to 2 s after the latest event. Example: events at
        // 0 s and 1.5 s lead to a single reload at 3.5 s.
        countDownTimer.cancel();
        countDownTimer.start();
    };

    /**
     * Read-elsewhere events share the same timer, so a mix of both event kinds still gives a
     * single reload.
     */
    private final Emitter.Listener onDashboardEventRead = os -> {
        countDownTimer.cancel();
        countDownTimer.start();
    };

    // ======================== @Override start

    @Override
    public void onRequestError(int errorCode) {
        // Only 401 is handled here: it forces an expired-session logout. Other codes are ignored
        // by this method.
        if (errorCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
