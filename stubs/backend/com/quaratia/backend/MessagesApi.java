// Chat messages (ApiInterfaceMessages) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * A message is read by the users in its _read_by (its author too), starred by those in _starred_by and deleted for
 * those in _deleted_for; is_read and is_starred are the caller's.
 */
public class MessagesApi {

    static void routes(Backend b) {
        b.get("chat-messages/counts-unread-by-channel", MessagesApi::countsUnread);
        b.get("chat-messages", MessagesApi::list);
        b.get("chat-messages/{message_id}", c -> answer(c, message(c, Integer.parseInt(c.param("message_id")))));
        b.post("chat-messages", MessagesApi::send);
        b.post("chat-messages/update", c -> {
            JsonObject message = message(c, c.queryInt("id", 0));
            if (message.get("id_user").getAsInt() != c.userId()) throw ApiError.of(403, "You can edit only your messages.");
            content(c, message);
            message.addProperty("is_edited", true);
            c.socket.toChannel(c, message.get("id_channel").getAsInt(), "chat_edit_message", "id_message", message.get("id").getAsInt());
            return answer(c, message);
        });
        b.put("chat-messages/starred", c -> {
            JsonObject message = message(c, c.queryInt("id", 0));
            JsonArray starredBy = list(message, "_starred_by");
            starredBy.remove(c.user.get("id"));
            if (Store.matches(c.body().get("is_starred"), "1")) starredBy.add(c.userId());
            return answer(c, message);
        });
        b.delete("chat-messages/delete", c -> {
            JsonObject message = message(c, c.queryInt("id", 0));
            if (c.queryInt("is_for_all", 0) == 1) {
                if (message.get("id_user").getAsInt() != c.userId()) throw ApiError.of(403, "You can delete only your messages for all.");
                c.store.all("messages").remove(message);
                c.socket.toChannel(c, message.get("id_channel").getAsInt(), "chat_message_removed", "id_message", message.get("id").getAsInt());
            } else {
                list(message, "_deleted_for").add(c.userId());
                c.socket.toUsers(c.companyId(), List.of(c.userId()), "chat_message_removed", "id_channel", message.get("id_channel").getAsInt(), "id_message", message.get("id").getAsInt());
            }
            return null;
        });
        b.delete("chat-messages/remove-all", c -> {
            List<JsonObject> messages = visible(c, ChannelsApi.channel(c, c.queryInt("id_channel", 0)).get("id").getAsInt());
            if (c.queryInt("is_for_all", 0) == 1) c.store.all("messages").removeAll(messages);
            else for (JsonObject message : messages) list(message, "_deleted_for").add(c.userId());
            if (c.queryInt("is_for_all", 0) == 1) c.socket.toChannel(c, c.queryInt("id_channel", 0), "chat_channel_removed_all_messages");
            else c.socket.toUsers(c.companyId(), List.of(c.userId()), "chat_channel_removed_all_messages", "id_channel", c.queryInt("id_channel", 0));
            return null;
        });
    }

    /** The user's unread messages per channel, with the last one. */
    private static JsonElement countsUnread(Call c) {
        JsonArray counts = new JsonArray();
        for (JsonObject channel : ChannelsApi.mine(c)) {
            List<JsonObject> unread = visible(c, channel.get("id").getAsInt());
            unread.removeIf(m -> !isUnread(m, c.userId()));
            if (unread.isEmpty()) continue;
            JsonObject mine = ChannelsApi.out(c, channel);
            JsonObject count = new JsonObject();
            count.add("id_channel", channel.get("id"));
            count.addProperty("count", unread.size());
            count.add("type", channel.get("type"));
            count.addProperty("is_mute", Store.matches(mine.get("is_mute"), "1"));
            count.addProperty("is_hide_in_chats_list", Store.matches(mine.get("is_hide_in_chats_list"), "1"));
            count.add("unread_message", out(c, unread.get(unread.size() - 1)));
            counts.add(count);
        }
        JsonObject answer = new JsonObject();
        answer.add("counts_unread_by_channel", counts);
        return answer;
    }

