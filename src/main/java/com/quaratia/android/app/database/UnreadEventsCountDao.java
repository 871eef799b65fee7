package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaratia.android.app.model.UnreadEventsCount;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface UnreadEventsCountDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUnreadEventsCount(List<UnreadEventsCount> unreadEventsCount);

    @Query("SELECT * FROM unread_events_count")
    Single<List<UnreadEventsCount>> getUnreadEventsCount();

    @Query("DELETE FROM unread_events_count")
    void clearUnreadEventsCount();
}
