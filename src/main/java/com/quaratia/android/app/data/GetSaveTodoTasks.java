package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.database.TodoTaskDao;
import com.quaratia.android.app.model.TodoTask;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTodoTasks;
import com.quaratia.android.app.network.response.ResponseTodoTask;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyUtils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSaveTodoTasks {

    public static void sendNewTodoTaskToServer(Context context,
                                               TodoTask todoTaskToBeSaved) {
        // Offline nothing is sent, and the task stays stored as CREATE.
        if (MyUtils.isNetworkAvailable()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id_list", todoTaskToBeSaved.getListId());
            jsonObject.addProperty("text", todoTaskToBeSaved.getText());
            jsonObject.addProperty("is_done", todoTaskToBeSaved.isDone());
            ApiInterfaceTodoTasks apiInterface = ApiClient
                    .getClientWithHeaders(context, null)
                    .create(ApiInterfaceTodoTasks.class);
            Call<ResponseTodoTask> call = apiInterface.createNewTodoTask(jsonObject);
            call.enqueue(new Callback<ResponseTodoTask>() {
                @Override
                public void onResponse(@NonNull Call<ResponseTodoTask> call,
                                       @NonNull Response<ResponseTodoTask> response) {
                    if (response.isSuccessful()) {
                        // The row under the temporary id is removed before being added again under
                        // the server's id. The serial executor keeps this delete ahead of the
                        // insert. If the body has no task, the local row is simply gone.
                        deleteTodoTaskFromDbById(todoTaskToBeSaved.getId());
                        if (response.body() != null
                                && response.body().getTodoTask() != null) {
                            // This changes the id on the caller's own object too.
                            todoTaskToBeSaved.setId(response.body().getTodoTask().getId());
                            todoTaskToBeSaved.setSyncStatus(MyConstants.CONST_SYNC_STATUS_DO_NOTHING);
                            addTodoTaskToDb(todoTaskToBeSaved);
                        }
                    } else if (response.code() == 404) {
                        deleteTodoTaskFromDbById(todoTaskToBeSaved.getId());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseTodoTask> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    public static void updateTodoTaskAtServer(Context context,
                                              TodoTask todoTaskToBeSaved,
                                              JsonObject jsonObject) {
        if (MyUtils.isNetworkAvailable()) {
            ApiInterfaceTodoTasks apiInterface = ApiClient
                    .getClientWithHeaders(context, null)
                    .create(ApiInterfaceTodoTasks.class);
            Call<ResponseTodoTask> call = apiInterface.updateTodoTask(todoTaskToBeSaved.getId(), jsonObject);
            call.enqueue(new Callback<ResponseTodoTask>() {
                @Override
                public void onResponse(@NonNull Call<ResponseTodoTask> call,
                                       @NonNull Response<ResponseTodoTask> response) {
                    // Success stores the task as DO_NOTHING. A 404 means it no longer exists on
                    // the server, so the row is deleted. Other codes store nothing here.
                    if (response.isSuccessful()) {
                        todoTaskToBeSaved.setSyncStatus(MyConstants.CONST_SYNC_STATUS_DO_NOTHING);
                        addTodoTaskToDb(todoTaskToBeSaved);
                    } else if (response.code() == 404) {
                        deleteTodoTaskFromDbById(todoTaskToBeSaved.getId());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseTodoTask> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    // On a network failure the change is kept in the database so it can be sent
                    // later.
                    saveChangedTodoTask(todoTaskToBeSaved);
                }
            });
        } else {
            saveChangedTodoTask(todoTaskToBeSaved);
        }
    }

    public static void deleteTodoTaskFromServer(Context context,
                                                TodoTask todoTaskToBeDeleted) {
        if (MyUtils.isNetworkAvailable()) {
            ApiInterfaceTodoTasks apiInterface = ApiClient
                    .getClientWithHeaders(context, null)
                    .create(ApiInterfaceTodoTasks.class);
            Call<ResponseBody> call = apiInterface.deleteTodoTask(todoTaskToBeDeleted.getId());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call,
                                       @NonNull Response<ResponseBody> response) {
                    // A 404 counts as already deleted, so the local row is removed either way.
                    if (response.isSuccessful() || response.code() == 404) {
                        deleteTodoTaskFromDbById(todoTaskToBeDeleted.getId());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    // If the delete cannot be sent, the task is stored as DELETE. setTodoTasks in
                    // ActivityTodoTasks then hides it.
                    todoTaskToBeDeleted.setSyncStatus(MyConstants.CONST_SYNC_STATUS_DELETE);
                    addTodoTaskToDb(todoTaskToBeDeleted);
                }
            });
        } else {
            todoTaskToBeDeleted.setSyncStatus(MyConstants.CONST_SYNC_STATUS_DELETE);
            addTodoTaskToDb(todoTaskToBeDeleted);
        }
    }

    // a task not yet on the server (1) stays new: it is sent with its changes
    private static void saveChangedTodoTask(TodoTask todoTask) {
        if (todoTask.getSyncStatus() != MyConstants.CONST_SYNC_STATUS_CREATE) {
            todoTask.setSyncStatus(MyConstants.CONST_SYNC_STATUS_UPDATE);
        }
        addTodoTaskToDb(todoTask);
    }

    /**
     * Sets the list id on every given task, changing the caller's objects. It then replaces the
     * list's not-done rows, all in one background task.
     */
    public static void refreshNotDoneTodoTasksDb(List<TodoTask> todoTasksToBeSaved,
                                                 int todoListId) {
        AsyncTask.execute(() -> {
            try {
                for (int i = 0; i < todoTasksToBeSaved.size(); i++) {
                    todoTasksToBeSaved.get(i).setListId(todoListId);
                }
                TodoTaskDao todoTaskDao = AppWidgetDatabase.getAppDatabase().todoTaskDao();
                // The delete must run before the insert, or the new rows would be removed too.
                todoTaskDao.deleteNotDoneTodoTasks(todoListId);
                todoTaskDao.insertTodoTasks(todoTasksToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Callers also use this to store a changed sync status for a task that already has a row.
     */
    public static void addTodoTaskToDb(TodoTask todoTaskToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                AppWidgetDatabase.getAppDatabase().todoTaskDao().insertTodoTask(todoTaskToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void deleteTodoTaskFromDbById(int todoTaskId) {
        AsyncTask.execute(() -> {
            try {
                AppWidgetDatabase.getAppDatabase().todoTaskDao().deleteTodoTaskById(todoTaskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void deleteTodoListAllTodoTaskFromDb(int todoListId) {
        AsyncTask.execute(() -> {
            try {
                AppWidgetDatabase.getAppDatabase().todoTaskDao().deleteTodoListAllTodoTasks(todoListId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
