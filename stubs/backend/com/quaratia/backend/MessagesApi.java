// Chat messages (ApiInterfaceMessages) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** A message is read by the users in its _read_by (its author too); is_read is the caller's. */
public class MessagesApi {

    static void routes(Backend b) {
        b.get("chat-messages/counts-unread-by-channel", MessagesApi::countsUnread);
    }

    /** The user's unread messages per channel, with the last one. */
    private static JsonElement countsUnread(Call c) {
        JsonArray counts = new JsonArray();
        for (JsonObject channel : ChannelsApi.mine(c)) {
            List<JsonObject> unread = c.store.where("messages", "id_channel", channel.get("id").getAsInt());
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

    static boolean isUnread(JsonObject message, int userId) {
        return message.get("id_user").getAsInt() != userId && !Store.matches(message.get("_read_by"), String.valueOf(userId));
    }

    /** MessageModel as the caller sees it (with its author's name and avatar): is_read = read by the caller, or for the caller's own, by someone else. */
    static JsonObject out(Call c, JsonObject message) {
        JsonObject out = Store.out(message).getAsJsonObject();
        JsonObject author = c.store.get("users", message.get("id_user").getAsInt());
        JsonObject user = new JsonObject();
        user.add("name", author.get("name"));
        user.add("avatar_url", author.get("avatar_url"));
        out.add("user", user);
        JsonArray readBy = message.getAsJsonArray("_read_by");
        boolean read = message.get("id_user").getAsInt() == c.userId()
                ? readBy.size() > (Store.matches(readBy, String.valueOf(c.userId())) ? 1 : 0)
                : Store.matches(readBy, String.valueOf(c.userId()));
        out.addProperty("is_read", read ? 1 : 0);
        return out;
    }
}
