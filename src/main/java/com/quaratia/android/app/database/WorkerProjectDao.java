/*
 * Declares access to stored WorkerProject records: bulk and single inserts, clearing them all, and
 * reads of every record, of chosen ids, or of one id, each returned as an RxJava Single.
 */
package com.quaratia.android.app.database;

import com.quaratia.android.app.model.WorkerProject;

import io.reactivex.Single;

import java.util.List;

public interface WorkerProjectDao {

    void insertProjects(List<WorkerProject> projects);

    void insertProject(WorkerProject project);

    void deleteAllProjects();

    Single<List<WorkerProject>> getProjects();

    Single<List<WorkerProject>> getProjects(List<Integer> projectsIds);

    Single<WorkerProject> getProject(int projectId);
}
