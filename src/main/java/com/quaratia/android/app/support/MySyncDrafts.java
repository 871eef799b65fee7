/*
 * Deletes drafts on the server that are marked locally for removal, for the company stored in
 * preferences. deleteFromServer loads these drafts on an io thread and, on the main thread, calls
 * deleteDraftFromServer once per draft id. Each local row is deleted only after the server reports
 * success. Failures are printed, and the rows stay in the database to be found by a later call.
 */
package com.quaratia.android.app.support;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quaratia.android.app.data.GetSaveDrafts;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceDrafts;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySyncDrafts {


    public static void deleteFromServer(Context ctx){
        if(!MyUtils.isNetworkAvailable()) {
            return;
        }

        // With no stored company id, -1 is passed to the query.
        AppDatabase.getAppDatabase().draftDao().getToBeDeletedFromServerDraft(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Draft>>() {
                    @Override
                    public void onSuccess(List<Draft> list) {
                        if(list.size() > 0){
                            for(int i = 0; i<list.size(); i++){
                                // Requests are issued back to back without waiting, so their
                                // completions can come in any order.
                                deleteDraftFromServer(ctx, list.get(i).getId());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }


    /**
     * This method does not check the network itself; it is reached only from deleteFromServer,
     * which checks first.
     */
    private static void deleteDraftFromServer(Context ctx, int id) {
        ApiInterfaceDrafts apiInterface = ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceDrafts.class);
        apiInterface.deleteDraft(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Any non-2xx response, including 404, leaves the local row in place, so the same
                // id is requested again next time.
                if(response.isSuccessful()){
                    GetSaveDrafts.deleteDraftFromDb(id);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }


}
