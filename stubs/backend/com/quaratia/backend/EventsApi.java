// Ticket events (ApiInterfaceEvents) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** An event is for the users in its _for and read by those in its _read_by. */
public class EventsApi {

    static void routes(Backend b) {
        b.get("events/counts-by-project-unread", EventsApi::countsByProject);
        b.put("events/read-by-comment", c -> {
            for (JsonObject event : c.store.where("events", "id_comment", TicketsApi.number(c.body(), "id_comment"))) {
                if (event.get("id_company").getAsInt() == c.companyId()) markRead(event, c.userId());
            }
            c.socket.toUsers(c.companyId(), List.of(c.userId()), "dashboard_event_read", "id_comment", TicketsApi.number(c.body(), "id_comment"));
            return null;
        });
        b.put("events/read", c -> {
            for (JsonObject event : c.store.where("events", "id_issue", TicketsApi.number(c.body(), "id_issue"))) {
                if (event.get("id_company").getAsInt() == c.companyId()) markRead(event, c.userId());
            }
            return null;
        });
        b.put("events/read-all", c -> {
            for (JsonObject event : c.own("events")) markRead(event, c.userId());
            return null;
        });
    }

    /** Marks an unread event of the user read by them, now (_read_at: user id to read date). */
    private static void markRead(JsonObject event, int userId) {
        if (!isUnread(event, userId)) return;
        event.getAsJsonArray("_read_by").add(userId);
        if (!event.has("_read_at")) event.add("_read_at", new JsonObject());
        event.getAsJsonObject("_read_at").addProperty(String.valueOf(userId), Store.now());
    }

    /** When the user read the event (its creation for the seed's events read before there were read dates). */
    static String readDate(JsonObject event, int userId) {
        JsonElement date = event.has("_read_at") ? event.getAsJsonObject("_read_at").get(String.valueOf(userId)) : null;
        return date == null ? event.get("dta_create").getAsString() : date.getAsString();
    }

    /** An event of the caller on a ticket (and comment) for the project's other users. */
    static void add(Call c, JsonObject ticket, JsonObject comment, String type, String title, String description) {
        JsonObject event = new JsonObject();
        event.addProperty("id_company", c.companyId());
        event.add("id_project", ticket.get("id_project"));
        event.add("id_issue", ticket.get("id"));
        if (comment != null) event.add("id_comment", comment.get("id"));
        event.addProperty("id_user", c.userId());
        event.addProperty("type", type);
        event.addProperty("title", title);
        event.addProperty("description", description);
        event.addProperty("dta_create", Store.now());
        JsonArray users = new JsonArray();
        for (JsonElement user : c.store.get("projects", ticket.get("id_project").getAsInt()).getAsJsonArray("_users")) {
            if (user.getAsInt() != c.userId()) users.add(user);
        }
        event.add("_for", users);
        event.add("_read_by", new JsonArray());
        c.store.insert("events", event);
        c.socket.toUsers(c.companyId(), users, "dashboard_event", "id_issue", ticket.get("id").getAsInt(), "id_project", ticket.get("id_project").getAsInt());
    }

    /** Unread events of the user per project, in each of their companies. */
    private static JsonElement countsByProject(Call c) {
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject event : c.store.where("events", "_for", c.userId())) {
            if (isUnread(event, c.userId()) && Store.matches(c.user.get("_companies"), event.get("id_company").getAsString())) {
                counts.merge(event.get("id_company").getAsInt() + "/" + event.get("id_project").getAsInt(), 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        counts.forEach((key, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty("id_company", Integer.parseInt(key.split("/")[0]));
            item.addProperty("id_project", Integer.parseInt(key.split("/")[1]));
            item.addProperty("count", String.valueOf(count));
            list.add(item);
        });
        JsonObject answer = new JsonObject();
        answer.add("counts_by_project", list);
        return answer;
    }

    static boolean isUnread(JsonObject event, int userId) {
        String id = String.valueOf(userId);
        return Store.matches(event.get("_for"), id) && !Store.matches(event.get("_read_by"), id);
    }

    /** The user's unread events of a ticket. */
    static int unreadCount(Store store, int ticketId, int userId) {
        int count = 0;
        for (JsonObject event : store.where("events", "id_issue", ticketId)) if (isUnread(event, userId)) count++;
        return count;
    }
}
