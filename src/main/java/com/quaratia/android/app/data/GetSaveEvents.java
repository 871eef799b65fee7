/*
 * Fetches ticket events page by page and caches them per company, each with a readDateSorting
 * number used for ordering. downloadAndSaveEvents starts a chain on the static events list. It
 * fetches every page of unread events in turn, then the first page of read events sorted by
 * "-dta_read", and saves the combined list. The other public methods replace or add stored events
 * from lists supplied by callers. Each stamps the current company id, read from preferences,
 * before saving.
 */
package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.response.ResponseEvents;
import com.quaratia.android.app.utils.MyPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("JavaDoc")
public class GetSaveEvents {


    /**
     * Static list shared across calls that gathers one download chain's results. It is handed by
     * reference to updateSavedEventsSortedByReadDate, which numbers and saves it later on a
     * background thread.
     */
    private static final ArrayList<EventModel> events = new ArrayList<>();



    public static void downloadAndSaveEvents(Context ctx) {

        // Starting from an empty list keeps a previous chain's events out of this one.
        events.clear();
        downloadUnreadEvents(ctx, 1);
    }


    /**
     * Each successful page schedules the next request from inside its callback until the
     * page-count header is reached. For example, a header of "3" fetches pages 1, 2 and 3, then
     * the read events. A failed request skips ahead to the read events and keeps the pages already
     * collected. An unsuccessful response or a missing event list ends the chain without saving
     * anything.
     */
    private static void downloadUnreadEvents(final Context ctx, final int pageUnread) {

        ApiInterfaceTickets apiInterface = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceTickets.class);
        apiInterface.getTicketsWithUnreadEvents(pageUnread).enqueue(new Callback<ResponseEvents>() {
            @Override
            public void onResponse(Call<ResponseEvents> call, Response<ResponseEvents> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getEvents() != null) {

                    // Clearing again when page 1 arrives drops anything added to the shared list
                    // after downloadAndSaveEvents cleared it.
                    if (pageUnread == 1)
                        events.clear();

                    events.addAll(response.body().getEvents());

                    String strMaxPages = response.headers().get("x-pagination-page-count");
                    if (strMaxPages != null) {
                        // The header must be a plain integer; otherwise parseInt throws inside the
                        // callback. A missing header is treated as a single page.
                        int maxPage = Integer.parseInt(strMaxPages);
                        if (pageUnread < maxPage) {
                            downloadUnreadEvents(ctx, pageUnread + 1);
                        } else {
                            downloadReadEvents(ctx);
                        }
                    } else {
                        downloadReadEvents(ctx);
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseEvents> call, Throwable t) {
                t.printStackTrace();
                downloadReadEvents(ctx);
            }
        });
    }


    /**
     * Only page 1 of read events is requested. Whether it succeeds or fails, the collected list is
     * saved, so unread events are stored even when this request fails.
     */
    private static void downloadReadEvents(Context ctx) {

        ApiInterfaceTickets apiInterface = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceTickets.class);
        apiInterface.getTicketsWithReadEvents(1, "-dta_read").enqueue(new Callback<ResponseEvents>() {
            @Override
            public void onResponse(Call<ResponseEvents> call, Response<ResponseEvents> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getEvents() != null) {

                    events.addAll(response.body().getEvents());

                }

                // The list is saved even if this response had no events.
                updateSavedEventsSortedByReadDate(events);

            }

            @Override
            public void onFailure(Call<ResponseEvents> call, Throwable t) {
                t.printStackTrace();
                updateSavedEventsSortedByReadDate(events);

            }
        });
    }


    /**
     * Replaces the company's stored unread events. Each event's list index becomes its
     * readDateSorting, so list order becomes stored order; the third element, for example, gets 2.
     */
    public static void refreshUnreadEventsDb(final ArrayList<EventModel> eventsList) {

        AsyncTask.execute(() -> {

            try {

                int idCompany = MyPrefs.getInt("pref_id_company", -1);
                for (int i = 0; i < eventsList.size(); i++) {
                    eventsList.get(i).setCompanyId(idCompany);
                    eventsList.get(i).setReadDateSorting(i);
                }

                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.eventDao().clearUnreadEvents(idCompany);
                appDatabase.eventDao().insertEvents(eventsList);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }


    /**
     * Update unread events with new read date
     * @param eventsList
     */
    public static void updateSavedEventsSortedByReadDate(final ArrayList<EventModel> eventsList) {

        AsyncTask.execute(() -> {

            try {
                int idCompany = MyPrefs.getInt("pref_id_company", -1);
                // Numbering follows list order. After the download chain, unread events come first
                // and read events after. For example, 25 unread and 10 read events get 0 to 24 and
                // 25 to 34.
                for (int i = 0; i < eventsList.size(); i++) {
                    eventsList.get(i).setCompanyId(idCompany);
                    eventsList.get(i).setReadDateSorting(i);
                }

                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.eventDao().clearUnreadAndEventsSortedByReadDate(idCompany);
                appDatabase.eventDao().insertEvents(eventsList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Replace saved company events, keeping the cached read events sorted by read date
     * @param eventsList
     */
    public static void updateSavedEventsSortedByLastEventDate(final ArrayList<EventModel> eventsList) {

        AsyncTask.execute(() -> {

            try {
                int idCompany = MyPrefs.getInt("pref_id_company", -1);

                final AppDatabase appDatabase = AppDatabase.getAppDatabase();

                // The stored read events are captured on the io scheduler before anything is
                // cleared, so they can be written back afterwards. The result arrives on the main
                // thread, and the writes are then moved back to the background executor.
                appDatabase
                        .eventDao()
                        .getReadEventsSortedByReadDate(idCompany)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSingleObserver<List<EventModel>>() {
                            @Override
                            public void onSuccess(List<EventModel> readEvents) {

                                AsyncTask.execute(() -> {

                                    try {
                                        for (int i = 0; i < eventsList.size(); i++) {

                                            eventsList.get(i).setCompanyId(idCompany);

                                            // Only unread events get their index as
                                            // readDateSorting. Read events in the list keep the
                                            // value they arrived with.
                                            if (!eventsList.get(i).isRead())
                                                eventsList.get(i).setReadDateSorting(i);
                                        }

                                        // Order matters: clear the company's events, insert the
                                        // new list, then reinsert the read events captured before
                                        // the clear, so those cached rows survive it.
                                        appDatabase.eventDao().clearCurrentCompanyEvents(idCompany);
                                        appDatabase.eventDao().insertEvents(eventsList);

                                        appDatabase.eventDao().insertEvents(readEvents);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                });
                            }

                            // On a failed read nothing is cleared or written; the error is only
                            // printed.
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();

                        }
                 });

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Adds one event stamped with the current company id. Other stored events are untouched, and
     * readDateSorting is not set here.
     */
    public static void addEventToDb(final EventModel event) {

        AsyncTask.execute(() -> {
            try {
                event.setCompanyId(MyPrefs.getInt("pref_id_company", -1));
                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.eventDao().insertEvent(event);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


}
