/*
 * Declares the Room queries and writes for the events table, with every read and delete limited to
 * one companyId and the project reads also filtered by projectId. Inserts run at once with
 * REPLACE, while each read returns an RxJava Single that delivers its list when subscribed.
 */
package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.quaratia.android.app.model.EventModel;

import io.reactivex.Single;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface EventDao {

    @Insert(onConflict = REPLACE)
    void insertEvent(EventModel event);

    @Insert(onConflict = REPLACE)
    void insertEvents(List<EventModel> events);

    @Query("SELECT * FROM events WHERE companyId = :companyId ORDER BY eventDate DESC")
    Single<List<EventModel>> getAllEventsSortedByLastEventDate(int companyId);

    /**
     * In SQLite, readDate IS NOT NULL is 0 for a missing readDate and 1 otherwise. Ascending order
     * therefore lists rows without a readDate first, then read rows newest readDate first, with
     * eventDate DESC breaking ties.
     */
    @Query("SELECT * FROM events WHERE companyId = :companyId ORDER BY readDate IS NOT NULL ASC, readDate DESC, eventDate DESC")
    Single<List<EventModel>> getAllEventsSortedByReadDate(int companyId);

    @Query("SELECT * FROM events WHERE companyId = :companyId AND isRead = 1 ORDER BY readDate DESC, eventDate DESC")
    Single<List<EventModel>> getReadEventsSortedByReadDate(int companyId);

    @Query("SELECT * FROM events WHERE companyId = :companyId AND projectId = :projectId ORDER BY eventDate DESC")
    Single<List<EventModel>> getProjectEventsSortedByLastEventDate(int companyId, int projectId);

    @Query("SELECT * FROM events WHERE companyId = :companyId AND projectId = :projectId ORDER BY readDate IS NOT NULL ASC, readDate DESC, eventDate DESC")
    Single<List<EventModel>> getProjectSortedByReadDate(int companyId, int projectId);

    @Query("DELETE FROM events WHERE companyId = :companyId")
    void clearCurrentCompanyEvents(int companyId);

    @Query("DELETE FROM events WHERE companyId = :companyId AND isRead = 0")
    void clearUnreadEvents(int companyId);

    /**
     * Unlike clearUnreadEvents, this also matches a NULL isRead, and it keeps any row that has a
     * readDate.
     */
    @Query("DELETE FROM events WHERE companyId = :companyId AND (isRead IS NULL OR isRead = 0) AND readDate IS NULL")
    void clearUnreadAndEventsSortedByReadDate(int companyId);
}
