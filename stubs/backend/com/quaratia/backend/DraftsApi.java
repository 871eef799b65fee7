// Ticket drafts (ApiInterfaceDrafts) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** A draft (Draft: a ticket not yet created, with its comment) is its author's (_id_user), in one of their projects or none yet. */
public class DraftsApi {

    private static final Set<String> FIELDS = Set.of("id_project", "id_assigned_user", "id_category", "tag1", "priority_weight",
            "name", "is_bug", "is_starred", "comment_text", "comment_files");

    static void routes(Backend b) {
        b.get("issues-draft", c -> {
            JsonArray drafts = new JsonArray();
            for (JsonObject draft : c.list(mine(c), Map.of())) drafts.add(Store.out(draft));
            JsonObject answer = new JsonObject();
            answer.add("drafts", drafts);
            return answer;
        });
        b.post("issues-draft/save", DraftsApi::save);
        b.delete("issues-draft/{draft_id}", c -> {
            c.store.all("drafts").remove(draft(c, Integer.parseInt(c.param("draft_id"))));
            return null;
        });
    }

    /** ?id: the draft to change; a new draft when it is none of the caller's. */
    private static JsonElement save(Call c) {
        JsonObject body = c.body();
        int projectId = TicketsApi.number(body, "id_project");
        if (projectId > 0 && ProjectsApi.mine(c).stream().noneMatch(p -> p.get("id").getAsInt() == projectId)) {
            throw ApiError.fields(Map.of("id_project", "Project is invalid."));
        }
        int id = c.queryInt("id", 0);
        JsonObject draft = mine(c).stream().filter(d -> d.get("id").getAsInt() == id).findFirst().orElse(null);
        if (draft == null) {
            draft = new JsonObject();
            draft.addProperty("id_company", c.companyId());
            draft.addProperty("_id_user", c.userId());
            c.store.insert("drafts", draft);
        }
        for (String field : FIELDS) draft.add(field, body.has(field) ? body.get(field) : null);
        String snippet = TicketsApi.text(body, "comment_text").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        draft.addProperty("comment_snippet", snippet);
        draft.addProperty("is_empty_text", snippet.isEmpty());
        draft.addProperty("dta_update", Store.now());
        JsonObject answer = new JsonObject();
        answer.add("draft", Store.out(draft));
        return answer;
    }

    /** The caller's drafts in the company, newest first. */
    private static List<JsonObject> mine(Call c) {
        List<JsonObject> drafts = c.store.where("drafts", "_id_user", c.userId());
        drafts.removeIf(d -> d.get("id_company").getAsInt() != c.companyId());
        drafts.sort((a, b) -> b.get("dta_update").getAsString().compareTo(a.get("dta_update").getAsString()));
        return drafts;
    }

    private static JsonObject draft(Call c, int id) {
        return mine(c).stream().filter(d -> d.get("id").getAsInt() == id).findFirst()
                .orElseThrow(() -> ApiError.of(404, "Draft not found."));
    }
}
