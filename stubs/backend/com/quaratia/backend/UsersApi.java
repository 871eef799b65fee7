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
                if (project == null || Store.matches(project.get("_users"), user.get("id").getAsString())) users.add(out(c, user, c.companyId()));
            }
            return answer(users);
        });
        b.get("users/foreign", c -> {
            List<String> ids = Arrays.asList(String.valueOf(c.query("ids")).split(","));
            JsonArray users = new JsonArray();
            for (JsonObject user : c.store.all("users")) {
                String id = user.get("id").getAsString();
                if (ids.contains(id) && !Store.matches(user.get("_companies"), String.valueOf(c.companyId())) && sharesChannel(c, id)) {
                    users.add(out(c, user, user.get("id_company").getAsInt()));
                }
            }
            return answer(users);
        });
        b.get("users/by-keyword", UsersApi::byKeyword);
        b.get("users/is-renamed", c -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_renamed", renames(c).has(String.valueOf(user(c).get("id").getAsInt())));
            return answer;
        });
        b.put("users/rename", c -> {
            JsonObject user = user(c);
            String name = c.body().has("name") ? c.body().get("name").getAsString().trim() : "";
            if (name.isEmpty()) throw ApiError.fields(Map.of("name", "Name cannot be blank."));
            renames(c).addProperty(user.get("id").getAsString(), name);
            return userAnswer(c, user);
        });
        b.delete("users/rename-reset", c -> {
            JsonObject user = user(c);
            renames(c).remove(user.get("id").getAsString());
            return userAnswer(c, user);
        });
    }

    /** Users whose name or nick has the keyword, but those of ids_exclude; 20 a page. */
    private static JsonElement byKeyword(Call c) {
        String keyword = String.valueOf(c.query("keyword")).toLowerCase();
        List<String> excluded = Arrays.asList(String.valueOf(c.query("ids_exclude")).split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : c.store.all("users")) {
            JsonObject named = named(c, user);
            if (!excluded.contains(user.get("id").getAsString()) && (named.get("name").getAsString().toLowerCase().contains(keyword)
                    || user.get("nick").getAsString().toLowerCase().contains(keyword))) found.add(user);
        }
        JsonArray users = new JsonArray();
        for (JsonObject user : c.page(found, 20)) {
            boolean own = Store.matches(user.get("_companies"), String.valueOf(c.companyId()));
            users.add(out(c, user, own ? c.companyId() : user.get("id_company").getAsInt()));
        }
        return answer(users);
    }

    /** A user by the query's id, or 404. */
    private static JsonObject user(Call c) {
        JsonObject user = c.store.get("users", c.queryInt("id", 0));
        if (user == null) throw ApiError.of(404, "User not found.");
        return user;
    }

    /** The names the caller gave to other users, by their id. */
    private static JsonObject renames(Call c) {
        if (!c.user.has("_renames")) c.user.add("_renames", new JsonObject());
        return c.user.getAsJsonObject("_renames");
    }

    /** A copy of the user with the name the caller gave them. */
    static JsonObject named(Call c, JsonObject user) {
        JsonObject named = user.deepCopy();
        JsonElement name = renames(c).get(user.get("id").getAsString());
        if (name != null) named.add("name", name);
        return named;
    }

    private static JsonObject userAnswer(Call c, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("user", out(c, user, c.companyId()));
        return answer;
    }

    /** UserModel of the user as the caller sees them in a company. */
    static JsonObject out(Call c, JsonObject user, int companyId) {
        JsonObject u = Store.out(named(c, user)).getAsJsonObject();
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
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return answer;
    }
}
