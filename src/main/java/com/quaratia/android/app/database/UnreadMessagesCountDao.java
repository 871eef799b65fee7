package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaratia.android.app.model.UnreadMessagesCount;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface UnreadMessagesCountDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUnreadMessagesCount(List<UnreadMessagesCount> unreadMessagesCount);

    @Query("SELECT * FROM unread_messages_count WHERE companyId = :companyId")
    Single<List<UnreadMessagesCount>> getUnreadMessagesCount(int companyId);

    @Query("DELETE FROM unread_messages_count WHERE companyId = :companyId")
    void clearCompanyUnreadMessagesCount(int companyId);

    @Query("DELETE FROM unread_messages_count WHERE idChannel = :channelId")
    void removeUnreadMessagesCount(int channelId);
}
