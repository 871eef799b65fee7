/*
 * Replaces the stored project list for the current company and then checks two saved project
 * choices against it. saveProjects numbers and stamps the projects, clears the old ones with a
 * query chosen by whether the user is an owner, inserts the list, and then, in the same background
 * task, validates the default project in client settings and the filter project in preferences. An
 * invalid default is reset and sent to the server through sendNewSettingsToServer, whose reply is
 * saved only on success; an invalid filter is reset only on the device.
 */
package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.quaratia.android.app.R;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.ClientSettings;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.SettingsClientModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceSettings;
import com.quaratia.android.app.network.response.ResponseSettings;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSaveProjects {

    public static void saveProjects(Context context,
                                    ArrayList<Project> projectsToBeSaved,
                                    boolean isOwner) {
        AsyncTask.execute(() -> {
            try {
                // Position is the list index, so three projects get positions 0, 1 and 2; the
                // company id comes from pref_id_company, or -1 when unset.
                for (int i = 0; i < projectsToBeSaved.size(); i++) {
                    projectsToBeSaved.get(i).setPosition(i);
                    projectsToBeSaved.get(i).setCompanyId(MyPrefs.getInt("pref_id_company", -1));
                }
                AppDatabase appDatabase = AppDatabase.getAppDatabase();
                // Owners and other users clear through different DAO queries before the insert;
                // the DAO decides which rows each one removes.
                if (isOwner) {
                    appDatabase.projectDao().clearAllProjectsOwnerCase(MyPrefs.getInt("pref_id_company", -1));
                } else {
                    appDatabase.projectDao().clearActiveProjectsUserCase(MyPrefs.getInt("pref_id_company", -1));
                }
                appDatabase.projectDao().insertProjects(projectsToBeSaved);
                // The check runs on this background thread, only after the insert and only if no
                // earlier step threw.
                checkIfDefaultAndFilterProjectsAreValid(context, projectsToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static void checkIfDefaultAndFilterProjectsAreValid(Context context,
                                                                ArrayList<Project> projects) {
        int defaultProjectId = MyUserParams.getClientSettings().getDefaultProjectId();
        // A value of -1 means no default project is set, so there is nothing to check.
        if (defaultProjectId != -1) {
            boolean validDefaultProject = false;
            for (int i = 0; i < projects.size(); i++) {
                if (projects.get(i).getProjectId() == defaultProjectId) {
                    validDefaultProject = true;
                    break;
                }
            }
            // For example, a default id of 7 with saved ids 3 and 5 is not found, so it is reset
            // to -1 with the all-projects label; an empty list resets any default that is set.
            if (!validDefaultProject) {
                ClientSettings clientSettings = MyUserParams.getClientSettings();
                clientSettings.setDefaultProjectId(-1);
                clientSettings.setDefaultProjectName(context.getString(R.string.all_projects));
                sendNewSettingsToServer(context, clientSettings);
            }
        }
        int filterProjectId = MyPrefs.getIntWithUserAndCompany("pref_filter_project_id", -1);
        if (filterProjectId != -1) {
            boolean validFilterProject = false;
            for (int i = 0; i < projects.size(); i++) {
                if (projects.get(i).getProjectId() == filterProjectId) {
                    validFilterProject = true;
                    break;
                }
            }
            if (!validFilterProject) {
                // Only the stored preference changes; unlike the default project, nothing is sent
                // to the server.
                MyPrefs.putIntWithUserAndCompany("pref_filter_project_id", -1);
            }
        }
    }

    public static void sendNewSettingsToServer(Context context, ClientSettings clientSettings) {
        ApiInterfaceSettings apiInterface = ApiClient.
                getClientWithHeaders(context, null)
                .create(ApiInterfaceSettings.class);
        SettingsClientModel settingsClientModel = new SettingsClientModel();
        settingsClientModel.setClientSettings(clientSettings);
        Call<ResponseSettings> call = apiInterface.changeSettingsParameter(settingsClientModel);
        call.enqueue(new Callback<ResponseSettings>() {
            @Override
            public void onResponse(@NonNull Call<ResponseSettings> call,
                                   @NonNull Response<ResponseSettings> response) {
                if (response.isSuccessful()
                        && response.body() != null
                        && response.body().getSettings() != null) {
                    MyUserParams.saveSettings(response.body().getSettings());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseSettings> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
