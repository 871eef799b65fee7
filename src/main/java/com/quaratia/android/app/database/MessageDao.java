/*
 * Room data-access interface for the messages table. Inserts overwrite rows whose key clashes,
 * reads return RxJava Single lists, and deletes run synchronously. A null messageId marks the rows
 * that getAllUnsentMessages returns and that deleteRemoteMessages leaves in place.
 */
package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.quaratia.android.app.model.MessageModel;

import io.reactivex.Single;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface MessageDao {

    /**
     * REPLACE deletes any existing row with a clashing key before inserting, so writing the same
     * message again updates it instead of failing.
     */
    @Insert(onConflict = REPLACE)
    void insertMessage(MessageModel message);

    @Insert(onConflict = REPLACE)
    void insertMessages(List<MessageModel> messages);

    @Query("SELECT * FROM messages WHERE channelId = :channelId ORDER BY dtaCreate DESC")
    Single<List<MessageModel>> getChannelAllMessages(int channelId);

    /**
     * LIMIT 1 means the list holds zero or one element; it is empty when the channel has no row
     * with a messageId.
     */
    @Query("SELECT * FROM messages WHERE channelId = :channelId AND messageId IS NOT NULL ORDER BY dtaCreate DESC LIMIT 1")
    Single<List<MessageModel>> getChannelLastServerMessage(int channelId);

    @Query("SELECT * FROM messages WHERE channelId = :channelId AND isStarred = 1 ORDER BY dtaCreate DESC")
    Single<List<MessageModel>> getChannelStarredMessages(int channelId);

    /**
     * Spans every channel and sorts ascending, so the oldest row without a messageId comes first.
     */
    @Query("SELECT * from messages WHERE messageId IS NULL ORDER BY dtaCreate ASC")
    Single<List<MessageModel>> getAllUnsentMessages();

    @Query("DELETE FROM messages WHERE channelId = :channelId")
    void deleteChannelMessages(int channelId);

    /**
     * Rows with a null messageId in this channel are kept.
     */
    @Query("DELETE FROM messages WHERE channelId = :channelId AND messageId IS NOT NULL")
    void deleteRemoteMessages(int channelId);

    /**
     * Never matches rows whose messageId is NULL, since a NULL comparison is not true.
     */
    @Query("DELETE FROM messages WHERE messageId = :messageId")
    void deleteMessageByRemoteId(int messageId);

    @Query("DELETE FROM messages WHERE localId = :localId")
    void deleteLocalUnsentMessage(int localId);

    @Query("DELETE FROM messages WHERE channelId = :channelId AND isStarred = 1")
    void deleteStarredMessages(int channelId);
}
