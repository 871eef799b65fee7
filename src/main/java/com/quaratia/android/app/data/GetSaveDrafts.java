/*
 * Keeps drafts in step between the server and the local database for the current company. The
 * company id is read from preferences and stamped on each draft before it is stored. When a server
 * deletion fails or gets an error status, the draft is stored again flagged for deletion instead
 * of being removed. A successful deletion removes the local row. Database writes run through
 * AsyncTask.execute and print their exceptions.
 */
package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceDrafts;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("JavaDoc")
public class GetSaveDrafts {


    /**
     * On success the local row is removed by draft id. On an error status or network failure the
     * flagged copy is written through addDraftToDb, which also resets its company id to the
     * current one.
     */
    public static void deleteDraftFromServerThenFromDb(Context ctx, final Draft draft) {

        ApiInterfaceDrafts apiInterface = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceDrafts.class);

        apiInterface.deleteDraft(draft.getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    deleteDraftFromDb(draft.getId());
                } else {
                    // try update later
                    draft.setDeleteFromServer(true);
                    addDraftToDb(draft);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // try update later
                draft.setDeleteFromServer(true);
                addDraftToDb(draft);
            }
        });
    }


    /**
     * The response is ignored and failures are only printed. The local database is not touched.
     */
    public static void deleteDraftFromServer(Context ctx, final int draftId) {

        ApiInterfaceDrafts apiInterface = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceDrafts.class);

        apiInterface.deleteDraft(draftId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * Replaces the stored drafts of the current company. An idProject above 0 clears only that
     * project's drafts; 0 or a negative id clears all of the company's drafts. For example,
     * idProject 12 clears project 12's drafts of this company and then inserts the list. The
     * drafts in the list are changed in place by receiving the company id.
     */
    public static void refreshDraftsDb(final List<Draft> draftsList, final int idProject) {

        AsyncTask.execute(() -> {

            try {

                final AppDatabase appDatabase = AppDatabase.getAppDatabase();

                int idCompany = MyPrefs.getInt("pref_id_company", -1);

                for (Draft project : draftsList) {
                    project.setCompanyId(idCompany);
                }

                if (idProject > 0) {
                    appDatabase.draftDao().clearCompanyProjectDrafts(idCompany, idProject);
                } else {
                    appDatabase.draftDao().clearCompanyAllDrafts(idCompany);
                }
                // The insert does not filter by project, so any drafts of other projects in the
                // list are stored too.
                appDatabase.draftDao().insertDrafts(draftsList);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }


    /**
     * Does the same work as refreshDraftsDb with an idProject of 0.
     */
    public static void refreshAllDraftsDb(final List<Draft> draftsList) {

        AsyncTask.execute(() -> {

            try {

                final AppDatabase appDatabase = AppDatabase.getAppDatabase();

                int idCompany = MyPrefs.getInt("pref_id_company", -1);

                for (Draft project : draftsList) {
                    project.setCompanyId(idCompany);
                }

                appDatabase.draftDao().clearCompanyAllDrafts(idCompany);
                appDatabase.draftDao().insertDrafts(draftsList);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }





    public static void addDraftToDb(final Draft draft) {

        AsyncTask.execute(() -> {
            try {
                // The company id is taken at write time, with -1 when no company is stored.
                draft.setCompanyId(MyPrefs.getInt("pref_id_company", -1));
                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                appDatabase.draftDao().insertDraft(draft);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void deleteDraftFromDb(final int draftId) {

        AsyncTask.execute(() -> {
            try {

                final AppDatabase appDatabase = AppDatabase.getAppDatabase();
                // Deletion is by draft id only, with no company check.
                appDatabase.draftDao().deleteDraftById(draftId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }




}
