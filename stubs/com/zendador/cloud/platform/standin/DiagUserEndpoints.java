/*
 * Stand-in for the platform's user services that the user screens reach:
 * - the message server's sign-in: a client of the box's message line (CarBoxStandIn, which passes
 *   a sign-in, addressed to no client, on to all the others) that answers a "loginController"/"login" call as the
 *   message server does: code 0 when the password is the one the cloud keeps for the user
 *   ("password:<user>", set by addTechnician or DiagRoleUserEndpoints.setPassword, changed by
 *   updatepassword), 1001 for an unknown user, 1002 for a wrong password;
 * - on DiagnosisCloudServer (/api/client): the technician's details (suser/get), the experts a
 *   technician may call (cuser/listBySuser: the "experts" table of DiagClientEndpoints' cuser/add), the
 *   experts an expert sees (cuser/flatList: all but the one asking, exceptUserName) and one expert by
 *   client id or user name (cuser/get).
 * Start: -Dbefore=com.lorrazo.carbox.CarBoxStandIn,com.zendador.cloud.platform.standin.DiagUserEndpoints
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DiagUserEndpoints implements Runnable {

    private static final String API = "/api/client/";
    private static final int MSG_PORT = Integer.getInteger("zendador.msg.port", 9988);
    private static Thread sSignIn;

    /** Creates a technician account, as the back office does: its details and its password. */
    public static void addTechnician(String userName, String password, String realName, String phone) {
        DiagnosisCloudServer s = DiagnosisCloudServer.get();
        JsonObject user = new JsonObject();
        user.addProperty("userName", userName);
        user.addProperty("realName", realName);
        user.addProperty("phone", phone);
        user.addProperty("clientId", "Technician@" + userName);
        s.table("technicians").removeIf(u -> userName.equals(((JsonObject) u).get("userName").getAsString()));
        s.table("technicians").add(user);
        s.values().put("password:" + userName, password);
    }

    private static boolean is(JsonObject o, String key, String value) {
        return value != null && value.equalsIgnoreCase(DiagnosisCloudServer.str(o, key));
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        server.register("POST", API + "suser/get", (req, s) -> {
            for (Object o : s.table("technicians")) {
                JsonObject u = (JsonObject) o;
                if (is(u, "userName", req.param("userName")) || is(u, "clientId", req.param("clientId"))) return u;
            }
            throw new DiagnosisCloudServer.Failure(404, "no such user");
        });
        server.register("POST", API + "cuser/listBySuser", (req, s) -> {
            if (req.param("userName") == null) throw new DiagnosisCloudServer.Failure(400, "userName is required");
            return s.table("experts");
        });
        server.register("POST", API + "cuser/flatList", (req, s) -> {
            String except = req.param("exceptUserName");
            List<Object> others = new ArrayList<>();
            for (Object o : s.table("experts")) {
                if (DiagnosisCloudServer.empty(except) || !except.equals(DiagnosisCloudServer.str((JsonObject) o, "userName"))) others.add(o);
            }
            return others;
        });
        server.register("POST", API + "cuser/get", (req, s) -> {
            for (Object o : s.table("experts")) {
                JsonObject e = (JsonObject) o;
                if (is(e, "clientId", req.param("clientId")) || is(e, "userName", req.param("userName"))) return e;
            }
            throw new DiagnosisCloudServer.Failure(404, "no such expert");
        });
        startSignIn();
    }

    private static synchronized void startSignIn() {
        if (sSignIn != null && sSignIn.isAlive()) return;
        CountDownLatch onTheLine = new CountDownLatch(1);
        sSignIn = new Thread(() -> {
            try (Socket line = new Socket("127.0.0.1", MSG_PORT)) {
                BufferedReader in = new BufferedReader(new InputStreamReader(line.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(line.getOutputStream(), StandardCharsets.UTF_8);
                // known to the message server (its keep-alive answered) before a sign-in can be sent
                out.write("0x11\n");
                out.flush();
                for (String text; (text = in.readLine()) != null; ) {
                    if ("0x12".equals(text)) onTheLine.countDown();
                    if (!text.startsWith("{")) continue;
                    JsonObject reply;
                    try {
                        JsonObject call = JsonParser.parseString(text).getAsJsonObject();
                        if (call.has("replyId") && !call.get("replyId").isJsonNull()) continue;
                        if (!is(call, "bean", "loginController") || !is(call, "method", "login")) continue;
                        reply = answer(call);
                    } catch (RuntimeException notASignIn) {
                        continue;   // another client's message it can't read: the server stays on the line
                    }
                    out.write(reply.toString() + "\n");
                    out.flush();
                }
            } catch (Exception lineClosed) {
                // the message line is gone: no more sign-ins
            }
        }, "message-server-sign-in");
        sSignIn.setDaemon(true);
        sSignIn.start();
        try {
            onTheLine.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    /** The message server's answer to a sign-in: the call's reply carrying {"code","message"}. */
    private static JsonObject answer(JsonObject call) {
        JsonArray args = call.has("args") ? call.getAsJsonArray("args") : new JsonArray();
        JsonElement arg = args.size() > 0 ? args.get(0) : new JsonObject();
        JsonObject login = arg.isJsonPrimitive() ? JsonParser.parseString(arg.getAsString()).getAsJsonObject() : arg.getAsJsonObject();
        String userName = DiagnosisCloudServer.str(login, "userName");
        Object kept = userName == null ? null : DiagnosisCloudServer.get().values().get("password:" + userName);
        JsonObject result = new JsonObject();
        if (kept == null) {
            result.addProperty("code", 1001);
            result.addProperty("message", "the user does not exist");
        } else if (!kept.equals(DiagnosisCloudServer.str(login, "password"))) {
            result.addProperty("code", 1002);
            result.addProperty("message", "the password is wrong");
        } else {
            result.addProperty("code", 0);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", UUID.randomUUID().toString());
        reply.addProperty("replyId", call.get("id").getAsString());
        for (String k : new String[]{"bean", "method", "operation"}) if (call.has(k)) reply.add(k, call.get(k));
        if (call.has("to")) reply.add("from", call.get("to"));
        if (call.has("from")) reply.add("to", call.get("from"));
        JsonArray replyArgs = new JsonArray();
        replyArgs.add(result);
        reply.add("args", replyArgs);
        return reply;
    }
}
