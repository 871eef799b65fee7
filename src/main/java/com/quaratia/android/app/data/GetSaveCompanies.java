/*
 * Replaces the whole stored company list with the given one on a background thread.
 */
package com.quaratia.android.app.data;

import android.os.AsyncTask;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.CompanyModel;

import java.util.List;

@SuppressWarnings("JavaDoc")
public class GetSaveCompanies {


    public static void refreshCompaniesDb(final List<CompanyModel> companyList) {

        AsyncTask.execute(() -> {

            try {
                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                // Clear and insert run back to back in the same task with no delay. If the insert
                // throws, the exception is printed and the table is left empty.
                appDatabase.companyDao().clearCompanies();
                appDatabase.companyDao().insertCompanies(companyList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }




}
