/*
 * Declares the draft-table operations Room implements: inserts that replace on conflict, reads
 * returned as Single, and deletes by id, by company, or by company and project.
 */
package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaratia.android.app.model.Draft;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface DraftDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertDraft(Draft draft);

  /**
   * Both list reads leave out type 7 drafts. The delete queries below have no such filter and
   * remove those drafts too.
   */
  @Query("SELECT * FROM drafts where companyId = :companyId and type != 7")
  Single<List<Draft>> getAllDrafts(int companyId);

  @Query("SELECT * FROM drafts where companyId = :companyId and projectId = :projectId and type != 7")
  Single<List<Draft>> getProjectDrafts(int companyId, int projectId);

  /**
   * Same statement as deleteDraftById. This one returns a Completable that runs when subscribed,
   * while deleteDraftById runs on the calling thread.
   */
  @Query("DELETE FROM drafts WHERE id = :id")
  Completable deleteDraft(int id);

  @Query("DELETE FROM drafts WHERE id = :id")
  void deleteDraftById(int id);

  @Query("DELETE FROM drafts WHERE companyId = :companyId and projectId = :projectId")
  void clearCompanyProjectDrafts(int companyId, int projectId);

  @Query("DELETE FROM drafts WHERE companyId = :companyId")
  void clearCompanyAllDrafts(int companyId);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertDrafts(List<Draft> drafts);

  @Query("SELECT * FROM drafts where companyId = :companyId and issueApiId != -1 and projectApiId IS NULL and type = 5")
  Single<List<Draft>> getToBeDeletedFromServerDraft(int companyId);

}
