/*
 * Queues changes to the mute-project table on AsyncTask's background executor, each call as its
 * own task that prints and swallows any exception. Every call returns before the database changes,
 * and none of them tells the caller whether it succeeded.
 */
package com.quaratia.android.app.data;

import android.os.AsyncTask;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.MuteProjectModel;

public class GetSaveMuteProjects {

    public static void addMuteProject(MuteProjectModel muteProjectModel) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase.getAppDatabase().muteProjectDao().insertMuteProject(muteProjectModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The clear and the insert run in one task in that order, so the new mute project is written
     * after clearMuteProjects has run and is not removed by it.
     */
    public static void clearThanAddMuteProject(MuteProjectModel muteProjectModel) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.muteProjectDao().clearMuteProjects();
                appDatabase.muteProjectDao().insertMuteProject(muteProjectModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Updates the stored row for projectId with the new muteExpired value instead of inserting,
     * unlike addMuteProject.
     */
    public static void updateMuteProject(int projectId,
                                         long muteExpired) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase.getAppDatabase().muteProjectDao().updateMuteProject(projectId,
                        muteExpired);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void clearMuteProjects() {
        AsyncTask.execute(() -> {
            try {
                AppDatabase.getAppDatabase().muteProjectDao().clearMuteProjects();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void removeMuteProject(int projectId) {
        AsyncTask.execute(() -> {
            try {
                AppDatabase.getAppDatabase().muteProjectDao().removeMuteProject(projectId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
