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
 * Stand-in for the remote-assistance servers on this machine (127.0.0.1:30177): for now the event
 * log's collector (hiarlog's POST /report_event_tracking/add). It checks the request signature of
 * the apps it knows and keeps the events it receives. Start it with run() (a Runnable for
 * AppStart's -Dbefore) or start(port).
 */
public class AssistServer implements Runnable {
    public static final int PORT = 30177;
    private static AssistServer sRunning;

    private final Map<String, String> appSecrets = new HashMap<>();
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public AssistServer() {
        // the event log's app, as MiriRenPSReal configures it
        appSecrets.put("elastic", "YOUR_LOG_SECRET");
    }

    /** Starts the shared server on PORT once (AppStart -Dbefore). */
    @Override
    public void run() {
        shared();
    }

    public static synchronized AssistServer shared() {
        if (sRunning == null) {
            AssistServer s = new AssistServer();
            s.start(PORT);
            sRunning = s;
        }
        return sRunning;
    }

    public synchronized void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("can't listen on 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public void addApp(String appKey, String secret) {
        appSecrets.put(appKey, secret);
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
