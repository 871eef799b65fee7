// Chat channels (ApiInterfaceChannels) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A channel (type pm, custom or main) has its members in _members and each member's own fields (is_mute, dta_pin ...)
 * in _state.{id_user}; id_user_partner, participants_ids, message_last and has_unread_messages are made per caller.
 */
public class ChannelsApi {

    static void routes(Backend b) {
        b.get("chat-channels", c -> {
            JsonArray channels = new JsonArray();
            for (JsonObject channel : mine(c)) channels.add(out(c, channel));
            JsonObject answer = new JsonObject();
            answer.add("channels", channels);
            return answer;
        });
    }

    /** The company's channels the user is a member of. */
    static List<JsonObject> mine(Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject channel : c.own("channels")) {
            if (Store.matches(channel.get("_members"), String.valueOf(c.userId()))) mine.add(channel);
        }
        return mine;
    }

    /** ChannelModel as the caller sees it. */
    static JsonObject out(Call c, JsonObject channel) {
        JsonObject out = Store.out(channel).getAsJsonObject();
        JsonElement state = channel.getAsJsonObject("_state").get(String.valueOf(c.userId()));
        if (state != null) for (Map.Entry<String, JsonElement> e : state.getAsJsonObject().entrySet()) out.add(e.getKey(), e.getValue());
        JsonArray members = channel.getAsJsonArray("_members");
        out.add("participants_ids", members.deepCopy());
        if (channel.get("type").getAsString().equals("pm")) {
            JsonElement partner = members.get(0).getAsInt() == c.userId() ? members.get(members.size() - 1) : members.get(0);
            out.add("id_user_partner", partner);
        }
        List<JsonObject> messages = c.store.where("messages", "id_channel", channel.get("id").getAsInt());
        if (!messages.isEmpty()) out.add("message_last", MessagesApi.out(c, messages.get(messages.size() - 1)));
        out.addProperty("has_unread_messages", messages.stream().anyMatch(m -> MessagesApi.isUnread(m, c.userId())));
        return out;
    }
}
