package com.quaratia.android.app.data;

import android.os.AsyncTask;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.List;

public class GetSaveUsers {

    public static void refreshCompanyNativeUsersAtDb(List<UserModel> usersToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                int id_company = MyPrefs.getInt("pref_id_company", -1);
                for (int i = 0; i < usersToBeSaved.size(); i++) {
                    usersToBeSaved.get(i).setCompanyId(id_company);
                }
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.userDao().deleteCompanyNativeUsers(id_company);
                appDatabase.userDao().insertUsers(usersToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void addForeignUsersToDb(List<UserModel> usersToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                int id_company = MyPrefs.getInt("pref_id_company", -1);
                for (int i = 0; i < usersToBeSaved.size(); i++) {
                    usersToBeSaved.get(i).setCompanyId(id_company);
                    usersToBeSaved.get(i).setForeign(true);
                }
                AppDatabase.getAppDatabase().userDao().insertUsers(usersToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
