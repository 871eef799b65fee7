package com.quaratia.android.app.support;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.quaratia.android.app.data.GetSaveTodoLists;
import com.quaratia.android.app.data.GetSaveTodoTasks;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.model.TodoTask;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTodoLists;
import com.quaratia.android.app.network.response.ResponseTodoLists;
import com.quaratia.android.app.todo.WidgetTodoProvider;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.MyWidgetUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and no fields, so all state passes between stages as method arguments.
 */
public class MySyncWidget {

    public static void synchronizeTodoLists(Context ctx){
        //LOAD local
        AppWidgetDatabase.getAppDatabase().todoListDao().getTodoLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<TodoList>>() {
                    // Copies the installed widget IDs into a mutable list so that each local list
                    // bound to an ID consumes one match; if two local lists both hold widget 5 and
                    // only one widget 5 exists, the first removes it and the second gets reset.
                    @Override
                    public void onSuccess(List<TodoList> localTodoLists) {

                        //LOAD ID widgetov
                        int[] appWidgetIDs = AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, WidgetTodoProvider.class));

                        List<Integer> mAppWidgetIDsList = new ArrayList<>();//len ID widgetov v mojej apke
                        for(int i=0; i<appWidgetIDs.length; i++){
                            mAppWidgetIDsList.add(appWidgetIDs[i]);
                        }

                        for(int i=0; i<localTodoLists.size(); i++){

                            TodoList localTodoList = localTodoLists.get(i);

                            // IDs of 0 or below count as unbound and are never checked against
                            // installed widgets.
                            if(localTodoList.getAppWidgetId() > 0) {
                                boolean bola_plati = false;
                                for (int j = 0; j < mAppWidgetIDsList.size(); j++) {

                                    if (localTodoList.getAppWidgetId() == mAppWidgetIDsList.get(j)) {

                                        mAppWidgetIDsList.remove(j);
                                        bola_plati = true;
                                        break;
                                    }
                                }

                                if (!bola_plati) {//widget s tymto ID uz neexistuje

                                    // The reset list is saved to the database, and the same
                                    // changed object also stays in localTodoLists, which is passed
                                    // on to the server merge.
                                    MyWidgetUtils.setDefaults(localTodoList);

                                    GetSaveTodoLists.addTodoListsDb(localTodoList);
                                } 
                            }
                        }

                        // Runs only after the widget check, so the merge sees the reset values.
                        getServerTodoLists(ctx, localTodoLists);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        // If the local read fails, the merge runs with no local lists, so every
                        // server list is treated as new and saved with defaults.
                        getServerTodoLists(ctx, new ArrayList<>());
                    }
                });
    }

    /**
     * Merges the server's lists with the given local lists into one set saved through
     * refreshTodoListsDb, then continues to the push stage.
     */
    private static void getServerTodoLists(Context ctx, List<TodoList> localTodoLists){

        if (MyUtils.isNetworkAvailable()) {
            ApiInterfaceTodoLists apiService =
                    ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceTodoLists.class);

            Call<ResponseTodoLists> call = apiService.getTodoLists();

            call.enqueue(new Callback<ResponseTodoLists>() {
                @Override
                public void onResponse(final Call<ResponseTodoLists> call, final Response<ResponseTodoLists> response) {

                    // A failed or empty response skips the merge but still reaches the delayed
                    // push stage below.
                    if (response.isSuccessful() && response.body() != null && response.body().getTodoLists() != null) {

                        // Copies the server lists so the merge works on its own list.
                        List<TodoList> serverTodoLists = new ArrayList<>(response.body().getTodoLists());
                        List<TodoList> todoListsToSaveDB = new ArrayList<>();//todolisty, ktore sa ulozia do DB

                        //Najskor akutalizujem lokalne Todolisty, ak je to treba
                        for(int i=0; i < localTodoLists.size(); i++){

                            TodoList localTodoList = localTodoLists.get(i);

                            // Only lists with one of these four statuses take part in the merge; a
                            // list with any other status is neither saved here nor removed from
                            // localTodoLists.
                            if((localTodoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_DO_NOTHING) || (localTodoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_CREATE)
                                    || (localTodoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_UPDATE) || (localTodoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_DELETE)){

                                boolean jeTodoListTypu0alebo1alebo2 = false;

                                // Lists with pending CREATE or UPDATE work are kept as they are,
                                // whatever the server holds, so local edits are not overwritten
                                // before they are sent.
                                if((localTodoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_CREATE) || (localTodoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_UPDATE)){
                                    todoListsToSaveDB.add(localTodoList);
                                    jeTodoListTypu0alebo1alebo2 = true;
                                }
                                else {//status 0 alebo 3
                                    //test ci je v server liste rovnake idcko
                                    for (int j = 0; j < serverTodoLists.size(); j++) {

                                        TodoList serverTodoList = serverTodoLists.get(j);

                                        // DO_NOTHING and DELETE lists are kept only if the server
                                        // has the same ID, and they take the server's name; a
                                        // DELETE list found this way keeps its DELETE status for
                                        // the push stage.
                                        if (localTodoList.getId() == serverTodoList.getId()) {

                                            //tak tento local som updatal s nazvom zo servera
                                            localTodoList.setName(serverTodoList.getName());
                                            todoListsToSaveDB.add(localTodoList);
                                            jeTodoListTypu0alebo1alebo2 = true;
                                            break;
                                        }
                                    }
                                }

                                // A list that was not kept has its tasks deleted from the local
                                // database and is dropped from localTodoLists.
                                if(!jeTodoListTypu0alebo1alebo2) {
                                    //na serveri tento todolist neexistuje, zmaz jeho ulohy z lokalnej DB

                                    GetSaveTodoTasks.deleteTodoListAllTodoTaskFromDb(localTodoList.getId());

                                    // i-- makes the loop revisit the same index after the removal;
                                    // removing at i=2 shifts the next list into slot 2, which the
                                    // loop then checks.
                                    localTodoLists.remove(i);
                                    i--;
                                }
                            }
                        }

                        //test, ci serverove TodoListy su v lokalnom liste
                        for (int i=0; i<serverTodoLists.size(); i++){
                            // A server list counts as present if any remaining local list has its
                            // ID, including lists with statuses the merge skipped, so those are
                            // not added again.
                            boolean je_v_todoListsToSaveDB = false;

                            TodoList serverTodoList = serverTodoLists.get(i);

                            for(int j=0; j<localTodoLists.size(); j++){
                                if(localTodoLists.get(j).getId() == serverTodoList.getId()){
                                    je_v_todoListsToSaveDB = true;
                                    break;
                                }
                            }
                            if(!je_v_todoListsToSaveDB) {//Nebolo v lokalnom, ale bolo v server liste, tak daj tento serverovy do DB

                                // Server lists with no local match get defaults before saving.
                                MyWidgetUtils.setDefaults(serverTodoList);
                                todoListsToSaveDB.add(serverTodoList);
                            }
                        }

                        GetSaveTodoLists.refreshTodoListsDb(todoListsToSaveDB);
                    }

                    // Posts the push stage 400 ms later on the Handler of the callback's thread,
                    // which for Retrofit on Android is the main thread; this runs after successful
                    // and failed responses alike.
                    new Handler().postDelayed(() -> synchronizeLocalTodoLists(ctx), 400);
                }

                @Override
                public void onFailure(Call<ResponseTodoLists> call, Throwable t) {
                    t.printStackTrace();

                    // A network failure goes straight to the push stage with no delay.
                    synchronizeLocalTodoLists(ctx);
                }
            });

        }
        else{
            synchronizeLocalTodoLists(ctx);
        }
    }

    /**
     * Reads lists with status 1, 2 or 3 and sends each one's pending change to the server.
     */
    private static void synchronizeLocalTodoLists(Context ctx){
        if (MyUtils.isNetworkAvailable()) {

            //NAJSKOR SYNCHRONIZACIA todolistov
            AppWidgetDatabase.getAppDatabase().todoListDao().getOneOfTheseStatusesTodoLists(1,2,3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<List<TodoList>>() {
                        @Override
                        public void onSuccess(List<TodoList> localMustBySyncTodoLists) {

                            Handler handler = new Handler();

                            // Each list gets its own time slot of i * 2000 ms; three lists fire at
                            // 0, 2000 and 4000 ms, and the task stage follows at 3 * 2000 + 2000 =
                            // 8000 ms.
                            for(int i=0; i <localMustBySyncTodoLists.size(); i++) {
                                final int index = i;
                                handler.postDelayed(() -> {
                                    // The status is read from the object in the list when the slot
                                    // runs, not read again from the database; a list whose status
                                    // matches none of the three branches sends nothing.
                                    if(localMustBySyncTodoLists.get(index).getSyncStatus() == MyConstants.CONST_SYNC_STATUS_CREATE) {
                                        GetSaveTodoLists.sendNewTodoList(ctx, localMustBySyncTodoLists.get(index));
                                    }
                                    else if(localMustBySyncTodoLists.get(index).getSyncStatus() == MyConstants.CONST_SYNC_STATUS_UPDATE) {

                                        GetSaveTodoLists.updateTodoListName(ctx, localMustBySyncTodoLists.get(index));
                                    }
                                    else if(localMustBySyncTodoLists.get(index).getSyncStatus() == MyConstants.CONST_SYNC_STATUS_DELETE) {

                                        GetSaveTodoLists.deleteTodoList(ctx, localMustBySyncTodoLists.get(index));
                                    }
                                }, i * 2_000);//spozdeny cas 2 sec
                            }

                            //synch taskov sa spusti s 2s pozdrzanim po synch todolistov
                            new Handler().postDelayed(() -> synchronizeLocalTodoTasks(ctx),
                                    ((localMustBySyncTodoLists.size() * 2_000L) + 2_000L));
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();

                            // A failed read goes straight to the task stage.
                            synchronizeLocalTodoTasks(ctx);
                        }
                    });

        }
        else{
            synchronizeLocalTodoTasks(ctx);
        }
    }

    /**
     * Sends pending task changes in the same 2-second slots, then triggers the final widget
     * refresh.
     */
    private static void synchronizeLocalTodoTasks(Context ctx){
        if (MyUtils.isNetworkAvailable()) {

            //potom synchronizacia todotaskov
            AppWidgetDatabase.getAppDatabase().todoTaskDao().getOneOfTheseStatusesTodoTasks(1,2,3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<List<TodoTask>>() {
                        @Override
                        public void onSuccess(List<TodoTask> localMustBySyncTodoTasks) {

                            Handler handler = new Handler();

                            for(int i=0; i <localMustBySyncTodoTasks.size(); i++) {
                                final int index = i;
                                handler.postDelayed(() -> {
                                    // As with lists, each task's status is checked at its
                                    // scheduled time and chooses create, update or delete.
                                    if(localMustBySyncTodoTasks.get(index).getSyncStatus() == MyConstants.CONST_SYNC_STATUS_CREATE) {
                                        GetSaveTodoTasks.sendNewTodoTaskToServer(ctx, localMustBySyncTodoTasks.get(index));
                                    }
                                    else if(localMustBySyncTodoTasks.get(index).getSyncStatus() == MyConstants.CONST_SYNC_STATUS_UPDATE) {

                                        //Precitaj text a stav checkboxu
                                        final TodoTask todoTaskForSave = localMustBySyncTodoTasks.get(index);

                                        // The update body carries only the done flag and the text,
                                        // under the keys is_done and text.
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("is_done",  todoTaskForSave.isDone());
                                        jsonObject.addProperty("text",  todoTaskForSave.getText());

                                        GetSaveTodoTasks.updateTodoTaskAtServer(ctx, localMustBySyncTodoTasks.get(index), jsonObject);
                                    }
                                    else if(localMustBySyncTodoTasks.get(index).getSyncStatus() == MyConstants.CONST_SYNC_STATUS_DELETE) {

                                        GetSaveTodoTasks.deleteTodoTaskFromServer(ctx, localMustBySyncTodoTasks.get(index));
                                    }
                                }, i * 2_000);//spozdeny cas 2 sec
                            }

                            //konecny update widgetov
                            new Handler().postDelayed(() -> WidgetTodoProvider.manualUpdateAllWidget(ctx),
                                    ((localMustBySyncTodoTasks.size() * 2_000L) + 2_000L));
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();

                            // Widgets are still redrawn from local data when the read fails.
                            WidgetTodoProvider.manualUpdateAllWidget(ctx);
                        }
                    });

        }
        else{
            // Without a network the chain ends here, so widgets are redrawn from the local
            // database alone.
            WidgetTodoProvider.manualUpdateAllWidget(ctx);
        }
    }
}
