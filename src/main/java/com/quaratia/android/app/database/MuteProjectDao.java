/*
 * Declares Room access to mute_project rows, each holding a projectId, a projectName and a
 * muteMillis value that the reads compare with a time the caller supplies.
 */
package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.quaratia.android.app.model.MuteProjectModel;

import io.reactivex.Single;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface MuteProjectDao {

    @Insert(onConflict = REPLACE)
    void insertMuteProject(MuteProjectModel muteProject);

    /**
     * Changes only an existing row; when no row has this projectId, nothing is written.
     */
    @Query("UPDATE mute_project SET muteMillis = :muteMillis WHERE projectId = :projectId")
    void updateMuteProject(int projectId, long muteMillis);

    /**
     * The comparison is strict: with currentMillis 5000, a row whose muteMillis is 5000 is left
     * out.
     */
    @Query("SELECT * FROM mute_project WHERE muteMillis > :currentMillis")
    Single<List<MuteProjectModel>> getMuteProjects(long currentMillis);

    @Query("SELECT * FROM mute_project WHERE muteMillis > :currentMillis AND projectId = :projectId")
    Single<List<MuteProjectModel>> getMuteByProjectId(long currentMillis, int projectId);

    @Query("DELETE FROM mute_project")
    void clearMuteProjects();

    @Query("DELETE FROM mute_project WHERE projectId = :projectId")
    void removeMuteProject(int projectId);
}
