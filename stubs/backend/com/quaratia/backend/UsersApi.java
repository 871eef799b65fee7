// Users (ApiInterfaceUsers) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class UsersApi {

    static void routes(Backend b) {
        b.get("users/by-project", c -> {
            String projectId = c.query("id");
            JsonObject project = projectId == null || projectId.isEmpty() ? null : c.own("projects", Integer.parseInt(projectId));
            JsonArray users = new JsonArray();
            for (JsonObject user : c.store.where("users", "_companies", c.companyId())) {
                if (project == null || Store.matches(project.get("_users"), user.get("id").getAsString())) users.add(out(user, c.companyId()));
            }
            return answer(users);
        });
        b.get("users/foreign", c -> {
            List<String> ids = Arrays.asList(String.valueOf(c.query("ids")).split(","));
            JsonArray users = new JsonArray();
            for (JsonObject user : c.store.all("users")) {
                String id = user.get("id").getAsString();
                if (ids.contains(id) && !Store.matches(user.get("_companies"), String.valueOf(c.companyId())) && sharesChannel(c, id)) {
                    users.add(out(user, user.get("id_company").getAsInt()));
                }
            }
            return answer(users);
        });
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
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return answer;
    }
}
