// Ticket drafts (ApiInterfaceDrafts) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** A draft of a new ticket belongs to its author (id_user) in a company, in one of the author's projects there. */
public class DraftsApi {

    /** Draft's fields on the wire. */
    private static final List<String> FIELDS = List.of("id_project", "id_assigned_user", "id_category", "tag1", "priority_weight",
            "name", "is_bug", "is_starred", "comment_snippet", "is_empty_text", "comment_text", "comment_files");

    static void routes(Backend b) {
        b.get("issues-draft", c -> {
            JsonArray drafts = new JsonArray();
            for (JsonObject draft : c.list(mine(c), Map.of())) drafts.add(Store.out(draft));
            JsonObject answer = new JsonObject();
            answer.add("drafts", drafts);
            return answer;
        });
        b.post("issues-draft/save", DraftsApi::save);
        b.delete("issues-draft/{id}", c -> {
            c.store.all("drafts").remove(draft(c, Integer.parseInt(c.param("id"))));
            return null;
        });
    }

    /** Body Draft: updates the user's draft of query id, or makes a new one (a new id) when there is none. */
    private static JsonElement save(Call c) {
        String id = c.query("id");
        JsonObject draft = null;
        for (JsonObject mine : mine(c)) if (mine.get("id").getAsString().equals(id)) draft = mine;
        JsonElement projectId = c.body().get("id_project");
        if (projectId == null || ProjectsApi.mine(c).stream().noneMatch(p -> p.get("id").equals(projectId))) {
            throw ApiError.of(404, "Project not found.");
        }
        if (draft == null) {
            draft = new JsonObject();
            draft.addProperty("id_company", c.companyId());
            draft.addProperty("id_user", c.userId());
            c.store.insert("drafts", draft);
        }
        for (String field : FIELDS) if (c.body().has(field)) draft.add(field, c.body().get(field));
        draft.addProperty("dta_update", Store.now());
        JsonObject answer = new JsonObject();
        answer.add("draft", Store.out(draft));
        return answer;
    }

    /** The user's drafts in the company, last changed first. */
    private static List<JsonObject> mine(Call c) {
        List<JsonObject> mine = c.own("drafts");
        mine.removeIf(d -> d.get("id_user").getAsInt() != c.userId());
        mine.sort((a, b) -> b.get("dta_update").getAsString().compareTo(a.get("dta_update").getAsString()));
        return mine;
    }

    private static JsonObject draft(Call c, int id) {
        for (JsonObject draft : mine(c)) if (draft.get("id").getAsInt() == id) return draft;
        throw ApiError.of(404, "Draft not found.");
    }
}
