// An error answer of the stand-in for the app's server (written for the tests and the app's start), in the body shapes the app reads.
package com.quaratia.backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class ApiError extends RuntimeException {

    private static final Map<Integer, String> NAMES = Map.of(400, "Bad Request", 401, "Unauthorized", 403, "Forbidden",
            404, "Not Found", 405, "Method Not Allowed", 417, "Expectation Failed", 500, "Internal Server Error");

    final int status;
    final JsonObject body;

    private ApiError(int status, JsonObject body) {
        super(body.toString());
        this.status = status;
        this.body = body;
    }

    /** {name, message, code, status}: what NetworkErrorModel reads. */
    public static ApiError of(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("name", NAMES.getOrDefault(status, "Error"));
        body.addProperty("message", message);
        body.addProperty("code", 0);
        body.addProperty("status", status);
        return new ApiError(status, body);
    }

    /** HTTP 417 with {first_errors: {field: message}}: what ResponseFirstErrorSignUp reads. */
    public static ApiError fields(Map<String, String> errors) {
        JsonObject first = new JsonObject();
        errors.forEach(first::addProperty);
        JsonObject body = new JsonObject();
        body.add("first_errors", first);
        return new ApiError(417, body);
    }
}
