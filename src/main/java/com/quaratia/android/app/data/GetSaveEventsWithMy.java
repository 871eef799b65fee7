/*
 * Writes lists of EventWithMyModel to the local database on background threads, after stamping
 * every item with the company id stored under pref_id_company (or -1 when none is stored). One
 * method only inserts the list; the other first deletes that company's rows and then inserts the
 * new list 200 ms later on a Timer thread.
 */
package com.quaratia.android.app.data;

import android.os.AsyncTask;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.EventWithMyModel;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GetSaveEventsWithMy {

    public static void addEventWithMyAtDb(List<EventWithMyModel> eventsToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                int id_company = MyPrefs.getInt("pref_id_company", -1);
                // The models in the caller's list are changed in place, so the caller also sees
                // the new company id.
                for (int i = 0; i < eventsToBeSaved.size(); i++) {
                    eventsToBeSaved.get(i).setCompanyId(id_company);
                }
                AppDatabase.getAppDatabase().eventWithMyDao().insertEventsWithMy(eventsToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void refreshEventWithMyAtDb(List<EventWithMyModel> eventsToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                int id_company = MyPrefs.getInt("pref_id_company", -1);
                for (int i = 0; i < eventsToBeSaved.size(); i++) {
                    eventsToBeSaved.get(i).setCompanyId(id_company);
                }
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.eventWithMyDao().deleteCompanyEventsWithMy(id_company);
                // The insert runs on the Timer's own thread after the delete has returned, so the
                // outer try cannot catch its failures and it needs its own try.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            appDatabase.eventWithMyDao().insertEventsWithMy(eventsToBeSaved);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
