// A user's settings (ApiInterfaceSettings) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.Set;

public class SettingsApi {

    private static final Set<String> OWN = Set.of("id", "id_user", "id_company");

    static void routes(Backend b) {
        b.get("settings", c -> answer("settings", settings(c.store, c.userId(), c.companyId())));
        b.put("settings/update", SettingsApi::update);
        b.get("settings-global", c -> answer("user_settings_global", settingsGlobal(c.store, c.userId())));
        b.put("settings-global/update", c -> {
            JsonObject global = settingsGlobal(c.store, c.userId());
            merge(global, c.body());
            return answer("settings_global", global);
        });
        b.get("settings-notifications", SettingsApi::notifications);
        b.put("settings-notifications/pick-notification", c -> {
            for (JsonElement id : c.body().getAsJsonArray("id_add")) notification(c, id.getAsInt()).getAsJsonArray("_unsubscribed").remove(c.user.get("id"));
            for (JsonElement id : c.body().getAsJsonArray("id_del")) {
                JsonArray unsubscribed = notification(c, id.getAsInt()).getAsJsonArray("_unsubscribed");
                if (!unsubscribed.contains(c.user.get("id"))) unsubscribed.add(c.user.get("id"));
            }
            return null;
        });
    }

    /** ResponseNotificationSettings: the categories (mobile, email) with their notifications, subscribed = the user has not unsubscribed. */
    private static JsonElement notifications(Call c) {
        JsonArray categories = new JsonArray();
        for (JsonObject category : c.store.all("notification_categories")) {
            JsonObject out = Store.out(category).getAsJsonObject();
            JsonArray notifications = out.getAsJsonArray("notifications");
            for (int i = 0; i < notifications.size(); i++) {
                JsonArray unsubscribed = category.getAsJsonArray("notifications").get(i).getAsJsonObject().getAsJsonArray("_unsubscribed");
                notifications.get(i).getAsJsonObject().addProperty("subscribed", !unsubscribed.contains(c.user.get("id")));
            }
            categories.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.add("categories", categories);
        JsonArray types = new JsonArray();
        for (JsonObject type : c.store.all("notification_types")) types.add(Store.out(type));
        answer.add("notifications", types);
        return answer;
    }

    /** A notification of a category by its id, or 404. */
    private static JsonObject notification(Call c, int id) {
        for (JsonObject category : c.store.all("notification_categories")) {
            for (JsonElement n : category.getAsJsonArray("notifications")) {
                if (n.getAsJsonObject().get("id").getAsInt() == id) return n.getAsJsonObject();
            }
        }
        throw ApiError.of(404, "Notification not found.");
    }

    /**
     * Body SettingsClientModel (client_settings: the fields to change) and/or mute_until_period (seconds to pause
     * all chats, -1 for ever, 0 to resume; the end is in the company's time).
     */
    private static JsonElement update(Call c) {
        JsonObject settings = settings(c.store, c.userId(), c.companyId());
        JsonElement period = c.body().remove("mute_until_period");
        if (period != null) {
            long seconds = period.getAsLong();
            settings.addProperty("is_mute_chats", seconds != 0);
            settings.addProperty("dta_mute_until", seconds > 0 ? Store.DATE.format(Instant.now().plusSeconds(seconds)
                    .atOffset(ZoneOffset.ofTotalSeconds(c.company.get("timezone_offset").getAsInt() * 60))) : null);
        }
        merge(settings, c.body());
        return answer("settings", settings);
    }

    /** The user's settings in the company (SettingsModel), made from the defaults at first use. */
    static JsonObject settings(Store store, int userId, int companyId) {
        for (JsonObject s : store.where("settings", "id_user", userId)) {
            if (s.get("id_company").getAsInt() == companyId) return s;
        }
        JsonObject s = store.find("settings", "id_user", 0).deepCopy();
        s.remove("id");
        s.addProperty("id_user", userId);
        s.addProperty("id_company", companyId);
        s.add("_hidden_projects", new JsonArray());
        return store.insert("settings", s);
    }

    /** The user's global settings (SettingsGlobalModel), made from the defaults at first use. */
    static JsonObject settingsGlobal(Store store, int userId) {
        JsonObject s = store.find("settings_global", "id_user", userId);
        if (s != null) return s;
        s = store.find("settings_global", "id_user", 0).deepCopy();
        s.remove("id");
        s.addProperty("id_user", userId);
        return store.insert("settings_global", s);
    }

    /** Copies the body's fields into the record; objects are merged field by field. */
    private static void merge(JsonObject record, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().startsWith("_") || OWN.contains(e.getKey())) continue;
            JsonElement old = record.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            else record.add(e.getKey(), e.getValue());
        }
    }

    private static JsonObject answer(String name, JsonObject record) {
        JsonObject answer = new JsonObject();
        answer.add(name, Store.out(record));
        return answer;
    }
}
