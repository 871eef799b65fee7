/*
 * Room DAO for the workers table: upserts that replace a conflicting row, a delete and a list read
 * that both filter on isActive, and a lookup by id returned as an RxJava Single.
 */
package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaratia.android.app.model.WorkerModel;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface WorkerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWorkers(List<WorkerModel> workers);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWorker(WorkerModel worker);

    /**
     * This removes only the rows whose isActive equals the argument, so deleteAllWorkers(false)
     * leaves every active row in place.
     */
    @Query("DELETE FROM workers WHERE isActive = :active")
    void deleteAllWorkers(boolean active);

    @Query("SELECT * FROM workers WHERE isActive = :active")
    Single<List<WorkerModel>> getWorkers(boolean active);

    @Query("SELECT * FROM workers WHERE id = :workerId")
    Single<WorkerModel> getWorker(int workerId);
}
