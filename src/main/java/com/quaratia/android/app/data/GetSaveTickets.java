/*
 * Downloads tickets page by page and mirrors them into the local database. downloadAndSaveTickets
 * starts at page 1 with the filter project from preferences. Each successful page is written, with
 * page 1 replacing the stored tickets and later pages appended, and the next page is requested
 * only after the current one has arrived, until the count in the x-pagination-page-count header is
 * reached. The other methods queue single inserts and deletes on AsyncTask's background executor
 * and print any exception.
 */
package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.response.ResponseTickets;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSaveTickets {

    /**
     * Downloads all ticket pages for the stored filter project and saves them.
     *
     * @param context app context
     */
    public static void downloadAndSaveTickets(Context context) {
        downloadTickets(context,
                MyPrefs.getIntWithUserAndCompany("pref_filter_project_id", -1),
                1);
    }

    private static void downloadTickets(Context context,
                                        int projectId,
                                        int page) {
        ApiInterfaceTickets apiInterface = ApiClient.
                getClientWithHeaders(context, null)
                .create(ApiInterfaceTickets.class);
        // A project id of 0 or below sends null instead of an id; the filter map comes from
        // TicketsFilterData.
        Call<ResponseTickets> call = apiInterface.getTickets(TicketsFilterData.getInitialFiltersMap(),
                projectId > 0 ? String.valueOf(projectId)
                        : null,
                page);
        call.enqueue(new Callback<ResponseTickets>() {
            @Override
            public void onResponse(@NonNull Call<ResponseTickets> call,
                                   @NonNull Response<ResponseTickets> response) {
                // A failed status or a missing body also ends the chain, and pages already saved
                // stay in place.
                if (response.isSuccessful()
                        && response.body() != null
                        && response.body().getTickets() != null) {
                    // Page 1's replace task is queued before the request for page 2 is sent, so
                    // its delete is queued ahead of every later page's insert.
                    if (page == 1) {
                        refreshTicketAtDb(response.body().getTickets(), projectId);
                    } else {
                        GetSaveTickets.addTicketsToDb(response.body().getTickets());
                    }
                    String headerPages = response.headers().get("x-pagination-page-count");
                    // With no header, the chain stops after this page; with a count of 3, the
                    // requests go to pages 1, 2 and 3 and stop once page equals the count.
                    if (headerPages != null) {
                        int numOfPages = Integer.parseInt(headerPages);
                        if (page < numOfPages) {
                            downloadTickets(context,
                                    projectId,
                                    page + 1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseTickets> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static void refreshTicketAtDb(List<TicketModel> ticketsToBeSaved,
                                         int projectId) {
        AsyncTask.execute(() -> {
            try {
                int id_company = MyPrefs.getInt("pref_id_company", -1);
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                // The same projectId test as in downloadTickets chooses the delete: above 0
                // removes only that project's tickets for the company, otherwise all of the
                // company's tickets are removed.
                if (projectId > 0) {
                    appDatabase.issueDao().deleteCompanyProjectTickets(id_company, projectId);
                } else {
                    appDatabase.issueDao().deleteCompanyAllTickets(id_company);
                }
                appDatabase.issueDao().insertTickets(ticketsToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void addTicketsToDb(List<TicketModel> ticketsToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.issueDao().insertTickets(ticketsToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void addTicketToDb(TicketModel ticketToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.issueDao().insertTicket(ticketToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The ticketId is passed straight to the DAO's deleteTicket, and nothing is sent to the
     * server.
     */
    public static void deleteTicketFromDb(int ticketId) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.issueDao().deleteTicket(ticketId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
