// Tickets (ApiInterfaceTickets) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/** A ticket ("issue") is starred by the users in its _starred_by; is_starred, unread_events and is_read are the caller's. */
public class TicketsApi {

    private static final Map<String, BiPredicate<JsonObject, String>> FILTERS = Map.of(
            "keyword", (t, v) -> contains(t, "name", v) || contains(t, "description", v) || t.get("number").getAsString().equals(v),
            "is_open", (t, v) -> t.get("status").getAsString().equals("open") == v.equals("1"),
            "dta_create_from", (t, v) -> t.get("dta_create").getAsString().compareTo(v.replace('T', ' ')) >= 0,
            "dta_create_to", (t, v) -> t.get("dta_create").getAsString().compareTo(v.replace('T', ' ')) <= 0,
            "priority_weight", (t, v) -> t.get("priority_weight").getAsInt() == 21 + Integer.parseInt(v),
            "is_recurring_active", (t, v) -> isRecurring(t) == v.equals("1"));

    static void routes(Backend b) {
        b.get("issues", c -> {
            JsonArray issues = new JsonArray();
            for (JsonObject ticket : c.page(c.list(visible(c), FILTERS), 20)) issues.add(Store.out(ticket));
            JsonObject answer = new JsonObject();
            answer.add("issues", issues);
            return answer;
        });
        b.put("issues/starred", c -> {
            JsonObject ticket = ticket(c, Integer.parseInt(c.query("id")));
            JsonArray starredBy = ticket.getAsJsonArray("_starred_by");
            starredBy.remove(c.user.get("id"));
            if (Store.matches(c.body().get("is_starred"), "1")) starredBy.add(c.user.get("id"));
            return answer(c, ticket);
        });
        b.post("issues/create-chat-based", TicketsApi::createChatBased);
        b.get("issues/with-events-include-my", TicketsApi::withEventsIncludeMy);
    }

    /**
     * TicketFromChatRequest (id_project, id_messages): a ticket in the project named after the first message, the
     * messages (author: text or file name) in its description and first comment; the project's others get an event.
     */
    private static JsonElement createChatBased(Call c) {
        int projectId = c.body().get("id_project").getAsInt();
        JsonObject project = ProjectsApi.mine(c).stream().filter(p -> p.get("id").getAsInt() == projectId).findFirst()
                .orElseThrow(() -> ApiError.of(404, "Project not found."));
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement id : c.body().getAsJsonArray("id_messages")) messages.add(MessagesApi.message(c, id.getAsInt()));
        if (messages.isEmpty()) throw ApiError.fields(Map.of("id_messages", "Select at least one message."));
        messages.sort((a, b) -> a.get("dta_create").getAsString().compareTo(b.get("dta_create").getAsString()));
        StringBuilder description = new StringBuilder("<p>");
        for (JsonObject message : messages) {
            JsonObject m = MessagesApi.out(c, message);
            String text = m.get("text").getAsString().isEmpty() ? m.get("snippet").getAsString() : m.get("text").getAsString();
            if (description.length() > 3) description.append("<br>");
            description.append(m.getAsJsonObject("user").get("name").getAsString()).append(": ").append(text);
        }
        description.append("</p>");
        JsonObject first = MessagesApi.out(c, messages.get(0));
        String name = first.get("text").getAsString().isEmpty() ? first.get("snippet").getAsString() : first.get("text").getAsString();

        int number = 0;
        for (JsonObject t : c.own("issues")) number = Math.max(number, t.get("number").getAsInt());
        String now = Store.now();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id_company", c.companyId());
        ticket.addProperty("id_project", projectId);
        ticket.addProperty("number", number + 1);
        ticket.addProperty("name", name.length() > 100 ? name.substring(0, 100) : name);
        ticket.addProperty("description", description.toString());
        ticket.addProperty("status", "open");
        ticket.addProperty("priority_weight", 0);
        ticket.addProperty("is_bug", false);
        ticket.addProperty("id_user", c.userId());
        ticket.add("user_name", c.user.get("name"));
        ticket.addProperty("id_assigned_user", 0);
        ticket.add("assigned_user_name", null);
        ticket.add("assigned_user_avatar", null);
        ticket.addProperty("id_category", 0);
        ticket.add("category_name", null);
        ticket.addProperty("dta_create", now);
        ticket.add("dta_due_on", null);
        ticket.add("thumb", null);
        ticket.addProperty("total_spent_sec", 0);
        ticket.add("watchers_exclude", new JsonArray());
        ticket.add("recurring_options", null);
        ticket.add("recurring_notify_on_close", null);
        ticket.add("_starred_by", new JsonArray());
        c.store.insert("issues", ticket);

