/*
 * Stand-in for the diagnosis cloud's user endpoints that the technician and expert roles call (diag-roles
 * part's endpoints on DiagnosisCloudServer, under /api/client): an expert's or a technician's password
 * change (cuser|suser/updatepassword: the old password must match the one kept, when one is kept),
 * a technician's password retrieval request (suser/retrievePassword: kept in the table
 * "passwordRetrievals"), and the offline diagnosis times a technician orders (suser/orderOfflineTimes:
 * added to the user's total, which is answered). The state is the server's, in memory.
 * Start: -Dbefore=com.zendador.cloud.platform.standin.DiagRolesEndpoints.
 */
package com.zendador.cloud.platform.standin;

import java.util.HashMap;
import java.util.Map;

public class DiagRolesEndpoints implements Runnable {

    private static final String API = "/api/client/";

    /** Keeps a user's password on the server, as the back office does when it creates the user. */
    public static void setPassword(String userName, String password) {
        DiagnosisCloudServer.get().values().put("password:" + userName, password);
    }

    private static String required(DiagnosisCloudServer.Request req, String name) {
        String v = req.param(name);
        if (v == null || v.isEmpty()) throw new DiagnosisCloudServer.Failure(400, name + " is required");
        return v;
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        for (String role : new String[]{"cuser", "suser"}) {
            server.register("POST", API + role + "/updatepassword", (req, s) -> {
                String key = "password:" + required(req, "userName");
                Object kept = s.values().get(key);
                if (kept != null && !kept.equals(req.param("oldpassword"))) {
                    throw new DiagnosisCloudServer.Failure(400, "the old password is wrong");
                }
                s.values().put(key, required(req, "newpassword"));
                return "password changed";
            });
        }
        server.register("POST", API + "suser/retrievePassword", (req, s) -> {
            Map<String, Object> r = new HashMap<>();
            r.put("userName", required(req, "userName"));
            r.put("time", System.currentTimeMillis());
            s.table("passwordRetrievals").add(r);
            return "a new password goes to the user's mail";
        });
        server.register("POST", API + "suser/orderOfflineTimes", (req, s) -> {
            String key = "offlineTimes:" + required(req, "userName");
            int times = Integer.parseInt(required(req, "offlineTimes"));
            if (times <= 0) throw new DiagnosisCloudServer.Failure(400, "offlineTimes must be positive");
            Object kept = s.values().get(key);
            int total = (kept == null ? 0 : (Integer) kept) + times;
            s.values().put(key, total);
            return String.valueOf(total);
        });
    }
}
