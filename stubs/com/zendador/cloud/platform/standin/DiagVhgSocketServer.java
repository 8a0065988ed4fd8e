/*
 * Stand-in for the VHG service's websocket: a small RFC 6455 server on
 * 127.0.0.1:<zendador.vhg.ws.port, 18091> under /ws/, text frames only. Channels (the path after /ws/):
 * - switchtype/<mcode>: the VHG session of a vehicle. The client's heartbeat is its mcode; a read of
 *   the INI information ({"mcode",...}, the session's one request; pid and record id are left out
 *   while unknown) is answered {"code","msg","data":[..]} with the items the
 *   back office set for that mcode (setIniInfos), or refused when none are known; arbitrate(..) pushes
 *   an arbitration {"code","msg","arbitrationType"} to it.
 * - monitor/can/<cid>, monitor/param/<cid>, notification/<cid>: what the VHG streams for a monitor or a
 *   test; push(channel, text) sends to every client on a channel.
 * Start: -Dbefore=com.zendador.cloud.platform.standin.DiagVhgSocketServer.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class DiagVhgSocketServer implements Runnable {

    public static final int PORT = Integer.getInteger("zendador.vhg.ws.port", 18091);
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static ServerSocket server;
    private static final Map<String, List<Session>> channels = new ConcurrentHashMap<>();
    private static final Map<String, JsonArray> iniInfos = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> heartbeats = new ConcurrentHashMap<>();

    /** The INI information items that the VHG of a vehicle (its mcode) reads. */
    public static void setIniInfos(String mcode, String jsonArray) {
        iniInfos.put(mcode, new JsonParser().parse(jsonArray).getAsJsonArray());
    }

    /** The platform's arbitration of a VHG session (a type above the VHG's ends it). */
    public static int arbitrate(String mcode, int type, String msg) {
        JsonObject o = reply(200, msg, null);
        o.addProperty("arbitrationType", type);
        return push("switchtype/" + mcode, o.toString());
    }

    /** Sends a text to every client on a channel; answers how many got it. */
    public static int push(String channel, String text) {
        int n = 0;
        for (Session s : channels.getOrDefault(channel, new CopyOnWriteArrayList<>())) {
            if (s.send(text)) n++;
        }
        return n;
    }

    /** The clients now on a channel. */
    public static int clients(String channel) {
        return channels.getOrDefault(channel, new CopyOnWriteArrayList<>()).size();
    }

    public static int heartbeats(String mcode) {
        AtomicInteger n = heartbeats.get(mcode);
        return n == null ? 0 : n.get();
    }

    @Override
    public void run() {
        synchronized (DiagVhgSocketServer.class) {
            if (server != null) return;
            try {
                server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new IllegalStateException("VHG websocket stand-in can't listen on " + PORT, e);
            }
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> new Session(socket).serve(), "vhg-ws-session");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "vhg-ws-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    /** What the VHG answers a client's text on a channel (null: nothing). */
    private static String answer(String channel, String text) {
        if (!channel.startsWith("switchtype/")) return null;
        String mcode = channel.substring("switchtype/".length());
        if (text.equals(mcode)) {
            heartbeats.computeIfAbsent(mcode, k -> new AtomicInteger()).incrementAndGet();
            return null;
        }
        JsonObject request;
        try {
            request = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return reply(400, "not a request: " + text, null).toString();
        }
        if (request.has("mcode") || request.has("pid")) {
            String of = DiagnosisCloudServer.str(request, "mcode");
            if (of == null) of = mcode;
            JsonArray items = iniInfos.get(of);
            return items == null ? reply(404, "no INI information is known for the VHG " + of, null).toString()
                    : reply(200, "success", items).toString();
        }
        return reply(400, "unknown request", null).toString();
    }

    private static final class Session {
        private final Socket socket;
        private OutputStream out;
        private String channel;

        Session(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                String key = null, path = null;
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    if (path == null) path = line.split(" ")[1];
                    else if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
                }
                if (key == null || path == null || !path.startsWith("/ws/")) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    socket.close();
                    return;
                }
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                channel = path.substring(4);
                channels.computeIfAbsent(channel, k -> new CopyOnWriteArrayList<>()).add(this);
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                while (true) {
                    int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                    long len = b1 & 0x7f;
                    if (len == 126) len = in.readUnsignedShort();
                    else if (len == 127) len = in.readLong();
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) in.readFully(mask);
                    byte[] payload = new byte[(int) len];
                    in.readFully(payload);
                    for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                    int opcode = b0 & 0x0f;
                    if (opcode == 8) {
                        frame(8, payload);
                        break;
                    } else if (opcode == 9) {
                        frame(10, payload);
                    } else if (opcode == 0 || opcode == 1) {
                        message.write(payload);
                        if ((b0 & 0x80) != 0) {
                            String answer = answer(channel, new String(message.toByteArray(), StandardCharsets.UTF_8));
                            message.reset();
                            if (answer != null) send(answer);
                        }
                    }
                }
            } catch (Exception ended) {
                // the client went away
            } finally {
                if (channel != null) channels.getOrDefault(channel, new CopyOnWriteArrayList<>()).remove(this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        boolean send(String text) {
            try {
                frame(1, text.getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        private synchronized void frame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (payload.length < 126) {
                f.write(payload.length);
            } else if (payload.length < 65536) {
                f.write(126);
                f.write(payload.length >> 8);
                f.write(payload.length);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) f.write((int) ((long) payload.length >> (8 * i)));
            }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }

        private static String readLine(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') if (c != '\r') sb.append((char) c);
            return c == -1 && sb.length() == 0 ? null : sb.toString();
        }
    }
}
