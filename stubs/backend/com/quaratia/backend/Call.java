// One request to the stand-in for the app's server (written for the tests and the app's start): its params, body, user and company.
package com.quaratia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

public class Call {

    /** A file part of a multipart body. */
    public static class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final Store store;
    /** Sends the events of the call's changes to the app's sockets. */
    public final SocketServer socket;
    final HttpExchange exchange;
    final Map<String, String> params = new HashMap<>();
    private final Map<String, String> query = new LinkedHashMap<>();
    private JsonObject body;
    private final Map<String, Part> files = new LinkedHashMap<>();
    public JsonObject user;
    public JsonObject company;
    public String token;

    Call(HttpExchange exchange, Store store, SocketServer socket) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.socket = socket;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        readBody(exchange.getRequestBody().readAllBytes(), exchange.getRequestHeaders().getFirst("Content-Type"));
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public void setHeader(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    /** A {name} of the route's path. */
    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public int queryInt(String name, int defaultValue) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    /** The query's filters[field]=value pairs, with the field names. */
    public Map<String, String> filters() {
        Map<String, String> filters = new LinkedHashMap<>();
        query.forEach((k, v) -> {
            if (k.startsWith("filters[") && k.endsWith("]")) filters.put(k.substring(8, k.length() - 1), v);
        });
        return filters;
    }

    /** The JSON body, or the text fields of a multipart/form body; {} when there is none. */
    public JsonObject body() {
        return body;
    }

    /** A file of a multipart body, by its field name. */
    public Part file(String name) {
        return files.get(name);
    }

    public int userId() {
        return user.get("id").getAsInt();
    }

    public int companyId() {
        return company.get("id").getAsInt();
    }

    /** The company's records of a collection (field id_company). */
    public List<JsonObject> own(String collection) {
        return store.where(collection, "id_company", companyId());
    }

    /** The company's record of a collection by id, or 404. */
    public JsonObject own(String collection, int id) {
        JsonObject record = store.get(collection, id);
        if (record == null || record.get("id_company").getAsInt() != companyId()) throw ApiError.of(404, "Not found.");
        return record;
    }

    /**
     * The records that pass the query's filters, sorted by its sort (comma separated fields, "-" for descending).
     * A filter named in special is tested by it; any other compares the record's field (Store.matches).
     */
    public List<JsonObject> list(List<JsonObject> records, Map<String, BiPredicate<JsonObject, String>> special) {
        List<JsonObject> result = new ArrayList<>();
        Map<String, String> filters = filters();
        for (JsonObject record : records) {
            boolean pass = true;
            for (Map.Entry<String, String> f : filters.entrySet()) {
                BiPredicate<JsonObject, String> test = special.get(f.getKey());
                pass &= test != null ? test.test(record, f.getValue()) : Store.matches(record.get(f.getKey()), f.getValue());
            }
            if (pass) result.add(record);
        }
        String sort = query("sort");
        if (sort != null && !sort.isEmpty()) {
            Comparator<JsonObject> order = null;
            for (String field : sort.split(",")) {
                boolean desc = field.startsWith("-");
                String name = desc ? field.substring(1) : field;
                Comparator<JsonObject> c = (a, b) -> compare(a.get(name), b.get(name));
                c = desc ? c.reversed() : c;
                order = order == null ? c : order.thenComparing(c);
            }
            result.sort(order);
        }
        return result;
    }

    /** The query's page (page, per-page) of the records, with the x-pagination-* headers. */
    public List<JsonObject> page(List<JsonObject> records, int defaultPerPage) {
        int perPage = Math.max(1, queryInt("per-page", defaultPerPage));
        int pageCount = (records.size() + perPage - 1) / perPage;
        int page = Math.max(1, queryInt("page", 1));
        setHeader("X-Pagination-Total-Count", String.valueOf(records.size()));
        setHeader("X-Pagination-Page-Count", String.valueOf(pageCount));
        setHeader("X-Pagination-Current-Page", String.valueOf(page));
        setHeader("X-Pagination-Per-Page", String.valueOf(perPage));
        int from = Math.min(records.size(), (page - 1) * perPage);
        return new ArrayList<>(records.subList(from, Math.min(records.size(), from + perPage)));
    }

    private static int compare(JsonElement a, JsonElement b) {
        boolean aNone = a == null || a.isJsonNull(), bNone = b == null || b.isJsonNull();
        if (aNone || bNone) return Boolean.compare(!aNone, !bNone);
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isBoolean()) return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
        return a.getAsString().compareToIgnoreCase(b.getAsString());
    }

    private void readBody(byte[] bytes, String contentType) {
        body = new JsonObject();
        if (bytes.length == 0) return;
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            readMultipart(bytes, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) body.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        } else {
            JsonElement json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (json.isJsonObject()) body = json.getAsJsonObject();
        }
    }

    private void readMultipart(byte[] bytes, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(bytes, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(bytes, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(bytes, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                String partType = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
                }
                files.put(name, new Part(fileName, partType, content));
            } else if (name != null) {
                body.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int i = headers.indexOf(key);
        return i < 0 ? null : headers.substring(i + key.length(), headers.indexOf('"', i + key.length()));
    }

    private static int indexOf(byte[] bytes, byte[] what, int from) {
        outer:
        for (int i = from; i <= bytes.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (bytes[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
