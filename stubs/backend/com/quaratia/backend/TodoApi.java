// To-do lists and tasks (ApiInterfaceTodoLists, ApiInterfaceTodoTasks) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A to-do list is its user's own (id_user), in whichever company; a task belongs to a list (id_list). */
public class TodoApi {

    static void routes(Backend b) {
        b.get("todo-lists", c -> {
            JsonArray lists = new JsonArray();
            for (JsonObject list : c.store.where("todo_lists", "id_user", c.userId())) lists.add(Store.out(list));
            JsonObject answer = new JsonObject();
            answer.add("lists", lists);
            return answer;
        });
        b.post("todo-lists", c -> {
            JsonObject list = new JsonObject();
            list.addProperty("id_user", c.userId());
            list.addProperty("name", name(c.body(), "name"));
            return answer("list", c.store.insert("todo_lists", list));
        });
        b.put("todo-lists/{id}", c -> {
            JsonObject list = list(c, Integer.parseInt(c.param("id")));
            list.addProperty("name", name(c.body(), "name"));
            return answer("list", list);
        });
        b.delete("todo-lists/{id}", c -> {
            JsonObject list = list(c, Integer.parseInt(c.param("id")));
            c.store.all("todo_tasks").removeAll(c.store.where("todo_tasks", "id_list", list.get("id").getAsInt()));
            c.store.all("todo_lists").remove(list);
            return null;
        });

        b.get("todo-tasks", c -> {
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject task : c.store.all("todo_tasks")) if (ownList(c, task)) own.add(task);
            JsonArray tasks = new JsonArray();
            for (JsonObject task : c.page(c.list(own, Map.of()), 100)) tasks.add(Store.out(task));
            JsonObject answer = new JsonObject();
            answer.add("tasks", tasks);
            return answer;
        });
        b.post("todo-tasks", c -> {
            JsonElement listId = c.body().get("id_list");
            JsonObject list = list(c, listId == null ? 0 : listId.getAsInt());
            JsonObject task = new JsonObject();
            task.add("id_list", list.get("id"));
            task.addProperty("text", name(c.body(), "text"));
            task.addProperty("is_done", false);
            task.addProperty("dta_create", Store.now());
            return answer("task", c.store.insert("todo_tasks", task));
        });
        b.put("todo-tasks/{id}", c -> {
            JsonObject task = task(c, Integer.parseInt(c.param("id")));
            if (c.body().has("text")) task.addProperty("text", name(c.body(), "text"));
            if (c.body().has("is_done")) task.addProperty("is_done", Store.matches(c.body().get("is_done"), "1"));
            return answer("task", task);
        });
        b.delete("todo-tasks/{id}", c -> {
            c.store.all("todo_tasks").remove(task(c, Integer.parseInt(c.param("id"))));
            return null;
        });
    }

    /** The user's list by id, or 404. */
    private static JsonObject list(Call c, int id) {
        JsonObject list = c.store.get("todo_lists", id);
        if (list == null || list.get("id_user").getAsInt() != c.userId()) throw ApiError.of(404, "The list does not exist.");
        return list;
    }

    /** A task of the user's lists by id, or 404. */
    private static JsonObject task(Call c, int id) {
        JsonObject task = c.store.get("todo_tasks", id);
        if (task == null || !ownList(c, task)) throw ApiError.of(404, "The task does not exist.");
        return task;
    }

    private static boolean ownList(Call c, JsonObject task) {
        JsonObject list = c.store.get("todo_lists", task.get("id_list").getAsInt());
        return list != null && list.get("id_user").getAsInt() == c.userId();
    }

    /** A required text field of the body, or 417. */
    private static String name(JsonObject body, String field) {
        JsonElement value = body.get(field);
        String text = value == null || value.isJsonNull() ? "" : value.getAsString().trim();
        if (text.isEmpty()) throw ApiError.fields(Map.of(field, "This field cannot be blank."));
        return text;
    }

    private static JsonObject answer(String name, JsonObject record) {
        JsonObject answer = new JsonObject();
        answer.add(name, Store.out(record));
        return answer;
    }
}
