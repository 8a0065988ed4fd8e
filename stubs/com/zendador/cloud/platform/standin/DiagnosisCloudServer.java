/*
 * Stand-in for the diagnosis cloud (its HTTP APIs: client, data, platform, update), a small
 * working server on 127.0.0.1:<zendador.cloud.port, 18080> that keeps its state in memory.
 * It knows no endpoint itself: each group of endpoints is registered from a file of its own
 * (a Runnable calling DiagnosisCloudServer.get().register(...)), and the answers follow the
 * platform's format {"code":200,"msg":"success","data":...}. Start: -Dbefore=<this class>,<endpoints>.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DiagnosisCloudServer implements Runnable {

    public static final int PORT = Integer.getInteger("zendador.cloud.port", 18080);
    private static final Gson GSON = new Gson();
    private static final DiagnosisCloudServer INSTANCE = new DiagnosisCloudServer();

    /** One endpoint: the answer's data (any object, written as JSON), or a {@link Raw} answer. */
    public interface Handler {
        Object handle(Request request, DiagnosisCloudServer server) throws Exception;
    }

    /** A request: its path, parameters (query and form), JSON body and headers. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final JsonElement json;
        public final byte[] body;
        public final Map<String, List<String>> headers;

        Request(String method, String path, Map<String, String> params, JsonElement json, byte[] body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.json = json;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A parameter the endpoint needs: a missing or empty one is refused (400). */
        public String required(String name) {
            String v = param(name);
            if (empty(v)) throw new Failure(400, name + " is required");
            return v;
        }

        /** Whether each of these parameters is unset or equals the row's field of the same name. */
        public boolean matches(JsonObject row, String... names) {
            for (String name : names) {
                if (!eq(param(name), row, name)) return false;
            }
            return true;
        }

        /** A field of the JSON body (an object) as text, or null. */
        public String field(String key) {
            return json != null && json.isJsonObject() ? str(json.getAsJsonObject(), key) : null;
        }
    }

    /** A field of a JSON row as text, or null when it is missing or JSON null. */
    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The filter's value is empty or equals the row's. */
    public static boolean eq(String filter, JsonObject o, String key) {
        return empty(filter) || filter.equals(str(o, key));
    }

    /** The rows of one page: at most size of them from the index from on (a copy). */
    public static <T> List<T> slice(List<T> rows, int from, int size) {
        int start = Math.min(rows.size(), from);
        return new ArrayList<>(rows.subList(start, Math.min(rows.size(), start + size)));
    }

    /** An answer sent as it is (a file, a text). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** An HTTP error whose body is {"code":status,"msg":msg} (as the VHG service refuses). */
        public static Raw refusal(int status, String msg) {
            JsonObject body = new JsonObject();
            body.addProperty("code", status);
            body.addProperty("msg", msg);
            return new Raw(status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A failed answer: {"code":code,"msg":msg}. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> tables = new ConcurrentHashMap<>();
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private HttpServer server;

    public static DiagnosisCloudServer get() {
        return INSTANCE;
    }

    /** Starts the (one) server once per process; any instance may be run (-Dbefore makes a new one). */
    @Override
    public void run() {
        INSTANCE.start();
    }

    private void start() {
        synchronized (this) {
            if (server != null) return;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            } catch (Exception e) {
                throw new IllegalStateException("cloud stand-in can't listen on " + PORT, e);
            }
            server.createContext("/", this::serve);
            server.start();
        }
    }

    /**
     * Registers an endpoint. The path is matched exactly, or as a prefix when it ends with "/*"
     * (method "*" matches any method); a later registration replaces an earlier one.
     */
    public DiagnosisCloudServer register(String method, String path, Handler handler) {
        handlers.put(method.toUpperCase() + " " + path, handler);
        return this;
    }

    /** A list the endpoints keep rows in (created empty on first use). */
    public List<Object> table(String name) {
        return tables.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>());
    }

    /** A single stored value. */
    public Map<String, Object> values() {
        return values;
    }

    /** Drops all state (not the endpoints). */
    public void reset() {
        tables.clear();
        values.clear();
    }

    private Handler find(String method, String path) {
        Handler h = handlers.get(method + " " + path);
        if (h == null) h = handlers.get("* " + path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            String key = e.getKey();
            String m = key.substring(0, key.indexOf(' '));
            String p = key.substring(key.indexOf(' ') + 1);
            if ((m.equals(method) || m.equals("*")) && p.endsWith("/*") && path.startsWith(p.substring(0, p.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonElement json = null;
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("application/json") && body.length > 0) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Handler h = find(ex.getRequestMethod().toUpperCase(), path);
            if (h == null) {
                send(ex, 404, "application/json", envelope(404, "no endpoint " + path, null));
                return;
            }
            Object data;
            try {
                data = h.handle(new Request(ex.getRequestMethod(), path, params, json, body, ex.getRequestHeaders()), this);
            } catch (Failure f) {
                send(ex, 200, "application/json", envelope(f.code, f.getMessage(), null));
                return;
            }
            if (data instanceof Raw) {
                Raw raw = (Raw) data;
                send(ex, raw.status, raw.contentType, raw.bytes);
            } else {
                send(ex, 200, "application/json", envelope(200, "success", data));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "application/json", envelope(500, String.valueOf(e), null));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("application/json") ? ";charset=utf-8" : ""));
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }
}
