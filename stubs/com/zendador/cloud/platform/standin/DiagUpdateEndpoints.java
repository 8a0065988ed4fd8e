/*
 * Stand-in for the diagnosis cloud's update service (endpoints on
 * DiagnosisCloudServer): versions are published (POST /api/app/version/publish: customer, type,
 * fileName, num, remark, forced, lowerNum, content) and kept; GET /api/app/version/getValid
 * (customer, type) answers the newest published version of each type, the way the app's update
 * check reads it ({"result":"success","items":[...]}); GET /data/<sysFile> serves the file.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiagUpdateEndpoints implements Runnable {

    /** A published version (field names as the app reads them). */
    static final class Version {
        String customer;
        int type;
        String fileName;
        String sysFile;
        String num;
        String remark;
        String lowerNum;
        int fileSize;
        boolean forced;
        transient byte[] content;
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        server.register("POST", "/api/app/version/publish", (req, s) -> {
            Version v = new Version();
            v.customer = req.param("customer");
            v.type = Integer.parseInt(req.param("type"));
            v.fileName = req.param("fileName");
            v.num = req.param("num");
            if (v.fileName == null || v.num == null) throw new DiagnosisCloudServer.Failure(400, "fileName and num are required");
            v.remark = req.param("remark");
            v.lowerNum = req.param("lowerNum");
            v.forced = Boolean.parseBoolean(req.param("forced"));
            v.content = req.param("content") == null ? new byte[0] : req.param("content").getBytes(StandardCharsets.UTF_8);
            v.fileSize = Math.max(1, v.content.length / (1024 * 1024));
            v.sysFile = "files/" + v.type + "/" + v.num + "/" + v.fileName;
            s.table("versions").add(v);
            return v.sysFile;
        });
        server.register("GET", "/api/app/version/getValid", (req, s) -> {
            String customer = req.param("customer");
            String type = req.param("type");
            Map<Integer, Version> newest = new LinkedHashMap<>();
            for (Object o : s.table("versions")) {
                Version v = (Version) o;
                if (customer != null && v.customer != null && !customer.equals(v.customer)) continue;
                if (type != null && !type.isEmpty() && !type.equals(String.valueOf(v.type))) continue;
                Version old = newest.get(v.type);
                if (old == null || compare(v.num, old.num) > 0) newest.put(v.type, v);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", newest.isEmpty() ? "none" : "success");
            answer.put("items", new ArrayList<>(newest.values()));
            return new DiagnosisCloudServer.Raw(200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
        server.register("GET", "/data/*", (req, s) -> {
            String sysFile = req.path.substring("/data/".length());
            for (Object o : s.table("versions")) {
                Version v = (Version) o;
                if (sysFile.equals(v.sysFile)) return new DiagnosisCloudServer.Raw(200, "application/octet-stream", v.content);
            }
            return new DiagnosisCloudServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Compares dotted versions ("1.10.0" > "1.9.3"). */
    static int compare(String a, String b) {
        List<String> x = java.util.Arrays.asList(a.split("\\.")), y = java.util.Arrays.asList(b.split("\\."));
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            int p = i < x.size() ? Integer.parseInt(x.get(i).replaceAll("\\D", "0")) : 0;
            int q = i < y.size() ? Integer.parseInt(y.get(i).replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
