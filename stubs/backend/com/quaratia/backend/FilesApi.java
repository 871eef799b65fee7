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
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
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
        long[] media = new long[3];
        if (part.bytes.length >= 8 && new String(part.bytes, 4, 4, StandardCharsets.US_ASCII).equals("ftyp")) {
            isoMedia(ByteBuffer.wrap(part.bytes), 0, part.bytes.length, media);
        }
        file.addProperty("duration", media[0]);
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
        if (image != null || media[1] > 0) {
            JsonObject sizes = new JsonObject();
            sizes.addProperty("w", image != null ? image.getWidth() : media[1]);
            sizes.addProperty("h", image != null ? image.getHeight() : media[2]);
            data.add("sizes", sizes);
        }
        JsonObject info = new JsonObject();
        info.add("file", data);
        info.add("medium", data);
        info.add("thumb", data);
        file.add("info", info);
        return Store.out(file).getAsJsonObject();
    }

    /**
     * Reads the boxes of an ISO media file (MP4, M4A, 3GP) from..to: the length in ms from the movie header (mvhd:
     * duration / timescale) into media[0], and the first track header's (tkhd) non-zero width and height, a video
     * track's (16.16 fixed point), into media[1] and media[2].
     */
    private static void isoMedia(ByteBuffer b, int from, int to, long[] media) {
        for (int at = from; at + 8 <= to; ) {
            long size = b.getInt(at) & 0xffffffffL;
            int body = at + 8;
            if (size == 1 && at + 16 <= to) {
                size = b.getLong(at + 8);
                body = at + 16;
            }
            if (size < body - at || at + size > to) return;
            String type = new String(b.array(), at + 4, 4, StandardCharsets.US_ASCII);
            boolean v1 = b.get(body) == 1;
            if (type.equals("moov") || type.equals("trak")) {
                isoMedia(b, body, (int) (at + size), media);
            } else if (type.equals("mvhd")) {
                long scale = b.getInt(body + (v1 ? 20 : 12)) & 0xffffffffL;
                long duration = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
                if (scale > 0) media[0] = duration * 1000 / scale;
            } else if (type.equals("tkhd") && media[1] == 0) {
                media[1] = (b.getInt(body + (v1 ? 88 : 76)) & 0xffffffffL) >> 16;
                media[2] = (b.getInt(body + (v1 ? 92 : 80)) & 0xffffffffL) >> 16;
            }
            at += (int) size;
        }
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
