// The company's workers (ApiInterfaceUsers getWorkers/getWorker/updateWorker) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A worker is a user of the company (WorkerModel) with its projects, its total time and its own tasks_visibility / dta_deactivate. */
public class UsersManageApi {

    private static final DateTimeFormatter TIMER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void routes(Backend b) {
        b.get("users-manage", c -> {
            List<JsonObject> workers = new ArrayList<>();
            for (JsonObject user : c.store.where("users", "_companies", c.companyId())) workers.add(worker(c, user));
            JsonArray users = new JsonArray();
            for (JsonObject worker : c.list(workers, Map.of())) users.add(worker);
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            return answer;
        });
        b.get("users-manage/{id}", c -> answer(c, user(c)));
        b.put("users-manage/{id}", c -> {
            JsonObject user = user(c);
            JsonObject body = c.body();
            if (has(body, "tasks_visibility")) user.add("tasks_visibility", body.get("tasks_visibility"));
            if (has(body, "is_active")) {
                user.add("is_active", body.get("is_active"));
                user.add("dta_deactivate", body.get("is_active").getAsBoolean() ? JsonNull.INSTANCE : new JsonPrimitive(Store.now()));
            }
            if (has(body, "id_project_add")) {
                JsonArray users = c.own("projects", body.get("id_project_add").getAsInt()).getAsJsonArray("_users");
                if (!users.contains(user.get("id"))) users.add(user.get("id"));
            }
            if (has(body, "id_project_del")) {
                c.own("projects", body.get("id_project_del").getAsInt()).getAsJsonArray("_users").remove(user.get("id"));
            }
            c.store.companyChanged(c.companyId());
            return answer(c, user);
        });
    }

    /** The company's user of the path's {id}, or 404. */
    private static JsonObject user(Call c) {
        JsonObject user = c.store.get("users", Integer.parseInt(c.param("id")));
        if (user == null || !Store.matches(user.get("_companies"), String.valueOf(c.companyId()))) throw ApiError.of(404, "User not found.");
        return user;
    }

    /** ResponseWorker. */
    private static JsonObject answer(Call c, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("user", worker(c, user));
        return answer;
    }

    /** WorkerModel: the user as the caller sees them, their projects of the company, their time (spent_sec_all_time, last timer end in UTC). */
    private static JsonObject worker(Call c, JsonObject user) {
        JsonObject worker = UsersApi.out(user, c.companyId());
        int id = user.get("id").getAsInt();
        worker.addProperty("name", UsersApi.name(c, id, user.get("name").getAsString()));
        JsonArray projects = new JsonArray();
        JsonArray projectsIds = new JsonArray();
        for (JsonObject project : c.own("projects")) {
            if (!Store.matches(project.get("_users"), String.valueOf(id))) continue;
            JsonObject p = new JsonObject();
            p.add("id", project.get("id"));
            p.add("name", project.get("name"));
            projects.add(p);
            projectsIds.add(project.get("id"));
        }
        worker.add("projects", projects);
        worker.add("projects_ids", projectsIds);
        long spent = 0;
        String lastEnd = null;
        for (JsonObject timer : c.own("timers")) {
            if (timer.get("id_user").getAsInt() != id) continue;
            spent += timer.get("spent_sec").getAsLong();
            String end = timer.get("dta_end").getAsString();
            if (lastEnd == null || end.compareTo(lastEnd) > 0) lastEnd = end;
        }
        worker.addProperty("spent_sec_all_time", spent);
        worker.addProperty("dta_timer_activity", lastEnd == null ? null : Store.DATE.format(LocalDateTime.parse(lastEnd, TIMER_DATE)
                .minusMinutes(c.company.get("timezone_offset").getAsInt())));
        if (!worker.has("tasks_visibility")) worker.addProperty("tasks_visibility", 0);
        if (!worker.has("dta_deactivate")) worker.add("dta_deactivate", JsonNull.INSTANCE);
        return worker;
    }

    private static boolean has(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value != null && !value.isJsonNull();
    }
}
