// A stand-in for the app's server (its REST API), written for the tests and the app's start: in memory, on 127.0.0.1, a free port.
package com.quaratia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** {@code Backend b = Backend.start(); b.url(); b.socketUrl(); b.store(); b.stop();} */
public class Backend {

    public interface Handler {
        JsonElement handle(Call call);
    }

    /** Who may call a route: anyone; a logged-in user (any of their companies); a user of a company with member-area access. */
    public enum Access { OPEN, ACCOUNT, MEMBER }

    private static class Route {
        final String verb;
        final String[] segments;
        final Access access;
        final Handler handler;

        Route(String verb, String path, Access access, Handler handler) {
            this.verb = verb;
            this.segments = path.split("/");
            this.access = access;
            this.handler = handler;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final SocketServer socket;

    public static Backend start() {
        return start(Store.seed());
    }

    public static Backend start(Store store) {
        try {
            return new Backend(store);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Backend(Store store) throws IOException {
        this.store = store;
        AuthApi.routes(this);
        JoinCompanyApi.routes(this);
        CompaniesApi.routes(this);
        ProjectsApi.routes(this);
        TicketsApi.routes(this);
        CommentsApi.routes(this);
        DraftsApi.routes(this);
        CategoriesApi.routes(this);
        TimersApi.routes(this);
        EventsApi.routes(this);
        ChannelsApi.routes(this);
        MessagesApi.routes(this);
        UsersApi.routes(this);
        UsersManageApi.routes(this);
        SettingsApi.routes(this);
        TodoApi.routes(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2/", this::handle);
        server.createContext("/files/", exchange -> FilesApi.serve(exchange, store));
        server.start();
        socket = new SocketServer(store);
    }

    /** The base URL for pref_api_base_url, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/";
    }

    /** The base URL for pref_socket_base_url (the socket.io server). */
    public String socketUrl() {
        return socket.url();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        socket.stop();
    }

    /** Adds a route; path is relative to the base URL, "{name}" segments match anything (Call.param). */
    public void route(String verb, String path, Access access, Handler handler) {
        routes.add(new Route(verb, path, access, handler));
    }

    public void get(String path, Handler handler) {
        route("GET", path, Access.MEMBER, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, Access.MEMBER, handler);
    }

    public void put(String path, Handler handler) {
        route("PUT", path, Access.MEMBER, handler);
    }

    public void delete(String path, Handler handler) {
        route("DELETE", path, Access.MEMBER, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            Call call = new Call(exchange, store, socket);
            synchronized (store) {
                body = dispatch(call, exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(4));
            }
        } catch (ApiError e) {
            status = e.status;
            body = e.body;
        } catch (RuntimeException e) {
            status = 500;
            body = ApiError.of(500, String.valueOf(e)).body;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement dispatch(Call call, String verb, String path) {
        Route route = match(call, verb, path.split("/"));
        if (route.access != Access.OPEN) {
            authenticate(call);
            call.setHeader("Company-Updated", call.company.get("_updated").getAsString());
            if (route.access == Access.MEMBER && !call.company.getAsJsonObject("_auth_items").get("is_member_area").getAsBoolean()) {
                throw ApiError.of(403, "Your company has no access to the member area. Please renew the subscription.");
            }
        }
        JsonElement body = route.handler.handle(call);
        return body == null ? new JsonObject() : body;
    }

    /** The route for verb and path; literal segments win over "{name}" ones. Sets the call's params. */
    private Route match(Call call, String verb, String[] path) {
        Route best = null;
        int bestParams = Integer.MAX_VALUE;
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.segments.length != path.length) continue;
            int params = 0;
            boolean same = true;
            for (int i = 0; i < path.length && same; i++) {
                if (route.segments[i].startsWith("{")) params++;
                else same = route.segments[i].equals(path[i]);
            }
            if (!same) continue;
            pathKnown = true;
            if (route.verb.equals(verb) && params < bestParams) {
                best = route;
                bestParams = params;
            }
        }
        if (best == null) throw ApiError.of(pathKnown ? 405 : 404, pathKnown ? "Method Not Allowed." : "Page not found.");
        for (int i = 0; i < path.length; i++) {
            String segment = best.segments[i];
            if (segment.startsWith("{")) call.params.put(segment.substring(1, segment.length() - 1), path[i]);
        }
        return best;
    }

    /** Sets the call's user (from the bearer token) and company (Client-Company uid, else the user's own). */
    private void authenticate(Call call) {
        String auth = call.header("Authorization");
        JsonObject token = auth == null || !auth.startsWith("Bearer ") ? null : store.find("tokens", "token", auth.substring(7));
        if (token == null) throw ApiError.of(401, "Your request was made with invalid credentials.");
        call.token = token.get("token").getAsString();
        call.user = store.get("users", token.get("id_user").getAsInt());
        String uid = call.header("Client-Company");
        call.company = uid == null || uid.isEmpty()
                ? store.get("companies", call.user.get("id_company").getAsInt())
                : store.find("companies", "uid", uid);
        if (call.company == null || !Store.matches(call.user.get("_companies"), call.company.get("id").getAsString())) {
            throw ApiError.of(403, "You are not a member of this company.");
        }
    }
}
