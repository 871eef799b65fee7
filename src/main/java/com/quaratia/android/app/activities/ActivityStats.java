/*
 * Shows how long each coder worked on one ticket and the ticket's latest screenshots, using three
 * requests chained in order: users, then the ticket's timers, then screenshots. The users list is
 * needed first because the timer rows take names and the "working now" state from it. Each step
 * starts only after the previous one succeeds; a failed users or timers step shows the error
 * panel, whose button restarts the whole chain. A 401 on any request forces a logout.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ScreenshotsRvAdapter;
import com.quaratia.android.app.adapters.TimerStatsRvAdapter;
import com.quaratia.android.app.databinding.ContentStatsBinding;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.model.TimerStatsModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.model.timers.Timer;
import com.quaratia.android.app.model.timers.TimerDateStatsModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTimers;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseScreenshots;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyStrings;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The time worked on a ticket ("key_ticket"), per coder, and the latest screenshots taken while working on it
public class ActivityStats extends BaseActivity implements RetrofitErrorHandler {

    /**
     * The single screenshots request asks for page 1 only, so at most this many are shown.
     */
    private static final int SCREENSHOTS_PER_PAGE = 10;

    private final TimerStatsRvAdapter timerStatsRvAdapter = new TimerStatsRvAdapter();
    private final ScreenshotsRvAdapter screenshotsRvAdapter = new ScreenshotsRvAdapter();
    private ContentStatsBinding binding;
    private TicketModel ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(MyLocalization.localized_work_time_stats);

        binding = ContentStatsBinding.inflate(getLayoutInflater(), flBaseContainer, true);

        // The ticket must be in the intent; its id is used for the timers and "working now" check,
        // and its number for the screenshots.
        ticket = (TicketModel) getIntent().getSerializableExtra("key_ticket");
        binding.tvTicketName.setText(String.format(Locale.ENGLISH, "%d. %s", ticket.getNumber(), ticket.getName()));
        binding.tvTicketCategory.setText(ticket.getCategoryName());
        binding.tvTicketCategory.setVisibility(TextUtils.isEmpty(ticket.getCategoryName()) ? View.GONE : View.VISIBLE);

        binding.rvTimerStats.setAdapter(timerStatsRvAdapter);
        screenshotsRvAdapter.setTicketNumber(ticket.getNumber());
        binding.rvScreenshots.setAdapter(screenshotsRvAdapter);
        binding.btnCantReachQuwiServers.setOnClickListener(v -> getServerUsers());

        getServerUsers();
    }

    // The coders' names and whether they work on the ticket now, then the ticket's timers
    private void getServerUsers() {
        // Offline, no request is made and the progress is not shown; the error panel's button
        // retries.
        if (!MyUtils.isNetworkAvailable()) {
            showError(getString(R.string.error_no_internet_connection));
            return;
        }
        // Hides the panel left by an earlier failure before a retry.
        binding.llCantReachQuwiServer.setVisibility(View.GONE);
        showProgress();

        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceUsers.class).getUsers().enqueue(new Callback<ResponseUsers>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUsers> call, @NonNull Response<ResponseUsers> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {
                    // The progress stays on through the timer request; getServerTimers hides it on
                    // every outcome.
                    getServerTimers(response.body().getUsers());
                } else {
                    hideProgress();
                    showError(getString(R.string.error_server_error_try_again));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUsers> call, @NonNull Throwable t) {
                t.printStackTrace();
                hideProgress();
                showError(getString(R.string.error_cannot_reach_quwi_servers_try_again));
            }
        });
    }

    private void getServerTimers(List<UserModel> users) {
        getApiTimers().getTicketTimers(ticket.getId()).enqueue(new Callback<TimerDateStatsModel>() {
            @Override
            public void onResponse(@NonNull Call<TimerDateStatsModel> call, @NonNull Response<TimerDateStatsModel> response) {
                // Hidden before the body is checked, so both success and failure end the progress.
                hideProgress();
                if (response.isSuccessful() && response.body() != null && response.body().getTimers() != null) {
                    setTimerStats(response.body().getTimers(), users);
                    // Screenshots are asked for only after the stats are shown, so their request
                    // never runs when the timers failed.
                    getServerScreenshots();
                } else {
                    showError(getString(R.string.error_server_error_try_again));
                }
            }

            @Override
            public void onFailure(@NonNull Call<TimerDateStatsModel> call, @NonNull Throwable t) {
                t.printStackTrace();
                hideProgress();
                showError(getString(R.string.error_cannot_reach_quwi_servers_try_again));
            }
        });
    }

    private void getServerScreenshots() {
        getApiTimers().getScreenshots(ticket.getNumber(), "-dta", SCREENSHOTS_PER_PAGE, 1).enqueue(new Callback<ResponseScreenshots>() {
            @Override
            public void onResponse(@NonNull Call<ResponseScreenshots> call, @NonNull Response<ResponseScreenshots> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getScreenshotModels() != null) {
                    screenshotsRvAdapter.setScreenshotUrls(response.body().getScreenshotModels());
                    // An empty list hides both the title and the list rather than leaving an empty
                    // section.
                    int visibility = response.body().getScreenshotModels().isEmpty() ? View.GONE : View.VISIBLE;
                    binding.tvLatestScreenshotsTitle.setVisibility(visibility);
                    binding.rvScreenshots.setVisibility(visibility);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseScreenshots> call, @NonNull Throwable t) {
                // A screenshots failure is only logged; the stats already shown stay and no error
                // panel appears.
                t.printStackTrace();
            }
        });
    }

    // One row per coder, the one who worked last first; the totals of all coders above them
    private void setTimerStats(List<Timer> timers, List<UserModel> users) {
        List<Timer> latestFirst = new ArrayList<>(timers);
        // Sorted by end time, latest first, on a copy so the caller's list keeps its order.
        Collections.sort(latestFirst, (t1, t2) -> t2.getDtaEnd().compareTo(t1.getDtaEnd()));
        // A LinkedHashMap keeps the order in which users are first met in the sorted list, so rows
        // go by each coder's latest timer. Example: timers A ending 10:00, B 12:00, A 11:00 sort
        // to B 12:00, A 11:00, A 10:00, giving rows B then A, and A's own list starts with 11:00.
        Map<Integer, List<Timer>> timersByUser = new LinkedHashMap<>();
        for (Timer timer : latestFirst) {
            List<Timer> userTimers = timersByUser.get(timer.getIdUser());
            if (userTimers == null) {
                userTimers = new ArrayList<>();
                timersByUser.put(timer.getIdUser(), userTimers);
            }
            userTimers.add(timer);
        }

        long totalSec = 0;
        long bugsSec = 0;
        ArrayList<TimerStatsModel> timerStatsList = new ArrayList<>();
        for (Map.Entry<Integer, List<Timer>> entry : timersByUser.entrySet()) {
            long userSec = 0;
            long userBugsSec = 0;
            for (Timer timer : entry.getValue()) {
                userSec += timer.getSpentSec();
                // A null bug flag counts as not a bug, so the timer adds to the ticket time only.
                if (Boolean.TRUE.equals(timer.getIsBug())) {
                    userBugsSec += timer.getSpentSec();
                }
            }
            totalSec += userSec;
            bugsSec += userBugsSec;

            // A coder missing from the users list still gets a row, with an empty name and never
            // as working now.
            UserModel user = getUser(users, entry.getKey());
            TimerStatsModel timerStats = new TimerStatsModel();
            timerStats.setCoderName(user != null ? user.getName() : "");
            // Working now needs both the online flag at 1 and the coder's last timer on this same
            // ticket.
            timerStats.setWorkingNowOnThisTicket(user != null && user.getIsTimerOnline() == 1
                    && user.getTimerLastModel() != null && user.getTimerLastModel().getTicketId() == ticket.getId());
            // Each coder's list is latest first, so element 0 holds their most recent end time.
            timerStats.setLastWorkedTime(MyDateTime.getDateTimeAgo(this, MyDateTime.getCalendar(entry.getValue().get(0).getDtaEnd()).getTime()));
            timerStats.setWorkedOnTicket(MyStrings.totalTimeFormatted(userSec));
            timerStats.setWorkedOnBugs(MyStrings.totalTimeFormatted(userBugsSec));
            timerStatsList.add(timerStats);
        }

        timerStatsRvAdapter.setTimerStatsList(timerStatsList);
        binding.tvWorkedOnTicketTotal.setText(MyStrings.totalTimeFormatted(totalSec));
        binding.tvWorkedOnBugsTotal.setText(MyStrings.totalTimeFormatted(bugsSec));
        // The totals and the "no stats" text switch on the raw timers list, so one of the two is
        // always visible.
        binding.llTimerStatsTotals.setVisibility(timers.isEmpty() ? View.GONE : View.VISIBLE);
        binding.tvNoStats.setVisibility(timers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear search returning the first user with the id, or null when there is none.
     */
    private UserModel getUser(List<UserModel> users, int userId) {
        for (UserModel user : users) {
            if (user.getId() == userId) {
                return user;
            }
        }
        return null;
    }

    /**
     * Shows the message with the retry button, which calls getServerUsers again.
     */
    private void showError(String message) {
        binding.tvCantReachQuwiServers.setText(message);
        binding.tvCantReachQuwiServers.setVisibility(View.VISIBLE);
        binding.btnCantReachQuwiServers.setVisibility(View.VISIBLE);
        binding.llCantReachQuwiServer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a client with headers for each call, passing this activity as the error handler.
     */
    private ApiInterfaceTimers getApiTimers() {
        return ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTimers.class);
    }

    @Override
    public void onRequestError(int code) {
        // Only 401 is handled here; other codes are left to the callbacks, which show their own
        // errors.
        if (code == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
