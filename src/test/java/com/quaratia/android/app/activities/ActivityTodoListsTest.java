/*
 * Robolectric tests of the to-do lists and tasks screens. From the drawer, the demo user opens the
 * lists, opens one list's tasks and adds a task through a dialog. Each step compares what the rows
 * show with the rows in the backend store. A second test puts a task in the local database marked
 * for update and checks that the tasks screen shows its text once.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.model.TodoTask;
import com.quaratia.android.app.utils.MyConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ActivityTodoListsTest extends AppTest {

    /**
     * The list is measured and laid out so it creates its rows; only laid-out rows are children
     * that texts() can read.
     */
    private static RecyclerView shown(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The texts are read in on-screen order from each row's TextView with the given id.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /**
     * The backend's task texts for one list id, in store order, which the screen's order is
     * compared against.
     */
    private List<String> tasks(int listId) {
        List<String> texts = new ArrayList<>();
        for (JsonObject task : backend.store().where("todo_tasks", "id_list", listId)) texts.add(task.get("text").getAsString());
        return texts;
    }

    @Test
    public void theDrawersToDoOpensTheListsAListItsTasksWhereATaskIsAdded() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        launch(ActivityTickets.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTickets.class))
                .findViewById(R.id.tvDrawerToDo).performClick();

        RecyclerView lists = shown(launch(ActivityTodoLists.class, nextStartedActivity()), R.id.rvTodoLists);
        assertEquals(List.of("Today", "Groceries"), texts(lists, R.id.tvTodoListName));
        lists.getChildAt(1).findViewById(R.id.llTodoList).performClick();
        Intent opened = nextStartedActivity();
        assertEquals(2, ((TodoList) opened.getSerializableExtra("key_todo_list")).getId());

        ActivityTodoTasks tasksScreen = launch(ActivityTodoTasks.class, opened);
        assertEquals(tasks(2), texts(shown(tasksScreen, R.id.rvTodoTasks), R.id.tvTodoTaskText));
        tasksScreen.findViewById(R.id.fabNewTodoTask).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etDialogName)).setText("Bread");
        // The longer settle gives the save time to reach the backend and the list time to refresh
        // before both are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1500);

        // "Bread" is added after the two tasks the list already had.
        assertEquals(List.of("Milk", "Coffee beans", "Bread"), tasks(2));
        assertEquals(tasks(2), texts(shown(tasksScreen, R.id.rvTodoTasks), R.id.tvTodoTaskText));
    }

    @Test
    public void aDoneTaskReopenedHereAndNotSentYetShowsOnce() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        TodoTask reopened = new TodoTask(); // the server still has it done
        reopened.setId(3);
        reopened.setListId(1);
        reopened.setText("Send the invoice");
        // The task is marked for update so the local copy is waiting to be sent, while the backend
        // keeps id 3 done.
        reopened.setSyncStatus(MyConstants.CONST_SYNC_STATUS_UPDATE);
        // The insert runs on the io scheduler and the test blocks until it ends, so the row exists
        // before the screen loads.
        Completable.fromAction(() -> AppWidgetDatabase.getAppDatabase().todoTaskDao().insertTodoTask(reopened)).subscribeOn(Schedulers.io()).blockingAwait();
        TodoList today = new TodoList();
        today.setId(1);
        today.setName("Today");

        // The list is handed over as a serializable extra, which skips the lists screen.
        ActivityTodoTasks tasksScreen = launch(ActivityTodoTasks.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityTodoTasks.class).putExtra("key_todo_list", today));
        // The local copy and the backend's row for id 3 must show as one row, not two.
        assertEquals(1, Collections.frequency(texts(shown(tasksScreen, R.id.rvTodoTasks), R.id.tvTodoTaskText), "Send the invoice"));
    }
}
