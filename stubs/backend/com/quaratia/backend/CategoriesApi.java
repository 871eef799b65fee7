// Ticket categories (ApiInterfaceCategories) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/** A category belongs to a project of the company; is_auto marks the ones the server made itself. */
public class CategoriesApi {

    private static final Map<String, BiPredicate<JsonObject, String>> FILTERS = Map.of(
            "keyword", (category, v) -> category.get("name").getAsString().toLowerCase().contains(v.toLowerCase()),
            "id_project", (category, v) -> v.isEmpty() || Store.matches(category.get("id_project"), v));

    static void routes(Backend b) {
        b.get("categories", c -> {
            JsonArray categories = new JsonArray();
            for (JsonObject category : c.list(visible(c), FILTERS)) categories.add(Store.out(category));
            JsonObject answer = new JsonObject();
            answer.add("categories", categories);
            return answer;
        });
        b.post("categories", c -> {
            String name = TicketsApi.text(c.body(), "name").trim();
            int projectId = TicketsApi.number(c.body(), "id_project");
            if (name.isEmpty()) throw ApiError.fields(Map.of("name", "Name cannot be blank."));
            if (ProjectsApi.mine(c).stream().noneMatch(p -> p.get("id").getAsInt() == projectId)) {
                throw ApiError.fields(Map.of("id_project", "Project is invalid."));
            }
            for (JsonObject category : c.store.where("categories", "id_project", projectId)) {
                if (category.get("name").getAsString().equalsIgnoreCase(name)) throw ApiError.fields(Map.of("name", "The category already exists."));
            }
            JsonObject category = new JsonObject();
            category.addProperty("id_company", c.companyId());
            category.addProperty("id_project", projectId);
            category.addProperty("name", name);
            category.addProperty("is_auto", false);
            c.store.insert("categories", category);
            JsonObject answer = new JsonObject();
            answer.add("category", Store.out(category));
            return answer;
        });
    }

    /** The categories of the user's projects, by name. */
    private static List<JsonObject> visible(Call c) {
        List<JsonObject> categories = c.own("categories");
        categories.removeIf(category -> ProjectsApi.mine(c).stream().noneMatch(p -> p.get("id").equals(category.get("id_project"))));
        categories.sort((a, b) -> a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()));
        return categories;
    }
}
