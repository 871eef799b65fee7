// Ticket drafts (ApiInterfaceDrafts) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** A draft of a new ticket belongs to its author (id_user) in a company. */
public class DraftsApi {

    /** ResponseDrafts: the caller's drafts, of one project with filters[id_project]. */
    static void routes(Backend b) {
        b.get("issues-draft", c -> {
            JsonArray drafts = new JsonArray();
            for (JsonObject draft : c.list(c.store.where("drafts", "id_user", c.userId()), Map.of())) {
                if (draft.get("id_company").getAsInt() == c.companyId()) drafts.add(Store.out(draft));
            }
            JsonObject answer = new JsonObject();
            answer.add("drafts", drafts);
            return answer;
        });
    }
}
