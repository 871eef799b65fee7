/*
 * Declares Retrofit calls that read time-tracking records, filtered either by date range and user
 * or by issue. They also fetch total worked seconds over the same date and user filters, and paged
 * screenshots for an issue number.
 */
package com.quaratia.android.app.network;

import com.quaratia.android.app.model.timers.TimerDateStatsModel;
import com.quaratia.android.app.model.timers.TimerTotalSecModel;
import com.quaratia.android.app.network.response.ResponseScreenshots;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaceTimers {
    /**
     * getTimers and getTotalSpendTime take the same three filters, so one date range and user id
     * can feed both; the date strings are sent exactly as given.
     */
    @GET("timers")
    Call<TimerDateStatsModel> getTimers(@Query("filters[dta_from]") String dateFrom, @Query("filters[dta_to]") String dateTo, @Query("filters[id_user]") int userId);

    @GET("timers")
    Call<TimerDateStatsModel> getTicketTimers(@Query("filters[id_issue]") int idIssue);

    @GET("timers/worker-stats")
    Call<TimerTotalSecModel> getTotalSpendTime(@Query("filters[dta_from]") String dateFrom, @Query("filters[dta_to]") String dateTo, @Query("filters[id_user]") int userId);

    @GET("timers-screens")
    Call<ResponseScreenshots> getScreenshots(@Query("filters[issue_number]") int ticketNumber,
                                             @Query("sort") String sort,
                                             @Query("per-page") int recordsPerPage,
                                             @Query("page") int page);
}
