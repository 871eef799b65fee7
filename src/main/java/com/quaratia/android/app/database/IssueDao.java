/*
 * Declares the Room operations on the tickets table: inserts that replace on conflict, a lookup by
 * id, a filtered and sorted listing, and deletes by id, by company, or by company and project.
 * Reads return RxJava Singles, and writes are plain blocking calls.
 */
package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaratia.android.app.model.TicketModel;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface IssueDao {

    /**
     * A ticket that clashes with a stored row on a unique key overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTicket(TicketModel ticket);

    /**
     * The whole list is written in one transaction, so one failing ticket undoes the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTickets(List<TicketModel> tickets);

    /**
     * Returns a list, so an unknown id gives an empty list rather than an error.
     */
    @Query("SELECT * FROM tickets WHERE id = :ticketId")
    Single<List<TicketModel>> getTicketById(int ticketId);

    // the filters of `GET issues` (is_open, status, is_bug, priority_weight, id_category, is_recurring_active);
    // "do_not_send" leaves one out, projectId <= 0 means all projects
    @Query("SELECT * FROM tickets WHERE companyId = :companyId AND (:projectId <= 0 OR projectId = :projectId)"
            + " AND (:isOpen = 'do_not_send' OR (:isOpen = '1' AND status = 'open') OR (:isOpen = '0' AND status != 'open'))"
            + " AND (:status = 'do_not_send' OR status = :status)"
            + " AND (:isBug = 'do_not_send' OR isBug = :isBug)"
            + " AND (:priorityWeight = 'do_not_send' OR priorityWeight = :priorityWeight)"
            + " AND (:categoryId = 'do_not_send' OR categoryId = :categoryId)"
            + " AND (:isRecurringActive = 'do_not_send' OR (:isRecurringActive != '0' AND recurringModel LIKE '%\"is_active\":true%')"
            + " OR (:isRecurringActive = '0' AND recurringModel NOT LIKE '%\"is_active\":true%'))"
            + " ORDER BY isRead ASC, isStarred DESC, priorityWeight DESC, dtaCreate DESC")
    Single<List<TicketModel>> getTicketsByUnread(int companyId, int projectId, String isOpen, String status,
                                                 String isBug, String priorityWeight, String categoryId,
                                                 String isRecurringActive);

    /**
     * A missing id deletes nothing and does not fail.
     */
    @Query("DELETE FROM tickets WHERE id = :ticketId")
    void deleteTicket(int ticketId);

    /**
     * Removes every cached ticket of the company whatever its project; the next method narrows
     * this to one project.
     */
    @Query("DELETE FROM tickets WHERE companyId = :companyId")
    void deleteCompanyAllTickets(int companyId);

    @Query("DELETE FROM tickets WHERE companyId = :companyId AND projectId = :projectId")
    void deleteCompanyProjectTickets(int companyId, int projectId);
}
