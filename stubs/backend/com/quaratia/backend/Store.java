// The data of the stand-in for the app's server (written for the tests and the app's start): records per collection, in memory.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records are JsonObjects in the app's field names; fields starting with "_" are the server's own and never sent.
 * Dates are UTC "yyyy-MM-dd HH:mm:ss.SSS" strings (what GsonUTCDateAdapter reads).
 */
public class Store {

    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    /** A timer's (and screenshot's) date, in the company's time. */
    public static final DateTimeFormatter TIMER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The day the seed's timers and screenshots were taken as today. */
    private static final LocalDate SEED_TODAY = LocalDate.of(2025, 5, 20);

    private final Map<String, List<JsonObject>> data = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new LinkedHashMap<>();

    /** The seed data of seed.json (on the test classpath), its timers and screenshots moved to the days of this month. */
    public static Store seed() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Store store = new Store();
            for (Map.Entry<String, JsonElement> collection : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                for (JsonElement record : collection.getValue().getAsJsonArray()) {
                    store.all(collection.getKey()).add(record.getAsJsonObject());
                    if (record.getAsJsonObject().has("id")) store.lastIds.merge(collection.getKey(), record.getAsJsonObject().get("id").getAsInt(), Math::max);
                }
            }
            store.redate("timers", "dta_start", "dta_end");
            store.redate("timers_screens", "dta");
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** Moves the records' dates (the first field's day) from SEED_TODAY to today, days before it still in this month
     *  (else today), keeping their times. */
    private void redate(String collection, String... fields) {
        LocalDate today = LocalDate.now();
        for (JsonObject record : all(collection)) {
            LocalDate seedDay = LocalDate.parse(record.get(fields[0]).getAsString().substring(0, 10));
            LocalDate day = today.plusDays(ChronoUnit.DAYS.between(SEED_TODAY, seedDay));
            long shift = ChronoUnit.DAYS.between(seedDay, day.getMonth() == today.getMonth() ? day : today);
            for (String field : fields) {
                record.addProperty(field, TIMER_DATE.format(LocalDateTime.parse(record.get(field).getAsString(), TIMER_DATE).plusDays(shift)));
            }
        }
    }

    public synchronized List<JsonObject> all(String collection) {
        return data.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    public synchronized JsonObject get(String collection, int id) {
        return find(collection, "id", id);
    }

    public synchronized JsonObject find(String collection, String field, Object value) {
        List<JsonObject> found = where(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized List<JsonObject> where(String collection, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all(collection)) {
            if (matches(record.get(field), String.valueOf(value))) found.add(record);
        }
        return found;
    }

    /** Adds a record, giving it the next id never used in the collection if it has none. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        if (!record.has("id")) {
            int max = lastIds.getOrDefault(collection, 0);
            for (JsonObject r : all(collection)) max = Math.max(max, r.get("id").getAsInt());
            record.addProperty("id", max + 1);
            lastIds.put(collection, max + 1);
        }
        all(collection).add(record);
        return record;
    }

    /** Marks a change of the company's data: responses carry a new Company-Updated value. */
    public synchronized void companyChanged(int companyId) {
        JsonObject company = get("companies", companyId);
        long updated = Math.max(Instant.now().getEpochSecond(), company.get("_updated").getAsLong() + 1);
        company.addProperty("_updated", String.valueOf(updated));
    }

    /** Whether a stored value equals a query value: "1"/"0" for booleans, lists by membership, "" or "null" for none. */
    public static boolean matches(JsonElement stored, String value) {
        if (stored == null || stored.isJsonNull()) return value.isEmpty() || value.equals("null");
        if (stored.isJsonArray()) {
            for (JsonElement item : stored.getAsJsonArray()) if (matches(item, value)) return true;
            return false;
        }
        if (!stored.isJsonPrimitive()) return false;
        if (stored.getAsJsonPrimitive().isBoolean()) return stored.getAsBoolean() == (value.equals("1") || value.equalsIgnoreCase("true"));
        if (stored.getAsJsonPrimitive().isNumber()) {
            try {
                return stored.getAsDouble() == Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return stored.getAsString().equals(value);
    }

    /** A copy for the wire: without the server's own "_" fields, at every depth. */
    public static JsonElement out(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                if (!e.getKey().startsWith("_")) copy.add(e.getKey(), out(e.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) copy.add(out(e));
            return copy;
        }
        return element;
    }

    public static String now() {
        return DATE.format(Instant.now().atOffset(ZoneOffset.UTC));
    }
}
