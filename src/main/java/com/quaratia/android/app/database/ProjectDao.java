/*
 * Room data-access interface for projects, always filtered by companyId. Bulk inserts overwrite
 * rows with a clashing key, one query reads a filtered and sorted list, and two deletes clear
 * either a subset or every project of the company.
 */
package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.quaratia.android.app.model.Project;

import io.reactivex.Single;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface ProjectDao {

    @Insert(onConflict = REPLACE)
    void insertProjects(List<Project> projects);

    /**
     * Example: an archived, unobserved project with isPinned = 1 is still returned. Pinned rows
     * sort first, then by name.
     */
    @Query("SELECT * FROM projects WHERE companyId = :companyId " +
            "AND ((isArchived = 0 AND isObserved = 0) OR (isObserved = 1 AND isAdded = 1) OR isPinned = 1) " +
            "ORDER BY isPinned DESC, name ASC")
    Single<List<Project>> getActiveProjectsWithoutAll(int companyId);

    /**
     * Archived rows are removed even when pinned, as are observed rows with isAdded = 0.
     */
    @Query("DELETE FROM projects WHERE companyId = :companyId AND (isArchived = 1 OR (isObserved = 1 AND isAdded = 0))")
    void clearActiveProjectsUserCase(int companyId);

    @Query("DELETE FROM projects WHERE companyId = :companyId")
    void clearAllProjectsOwnerCase(int companyId);
}
