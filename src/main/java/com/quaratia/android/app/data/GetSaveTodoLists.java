package com.quaratia.android.app.data;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.database.TodoListDao;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTodoLists;
import com.quaratia.android.app.network.response.ResponseTodoList;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSaveTodoLists {

    public static void sendNewTodoList(Context context,
                                       TodoList todoListToBeSaved) {
        // With no network, nothing is sent and the local row is left exactly as it was.
        if (MyUtils.isNetworkAvailable()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("name", todoListToBeSaved.getName());
            ApiInterfaceTodoLists apiInterface = ApiClient.
                    getClientWithHeaders(context, null)
                    .create(ApiInterfaceTodoLists.class);
            Call<ResponseTodoList> call = apiInterface.createNewTodoList(jsonObject);
            call.enqueue(new Callback<ResponseTodoList>() {
                @Override
                public void onResponse(@NonNull Call<ResponseTodoList> call,
                                       @NonNull Response<ResponseTodoList> response) {
                    if (response.isSuccessful()) {
                        // The row under the local id is removed so the list can be stored again
                        // under the server's id. For example, a list stored locally as 7 and
                        // returned by the server as 42 is deleted as 7 and inserted as 42. If the
                        // body holds no list, the row is deleted and nothing is inserted.
                        deleteTodoListFromDbById(todoListToBeSaved.getId());
                        if (response.body() != null
                                && response.body().getTodoList() != null) {
                            todoListToBeSaved.setId(response.body().getTodoList().getId());
                            // The sync status is set before the insert so the stored copy carries
                            // the do-nothing status along with the new id.
                            todoListToBeSaved.setSyncStatus(MyConstants.CONST_SYNC_STATUS_DO_NOTHING);
                            GetSaveTodoLists.addTodoListsDb(todoListToBeSaved);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseTodoList> call, @NonNull Throwable t) {
                    // A transport failure changes nothing locally, so the list keeps its earlier
                    // id and sync status.
                    t.printStackTrace();
                }
            });
        }
    }

    public static void updateTodoListName(Context context,
                                          TodoList todoListToBeSaved) {
        if (MyUtils.isNetworkAvailable()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("name", todoListToBeSaved.getName());
            ApiInterfaceTodoLists apiInterface = ApiClient
                    .getClientWithHeaders(context, null)
                    .create(ApiInterfaceTodoLists.class);
            Call<ResponseTodoList> call = apiInterface.updateTodoList(todoListToBeSaved.getId()
                    , jsonObject);
            call.enqueue(new Callback<ResponseTodoList>() {
                @Override
                public void onResponse(@NonNull Call<ResponseTodoList> call,
                                       @NonNull Response<ResponseTodoList> response) {
                    if (response.isSuccessful()) {
                        // On success the same object is stored again with only its sync status
                        // changed.
                        todoListToBeSaved.setSyncStatus(MyConstants.CONST_SYNC_STATUS_DO_NOTHING);
                        GetSaveTodoLists.addTodoListsDb(todoListToBeSaved);
                    } else if (response.code() == 404) {
                        deleteTodoListFromDbById(todoListToBeSaved.getId());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseTodoList> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    public static void deleteTodoList(Context context,
                                      TodoList todoListToBeSaved) {
        if (MyUtils.isNetworkAvailable()) {
            ApiInterfaceTodoLists apiInterface = ApiClient
                    .getClientWithHeaders(context, null)
                    .create(ApiInterfaceTodoLists.class);
            Call<ResponseBody> call = apiInterface.deleteTodoList(todoListToBeSaved.getId());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call,
                                       @NonNull Response<ResponseBody> response) {
                    // Success and 404 both remove the list and every task under its id from the
                    // local database. Other codes keep both.
                    if (response.isSuccessful()) {
                        deleteTodoListFromDbById(todoListToBeSaved.getId());
                        GetSaveTodoTasks.deleteTodoListAllTodoTaskFromDb(todoListToBeSaved.getId());
                    } else if (response.code() == 404) {
                        deleteTodoListFromDbById(todoListToBeSaved.getId());
                        GetSaveTodoTasks.deleteTodoListAllTodoTaskFromDb(todoListToBeSaved.getId());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Replaces the whole table in two steps. First it clears the table on the background executor.
     * Then, 200 ms later, it inserts the given lists on a Timer thread rather than on the
     * executor. A failure in either step is printed and swallowed.
     */
    public static void refreshTodoListsDb(List<TodoList> todoListsToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                TodoListDao todoListDao = AppWidgetDatabase.getAppDatabase().todoListDao();
                todoListDao.deleteAllTodoLists();
                // Each call starts a new Timer with its own thread, which runs the insert once.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            todoListDao.insertTodoLists(todoListsToBeSaved);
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

    /**
     * Returns at once, and the insert happens later on the background executor. An exception is
     * only printed, so callers cannot learn whether the row was stored.
     */
    public static void addTodoListsDb(TodoList todoListToBeSaved) {
        AsyncTask.execute(() -> {
            try {
                AppWidgetDatabase.getAppDatabase().todoListDao().insertTodoList(todoListToBeSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Like the insert helper, this returns before the delete runs, and any exception is only
     * printed.
     */
    public static void deleteTodoListFromDbById(int todoListId) {
        AsyncTask.execute(() -> {
            try {
                AppWidgetDatabase.getAppDatabase().todoListDao().deleteTodoListById(todoListId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
