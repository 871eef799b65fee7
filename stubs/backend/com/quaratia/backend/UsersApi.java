// Users (ApiInterfaceUsers) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UsersApi {

    static void routes(Backend b) {
        b.get("users/by-project", c -> {
            String projectId = c.query("id");
            JsonObject project = projectId == null || projectId.isEmpty() ? null : c.own("projects", Integer.parseInt(projectId));
            JsonArray users = new JsonArray();
            for (JsonObject user : c.store.where("users", "_companies", c.companyId())) {
                if (project == null || Store.matches(project.get("_users"), user.get("id").getAsString())) {
                    JsonObject u = mine(c, user);
                    UsersManageApi.lastTimer(c, u);
                    users.add(u);
                }
            }
            return answer(users);
        });
        b.get("users/is-renamed", UsersApi::isRenamed);
        b.put("users/rename", UsersApi::rename);
        b.delete("users/rename-reset", c -> {
            JsonObject user = user(c);
            renames(c).remove(user.get("id").getAsString());
            return answer("user", mine(c, user));
        });
        b.get("users/foreign", c -> {
            List<String> ids = Arrays.asList(String.valueOf(c.query("ids")).split(","));
            JsonArray users = new JsonArray();
            for (JsonObject user : c.store.all("users")) {
                String id = user.get("id").getAsString();
                if (ids.contains(id) && !Store.matches(user.get("_companies"), String.valueOf(c.companyId())) && sharesChannel(c, id)) {
                    users.add(named(c, user, user.get("id_company").getAsInt()));
                }
            }
            return answer(users);
        });
        b.get("users/by-keyword", UsersApi::byKeyword);
    }

    /** Users (of any company) whose name or nick has the keyword, but those of ids_exclude; 20 a page. */
    private static JsonElement byKeyword(Call c) {
        String keyword = String.valueOf(c.query("keyword")).toLowerCase();
        List<String> excluded = Arrays.asList(String.valueOf(c.query("ids_exclude")).split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : c.store.all("users")) {
            String name = name(c, user.get("id").getAsInt(), user.get("name").getAsString());
            if (!excluded.contains(user.get("id").getAsString()) && (name.toLowerCase().contains(keyword)
                    || user.get("nick").getAsString().toLowerCase().contains(keyword))) found.add(user);
        }
        JsonArray users = new JsonArray();
        for (JsonObject user : c.page(found, 20)) {
            boolean own = Store.matches(user.get("_companies"), String.valueOf(c.companyId()));
            users.add(named(c, user, own ? c.companyId() : user.get("id_company").getAsInt()));
        }
        return answer(users);
    }

    /** ?id: whether the caller gave the user a name of their own. */
    private static JsonElement isRenamed(Call c) {
        JsonObject answer = new JsonObject();
        answer.addProperty("is_renamed", renames(c).has(String.valueOf(user(c).get("id").getAsInt())));
        return answer;
    }

    /** ?id, body {name}: the caller's own name for the user (ResponseUser). */
    private static JsonElement rename(Call c) {
        JsonObject user = user(c);
        String name = c.body().has("name") ? c.body().get("name").getAsString().trim() : "";
        if (name.isEmpty()) throw ApiError.fields(Map.of("name", "Name cannot be blank."));
        renames(c).addProperty(user.get("id").getAsString(), name);
        return answer("user", mine(c, user));
    }

    /** The user of ?id, or 404. */
    private static JsonObject user(Call c) {
        JsonObject user = c.store.get("users", c.queryInt("id", 0));
        if (user == null) throw ApiError.of(404, "User not found.");
        return user;
    }

    /** The caller's names for other users (their _renames). */
    private static JsonObject renames(Call c) {
        if (!c.user.has("_renames")) c.user.add("_renames", new JsonObject());
        return c.user.getAsJsonObject("_renames");
    }

    /** The user's name as the caller sees it. */
    static String name(Call c, int userId, String name) {
        JsonElement renamed = c.user.has("_renames") ? c.user.getAsJsonObject("_renames").get(String.valueOf(userId)) : null;
        return renamed == null ? name : renamed.getAsString();
    }

    /** UserModel as the caller sees it in their company. */
    private static JsonObject mine(Call c, JsonObject user) {
        return named(c, user, c.companyId());
    }

    /** UserModel as the caller sees it in a company. */
    private static JsonObject named(Call c, JsonObject user, int companyId) {
        JsonObject u = out(user, companyId);
        u.addProperty("name", name(c, user.get("id").getAsInt(), user.get("name").getAsString()));
        return u;
    }

    /** UserModel of the user as seen in a company. */
    static JsonObject out(JsonObject user, int companyId) {
        JsonObject u = Store.out(user).getAsJsonObject();
        u.addProperty("id_company", companyId);
        return u;
    }

    private static boolean sharesChannel(Call c, String userId) {
        for (JsonObject channel : c.own("channels")) {
            if (Store.matches(channel.get("_members"), userId) && Store.matches(channel.get("_members"), String.valueOf(c.userId()))) return true;
        }
        return false;
    }

    private static JsonObject answer(JsonArray users) {
        return answer("users", users);
    }

    private static JsonObject answer(String name, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(name, value);
        return answer;
    }
}
