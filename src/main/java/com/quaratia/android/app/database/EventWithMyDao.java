/*
 * Declares Room access to the events_with_my table: a REPLACE insert of a list, a delete of one
 * company's rows, and a read of that company's newest rows.
 */
package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.quaratia.android.app.model.EventWithMyModel;

import io.reactivex.Single;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface EventWithMyDao {

    @Insert(onConflict = REPLACE)
    void insertEventsWithMy(List<EventWithMyModel> ticketWithEvents);

    @Query("DELETE FROM events_with_my WHERE companyId = :companyId")
    void deleteCompanyEventsWithMy(int companyId);

    /**
     * LIMIT 10 caps the result at the ten rows with the latest eventDate; a company with fewer
     * rows gets a shorter list.
     */
    @Query("SELECT * FROM events_with_my WHERE companyId = :companyId ORDER BY /*isRead ASC,*/ eventDate DESC LIMIT 10")
    Single<List<EventWithMyModel>> getLastTenEvents(int companyId);
}
