// The company's workers (ApiInterfaceUsers getWorkers/getWorker/updateWorker) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A worker is a user of the company (WorkerModel) with its projects, its total time and its own tasks_visibility / dta_deactivate. */
public class UsersManageApi {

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
        for (JsonObject timer : c.own("timers")) {
            if (timer.get("id_user").getAsInt() == id) spent += timer.get("spent_sec").getAsLong();
        }
        worker.addProperty("spent_sec_all_time", spent);
        lastTimer(c, worker);
        if (!worker.has("tasks_visibility")) worker.addProperty("tasks_visibility", 0);
        if (!worker.has("dta_deactivate")) worker.add("dta_deactivate", JsonNull.INSTANCE);
        return worker;
    }

    /** Sets the user's fields of their last timer of the company (by its end): timer_last, is_timer_online (it runs now)
     *  and dta_timer_activity (its end in UTC); none without timers. */
    static void lastTimer(Call c, JsonObject user) {
        JsonObject last = null;
        for (JsonObject timer : c.own("timers")) {
            if (timer.get("id_user").getAsInt() != user.get("id").getAsInt()) continue;
            if (last == null || timer.get("dta_end").getAsString().compareTo(last.get("dta_end").getAsString()) > 0) last = timer;
        }
        user.add("timer_last", JsonNull.INSTANCE);
        user.addProperty("is_timer_online", 0);
        user.add("dta_timer_activity", JsonNull.INSTANCE);
        if (last == null) return;
        int offset = c.company.get("timezone_offset").getAsInt();
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).plusMinutes(offset);
        LocalDateTime start = LocalDateTime.parse(last.get("dta_start").getAsString(), Store.TIMER_DATE);
        LocalDateTime end = LocalDateTime.parse(last.get("dta_end").getAsString(), Store.TIMER_DATE);
        JsonObject timer = new JsonObject();
        for (String field : List.of("id_issue", "issue_number", "working_on", "dta_start")) timer.add(field, last.get(field));
        JsonObject project = new JsonObject();
        project.add("name", c.store.get("projects", last.get("id_project").getAsInt()).get("name"));
        timer.add("project", project);
        user.add("timer_last", timer);
        user.addProperty("is_timer_online", !now.isBefore(start) && now.isBefore(end) ? 1 : 0);
        user.addProperty("dta_timer_activity", Store.DATE.format(end.minusMinutes(offset)));
    }

    private static boolean has(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value != null && !value.isJsonNull();
    }
}
