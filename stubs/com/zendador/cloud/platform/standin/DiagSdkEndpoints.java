/*
 * Stand-in for the diagnosis cloud's endpoints that the diagnosis SDK (com/privobex) calls
 * through its common API (CommonActionImpl, under /api/client): the app user a login registers
 * (suser/addAppUser: kept by user name in the table "sdk.appUsers"), the vehicle found by VIN
 * (vehicle/queryVehicleInfo: the table "sdk.vehicles", which holds the box stand-in's truck), and the
 * EOL rewrite orders (eolorder/applyFlash adds one, unreviewed; getFlashApplyList pages (from page 0) the applicant's
 * orders, filtered by VIN, engine model and approval; getFlashApplyInfo answers one; batchDeleteByIds
 * drops them). The state is the server's, in memory.
 * Start: -Dbefore=com.zendador.cloud.platform.standin.DiagSdkEndpoints.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DiagSdkEndpoints implements Runnable {

    private static final String API = "/api/client/";
    private static final AtomicInteger IDS = new AtomicInteger();

    /** The vehicle a VIN belongs to, as the back office keeps it. */
    public static void addVehicle(String vin, String brand, String series, String model) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("vin", vin);
        v.put("brand", brand);
        v.put("series", series);
        v.put("model", model);
        DiagnosisCloudServer.get().table("sdk.vehicles").add(v);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> order(DiagnosisCloudServer s, String id) {
        for (Object o : s.table("sdk.eolOrders")) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (String.valueOf(m.get("id")).equals(id)) return m;
        }
        throw new DiagnosisCloudServer.Failure(404, "no order " + id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        if (server.table("sdk.vehicles").isEmpty()) addVehicle("LZZ1CLVB8JD123456", "重卡", "H系列", "H7");

        server.register("POST", API + "suser/addAppUser", (req, s) -> {
            JsonObject user = new Gson().fromJson(req.required("param"), JsonObject.class);
            String userName = DiagnosisCloudServer.str(user, "userName");
            if (DiagnosisCloudServer.empty(userName)) throw new DiagnosisCloudServer.Failure(400, "userName is required");
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : user.keySet()) row.put(k, DiagnosisCloudServer.str(user, k));
            List<Object> users = s.table("sdk.appUsers");
            users.removeIf(u -> userName.equals(((Map<String, Object>) u).get("userName")));
            users.add(row);
            return null;
        });

        server.register("GET", API + "vehicle/queryVehicleInfo", (req, s) -> {
            String vin = req.required("vin");
            for (Object v : s.table("sdk.vehicles")) {
                if (vin.equalsIgnoreCase((String) ((Map<String, Object>) v).get("vin"))) return v;
            }
            throw new DiagnosisCloudServer.Failure(404, "未查询到该VIN的车辆信息");
        });

        server.register("POST", API + "eolorder/applyFlash", (req, s) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", IDS.incrementAndGet());
            o.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            for (String k : new String[]{"applicantUserName", "applicantPhone", "applicantRealName", "applicantStation",
                    "applyValidDate", "ecuSeries", "ecuName", "ecuModel", "vehicleSeries", "vehicleModel", "vin", "supplierId"}) {
                o.put(k, req.param(k));
            }
            req.required("applicantUserName");
            int times = Integer.parseInt(req.required("applyRewriteTimes"));
            if (times <= 0) throw new DiagnosisCloudServer.Failure(400, "applyRewriteTimes must be positive");
            o.put("applyRewriteTimes", times);
            o.put("approvalStatus", 0);
            o.put("status", 0);
            s.table("sdk.eolOrders").add(o);
            return null;
        });

        server.register("GET", API + "eolorder/getFlashApplyList", (req, s) -> {
            String user = req.param("userName"), vin = req.param("vin"), engine = req.param("engineModel");
            String approval = req.param("approvalStatus");
            List<Object> hits = new ArrayList<>();
            for (Object x : s.table("sdk.eolOrders")) {
                Map<String, Object> o = (Map<String, Object>) x;
                if (user != null && !user.equals(o.get("applicantUserName"))) continue;
                if (vin != null && !vin.isEmpty() && !String.valueOf(o.get("vin")).contains(vin)) continue;
                if (engine != null && !engine.isEmpty() && !engine.equals(o.get("ecuModel"))) continue;
                if (approval != null && !approval.equals(String.valueOf(o.get("approvalStatus")))) continue;
                hits.add(o);
            }
            int size = Math.max(1, Integer.parseInt(req.params.getOrDefault("size", "10")));
            int page = Math.max(0, Integer.parseInt(req.params.getOrDefault("page", "0")));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("size", size);
            r.put("totalElements", hits.size());
            r.put("totalPages", (hits.size() + size - 1) / size);
            r.put("content", DiagnosisCloudServer.slice(hits, page * size, size));
            return r;
        });

        server.register("GET", API + "eolorder/getFlashApplyInfo", (req, s) -> order(s, req.required("id")));

        server.register("POST", API + "eolorder/batchDeleteByIds", (req, s) -> {
            String[] ids = req.required("ids").split(",");
            for (String id : ids) order(s, id.trim());
            for (String id : ids) s.table("sdk.eolOrders").remove(order(s, id.trim()));
            return null;
        });
    }
}
