// Time tracking (ApiInterfaceTimers) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** A timer is a span of work of a user on a ticket; dta_start and dta_end in the company's time ("yyyy-MM-dd HH:mm:ss"). */
public class TimersApi {

    static void routes(Backend b) {
        b.get("timers", c -> {
            List<JsonObject> timers = c.own("timers");
            timers.removeIf(t -> ProjectsApi.mine(c).stream().noneMatch(p -> p.get("id").equals(t.get("id_project"))));
            JsonArray list = new JsonArray();
            for (JsonObject timer : c.list(timers, Map.of())) list.add(Store.out(timer));
            JsonObject answer = new JsonObject();
            answer.add("timers", list);
            return answer;
        });
    }
}
