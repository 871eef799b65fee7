// Uploaded files of the stand-in for the app's server (written for the tests and the app's start): kept in the store, served back at /files/{id}/{name}.
package com.quaratia.backend;

import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Base64;

/** A file record has the file's bytes (base64) in _bytes and its FileModel fields. */
public class FilesApi {

    /** Stores an uploaded file of the company; answers its FileModel (id, file_name, mime_type, size, info urls, is_image ...). */
    static JsonObject save(Call c, Call.Part part) {
        String mime = part.contentType == null ? "application/octet-stream" : part.contentType;
        JsonObject file = new JsonObject();
        file.addProperty("id_company", c.companyId());
        file.addProperty("file_name", part.fileName);
        file.addProperty("mime_type", mime);
        file.addProperty("size", part.bytes.length);
        file.addProperty("is_image", mime.startsWith("image/"));
        file.addProperty("is_video", mime.startsWith("video/"));
        file.addProperty("is_audio", mime.startsWith("audio/"));
        file.addProperty("duration", 0);
        file.addProperty("_bytes", Base64.getEncoder().encodeToString(part.bytes));
        c.store.insert("files", file);

        JsonObject data = new JsonObject();
        data.addProperty("url", url(c, file));
        BufferedImage image = null;
        try {
            if (mime.startsWith("image/")) image = ImageIO.read(new ByteArrayInputStream(part.bytes));
        } catch (IOException ignored) {
            // not an image ImageIO reads: no sizes
        }
        if (image != null) {
            JsonObject sizes = new JsonObject();
            sizes.addProperty("w", image.getWidth());
            sizes.addProperty("h", image.getHeight());
            data.add("sizes", sizes);
        }
        JsonObject info = new JsonObject();
        info.add("file", data);
        info.add("medium", data);
        info.add("thumb", data);
        file.add("info", info);
        return Store.out(file).getAsJsonObject();
    }

    private static String url(Call c, JsonObject file) {
        InetSocketAddress address = c.exchange.getLocalAddress();
        try {
            return new URI("http", null, address.getHostString(), address.getPort(),
                    "/files/" + file.get("id").getAsInt() + "/" + file.get("file_name").getAsString(), null, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** GET /files/{id}/{name}: the file's bytes, without authorization (as the app streams audio and video). */
    static void serve(HttpExchange exchange, Store store) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject file = null;
        synchronized (store) {
            if (path.length == 4 && path[2].matches("\\d+")) file = store.get("files", Integer.parseInt(path[2]));
        }
        if (file == null || !file.get("file_name").getAsString().equals(path[3])) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Base64.getDecoder().decode(file.get("_bytes").getAsString());
        exchange.getResponseHeaders().set("Content-Type", file.get("mime_type").getAsString());
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(200, head ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(bytes);
        }
    }
}
