package com.quaratia.android.app.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityLogin;
import com.quaratia.android.app.activities.ActivitySettingsWidgetTodo;
import com.quaratia.android.app.activities.CreateNewTodoTaskActivity;
import com.quaratia.android.app.services.MyFirebaseMessagingService;
import com.quaratia.start.HomeScreen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class WidgetTodoProviderTest extends AppTest {
    /**
     * The Robolectric application, used both for the ConnectivityManager shadow and for sending
     * the connectivity broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * home screen of its own.
     */
    private final HomeScreen home = new HomeScreen();

    /** Logs in, adds the widget to the home screen and chooses the list in its configure activity. */
    private void addWidgetShowing(String list) throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        choose(home.addWidget(), list);
    }

    /**
     * Launches the widget settings activity with the given intent and clicks every radio button
     * whose label equals the list name; if no label matches, nothing is clicked.
     */
    private void choose(Intent settings, String list) {
        RecyclerView lists = launch(ActivitySettingsWidgetTodo.class, settings).findViewById(R.id.rvToDoList);
        // The RecyclerView creates no child rows until it is measured and laid out, and only rows
        // that fit in the 1080x1920 bounds are searched.
        lists.measure(0, 0);
        lists.layout(0, 0, 1080, 1920);
        for (int i = 0; i < lists.getChildCount(); i++) {
            RadioButton item = lists.getChildAt(i).findViewById(R.id.radioButtonTodoList);
            if (item.getText().toString().equals(list)) item.performClick();
        }
        settle(1000);
    }

    /**
     * Texts of the widget's rows in the order the home screen reports them.
     */
    private List<String> rows() throws Exception {
        List<String> texts = new ArrayList<>();
        for (RemoteViews row : home.rows()) texts.add(home.text(row));
        return texts;
    }

    /**
     * The expected widget content: the store's not-done tasks whose id_list matches, in store
     * order, so the assertEquals calls also check that the widget keeps that order.
     */
    private List<String> openTasks(int listId) {
        List<String> texts = new ArrayList<>();
        for (JsonObject task : backend.store().where("todo_tasks", "id_list", listId)) {
            if (!task.get("is_done").getAsBoolean()) texts.add(task.get("text").getAsString());
        }
        return texts;
    }

    private String title() {
        return ((TextView) home.view().findViewById(R.id.tvWidgetListName)).getText().toString();
    }

    /**
     * Builds a Wi-Fi NetworkInfo whose DetailedState has the same name as the State (CONNECTED or
     * DISCONNECTED) and makes it the active network, then broadcasts so that the app's
     * connectivity receivers react.
     */
    private void network(boolean connected) {
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(300);
    }

    @Test
    public void theWidgetListsTheOpenTasksOfItsList() throws Exception {
        addWidgetShowing("Groceries");

        assertEquals("Groceries", title());
        // These tests rely on the list named Groceries having id 2 in the backend's data.
        assertEquals(openTasks(2), rows());
    }

    @Test
    public void tickingATaskMarksItDoneAtTheServer() throws Exception {
        addWidgetShowing("Groceries");

        // Row 0 is expected to be Milk, and once Milk is done, Coffee beans is expected to be the
        // only open task left.
        home.tapRow(0);
        settle(1000);

        assertTrue(backend.store().find("todo_tasks", "text", "Milk").get("is_done").getAsBoolean());
        assertEquals(List.of("Coffee beans"), rows());
    }

    @Test
    public void aTaskAddedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        addWidgetShowing("Groceries");
        network(false);

        home.tap("ivAddNewTask");
        // The add icon only starts an activity, so the test launches that started intent itself;
        // the new-task input then appears as a dialog.
        launch(CreateNewTodoTaskActivity.class, nextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNewTodoTask)).setText("Bread");
        dialog.findViewById(R.id.ivSendNewTodoTask).performClick();
        settle(1000);
        // While offline, the new task must not reach the server yet.
        assertFalse(openTasks(2).contains("Bread"));

        network(true);
        for (int i = 0; i < 3; i++) { // MySyncWidget sends the lists, then the tasks, 2 s apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle(300);
        }
        assertTrue(openTasks(2).contains("Bread"));
        // After the sync, the widget must also show the new task.
        assertEquals(openTasks(2), rows());
    }

    @Test
    public void aTaskTickedOfflineIsDoneAtTheServerWhenTheNetworkReturns() throws Exception {
        addWidgetShowing("Groceries");
        network(false);

        home.tapRow(0);
        settle(1000);
        // Ticking while offline must leave the server copy of Milk still open until the network
        // returns.
        assertFalse(backend.store().find("todo_tasks", "text", "Milk").get("is_done").getAsBoolean());

        network(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // MySyncWidget sends the lists, then the tasks
        settle(300);
        assertTrue(backend.store().find("todo_tasks", "text", "Milk").get("is_done").getAsBoolean());
    }

    @Test
    public void choosingAnotherListInTheSettingsChangesTheWidget() throws Exception {
        addWidgetShowing("Groceries");

        home.tap("ivWidgetSettings");
        // The settings icon starts the configure activity again, and the same choose helper picks
        // the other list (id 1) from that intent.
        choose(nextStartedActivity(), "Today");

        assertEquals("Today", title());
        assertEquals(openTasks(1), rows());
    }

    @Test
    public void aPushAboutTheListsTasksRefreshesTheWidget() throws Exception {
        addWidgetShowing("Groceries");
        JsonObject task = new JsonObject(); // added on another device
        task.addProperty("id_list", 2);
        task.addProperty("text", "Tea");
        task.addProperty("is_done", false);
        // The task is written straight into the store, so only the push below can make the widget
        // notice it.
        backend.store().insert("todo_tasks", task);

        // setupService creates the messaging service through its lifecycle; the message names the
        // widget's own list id 2.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("fcm")
                .addData("event_name", "list_tasks_changed").addData("data", "{\"id_list\":2}").build());
        settle(1500);

        assertEquals(openTasks(2), rows());
    }

    @Test
    public void withoutLoginTheWidgetAsksToLogIn() throws Exception {
        // No logIn here, so the widget is added without a session and no list is chosen.
        home.addWidget();
        settle(300);

        assertEquals(app.getString(R.string.please_log_in_en), title());
        home.tap("flWidgetContainer");
        // Tapping the widget is expected to start ActivityLogin rather than the to-do screens.
        assertEquals(ActivityLogin.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
