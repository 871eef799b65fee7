/*
 * Checks the app database on its own: tickets, users and projects are parsed from JSON with the
 * app's Gson, written through the DAOs or the GetSave* helpers, then read back through DAO
 * queries. Each DAO read and write goes through background, so it runs in order behind any writes
 * the helpers have already queued, and blockingGet waits for each query's result. Both tests store
 * company id 7 under pref_id_company and pass the same id to the queries. tearDown closes the
 * shared instance and drops it, so the next test starts from a new one.
 */
package com.quaratia.android.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.quaratia.android.app.AppTestRunner;
import com.quaratia.android.app.data.GetSaveProjects;
import com.quaratia.android.app.data.GetSaveUsers;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.response.ResponseTickets;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.utils.MyGson;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AppDatabaseTest {
    /**
     * Passed as each of the five trailing string arguments of getTicketsByUnread after "1". The
     * test only relies on these values letting both open tickets of project 3 through.
     */
    private static final String NO = "do_not_send";

    @After
    public void tearDown() {
        // Closing comes first so the open database is released before the singleton is dropped.
        // After destroyInstance, the next getAppDatabase call does not hand back this instance.
        AppDatabase.getAppDatabase().close();
        AppDatabase.destroyInstance();
    }

    // off the main thread, on AsyncTask's serial executor where GetSave* write: after their queued writes
    private static <T> T background(Callable<T> work) throws Exception {
        // The FutureTask is both the Runnable given to AsyncTask and the handle that get blocks
        // on. An exception thrown by work comes back wrapped in ExecutionException, which fails
        // the test.
        FutureTask<T> task = new FutureTask<>(work);
        AsyncTask.execute(task);
        return task.get();
    }

    @Test
    public void savedTicketsAndUsersReadBackUntilLogoutClearsThem() throws Exception {
        // Tickets are scoped by company. This 7 matches id_company in the JSON below and the first
        // argument of each ticket query.
        MyPrefs.putInt("pref_id_company", 7);
        AppDatabase db = AppDatabase.getAppDatabase();

        // There are four tickets. Ids 1 and 2 are open in project 3, id 3 is closed, and id 4 is
        // open but in project 9. A query for open tickets of company 7, project 3 should therefore
        // return exactly two. Only ticket 1 carries a nested project, a watcher and a creation
        // date.
        List<TicketModel> tickets = MyGson.create().fromJson("{\"issues\":["
                + "{\"id\":1,\"id_company\":7,\"id_project\":3,\"name\":\"read\",\"status\":\"open\",\"is_read\":true,"
                + "\"dta_create\":\"2024-05-01 10:00:00.000\",\"project\":{\"id\":3,\"name\":\"P\"},\"watchers_exclude\":[{\"id_user\":5}]},"
                + "{\"id\":2,\"id_company\":7,\"id_project\":3,\"name\":\"unread\",\"status\":\"open\",\"is_read\":false},"
                + "{\"id\":3,\"id_company\":7,\"id_project\":3,\"name\":\"closed\",\"status\":\"closed\"},"
                + "{\"id\":4,\"id_company\":7,\"id_project\":9,\"name\":\"other project\",\"status\":\"open\"}]}",
                ResponseTickets.class).getTickets();
        background(() -> { // as GetSaveTickets.refreshTicketAtDb
            // Deleting the project's rows before inserting makes the save a full replace, so
            // running it twice does not leave duplicate rows.
            db.issueDao().deleteCompanyProjectTickets(7, 3);
            db.issueDao().insertTickets(tickets);
            return null;
        });
        List<TicketModel> open = background(() -> db.issueDao().getTicketsByUnread(7, 3, "1", NO, NO, NO, NO, NO).blockingGet());
        // Two results means the closed ticket and the other project's ticket were both filtered
        // out. The unread one coming first shows the query puts unread tickets before read ones.
        assertEquals(2, open.size());
        assertEquals("unread", open.get(0).getName());
        // The read-back ticket must keep its nested project name, its watchers_exclude entry (read
        // back through getWatchers) and its exact creation date. These fields are stored in
        // columns and rebuilt on read, so the round trip is what is checked here.
        TicketModel read = background(() -> db.issueDao().getTicketById(1).blockingGet()).get(0);
        assertEquals("P", read.getProject().getName());
        assertEquals(5, read.getWatchers().get(0).getIdUser());
        assertEquals(tickets.get(0).getDtaCreate(), read.getDtaCreate());

        // These helpers queue their own writes instead of going through background. The reads
        // below still see the data, because background runs behind the queued writes on the same
        // executor.
        GetSaveUsers.refreshCompanyNativeUsersAtDb(MyGson.create().fromJson(
                "{\"users\":[{\"id\":11,\"name\":\"Ann\"}]}", ResponseUsers.class).getUsers());
        GetSaveUsers.addForeignUsersToDb(MyGson.create().fromJson(
                "{\"users\":[{\"id\":12,\"name\":\"Bob\",\"id_company\":8}]}", ResponseUsers.class).getUsers());
        List<UserModel> natives = background(() -> db.userDao().getNativeUsers(7).blockingGet());
        // User 11 has no company and is saved as native. User 12 comes from company 8 and is saved
        // as foreign. So getNativeUsers(7) returns one user while getAllUsers(7) counts both.
        assertEquals(1, natives.size());
        assertEquals("Ann", natives.get(0).getName());
        assertEquals(2, (int) background(() -> db.userDao().getAllUsers(7).blockingGet().size()));

        background(() -> { // as MyLogOut
            db.clearAllTables();
            return null;
        });
        // After clearAllTables, both queries return empty lists rather than failing, which is why
        // isEmpty is the check.
        assertTrue(background(() -> db.issueDao().getTicketById(1).blockingGet()).isEmpty());
        assertTrue(background(() -> db.userDao().getAllUsers(7).blockingGet()).isEmpty());
    }

    @Test
    public void activeProjectsAreTheObservedOnesTheUserAddedNotTheArchived() throws Exception {
        MyPrefs.putInt("pref_id_company", 7);
        // The three projects are observed and added, archived and added, and plain with neither
        // flag set.
        GetSaveProjects.saveProjects(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(MyGson.create().fromJson("["
                + "{\"id\":1,\"name\":\"observed\",\"is_observed\":true,\"is_added\":true},"
                + "{\"id\":2,\"name\":\"archived\",\"is_archived\":true,\"is_added\":true},"
                + "{\"id\":3,\"name\":\"plain\"}]", Project[].class))), false);

        List<String> active = new ArrayList<>();
        for (Project project : background(() -> AppDatabase.getAppDatabase().projectDao().getActiveProjectsWithoutAll(7).blockingGet())) {
            active.add(project.getName());
        }
        // The observed and the plain project both count as active and keep their saved order. The
        // archived one is left out even though the user added it.
        assertEquals(Arrays.asList("observed", "plain"), active);
    }
}