        JsonObject comment = new JsonObject();
        comment.add("id_issue", ticket.get("id"));
        comment.addProperty("id_company", c.companyId());
        comment.addProperty("type", "comment");
        comment.addProperty("depth", 0);
        comment.addProperty("text", description.toString());
        comment.addProperty("id_user", c.userId());
        comment.add("user_name", c.user.get("name"));
        comment.add("user_avatar", c.user.get("avatar_url"));
        comment.addProperty("is_init", true);
        comment.addProperty("is_active", true);
        comment.addProperty("is_edited", false);
        comment.addProperty("dta_create", now);
        comment.addProperty("sorting", 0);
        comment.add("files", new JsonArray());
        comment.add("marked_sections", new JsonArray());
        comment.add("seen_by", new JsonArray());
        c.store.insert("comments", comment);

        JsonObject event = new JsonObject();
        event.addProperty("id_company", c.companyId());
        event.addProperty("id_project", projectId);
        event.add("id_issue", ticket.get("id"));
        event.addProperty("id_user", c.userId());
        event.addProperty("type", "create_issue");
        event.addProperty("title", "created the ticket");
        event.add("description", ticket.get("name"));
        event.addProperty("dta_create", now);
        JsonArray others = project.getAsJsonArray("_users").deepCopy();
        others.remove(c.user.get("id"));
        event.add("_for", others);
        event.add("_read_by", new JsonArray());
        c.store.insert("events", event);
        return answer(c, ticket);
    }

    /** ResponseEventsWithMy: the tickets with events for the user or by the user, latest event first, with it (event_last) and the project. */
    private static JsonElement withEventsIncludeMy(Call c) {
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonObject ticket : visible(c)) {
            JsonObject last = null;
            for (JsonObject event : c.store.where("events", "id_issue", ticket.get("id").getAsInt())) {
                boolean mine = Store.matches(event.get("_for"), String.valueOf(c.userId())) || event.get("id_user").getAsInt() == c.userId();
                if (mine && (last == null || event.get("dta_create").getAsString().compareTo(last.get("dta_create").getAsString()) >= 0)) last = event;
            }
            if (last == null) continue;
            ticket.add("event_last", Store.out(last));
            ticket.add("project", Store.out(c.store.get("projects", ticket.get("id_project").getAsInt())));
            tickets.add(ticket);
        }
        tickets.sort((a, b) -> b.getAsJsonObject("event_last").get("dta_create").getAsString()
                .compareTo(a.getAsJsonObject("event_last").get("dta_create").getAsString()));
        JsonArray issues = new JsonArray();
        for (JsonObject ticket : c.page(tickets, 20)) issues.add(Store.out(ticket));
        JsonObject answer = new JsonObject();
        answer.add("issues", issues);
        return answer;
    }

    /** The company's tickets in the user's projects, newest first; with the caller's fields, for the filters. */
    private static List<JsonObject> visible(Call c) {
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonObject project : ProjectsApi.mine(c)) {
            for (JsonObject ticket : c.store.where("issues", "id_project", project.get("id").getAsInt())) tickets.add(mine(c, ticket));
        }
        tickets.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return tickets;
    }

    /** A ticket of the user's projects by id, or 404. */
    static JsonObject ticket(Call c, int id) {
        JsonObject ticket = c.store.get("issues", id);
        if (ticket == null || ProjectsApi.mine(c).stream().noneMatch(p -> p.get("id").equals(ticket.get("id_project")))) {
            throw ApiError.of(404, "Ticket not found.");
        }
        return ticket;
    }

    /** ResponseTicket. */
    static JsonObject answer(Call c, JsonObject ticket) {
        JsonObject answer = new JsonObject();
        answer.add("issue", out(c, ticket));
        return answer;
    }

    /** TicketModel as the caller sees it. */
    static JsonElement out(Call c, JsonObject ticket) {
        return Store.out(mine(c, ticket));
    }

    /** A copy of the ticket with the caller's fields. */
    private static JsonObject mine(Call c, JsonObject stored) {
        JsonObject ticket = stored.deepCopy();
        int unread = EventsApi.unreadCount(c.store, ticket.get("id").getAsInt(), c.userId());
        ticket.addProperty("is_starred", Store.matches(ticket.get("_starred_by"), String.valueOf(c.userId())));
        ticket.addProperty("unread_events", unread);
        ticket.addProperty("is_read", unread == 0);
        ticket.addProperty("is_unread", unread > 0);
        return ticket;
    }

    private static boolean isRecurring(JsonObject ticket) {
        JsonElement options = ticket.get("recurring_options");
        return options != null && options.isJsonObject() && options.getAsJsonObject().get("is_active").getAsBoolean();
    }

    private static boolean contains(JsonObject record, String field, String text) {
        JsonElement value = record.get(field);
        return value != null && !value.isJsonNull() && value.getAsString().toLowerCase().contains(text.toLowerCase());
    }
}