    /**
     * A channel's messages, newest first, paged (per-page, page; 100 a page); filters: dta_to (the company's time,
     * those sent until then), is_starred (the caller's), keyword (in the text).
     */
    private static JsonElement list(Call c) {
        int channelId = ChannelsApi.channel(c, c.queryInt("id_channel", 0)).get("id").getAsInt();
        int offset = c.company.get("timezone_offset").getAsInt();
        Map<String, BiPredicate<JsonObject, String>> filters = Map.of(
                "dta_to", (m, v) -> m.get("dta_create").getAsString().compareTo(
                        Store.DATE.format(LocalDateTime.parse(v.replace(' ', 'T')).minusMinutes(offset))) <= 0,
                "is_starred", (m, v) -> Store.matches(m.get("_starred_by"), String.valueOf(c.userId())) == v.equals("1"),
                "keyword", (m, v) -> m.get("text").getAsString().toLowerCase().contains(v.toLowerCase()));
        List<JsonObject> messages = visible(c, channelId);
        messages.sort(Comparator.comparing((JsonObject m) -> m.get("dta_create").getAsString())
                .thenComparing(m -> m.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject message : c.page(c.list(messages, filters), 100)) out.add(out(c, message));
        JsonObject answer = new JsonObject();
        answer.add("messages", out);
        return answer;
    }

    /** Body {text, id_reply}, {id_file, id_reply} or multipart (file, id_reply). */
    private static JsonElement send(Call c) {
        JsonObject channel = ChannelsApi.channel(c, c.queryInt("id_channel", 0));
        JsonObject message = new JsonObject();
        message.add("id_channel", channel.get("id"));
        message.addProperty("id_user", c.userId());
        message.addProperty("dta_create", Store.now());
        message.addProperty("is_edited", false);
        JsonElement reply = c.body().get("id_reply");
        int replyId = reply == null || reply.isJsonNull() ? 0 : reply.getAsInt();
        if (replyId > 0) message(c, replyId);
        message.addProperty("id_reply", replyId);
        content(c, message);
        JsonArray readBy = new JsonArray();
        readBy.add(c.userId());
        message.add("_read_by", readBy);
        c.store.insert("messages", message);
        c.socket.toChannel(c, channel.get("id").getAsInt(), "chat_new_message", "id_message", message.get("id").getAsInt());
        for (JsonObject m : visible(c, channel.get("id").getAsInt())) {
            if (isUnread(m, c.userId())) m.getAsJsonArray("_read_by").add(c.userId());
        }
        return answer(c, message);
    }

    /** Sets a message's text (and snippet) or its file from the body: an upload, or id_file (a file of the company uploaded before). */
    private static void content(Call c, JsonObject message) {
        Call.Part file = c.file("file");
        JsonElement fileId = c.body().get("id_file");
        if (file != null || fileId != null) {
            JsonObject model = file != null ? FilesApi.save(c, file) : Store.out(c.own("files", fileId.getAsInt())).getAsJsonObject();
            message.add("file", model);
            message.addProperty("text", "");
            message.add("snippet", model.get("file_name"));
            return;
        }
        JsonElement text = c.body().get("text");
        if (text == null || text.isJsonNull() || text.getAsString().trim().isEmpty()) {
            throw ApiError.fields(Map.of("text", "Text cannot be blank."));
        }
        String value = text.getAsString();
        message.addProperty("text", value);
        message.addProperty("snippet", value.length() > 40 ? value.substring(0, 40) : value);
    }

    /** A message of a channel the user is in (not deleted for them), or 404. */
    static JsonObject message(Call c, int id) {
        JsonObject message = c.store.get("messages", id);
        if (message == null || Store.matches(message.get("_deleted_for"), String.valueOf(c.userId()))) throw ApiError.of(404, "Message not found.");
        ChannelsApi.channel(c, message.get("id_channel").getAsInt());
        return message;
    }

    /** The channel's messages the user did not delete, oldest first. */
    static List<JsonObject> visible(Call c, int channelId) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject m : c.store.where("messages", "id_channel", channelId)) {
            if (!Store.matches(m.get("_deleted_for"), String.valueOf(c.userId()))) messages.add(m);
        }
        messages.sort(Comparator.comparing((JsonObject m) -> m.get("dta_create").getAsString()).thenComparing(m -> m.get("id").getAsInt()));
        return messages;
    }

    /** A list field of a record, made empty when it has none. */
    static JsonArray list(JsonObject record, String field) {
        if (!record.has(field)) record.add(field, new JsonArray());
        return record.getAsJsonArray(field);
    }

    static boolean isUnread(JsonObject message, int userId) {
        return message.get("id_user").getAsInt() != userId && !Store.matches(message.get("_read_by"), String.valueOf(userId));
    }

    /** ResponseMessage. */
    private static JsonObject answer(Call c, JsonObject message) {
        JsonObject answer = new JsonObject();
        answer.add("message", out(c, message));
        return answer;
    }

    /**
     * MessageModel as the caller sees it (with its author's name and avatar and the message it replies to):
     * is_read = read by the caller, or for the caller's own, by someone else.
     */
    static JsonObject out(Call c, JsonObject message) {
        JsonObject out = Store.out(message).getAsJsonObject();
        JsonObject author = c.store.get("users", message.get("id_user").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("name", UsersApi.name(c, author.get("id").getAsInt(), author.get("name").getAsString()));
        user.add("avatar_url", author.get("avatar_url"));
        out.add("user", user);
        JsonArray readBy = message.getAsJsonArray("_read_by");
        boolean read = message.get("id_user").getAsInt() == c.userId()
                ? readBy.size() > (Store.matches(readBy, String.valueOf(c.userId())) ? 1 : 0)
                : Store.matches(readBy, String.valueOf(c.userId()));
        out.addProperty("is_read", read ? 1 : 0);
        out.addProperty("is_starred", Store.matches(message.get("_starred_by"), String.valueOf(c.userId())));
        JsonObject reply = message.get("id_reply").getAsInt() > 0 ? c.store.get("messages", message.get("id_reply").getAsInt()) : null;
        if (reply != null) {
            JsonObject replyOut = out(c, reply);
            replyOut.remove("reply_on");
            out.add("reply_on", replyOut);
        }
        return out;
    }
}
