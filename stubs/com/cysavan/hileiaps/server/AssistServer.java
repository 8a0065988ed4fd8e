package com.cysavan.hileiaps.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the remote-assistance servers on this machine (127.0.0.1:30177): the SDK server
 * (PsEndpoints: users, bound tokens, engine accounts, conferences, schedules, tags, sliced uploads)
 * and the event log's collector (hiarlog's POST /report_event_tracking/add). It checks the request
 * signature of the apps it knows (appKey, nonce, timestamp, signature: SHA-256 of appKey + nonce +
 * timestamp + secret). Start it with run() (a Runnable for AppStart's -Dbefore, which also adds the
 * demo app and users of system properties assist.app=key:secret and assist.users=no:name:password,..)
 * or start(port).
 */
public class AssistServer implements Runnable {
    public static final int PORT = 30177;
    private static AssistServer sRunning;

    private final Map<String, String> appSecrets = new HashMap<>();
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private final PsEndpoints ps = new PsEndpoints();

    public AssistServer() {
        // the event log's app, as MiriRenPSReal configures it
        appSecrets.put("elastic", "YOUR_LOG_SECRET");
    }

    /** Starts the shared server on PORT once (AppStart -Dbefore). */
    @Override
    public void run() {
        AssistServer s = shared();
        String app = System.getProperty("assist.app");
        if (app != null && app.contains(":")) s.addApp(app.substring(0, app.indexOf(':')), app.substring(app.indexOf(':') + 1));
        for (String u : System.getProperty("assist.users", "").split(",")) {
            String[] f = u.split(":");
            if (f.length == 3) s.addUser(f[0], f[1], f[2]);
        }
    }

    public static synchronized AssistServer shared() {
        if (sRunning == null) {
            AssistServer s = new AssistServer();
            s.start(PORT);
            sRunning = s;
        }
        return sRunning;
    }

    /** Starts listening on 127.0.0.1:port (0: a free port); returns the port. */
    public synchronized int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("can't listen on 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public void addApp(String appKey, String secret) {
        appSecrets.put(appKey, secret);
    }

    /** A user of the server's directory, who binds with this password. */
    public synchronized void addUser(String no, String name, String password) {
        PsEndpoints.User u = new PsEndpoints.User();
        u.no = no; u.name = name; u.md5Password = PsEndpoints.md5(password.getBytes(StandardCharsets.UTF_8));
        ps.users.put(no, u);
    }

    /** A configuration entry of the list the SDK reads (configuration.list). */
    public synchronized void setSetting(String name, String value) {
        ps.settings.put(name, value);
    }

    /**
     * Runs an SDK endpoint as another client (a callee's device) would: its parameters by name;
     * answers {retCode, comment, data}.
     */
    public synchronized JsonObject call(String path, String... params) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) p.put(params[i], params[i + 1]);
        return sdkReply(path, p);
    }

    /** The bytes of a file uploaded completely, by its md5, or null. */
    public synchronized byte[] uploadedFile(String md5) {
        PsEndpoints.Upload u = ps.files.get(md5);
        return u == null ? null : u.data.toByteArray();
    }

    public static String md5Hex(byte[] data) {
        return PsEndpoints.md5(data);
    }

    /** The events received so far, in order. */
    public List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject reply;
        try {
            if ("/report_event_tracking/add".equals(path)) {
                reply = addEvents(ex);
            } else if (ps.routes.containsKey(path)) {
                Map<String, String> p = params(ex);
                String appKey = p.get("appKey"), secret = appKey == null ? null : appSecrets.get(appKey);
                if (secret == null || !sha256(appKey + p.get("nonce") + p.get("timestamp") + secret).equals(p.get("signature"))) {
                    reply = sdk(401, "bad signature", null);
                } else {
                    synchronized (this) {
                        reply = sdkReply(path, p);
                    }
                }
            } else {
                reply = logReply(404, "no such endpoint: " + path, null);
            }
        } catch (RuntimeException e) {
            reply = logReply(400, String.valueOf(e.getMessage()), null);
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** hiarlog: {"data":[event...]}, signed with the app's key and secret. */
    private JsonObject addEvents(HttpExchange ex) throws IOException {
        String nonce = ex.getRequestHeaders().getFirst("HiAuthNonce");
        String timestamp = ex.getRequestHeaders().getFirst("HiAuthTimestamp");
        String signature = ex.getRequestHeaders().getFirst("HiAuthSignature");
        String appKey = null;
        for (Map.Entry<String, String> app : appSecrets.entrySet()) {
            if (sha256(app.getKey() + nonce + timestamp + app.getValue()).equals(signature)) appKey = app.getKey();
        }
        if (nonce == null || timestamp == null || appKey == null) return logReply(401, "bad signature", null);
        JsonElement body = JsonParser.parseString(read(ex.getRequestBody()));
        JsonArray data = body.getAsJsonObject().getAsJsonArray("data");
        if (data == null) return logReply(400, "no data", null);
        for (JsonElement e : data) events.add(e.getAsJsonObject());
        return logReply(200, "ok", String.valueOf(data.size()));
    }

    private JsonObject sdkReply(String path, Map<String, String> p) {
        long start = System.nanoTime();
        JsonObject reply;
        try {
            JsonElement data = ps.routes.get(path).handle(p);
            // an action without a result answers an empty object (the SDK reads a non-null data)
            reply = sdk(0, "ok", data == null ? new JsonObject() : data);
        } catch (PsEndpoints.Reply r) {
            reply = sdk(r.code, r.getMessage(), r.data);
        } catch (RuntimeException e) {
            reply = sdk(400, "bad request: " + e, null);
        }
        JsonElement data = reply.get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("__uploadMark")) {
            reply.add("uploadMark", data.getAsJsonObject().remove("__uploadMark"));
        }
        reply.addProperty("tick", (System.nanoTime() - start) / 1e9f);
        return reply;
    }

    private static JsonObject sdk(int code, String comment, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("comment", comment);
        o.add("data", data);
        return o;
    }

    /** The query's, the url-encoded form's and the multipart form's parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readBytes(ex.getRequestBody());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) continue;
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                p.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void decode(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonObject logReply(int code, String message, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.addProperty("data", data);
        return o;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
