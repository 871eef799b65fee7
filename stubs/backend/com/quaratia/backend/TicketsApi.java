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
        b.get("issues/with-events-include-my", TicketsApi::withEventsIncludeMy);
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
