/*
 * Stand-in for the diagnosis cloud's client API that the diagnosis core screens call
 * (endpoints on DiagnosisCloudServer, under /api/client): the parameter test templates the
 * back office publishes (publishTemplate keeps them in the "testtemplates" table) and that the
 * parameter template screen's cloud tab lists (testtemplate/list: those of the category sent and
 * of the ECU series/model sent when supplierType is 1, of the vehicle series/model/config sent
 * otherwise). Start: -Dbefore=...standin.DiagnosisCloudServer,...standin.DiagTestTemplateEndpoints.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DiagTestTemplateEndpoints implements Runnable {

    private static final String API = "/api/client/";

    /** Publishes a template as the back office does: its code, name, category, target and items (parameter ids). */
    public static void publishTemplate(JsonObject template) {
        DiagnosisCloudServer.get().table("testtemplates").add(template);
    }

    private static boolean matches(JsonObject template, DiagnosisCloudServer.Request req, String... keys) {
        for (String key : keys) {
            String sent = req.param(key);
            if (sent != null && !sent.equals(DiagnosisCloudServer.str(template, key))) return false;
        }
        return true;
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        server.register("POST", API + "testtemplate/list", (req, s) -> {
            boolean byEcu = "1".equals(req.param("supplierType"));
            List<Object> found = new ArrayList<>();
            for (Object o : s.table("testtemplates")) {
                JsonObject t = (JsonObject) o;
                if (matches(t, req, "category") && (byEcu ? matches(t, req, "ecuSeries", "ecuModel")
                        : matches(t, req, "vehicleSeries", "vehicleModel", "vehicleConfig"))) found.add(t);
            }
            return found;
        });
    }
}
