/*
 * Stand-in for the diagnosis cloud's client API that the diagnosis framework calls
 * (endpoints on DiagnosisCloudServer, under /api/client): EOL files (published with
 * eolfile/publish, listed and filtered by eolfile/list), EOL rewrite logs and ECU connect logs
 * (eolflushlog/add, ecuconnectlog/add keep the JSON lists they get, as a body or the form field eolFlushLog), the role permissions of a
 * user (permission/grant keeps them, permission/get and roleUser/get answer them), the experts
 * (cuser/list) and their EOL rewrite allowance (cuser/decreaseRewriteTimes). The state is the
 * server's, in memory. Start: -Dbefore=...standin.DiagnosisCloudServer,...standin.DiagClientEndpoints.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static com.zendador.cloud.platform.standin.DiagnosisCloudServer.empty;
import static com.zendador.cloud.platform.standin.DiagnosisCloudServer.str;

public class DiagClientEndpoints implements Runnable {

    private static final String API = "/api/client/";

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();

        // EOL files: published (as the platform's back office does) and listed by the app.
        server.register("POST", API + "eolfile/publish", (req, s) -> {
            if (empty(req.param("fileName")) || empty(req.param("ecuModel"))) {
                throw new DiagnosisCloudServer.Failure(400, "fileName and ecuModel are required");
            }
            JsonObject f = new JsonObject();
            List<Object> files = s.table("eolFiles");
            f.addProperty("id", files.size() + 1);
            f.addProperty("fileName", req.param("fileName"));
            f.addProperty("sysFileName", "eol/" + req.param("ecuModel") + "/" + req.param("fileName"));
            f.addProperty("ecuModel", req.param("ecuModel"));
            f.addProperty("vehicleSeries", req.param("vehicleSeries"));
            f.addProperty("vehicleModel", req.param("vehicleModel"));
            f.addProperty("cuserName", req.param("cuserName"));
            files.add(f);
            return f;
        });
        server.register("POST", API + "eolfile/list", (req, s) -> {
            List<Object> found = new ArrayList<>();
            for (Object o : s.table("eolFiles")) {
                if (req.matches((JsonObject) o, "ecuModel", "vehicleSeries", "vehicleModel")) found.add(o);
            }
            int page = empty(req.param("page")) ? 0 : Integer.parseInt(req.param("page"));
            int size = empty(req.param("size")) ? found.size() : Integer.parseInt(req.param("size"));
            return DiagnosisCloudServer.slice(found, page * Math.max(size, 1), size);
        });

        // Logs the app submits as JSON lists; the answer counts what the server keeps.
        for (String log : new String[]{"eolflushlog", "ecuconnectlog"}) {
            server.register("POST", API + log + "/add", (req, s) -> {
                JsonElement body = req.json;
                // The SDK's EolRewriteLogApiProvider sends the list as the form field eolFlushLog.
                if (body == null && req.param("eolFlushLog") != null) body = JsonParser.parseString(req.param("eolFlushLog"));
                if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                    throw new DiagnosisCloudServer.Failure(400, "no logs");
                }
                List<Object> kept = s.table(log);
                for (JsonElement e : body.getAsJsonArray()) kept.add(e);
                return String.valueOf(kept.size());
            });
        }

        // Role permissions of users: granted (back office) and answered at sign-in.
        server.register("POST", API + "permission/grant", (req, s) -> {
            JsonArray grants = JsonParser.parseString(req.param("permissions")).getAsJsonArray();
            for (JsonElement g : grants) {
                JsonObject p = g.getAsJsonObject();
                p.addProperty("userName", req.param("userName"));
                s.table("permissions").add(p);
            }
            return grants.size();
        });
        DiagnosisCloudServer.Handler permissions = (req, s) -> {
            String userName = req.required("userName");
            List<Object> mine = new ArrayList<>();
            for (Object o : s.table("permissions")) {
                if (userName.equals(str((JsonObject) o, "userName"))) mine.add(o);
            }
            return mine;
        };
        server.register("POST", API + "permission/get", permissions);
        server.register("POST", API + "roleUser/get", permissions);

        // Experts: listed for the technician; each EOL rewrite uses up one of an expert's times.
        server.register("POST", API + "cuser/add", (req, s) -> {
            JsonObject e = new JsonObject();
            e.addProperty("userName", req.param("userName"));
            e.addProperty("displayName", req.param("displayName"));
            e.addProperty("clientId", "Expert@" + req.param("userName"));
            e.addProperty("online", Boolean.parseBoolean(req.param("online")));
            e.addProperty("idle", Boolean.parseBoolean(req.param("idle")));
            e.addProperty("rewriteTimes", Integer.parseInt(req.param("rewriteTimes") == null ? "0" : req.param("rewriteTimes")));
            s.table("experts").add(e);
            return e;
        });
        server.register("POST", API + "cuser/list", (req, s) -> {
            List<Object> found = new ArrayList<>();
            for (Object o : s.table("experts")) {
                String name = str((JsonObject) o, "displayName");
                if (!empty(req.param("name")) && (name == null || !name.contains(req.param("name")))) continue;
                found.add(o);
            }
            return found;
        });
        server.register("POST", API + "cuser/decreaseRewriteTimes", (req, s) -> {
            int times = Integer.parseInt(req.param("times"));
            for (Object o : s.table("experts")) {
                JsonObject e = (JsonObject) o;
                if (!req.param("cuserName").equals(str(e, "userName"))) continue;
                int left = e.get("rewriteTimes").getAsInt();
                if (times <= 0 || times > left) throw new DiagnosisCloudServer.Failure(400, "no rewrite times left");
                e.addProperty("rewriteTimes", left - times);
                return String.valueOf(left - times);
            }
            throw new DiagnosisCloudServer.Failure(404, "no such expert");
        });
    }
}
