// Time tracking (ApiInterfaceTimers) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * A timer is a span of work of a user on a ticket; dta_start and dta_end in the company's time ("yyyy-MM-dd HH:mm:ss").
 * A timers_screens record is a screenshot taken while a timer ran: its image is the files record _id_file, served at /files/{id}/{name}.
 */
public class TimersApi {

    /** filters[dta_from] / filters[dta_to] ("yyyy-MM-dd'T'HH:mm:ss") bound the timer's start. */
    private static final Map<String, BiPredicate<JsonObject, String>> FILTERS = Map.of(
            "dta_from", (t, v) -> t.get("dta_start").getAsString().compareTo(v.replace('T', ' ')) >= 0,
            "dta_to", (t, v) -> t.get("dta_start").getAsString().compareTo(v.replace('T', ' ')) <= 0);

    static void routes(Backend b) {
        b.get("timers", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject timer : c.list(timers(c), FILTERS)) list.add(Store.out(timer));
            JsonObject answer = new JsonObject();
            answer.add("timers", list);
            return answer;
        });
        b.get("timers/worker-stats", c -> {
            long total = 0, bugs = 0, suspicious = 0;
            for (JsonObject timer : c.list(timers(c), FILTERS)) {
                long sec = timer.get("spent_sec").getAsLong();
                total += sec;
                if (timer.get("is_bug").getAsBoolean()) bugs += sec;
                if (timer.get("is_suspicious").getAsBoolean()) suspicious += sec;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total_spent_sec", total);
            answer.addProperty("bugs_spent_sec", bugs);
            answer.addProperty("suspicious_spent_sec", suspicious);
            return answer;
        });
        b.get("timers-screens", c -> {
            JsonArray screens = new JsonArray();
            for (JsonObject screen : c.page(c.list(c.own("timers_screens"), Map.of()), 20)) {
                JsonObject s = Store.out(screen).getAsJsonObject();
                JsonObject file = new JsonObject();
                file.addProperty("url", fileUrl(c, screen.get("_id_file").getAsInt(), screen.get("filename").getAsString()));
                JsonObject sizes = new JsonObject();
                sizes.add("file", file);
                s.add("sizes", sizes);
                screens.add(s);
            }
            JsonObject answer = new JsonObject();
            answer.add("screens", screens);
            return answer;
        });
    }

    /** The company's timers on the tickets of the caller's projects. */
    static List<JsonObject> timers(Call c) {
        List<JsonObject> timers = c.own("timers");
        timers.removeIf(t -> ProjectsApi.mine(c).stream().noneMatch(p -> p.get("id").equals(t.get("id_project"))));
        return timers;
    }

    private static String fileUrl(Call c, int fileId, String name) {
        InetSocketAddress address = c.exchange.getLocalAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/files/" + fileId + "/" + name;
    }
}
