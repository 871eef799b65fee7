// The socket.io server of the stand-in for the app's server (written for the tests and the app's start): on 127.0.0.1, a free port.
package com.quaratia.backend;

import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A client connects with ?token=&uid= (its company's uid) and joins the rooms of its company and of its user there;
 * the area classes send the events of their changes through it. From the app it takes activity and typing (relayed to
 * the others of the company); reading_ticket needs nothing here, as the replacement sends no pushes.
 */
public class SocketServer {

    private final Store store;
    private final SocketIOServer server;

    SocketServer(Store store) {
        this.store = store;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(freePort());
        config.setBossThreads(1);
        config.setWorkerThreads(1);
        config.setHttpCompression(false);
        config.setWebsocketCompression(false);
        config.setAuthorizationListener(data -> {
            JsonObject[] who = who(data);
            return who == null ? AuthorizationResult.FAILED_AUTHORIZATION
                    : new AuthorizationResult(true, Map.of("id_user", who[0].get("id").getAsInt(), "id_company", who[1].get("id").getAsInt()));
        });
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            client.joinRoom(companyRoom(client.get("id_company")));
            client.joinRoom(userRoom(client.get("id_company"), client.get("id_user")));
            online(client, 1);
        });
        server.addDisconnectListener(client -> {
            if (server.getRoomOperations(userRoom(client.get("id_company"), client.get("id_user"))).getClients().stream()
                    .allMatch(other -> other.getSessionId().equals(client.getSessionId()))) online(client, 0);
        });
        server.addEventListener("activity", Map.class, (client, data, ack) -> online(client, 1));
        server.addEventListener("typing", Map.class, (client, data, ack) ->
                server.getRoomOperations(companyRoom(client.get("id_company"))).sendEvent("typing", client, data));
        server.start();
    }

    /** The base URL for pref_socket_base_url. */
    String url() {
        return "http://127.0.0.1:" + server.getConfiguration().getPort();
    }

    void stop() {
        server.stop();
    }

    /** Sends the event to the clients of the users (ids) in the company; fields are name, value pairs. */
    public void toUsers(int companyId, Iterable<?> userIds, String event, Object... fields) {
        for (Object id : userIds) {
            int userId = id instanceof JsonElement ? ((JsonElement) id).getAsInt() : (Integer) id;
            server.getRoomOperations(userRoom(companyId, userId)).sendEvent(event, data(fields));
        }
    }

    /** Sends the event to the clients of the users of the ticket's project. */
    public void toProject(Call c, JsonObject ticket, String event, Object... fields) {
        toUsers(c.companyId(), c.store.get("projects", ticket.get("id_project").getAsInt()).getAsJsonArray("_users"), event, fields);
    }

    /** Sends the event, with id_channel and the fields, to the clients of the channel's members. */
    public void toChannel(Call c, int channelId, String event, Object... fields) {
        Object[] all = new Object[fields.length + 2];
        all[0] = "id_channel";
        all[1] = channelId;
        System.arraycopy(fields, 0, all, 2, fields.length);
        toUsers(c.companyId(), c.store.get("channels", channelId).getAsJsonArray("_members"), event, all);
    }

    /** The user and the company of a handshake whose token is valid and whose user is a member of the company (uid). */
    private JsonObject[] who(HandshakeData data) {
        synchronized (store) {
            JsonObject token = store.find("tokens", "token", String.valueOf(data.getSingleUrlParam("token")));
            JsonObject company = store.find("companies", "uid", String.valueOf(data.getSingleUrlParam("uid")));
            if (token == null || company == null) return null;
            JsonObject user = store.get("users", token.get("id_user").getAsInt());
            return Store.matches(user.get("_companies"), company.get("id").getAsString()) ? new JsonObject[]{user, company} : null;
        }
    }

    /** Sets the user's presence and last activity and tells the company's other clients (change_online). */
    private void online(SocketIOClient client, int isOnline) {
        JsonObject user;
        synchronized (store) {
            user = store.get("users", client.get("id_user"));
            user.addProperty("is_online", isOnline);
            user.addProperty("dta_activity", Store.now());
        }
        server.getRoomOperations(companyRoom(client.get("id_company"))).sendEvent("change_online", client,
                data("id_user", user.get("id").getAsInt(), "is_online", isOnline, "is_timer_online", user.get("is_timer_online").getAsInt(),
                        "id_company_timer_online", (int) client.get("id_company"),
                        "dta_activity", user.get("dta_activity").getAsString().substring(0, 19)));
    }

    private static Map<String, Object> data(Object... fields) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) data.put((String) fields[i], fields[i + 1]);
        return data;
    }

    private static String companyRoom(int companyId) {
        return "company/" + companyId;
    }

    private static String userRoom(int companyId, int userId) {
        return "company/" + companyId + "/user/" + userId;
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
