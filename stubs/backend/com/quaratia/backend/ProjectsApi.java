// Projects (ApiInterfaceProjects) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ProjectsApi {

    /** ResponseProjects: has_starred = the caller starred a ticket of the project. */
    static void routes(Backend b) {
        b.get("projects", c -> {
            JsonArray projects = new JsonArray();
            for (JsonObject project : mine(c)) {
                JsonObject p = Store.out(project).getAsJsonObject();
                p.addProperty("has_starred", c.store.where("issues", "_starred_by", c.userId()).stream()
                        .anyMatch(t -> t.get("id_project").equals(project.get("id"))));
                projects.add(p);
            }
            JsonObject answer = new JsonObject();
            answer.add("projects", projects);
            return answer;
        });
    }

    /** The company's projects the user is in (field _users), by position. */
    static List<JsonObject> mine(Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject project : c.own("projects")) {
            if (Store.matches(project.get("_users"), String.valueOf(c.userId()))) mine.add(project);
        }
        mine.sort((a, b) -> Integer.compare(a.get("position").getAsInt(), b.get("position").getAsInt()));
        return mine;
    }
}
