/*
 * Declares Room access to the channels table: a bulk insert that replaces conflicting rows, an
 * update of one channel's message draft by id, a clear of the whole table, and two reads returned
 * as RxJava Singles.
 */
package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.MessageDraftModel;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface ChannelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannels(List<ChannelModel> channels);

    @Query("UPDATE channels SET messageDraft = :messageDraftModel WHERE id = :channelId")
    void updateChannelDraft(int channelId, MessageDraftModel messageDraftModel);

    @Query("DELETE FROM channels")
    void clearAllChannels();

    @Query("SELECT * FROM channels")
    Single<List<ChannelModel>> getAllChannels();

    /**
     * Returns every channel whose partnerId equals userId, most recently read first; an unmatched
     * id yields an empty list.
     */
    @Query("SELECT * FROM channels WHERE partnerId = :userId ORDER BY lastMessageReadDate DESC")
    Single<List<ChannelModel>> getPmChannelWithTheUser(int userId);
}
