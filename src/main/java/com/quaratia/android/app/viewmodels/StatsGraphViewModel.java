/*
 * Supplies a statistics screen with two LiveData streams: a list of users and a TimerModel of one
 * month's timer periods with its totals. With a positive user id, the list is a single user
 * fetched through the use case. Otherwise, users are read from the local database and then from
 * the server, filtered by checkForOwner into the shared localUsers cache, and posted from there.
 * getTimersFromServer chains the timers request, the month-total request and the today-total
 * request before posting the model. Every Retrofit call is wrapped into a Single by request, and
 * this class is the error handler given to the API client.
 */
package com.quaratia.android.app.viewmodels;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.domain.users.GetUserUseCase;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.model.timers.Timer;
import com.quaratia.android.app.model.timers.TimerModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTimers;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyStrings;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.Toaster;
import com.quaratia.android.app.views.GraphView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatsGraphViewModel extends ViewModel implements RetrofitErrorHandler {

    /**
     * Each post in list mode passes the same localUsers instance, so observers get that list
     * object, which checkForOwner later clears and refills in place.
     */
    private final MutableLiveData<ArrayList<UserModel>> users = new MutableLiveData<>();
    /**
     * Last filtered user list, kept between calls so loadUsers can show it at once before
     * refreshing from the server.
     */
    private final ArrayList<UserModel> localUsers = new ArrayList<>();

    private final MutableLiveData<TimerModel> timers = new MutableLiveData<>();

    private final GetUserUseCase getUser;
    /**
     * Kept so update() repeats the branch that getUsersData chose.
     */
    private int userId;

    public StatsGraphViewModel() {
        getUser = new GetUserUseCase(MyApplication.getInstance());
    }

    /**
     * Returns the first user whose id matches the stored pref_user_id, or null when none matches;
     * a missing pref reads as -1.
     */
    private UserModel getUserById(List<UserModel> users) {
        boolean whenSameAcc;
        for (UserModel worker : users) {
            whenSameAcc = worker.getId() == MyPrefs.getInt("pref_user_id", -1);
            if (whenSameAcc) {
                return worker;
            }
        }
        return null;
    }

    /**
     * A positive id selects single-user mode; zero or negative selects the filtered list. The same
     * LiveData is returned on each call, so repeated calls only trigger new loads.
     */
    public LiveData<ArrayList<UserModel>> getUsersData(int userId) {
        this.userId = userId;
        if (userId > 0) {
            fetchUser(userId);
        } else {
            loadUsers();
        }
        return users;
    }

    /**
     * In list mode this goes straight to the server and skips the cache and database steps of
     * loadUsers.
     */
    public void update() {
        if (userId > 0) {
            fetchUser(userId);
        } else {
            getServerUsers();
        }
    }

    public LiveData<TimerModel> getTimers() {
        return timers;
    }

    /**
     * The result is wrapped in a one-element list so observers handle both modes alike; on failure
     * only a toast is shown and the LiveData keeps its old value.
     */
    private void fetchUser(int userId) {
        getUser.invoke(userId, new ResultCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel result) {
                users.postValue(ListUtils.listOf(result));
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * With a non-empty cache, it is posted at once and then refreshed from the server. Otherwise
     * the database rows for the stored company id are filtered into the cache first.
     */
    private void loadUsers() {
        if (localUsers.size() > 0) {
            users.postValue(localUsers);
            getServerUsers();
            return;
        }

        AppDatabase.getAppDatabase().userDao().getAllUsers(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<UserModel>>() {
                    @Override
                    public void onSuccess(List<UserModel> loadedWorkers) {
                        // Local rows only fill localUsers; nothing is posted until getServerUsers
                        // ends with a result, an error or no network.
                        checkForOwner(loadedWorkers);
                        getServerUsers();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A database failure still falls through to the server request.
                        e.printStackTrace();
                        getServerUsers();
                    }
                });
    }

    private void getServerUsers() {
        // With no network, the cache is posted as it stands, which can be an empty list on a first
        // load.
        if (MyUtils.isNetworkAvailable()) {
            request(getApi().getUsers())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<ResponseUsers>() {
                        @Override
                        public void onSuccess(ResponseUsers res) {
                            onServerUsersSuccess(res);
                        }

                        @Override
                        public void onError(Throwable e) {
                            onServerUsersError(e);
                        }
                    });
        } else {
            new Toaster(R.string.error_no_internet_connection);
            users.postValue(localUsers);
        }

    }

    private void onServerUsersSuccess(ResponseUsers response) {
        checkForOwner(response.getUsers());
        users.postValue(localUsers);
    }

    /**
     * Posting the cache on failure means observers still receive a value after the error toast.
     */
    private void onServerUsersError(Throwable e) {
        e.printStackTrace();
        new Toaster(R.string.error_cannot_reach_quwi_servers_try_again);
        users.postValue(localUsers);
    }

    /**
     * Rebuilds the cache from a fresh list. It removes inactive users from the passed list itself,
     * sorts the rest by timer activity, then keeps either all non-owner users for an owner or only
     * the signed-in user for anyone else.
     */
    private void checkForOwner(List<UserModel> list) {
        // List equality compares element by element with UserModel.equals; a match leaves the
        // cache and its order untouched.
        if (localUsers.equals(list)) {
            return;
        }

        List<UserModel> activeUsers = removeIfNotActive(list);
        // Most recent timer activity first, users without activity last
        Collections.sort(activeUsers, (u1, u2) -> {
            Date date1 = u1.getTimerActivityDate();
            Date date2 = u2.getTimerActivityDate();

            if (date1 != null && date2 != null) {
                // Reversed comparison gives newest first: users dated today, yesterday and null
                // sort as today, yesterday, null.
                return date2.compareTo(date1);
            }
            if (date1 == null && date2 != null) {
                return 1;
            }
            if (date1 != null) {
                return -1;
            }

            return 0;
        });

        localUsers.clear();
        // The role pref is compared ignoring case; a missing pref reads as "" and takes the
        // single-user branch.
        if (MyPrefs.getString("pref_role", "").equalsIgnoreCase("owner")) {
            localUsers.addAll(removeIfOwner(activeUsers));
        } else {
            UserModel user = getUserById(activeUsers);
            if (user != null) {
                localUsers.add(user);
            }
        }
    }

    /**
     * Removes in place through the iterator, so the list must support removal; the same list is
     * returned.
     */
    private List<UserModel> removeIfNotActive(List<UserModel> list) {
        Iterator<UserModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            UserModel user = iterator.next();
            if (!user.isActive()) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * The role is matched case-sensitively here; TextUtils.equals treats a null role as no match,
     * so that user stays.
     */
    private List<UserModel> removeIfOwner(List<UserModel> list) {
        Iterator<UserModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            UserModel user = iterator.next();
            boolean isRemove = TextUtils.equals(user.getRole(), "owner");
            if (isRemove) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Moves the caller's calendar to the first day of its month at 00:00:00 and then to the last
     * day at 23:59:59. For a 30-day month the range runs from day 1 00:00:00 to day 30 23:59:59.
     */
    public void getTimersFromServer(Calendar calendar, TimerModel model) {
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        final String dateFrom = sdf.format(calendar.getTime());
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The calendar stays at the month's end; later steps read YEAR and MONTH from it and
        // getMonthTimeTotalSpent resets it again.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), lastDay, 23, 59, 59);
        String dateTo = sdf.format(calendar.getTime());

        // Steps run in order: timers to periods on the io scheduler, the model filled on the main
        // thread, then month total, then today total. Any error skips the post and goes to
        // onTimersError.
        request(getApiTimers().getTimers(dateFrom, dateTo, model.getUserId()))
                .subscribeOn(Schedulers.io())
                .map(timersResponse -> periods(timersResponse.getTimers()))
                .observeOn(AndroidSchedulers.mainThread())
                .map(periodsList -> {
                    // MONTH is Calendar's zero-based month, stored as is.
                    model.setYear(calendar.get(Calendar.YEAR));
                    model.setMonth(calendar.get(Calendar.MONTH));
                    model.setPeriods(periodsList);

                    return model;
                })
                .flatMap(timerModel -> getMonthTimeTotalSpent(calendar, timerModel))
                .flatMap(timerModel -> getTodayTimeTotalSpent(timerModel))
                .subscribe(new DisposableSingleObserver<TimerModel>() {
                    @Override
                    public void onSuccess(TimerModel res) {
                        System.out.println("!!!!!!!!!request" + model.getUserId() + "!!!!!!!" + dateFrom + "!!!!!!!" + dateTo);
                        timers.postValue(res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onTimersError(e);
                    }
                });

    }

    /**
     * A null timer list gives an empty period list; otherwise each timer becomes one period with
     * its start, end and bug, manual and closed-issue flags.
     */
    private List<GraphView.Period> periods(List<Timer> serverTimers) {
        if (serverTimers == null) {
            return new ArrayList<>();
        }
        List<GraphView.Period> periods = new ArrayList<>();
        for (Timer timer : serverTimers) {
            Calendar startCal = MyDateTime.getCalendar(timer.getDtaStart());
            Calendar endCal = MyDateTime.getCalendar(timer.getDtaEnd());
            periods.add(new GraphView.Period(startCal, endCal,
                    timer.getIsBug(), timer.getIsManual(), timer.getIsClosedIssue()));
        }
        return periods;
    }

    /**
     * Recomputes the same month bounds on the shared calendar. The English standalone month name
     * ("LLLL") comes from the month-end date, which is in the same month.
     */
    private Single<TimerModel> getMonthTimeTotalSpent(Calendar calendar, TimerModel timerModel) {
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        final String firstDay = isoFormat.format(calendar.getTime());

        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), lastDay, 23, 59, 59);

        final SimpleDateFormat monthNameFormat = new SimpleDateFormat("LLLL", Locale.ENGLISH);

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        String endTime = sdfDate.format(calendar.getTime());
        return request(getApiTimers().getTotalSpendTime(firstDay, endTime, timerModel.getUserId()))
                .subscribeOn(Schedulers.io())
                .map(timersResponse -> {
                    SpannableStringBuilder timeInMonth = MyStrings.makeCalculateTimeMonth(timersResponse, monthNameFormat.format(calendar.getTime()));

                    timerModel.setTotalTimeMonth(timeInMonth);

                    return timerModel;
                });
    }

    /**
     * A model whose today total is already non-empty is passed through without a request, so the
     * today total is fetched only once per model.
     */
    private Single<TimerModel> getTodayTimeTotalSpent(TimerModel timerModel) {
        if (timerModel.getTotalTimeToday().length() > 0) {
            return Single.just(timerModel);
        }
        // bounds of the current day
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // Uses the device's current date, not the selected month, so this total is always for
        // today.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Despite its name, dateEnd holds the start of today at 00:00:00.
        String dateEnd = isoFormat.format(calendar.getTime());

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        String todayEnd = isoFormat.format(calendar.getTime());
        return request(getApiTimers().getTotalSpendTime(dateEnd, todayEnd, timerModel.getUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(todayEndResponse -> {
                    SpannableStringBuilder timeToday = MyStrings.makeCalculateTimeToday(todayEndResponse);
                    timerModel.setTotalTimeToday(timeToday);

                    return timerModel;
                });
    }

    /**
     * Every failure in the timer chain shows the no-internet message, whatever its cause.
     */
    private void onTimersError(Throwable e) {
        e.printStackTrace();
        new Toaster(R.string.error_no_internet_connection);
    }

    @Override
    public void onRequestError(int responseCode) {
        // Only 401 is acted on, by forcing a logout; other codes are ignored here.
        if (responseCode == 401) {
            new MyLogOut().forceLogoutExpired(MyApplication.getInstance());
        }
    }

    /**
     * Enqueues the call when the Single is subscribed. A non-2xx response fails with a Throwable
     * that has no message, a 2xx response with a null body fails with "body is null", and a
     * transport failure passes its own error.
     */
    public <T> Single<T> request(Call<T> call) {
        return Single.create(emitter -> call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                if (!response.isSuccessful()) {
                    emitter.onError(new Throwable());
                } else if (body == null) {
                    emitter.onError(new Throwable("body is null"));
                } else {
                    emitter.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                emitter.onError(t);
            }
        }));
    }

    /**
     * Builds a client with this ViewModel as the error handler on each call, so onRequestError
     * sees every users request.
     */
    private ApiInterfaceUsers getApi() {
        return ApiClient.getClientWithHeaders(MyApplication.getInstance(), this).create(ApiInterfaceUsers.class);
    }

    private ApiInterfaceTimers getApiTimers() {
        return ApiClient.getClientWithHeaders(MyApplication.getInstance(), this).create(ApiInterfaceTimers.class);
    }
}
