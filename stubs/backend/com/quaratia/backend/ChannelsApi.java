// Chat channels (ApiInterfaceChannels) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A channel (type pm, custom or main) has its members in _members and each member's own fields (is_mute, dta_pin ...)
 * in _state.{id_user}; id_user_partner, participants_ids, message_last and has_unread_messages are made per caller
 * (dta_last_read too, until they first read it).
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
        b.post("chat-channels/create-pm", ChannelsApi::createPm);
        b.put("chat-channels/read", c -> {
            JsonObject channel = channel(c, c.body().get("id_channel").getAsInt());
            for (JsonObject message : c.store.where("messages", "id_channel", channel.get("id").getAsInt())) {
                if (MessagesApi.isUnread(message, c.userId())) message.getAsJsonArray("_read_by").add(c.userId());
            }
            state(c, channel).addProperty("is_unread_manual", false);
            state(c, channel).addProperty("dta_last_read", Store.now());
            List<JsonObject> messages = MessagesApi.visible(c, channel.get("id").getAsInt());
            if (!messages.isEmpty()) c.socket.toChannel(c, channel.get("id").getAsInt(), "chat_message_read", "id_message", messages.get(messages.size() - 1).get("id").getAsInt());
            c.socket.toUsers(c.companyId(), List.of(c.userId()), "chat_own_channel_read", "id_channel", channel.get("id").getAsInt());
            return null;
        });
        b.put("chat-channels/unread", c -> {
            JsonObject channel = channel(c, c.body().get("id_channel").getAsInt());
            state(c, channel).addProperty("is_unread_manual", true);
            state(c, channel).addProperty("dta_last_read", Store.now());
            return null;
        });
        b.post("chat-channels/create-custom", c -> {
            JsonObject channel = newChannel(c, "custom", List.of(c.userId()));
            channel.add("custom_info", new JsonObject());
            state(c, channel).addProperty("is_author", true);
            return answer(c, custom(c, channel));
        });
        b.post("chat-channels/update-custom", c -> answer(c, custom(c, author(c))));
        b.post("chat-channels/add-custom-members", c -> {
            JsonObject channel = author(c);
            for (JsonElement id : c.body().getAsJsonArray("id_users")) {
                JsonObject user = c.store.get("users", id.getAsInt());
                if (user == null) throw ApiError.of(404, "User not found.");
                if (!Store.matches(channel.get("_members"), id.getAsString())) channel.getAsJsonArray("_members").add(id.getAsInt());
            }
            c.socket.toChannel(c, channel.get("id").getAsInt(), "chat_channel_changed");
            return answer(c, channel);
        });
        b.post("chat-channels/del-custom-members", c -> {
            JsonObject channel = author(c);
            for (JsonElement id : c.body().getAsJsonArray("id_users")) {
                if (id.getAsInt() != c.userId()) channel.getAsJsonArray("_members").remove(id);
            }
            c.socket.toChannel(c, channel.get("id").getAsInt(), "chat_channel_changed");
            return answer(c, channel);
        });
        b.delete("chat-channels/remove-contact", ChannelsApi::removeContact);
        b.put("chat-channels/unstar-all", c -> {
            JsonObject channel = channel(c, c.queryInt("id", 0));
            for (JsonObject message : c.store.where("messages", "id_channel", channel.get("id").getAsInt())) {
                MessagesApi.list(message, "_starred_by").remove(c.user.get("id"));
            }
            return null;
        });
        b.put("chat-channels/save-draft", c -> {
            JsonObject channel = channel(c, c.queryInt("id", 0));
            JsonObject body = c.body();
            boolean empty = (!body.has("text") || body.get("text").isJsonNull() || body.get("text").getAsString().isEmpty())
                    && (!body.has("id_reply") || body.get("id_reply").getAsInt() == 0);
            if (empty) {
                state(c, channel).add("draft", JsonNull.INSTANCE);
            } else {
                JsonObject draft = new JsonObject();
                draft.add("text", body.get("text"));
                draft.addProperty("id_reply", body.has("id_reply") ? body.get("id_reply").getAsInt() : 0);
                draft.addProperty("dta_update", Store.now());
                state(c, channel).add("draft", draft);
            }
            return null;
        });
        b.put("chat-channels/{channel_id}", ChannelsApi::change);
    }

    /** The company's channels the user is a member of. */
    static List<JsonObject> mine(Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject channel : c.own("channels")) {
            if (Store.matches(channel.get("_members"), String.valueOf(c.userId()))) mine.add(channel);
        }
        return mine;
    }

    /** A channel of the company the user is a member of, or 404. */
    static JsonObject channel(Call c, int id) {
        for (JsonObject channel : mine(c)) if (channel.get("id").getAsInt() == id) return channel;
        throw ApiError.of(404, "Channel not found.");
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
        List<JsonObject> messages = MessagesApi.visible(c, channel.get("id").getAsInt());
        if (!messages.isEmpty()) out.add("message_last", MessagesApi.out(c, messages.get(messages.size() - 1)));
        if (!out.has("dta_last_read")) { // before the chat's first read: its last message the user read, or its creation
            out.add("dta_last_read", channel.get("dta_create"));
            for (JsonObject m : messages) if (!MessagesApi.isUnread(m, c.userId())) out.add("dta_last_read", m.get("dta_create"));
        }
        out.addProperty("has_unread_messages", messages.stream().anyMatch(m -> MessagesApi.isUnread(m, c.userId())));
        return out;
    }

    /** The caller's own fields of a channel. */
    private static JsonObject state(Call c, JsonObject channel) {
        JsonObject states = channel.getAsJsonObject("_state");
        String id = String.valueOf(c.userId());
        if (!states.has(id)) states.add(id, new JsonObject());
        return states.getAsJsonObject(id);
    }

    /** The PM channel with the partner (the user alone: saved messages), made when there is none. */
    private static JsonElement createPm(Call c) {
        int partnerId = c.body().get("id_user_partner").getAsInt();
        JsonObject partner = c.store.get("users", partnerId);
        if (partner == null) throw ApiError.of(404, "User not found.");
        List<Integer> members = partnerId == c.userId() ? List.of(c.userId()) : List.of(c.userId(), partnerId);
        for (JsonObject channel : mine(c)) {
            JsonArray m = channel.getAsJsonArray("_members");
            if (channel.get("type").getAsString().equals("pm") && m.size() == members.size()
                    && Store.matches(m, String.valueOf(partnerId))) return answer(c, channel);
        }
        return answer(c, newChannel(c, "pm", members));
    }

    private static JsonObject newChannel(Call c, String type, List<Integer> members) {
        JsonObject channel = new JsonObject();
        channel.addProperty("id_company", c.companyId());
        channel.addProperty("type", type);
        channel.addProperty("id_project", 0);
        channel.addProperty("dta_create", Store.now());
        channel.add("custom_info", JsonNull.INSTANCE);
        JsonArray m = new JsonArray();
        members.forEach(m::add);
        channel.add("_members", m);
        channel.add("_state", new JsonObject());
        return c.store.insert("channels", channel);
    }

    /** A group of the query's id whose author the user is, or 403. */
    private static JsonObject author(Call c) {
        JsonObject channel = channel(c, c.queryInt("id", 0));
        if (!channel.get("type").getAsString().equals("custom") || !Store.matches(state(c, channel).get("is_author"), "1")) {
            throw ApiError.of(403, "Only the author can change the group.");
        }
        return channel;
    }

    /** Sets a group's name and logo from the multipart body (name, file). */
    private static JsonObject custom(Call c, JsonObject channel) {
        JsonObject info = channel.getAsJsonObject("custom_info");
        if (c.body().has("name")) {
            String name = c.body().get("name").getAsString().trim();
            if (name.isEmpty()) throw ApiError.fields(Map.of("name", "Name cannot be blank."));
            info.addProperty("name", name);
        }
        if (!info.has("name")) throw ApiError.fields(Map.of("name", "Name cannot be blank."));
        Call.Part file = c.file("file");
        if (file != null) {
            info.add("logo_url", FilesApi.save(c, file).getAsJsonObject("info").getAsJsonObject("file").get("url"));
        } else if (!info.has("logo_url")) {
            info.addProperty("logo_url", "");
        }
        return channel;
    }

    /** A PM (and its messages) is removed for both; the user leaves a group, which goes when its last member left. */
    private static JsonElement removeContact(Call c) {
        JsonObject channel = channel(c, c.queryInt("id", 0));
        String type = channel.get("type").getAsString();
        if (type.equals("main")) throw ApiError.of(403, "The main channel cannot be removed.");
        JsonArray members = channel.getAsJsonArray("_members");
        members.remove(c.user.get("id"));
        if (type.equals("pm") || members.size() == 0) {
            c.store.all("channels").remove(channel);
            c.store.all("messages").removeAll(c.store.where("messages", "id_channel", channel.get("id").getAsInt()));
        }
        return null;
    }

    /** Body pin_to_top (boolean), mute_until_period (seconds, -1 for ever, 0 to unmute) or is_hide_in_chats_list. */
    private static JsonElement change(Call c) {
        JsonObject channel = channel(c, Integer.parseInt(c.param("channel_id")));
        JsonObject state = state(c, channel);
        JsonObject body = c.body();
        if (body.has("pin_to_top")) {
            state.addProperty("dta_pin", body.get("pin_to_top").getAsBoolean() ? Store.now() : null);
        }
        if (body.has("mute_until_period")) {
            int period = body.get("mute_until_period").getAsInt();
            state.addProperty("is_mute", period != 0);
            state.addProperty("mute_until_period", period);
        }
        if (body.has("is_hide_in_chats_list")) {
            state.addProperty("is_hide_in_chats_list", body.get("is_hide_in_chats_list").getAsBoolean());
        }
        c.socket.toUsers(c.companyId(), List.of(c.userId()), "chat_channel_changed", "id_channel", channel.get("id").getAsInt());
        return answer(c, channel);
    }

    /** ResponseChannel. */
    private static JsonObject answer(Call c, JsonObject channel) {
        JsonObject answer = new JsonObject();
        answer.add("channel", out(c, channel));
        return answer;
    }
}
