// Tickets (ApiInterfaceTickets) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

/** A ticket ("issue") is starred by the users in its _starred_by; is_starred, unread_events and is_read are the caller's. */
public class TicketsApi {

    private static final Set<String> STATUSES = Set.of("open", "resolved", "closed");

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
        b.get("issues/with-unread-events", c -> withEvents(c, true));
        b.get("issues/with-read-events", c -> withEvents(c, false));
        b.get("issues/view", c -> {
            JsonObject ticket = byNumber(c, c.queryInt("number", 0));
            JsonObject answer = answer(c, ticket);
            if (!String.valueOf(c.query("expand")).contains("watchersExclude")) answer.getAsJsonObject("issue").remove("watchers_exclude");
            return answer;
        });
        b.post("issues", TicketsApi::create);
        b.put("issues/status", c -> change(c, t -> {
            String status = text(c.body(), "status");
            if (!STATUSES.contains(status)) throw ApiError.fields(Map.of("status", "Status is invalid."));
            t.addProperty("status", status);
        }));
        b.put("issues/priority", c -> change(c, t -> t.addProperty("priority_weight", priority(c.body()))));
        b.put("issues/due-on", c -> change(c, t -> {
            String due = text(c.body(), "dta_due_on");
            if (!due.isEmpty() && !due.matches("\\d{4}-\\d{2}-\\d{2}")) throw ApiError.fields(Map.of("dta_due_on", "Due date is invalid."));
            t.addProperty("dta_due_on", due.isEmpty() ? null : due);
        }));
        b.put("issues/assign", c -> change(c, t -> assign(c, t, c.body().get("id_assigned_user"))));
        b.put("issues/project", c -> change(c, t -> {
            int projectId = number(c.body(), "id_project");
            if (ProjectsApi.mine(c).stream().noneMatch(p -> p.get("id").getAsInt() == projectId)) {
                throw ApiError.fields(Map.of("id_project", "Project is invalid."));
            }
            t.addProperty("id_project", projectId);
            JsonObject category = c.store.get("categories", t.get("id_category").getAsInt());
            if (category != null && category.get("id_project").getAsInt() != projectId) setCategory(c, t, null);
        }));
        b.put("issues/watchers", c -> change(c, t -> {
            JsonArray excluded = t.getAsJsonArray("watchers_exclude");
            for (JsonElement id : list(c.body(), "id_watchers_exclude_del")) excluded.remove(watcher(id.getAsInt()));
            for (JsonElement id : list(c.body(), "id_watchers_exclude_add")) {
                if (!excluded.contains(watcher(id.getAsInt()))) excluded.add(watcher(id.getAsInt()));
            }
        }));
        b.put("issues/recurring-options", c -> change(c, t -> {
            JsonObject options = c.body().deepCopy();
            boolean active = options.has("is_active") && options.get("is_active").getAsBoolean();
            t.add("recurring_options", options);
            t.addProperty("recurring_notify_on_close", !active ? null : options.get("action").getAsString().equals("reopen")
                    ? "The task will be reopened as set in its recurrence options."
                    : "A copy of the task will be created as set in its recurrence options.");
        }));
        b.put("issues/{ticket_id}", c -> {
            JsonObject ticket = ticket(c, Integer.parseInt(c.param("ticket_id")));
            JsonObject body = c.body();
            if (body.has("name")) {
                if (text(body, "name").trim().isEmpty()) throw ApiError.fields(Map.of("name", "Name cannot be blank."));
                ticket.addProperty("name", text(body, "name").trim());
            }
            if (body.has("id_category")) setCategory(c, ticket, body.get("id_category"));
            if (body.has("is_bug")) ticket.addProperty("is_bug", Store.matches(body.get("is_bug"), "1"));
            return answer(c, ticket);
        });
        b.delete("issues/{ticket_id}", c -> {
            JsonObject ticket = ticket(c, Integer.parseInt(c.param("ticket_id")));
            int id = ticket.get("id").getAsInt();
            c.store.all("issues").remove(ticket);
            c.store.all("comments").removeAll(c.store.where("comments", "id_issue", id));
            c.store.all("events").removeAll(c.store.where("events", "id_issue", id));
            c.store.all("comments_drafts").removeAll(c.store.where("comments_drafts", "id_issue", id));
            return null;
        });
    }

    /**
     * Body TicketNewModel: name, id_project, id_category, id_assigned_user, priority_weight, is_starred, is_bug and
     * comment {text}, the initial comment (its description). The project's other users get a create_issue event.
     */
    private static JsonElement create(Call c) {
        JsonObject body = c.body();
        String name = text(body, "name").trim();
        int projectId = number(body, "id_project");
        Map<String, String> errors = new LinkedHashMap<>();
        if (name.isEmpty()) errors.put("name", "Name cannot be blank.");
        JsonObject project = ProjectsApi.mine(c).stream().filter(p -> p.get("id").getAsInt() == projectId).findFirst().orElse(null);
        if (project == null) errors.put("id_project", "Project is invalid.");
        if (!errors.isEmpty()) throw ApiError.fields(errors);

        int number = 0;
        for (JsonObject t : c.own("issues")) number = Math.max(number, t.get("number").getAsInt());
        JsonObject comment = body.has("comment") && body.get("comment").isJsonObject() ? body.getAsJsonObject("comment") : new JsonObject();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id_company", c.companyId());
        ticket.addProperty("id_project", projectId);
        ticket.addProperty("number", number + 1);
        ticket.addProperty("name", name);
        ticket.addProperty("description", text(comment, "text"));
        ticket.addProperty("status", "open");
        ticket.addProperty("priority_weight", priority(body));
        ticket.addProperty("is_bug", Store.matches(body.get("is_bug"), "1"));
        ticket.addProperty("id_user", c.userId());
        ticket.add("user_name", c.user.get("name"));
        setCategory(c, ticket, body.get("id_category"));
        ticket.addProperty("dta_create", Store.now());
        ticket.add("dta_due_on", null);
        ticket.add("thumb", null);
        ticket.addProperty("total_spent_sec", 0);
        ticket.add("watchers_exclude", new JsonArray());
        ticket.add("recurring_options", null);
        ticket.add("recurring_notify_on_close", null);
        ticket.add("_starred_by", new JsonArray());
        if (Store.matches(body.get("is_starred"), "1")) ticket.getAsJsonArray("_starred_by").add(c.userId());
        assign(c, ticket, body.get("id_assigned_user"));
        c.store.insert("issues", ticket);

        JsonObject init = CommentsApi.newComment(c, ticket, text(comment, "text"));
        init.addProperty("is_init", true);
        EventsApi.add(c, ticket, init, "create_issue", "created the ticket", name);
        return answer(c, ticket);
    }

    /** A ticket of the user's projects by its number in the company, or 404. */
    static JsonObject byNumber(Call c, int number) {
        for (JsonObject ticket : c.own("issues")) {
            if (ticket.get("number").getAsInt() == number) return ticket(c, ticket.get("id").getAsInt());
        }
        throw ApiError.of(404, "Ticket not found.");
    }

    /** Changes the ticket of ?id and answers it (ResponseTicket). */
    private static JsonElement change(Call c, Consumer<JsonObject> change) {
        JsonObject ticket = ticket(c, c.queryInt("id", 0));
        change.accept(ticket);
        return answer(c, ticket);
    }

    /** The assignee (a user of the ticket's project, 0 or none for nobody) always watches the ticket. */
    private static void assign(Call c, JsonObject ticket, JsonElement userId) {
        int id = userId == null || userId.isJsonNull() ? 0 : userId.getAsInt();
        JsonObject user = id == 0 ? null : c.store.get("users", id);
        JsonObject project = c.store.get("projects", ticket.get("id_project").getAsInt());
        if (id != 0 && (user == null || !Store.matches(project.get("_users"), String.valueOf(id)))) {
            throw ApiError.fields(Map.of("id_assigned_user", "The user is not in the project."));
        }
        ticket.addProperty("id_assigned_user", id);
        ticket.add("assigned_user_name", user == null ? null : user.get("name"));
        ticket.add("assigned_user_avatar", user == null ? null : user.get("avatar_url"));
        if (user != null && ticket.has("watchers_exclude")) ticket.getAsJsonArray("watchers_exclude").remove(watcher(id));
    }

    /** Sets id_category and category_name from a category of the ticket's project (none for 0 or null). */
    private static void setCategory(Call c, JsonObject ticket, JsonElement categoryId) {
        int id = categoryId == null || categoryId.isJsonNull() ? 0 : categoryId.getAsInt();
        JsonObject category = id <= 0 ? null : c.store.get("categories", id);
        if (id > 0 && (category == null || category.get("id_project").getAsInt() != ticket.get("id_project").getAsInt())) {
            throw ApiError.fields(Map.of("id_category", "Category is invalid."));
        }
        ticket.addProperty("id_category", category == null ? 0 : id);
        ticket.add("category_name", category == null ? null : category.get("name"));
    }

    /** priority_weight: 0 (none) or 22..29. */
    private static int priority(JsonObject body) {
        int priority = number(body, "priority_weight");
        if (priority != 0 && (priority < 22 || priority > 29)) throw ApiError.fields(Map.of("priority_weight", "Priority is invalid."));
        return priority;
    }

    private static JsonObject watcher(int userId) {
        JsonObject watcher = new JsonObject();
        watcher.addProperty("id_user", userId);
        return watcher;
    }

    static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
    }

    private static JsonArray list(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || !value.isJsonArray() ? new JsonArray() : value.getAsJsonArray();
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
        c.socket.toUsers(c.companyId(), others, "dashboard_event", "id_issue", ticket.get("id").getAsInt(), "id_project", projectId);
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

    /**
     * ResponseEvents: the company's tickets with events for the user, some unread (or all read), with the last of
     * them (event_last, dta_event_last), the project, when the user last read one (dta_read) and is_active (the
     * ticket is in one of the user's projects); latest event first, or as ?sort says; filters[id_project].
     */
    private static JsonElement withEvents(Call c, boolean unread) {
        String me = String.valueOf(c.userId());
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonObject stored : c.own("issues")) {
            JsonObject last = null;
            String read = null;
            for (JsonObject event : c.store.where("events", "id_issue", stored.get("id").getAsInt())) {
                if (!Store.matches(event.get("_for"), me)) continue;
                if (last == null || event.get("dta_create").getAsString().compareTo(last.get("dta_create").getAsString()) >= 0) last = event;
                String readDate = EventsApi.isUnread(event, c.userId()) ? null : EventsApi.readDate(event, c.userId());
                if (readDate != null && (read == null || readDate.compareTo(read) > 0)) read = readDate;
            }
            JsonObject ticket = mine(c, stored);
            if (last == null || ticket.get("is_unread").getAsBoolean() != unread) continue;
            ticket.add("event_last", Store.out(last));
            ticket.add("dta_event_last", last.get("dta_create"));
            ticket.addProperty("dta_read", read);
            ticket.add("project", Store.out(c.store.get("projects", stored.get("id_project").getAsInt())));
            ticket.addProperty("is_active", ProjectsApi.mine(c).stream().anyMatch(p -> p.get("id").equals(stored.get("id_project"))));
            tickets.add(ticket);
        }
        tickets.sort((a, b) -> b.get("dta_event_last").getAsString().compareTo(a.get("dta_event_last").getAsString()));
        JsonArray issues = new JsonArray();
        for (JsonObject ticket : c.page(c.list(tickets, Map.of()), 20)) issues.add(Store.out(ticket));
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

    /** A copy of the ticket with the caller's fields; its description as the lists show it: plain text. */
    private static JsonObject mine(Call c, JsonObject stored) {
        JsonObject ticket = stored.deepCopy();
        int unread = EventsApi.unreadCount(c.store, ticket.get("id").getAsInt(), c.userId());
        ticket.addProperty("is_starred", Store.matches(ticket.get("_starred_by"), String.valueOf(c.userId())));
        ticket.addProperty("unread_events", unread);
        ticket.addProperty("is_read", unread == 0);
        ticket.addProperty("is_unread", unread > 0);
        if (!text(ticket, "description").isEmpty()) ticket.addProperty("description", text(ticket, "description").replaceAll("<[^>]*>", ""));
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
