// Ticket comments, their attachments and drafts (ApiInterfaceComments, ApiInterfaceCommentsDrafts) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A comment's text is the app's HTML; its attachments are the uploaded files (collection files) whose ids the text
 * names in data-id. Comments are listed by sorting: a reply goes after the thread of the comment it answers, one
 * level deeper. marked_sections, is_read and seen_by are the caller's (_marked_by, the comment's events).
 */
public class CommentsApi {

    private static final Pattern FILE_ID = Pattern.compile("data-id=\"(\\d+)\"");
    private static final Pattern SECTION = Pattern.compile("<(div|p)(?=[\\s>])(?![^>]*data-uid)");

    static void routes(Backend b) {
        b.get("comments/index", c -> {
            JsonObject ticket = TicketsApi.byNumber(c, c.queryInt("number", 0));
            JsonArray comments = new JsonArray();
            for (JsonObject comment : ofTicket(c, ticket.get("id").getAsInt())) comments.add(out(c, comment));
            JsonObject answer = new JsonObject();
            answer.add("comments", comments);
            return answer;
        });
        b.get("comments/{id}", c -> answer(c, comment(c, Integer.parseInt(c.param("id")))));
        b.post("comments/create", c -> {
            JsonObject ticket = TicketsApi.ticket(c, c.queryInt("id_issue", 0));
            JsonObject comment = newComment(c, ticket, checkedText(c));
            EventsApi.add(c, ticket, comment, "new_comment", "commented", snippet(comment));
            c.socket.toUsers(c.companyId(), others(c, ticket), "new_issue_comment", "id_issue", ticket.get("id").getAsInt(), "id_comment", comment.get("id").getAsInt(), "is_end_list", true);
            return answer(c, comment);
        });
        b.post("comments/reply", CommentsApi::reply);
        b.put("comments/{id}", c -> {
            JsonObject comment = mine(c, Integer.parseInt(c.param("id")));
            comment.addProperty("text", checkedText(c));
            comment.add("files", files(c, comment.get("text").getAsString()));
            comment.addProperty("is_edited", true);
            return answer(c, comment);
        });
        b.delete("comments/{id}", c -> {
            JsonObject comment = mine(c, Integer.parseInt(c.param("id")));
            if (comment.get("is_init").getAsBoolean()) throw ApiError.of(400, "The initial comment cannot be deleted.");
            c.store.all("comments").remove(comment);
            c.store.all("events").removeAll(c.store.where("events", "id_comment", comment.get("id").getAsInt()));
            c.socket.toProject(c, c.store.get("issues", comment.get("id_issue").getAsInt()), "delete_issue_comment", "id_issue", comment.get("id_issue").getAsInt(), "id_comment", comment.get("id").getAsInt());
            return null;
        });
        b.post("comments/create-attachments", CommentsApi::upload);
        b.put("comments/starred-section", c -> {
            JsonObject comment = comment(c, c.queryInt("id", 0));
            String uid = TicketsApi.text(c.body(), "uid_section");
            if (!comment.has("_marked_by")) comment.add("_marked_by", new JsonObject());
            JsonObject markedBy = comment.getAsJsonObject("_marked_by");
            String me = String.valueOf(c.userId());
            if (!markedBy.has(me)) markedBy.add(me, new JsonArray());
            JsonArray sections = markedBy.getAsJsonArray(me);
            sections.remove(c.body().get("uid_section"));
            if (Store.matches(c.body().get("is_starred"), "1") && !uid.isEmpty()) sections.add(uid);
            return answer(c, comment);
        });

        b.get("comments-draft/view", c -> {
            JsonObject draft = draft(c, TicketsApi.ticket(c, c.queryInt("id_issue", 0)));
            if (draft == null) throw ApiError.of(404, "Draft not found.");
            return draftAnswer(draft);
        });
        b.post("comments-draft/save", c -> {
            JsonObject ticket = TicketsApi.ticket(c, c.queryInt("id_issue", 0));
            JsonObject draft = draft(c, ticket);
            if (draft == null) {
                draft = new JsonObject();
                draft.addProperty("id_issue", ticket.get("id").getAsInt());
                draft.add("id_project", ticket.get("id_project"));
                draft.addProperty("_id_user", c.userId());
                c.store.insert("comments_drafts", draft);
            }
            String text = TicketsApi.text(c.body(), "comment_text");
            draft.addProperty("comment_text", text);
            draft.add("comment_files", files(c, text));
            draft.addProperty("comment_snippet", text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            draft.addProperty("is_empty_text", draft.get("comment_snippet").getAsString().isEmpty());
            draft.addProperty("id_comment_reply", TicketsApi.number(c.body(), "id_comment_reply"));
            draft.addProperty("uid_section_reply", TicketsApi.text(c.body(), "uid_section_reply"));
            draft.addProperty("dta_update", Store.now());
            return draftAnswer(draft);
        });
        b.delete("comments-draft/delete", c -> {
            JsonObject draft = draft(c, TicketsApi.ticket(c, c.queryInt("id_issue", 0)));
            if (draft == null) throw ApiError.of(404, "Draft not found.");
            c.store.all("comments_drafts").remove(draft);
            return null;
        });
    }

    /** A new comment at the end of the ticket, with the files its text names. */
    static JsonObject newComment(Call c, JsonObject ticket, String text) {
        List<JsonObject> comments = ofTicket(c, ticket.get("id").getAsInt());
        JsonObject comment = comment(c, ticket, text, 0, comments.isEmpty() ? 0 : comments.get(comments.size() - 1).get("sorting").getAsInt() + 1);
        return c.store.insert("comments", comment);
    }

    /** ?id_comment, ?uid_section (a section of its text): after the thread of that comment, one level deeper (replies from 2 on).
     *  Its author hears new_issue_comment too: the app shows a reply it sent on that event. */
    private static JsonElement reply(Call c) {
        JsonObject parent = comment(c, c.queryInt("id_comment", 0));
        String section = c.query("uid_section") == null ? "" : c.query("uid_section");
        if (!section.isEmpty() && !addSections(parent).contains("data-uid=\"" + section + "\"")) {
            throw ApiError.of(404, "Section not found.");
        }
        JsonObject ticket = TicketsApi.ticket(c, parent.get("id_issue").getAsInt());
        List<JsonObject> comments = ofTicket(c, ticket.get("id").getAsInt());
        int depth = parent.get("depth").getAsInt();
        int at = comments.indexOf(parent) + 1;
        while (at < comments.size() && comments.get(at).get("depth").getAsInt() > depth) at++;

        JsonObject comment = c.store.insert("comments", comment(c, ticket, checkedText(c), Math.max(depth, 1) + 1, 0));
        comments.add(at, comment);
        for (int i = 0; i < comments.size(); i++) comments.get(i).addProperty("sorting", i);
        EventsApi.add(c, ticket, comment, "new_comment", "replied", snippet(comment));
        c.socket.toProject(c, ticket, "new_issue_comment", "id_issue", ticket.get("id").getAsInt(), "id_comment", comment.get("id").getAsInt(), "is_end_list", false);
        return answer(c, comment);
    }

    /** The users of the ticket's project but the caller, who shows the comment they sent themselves (a reload of the
     *  list under that insert would lose the app's input row). */
    private static List<Integer> others(Call c, JsonObject ticket) {
        List<Integer> users = new ArrayList<>();
        for (JsonElement user : c.store.get("projects", ticket.get("id_project").getAsInt()).getAsJsonArray("_users")) {
            if (user.getAsInt() != c.userId()) users.add(user.getAsInt());
        }
        return users;
    }

    /** Multipart files[]: one uploaded file (FileModel, stored as a chat file), kept for the comments that name it. */
    private static JsonElement upload(Call c) {
        Call.Part part = c.file("files[]");
        if (part == null) throw ApiError.fields(Map.of("files", "Please upload a file."));
        JsonArray files = new JsonArray();
        files.add(FilesApi.save(c, part));
        JsonObject answer = new JsonObject();
        answer.add("comment_files", files);
        return answer;
    }

    private static JsonObject comment(Call c, JsonObject ticket, String text, int depth, int sorting) {
        JsonObject comment = new JsonObject();
        comment.add("id_issue", ticket.get("id"));
        comment.addProperty("id_company", c.companyId());
        comment.addProperty("type", "comment");
        comment.addProperty("depth", depth);
        comment.addProperty("text", text);
        comment.addProperty("id_user", c.userId());
        comment.add("user_name", c.user.get("name"));
        comment.add("user_avatar", c.user.get("avatar_url"));
        comment.addProperty("is_init", false);
        comment.addProperty("is_active", true);
        comment.addProperty("is_edited", false);
        comment.addProperty("dta_create", Store.now());
        comment.addProperty("sorting", sorting);
        comment.add("files", files(c, text));
        comment.add("marked_sections", new JsonArray());
        comment.add("seen_by", new JsonArray());
        return comment;
    }

    /** The ticket's comments in their order. */
    private static List<JsonObject> ofTicket(Call c, int ticketId) {
        List<JsonObject> comments = new ArrayList<>(c.store.where("comments", "id_issue", ticketId));
        comments.sort(Comparator.comparingInt(comment -> comment.get("sorting").getAsInt()));
        return comments;
    }

    /** A comment of a ticket the user sees, or 404. */
    private static JsonObject comment(Call c, int id) {
        JsonObject comment = c.own("comments", id);
        TicketsApi.ticket(c, comment.get("id_issue").getAsInt());
        return comment;
    }

    /** A comment of the caller's own, for editing or deleting. */
    private static JsonObject mine(Call c, int id) {
        JsonObject comment = comment(c, id);
        if (comment.get("id_user").getAsInt() != c.userId()) throw ApiError.of(400, "You can change only your own comments.");
        return comment;
    }

    /** The body's text; 417 when it has neither text nor attachments. */
    private static String checkedText(Call c) {
        String text = TicketsApi.text(c.body(), "text");
        if (text.replaceAll("<[^>]*>", "").trim().isEmpty() && !FILE_ID.matcher(text).find()) {
            throw ApiError.fields(Map.of("text", "Comment cannot be blank."));
        }
        return text;
    }

    /** The uploaded files of the company that the text names (data-id). */
    private static JsonArray files(Call c, String text) {
        JsonArray files = new JsonArray();
        Matcher m = FILE_ID.matcher(text);
        while (m.find()) {
            JsonObject file = c.store.get("files", Integer.parseInt(m.group(1)));
            if (file != null && file.get("id_company").getAsInt() == c.companyId()) files.add(Store.out(file));
        }
        return files;
    }

    /** Gives each section (div or p) of the comment's text a data-uid, the target of replies and marks. */
    private static String addSections(JsonObject comment) {
        Matcher m = SECTION.matcher(comment.get("text").getAsString());
        StringBuffer text = new StringBuffer();
        while (m.find()) m.appendReplacement(text, "<" + m.group(1) + " data-uid=\"" + UUID.randomUUID().toString().substring(0, 8) + "\"");
        m.appendTail(text);
        comment.addProperty("text", text.toString());
        return text.toString();
    }

    private static String snippet(JsonObject comment) {
        String text = comment.get("text").getAsString().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    private static JsonObject draft(Call c, JsonObject ticket) {
        for (JsonObject draft : c.store.where("comments_drafts", "id_issue", ticket.get("id").getAsInt())) {
            if (draft.get("_id_user").getAsInt() == c.userId()) return draft;
        }
        return null;
    }

    private static JsonObject draftAnswer(JsonObject draft) {
        JsonObject answer = new JsonObject();
        answer.add("draft", Store.out(draft));
        return answer;
    }

    /** ResponseComment. */
    private static JsonObject answer(Call c, JsonObject comment) {
        JsonObject answer = new JsonObject();
        answer.add("comment", out(c, comment));
        return answer;
    }

    /** Comment as the caller sees it: their names for users, their marked sections, read state and readers. */
    static JsonObject out(Call c, JsonObject comment) {
        addSections(comment);
        JsonObject out = Store.out(comment).getAsJsonObject();
        out.addProperty("user_name", UsersApi.name(c, comment.get("id_user").getAsInt(), comment.get("user_name").getAsString()));
        JsonElement marked = comment.has("_marked_by") ? comment.getAsJsonObject("_marked_by").get(String.valueOf(c.userId())) : null;
        out.add("marked_sections", marked == null ? new JsonArray() : marked.deepCopy());
        boolean read = true;
        JsonArray seenBy = new JsonArray();
        for (JsonObject event : c.store.where("events", "id_comment", comment.get("id").getAsInt())) {
            read &= !EventsApi.isUnread(event, c.userId());
            for (JsonElement userId : event.getAsJsonArray("_read_by")) {
                JsonObject user = c.store.get("users", userId.getAsInt());
                JsonObject seen = new JsonObject();
                seen.add("id", user.get("id"));
                seen.addProperty("name", UsersApi.name(c, user.get("id").getAsInt(), user.get("name").getAsString()));
                seen.add("avatar_url", user.get("avatar_url"));
                seenBy.add(seen);
            }
        }
        out.addProperty("is_read", read);
        out.add("seen_by", seenBy);
        return out;
    }
}
