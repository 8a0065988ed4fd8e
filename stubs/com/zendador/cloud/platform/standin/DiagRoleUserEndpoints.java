/*
 * Stand-in for the diagnosis cloud's user endpoints that the technician and expert roles call
 * (endpoints on DiagnosisCloudServer, under /api/client): an expert's or a technician's password
 * change (cuser|suser/updatepassword: the old password must match the one kept, when one is kept),
 * a technician's password retrieval request (suser/retrievePassword: kept in the table
 * "passwordRetrievals"), and the offline diagnosis times a technician orders (suser/orderOfflineTimes:
 * added to the user's total, which is answered). The state is the server's, in memory.
 * Also the platform service's hotspot that the back office configured for a device
 * (platform/hotspot/get, by the device's code) and the connect guide pictures for a phone brand
 * (platform/guide/get, and the pictures themselves under platform/guide/image/).
 * Start: -Dbefore=com.zendador.cloud.platform.standin.DiagRoleUserEndpoints.
 */
package com.zendador.cloud.platform.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class DiagRoleUserEndpoints implements Runnable {

    private static final String API = "/api/client/";

    /** Keeps a user's password on the server, as the back office does when it creates the user. */
    public static void setPassword(String userName, String password) {
        DiagnosisCloudServer.get().values().put("password:" + userName, password);
    }

    private static final String PLATFORM = "/api/platform/";

    /** Configures the hotspot that a device (by its code) is to open for the box, as the back office does. */
    public static void setHotspot(String code, String ssid, String password) {
        Map<String, Object> hotspot = new LinkedHashMap<>();
        hotspot.put("config", true);
        hotspot.put("ssid", ssid);
        hotspot.put("password", password);
        DiagnosisCloudServer.get().values().put("hotspot:" + code, hotspot);
    }

    /** Publishes the connect guide pictures (Wi-Fi, location, hotspot) for a phone brand, each a PNG of one colour. */
    public static void addGuide(String brand) throws Exception {
        DiagnosisCloudServer s = DiagnosisCloudServer.get();
        Map<String, Object> guide = new LinkedHashMap<>();
        guide.put("brand", brand);
        String[] kinds = {"wifiGuidanceImg", "locationGuidanceImg", "hotspotGuidanceImg"};
        int[] colours = {0x1E88E5, 0x43A047, 0xFB8C00};
        for (int i = 0; i < kinds.length; i++) {
            String name = brand + "-" + kinds[i] + ".png";
            BufferedImage image = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, colours[i]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            s.values().put("guideImage:" + name, png.toByteArray());
            guide.put(kinds[i], "http://127.0.0.1:" + DiagnosisCloudServer.PORT + PLATFORM + "guide/image/" + name);
        }
        s.table("guides").add(guide);
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        for (String role : new String[]{"cuser", "suser"}) {
            server.register("POST", API + role + "/updatepassword", (req, s) -> {
                String key = "password:" + req.required("userName");
                Object kept = s.values().get(key);
                if (kept != null && !kept.equals(req.param("oldpassword"))) {
                    throw new DiagnosisCloudServer.Failure(400, "the old password is wrong");
                }
                s.values().put(key, req.required("newpassword"));
                return "password changed";
            });
        }
        // The variance management: a check is submitted, then checked out (refused when its ECU has none submitted).
        server.register("POST", API + "variance/submit", (req, s) -> {
            String ecu = req.field("ecu");
            if (DiagnosisCloudServer.empty(ecu)) throw new DiagnosisCloudServer.Failure(400, "ecu is required");
            Map<String, Object> r = new HashMap<>();
            r.put("ecu", ecu);
            r.put("connect", req.field("connect"));
            r.put("status", "submitted");
            s.table("variances").add(r);
            return "variance submitted";
        });
        server.register("POST", API + "variance/checkOut", (req, s) -> {
            String ecu = req.field("ecu");
            Map<String, Object> r = s.table("variances").stream().map(o -> (Map<String, Object>) o)
                    .filter(v -> "submitted".equals(v.get("status")) && v.get("ecu").equals(ecu)).findFirst().orElse(null);
            if (r == null) throw new DiagnosisCloudServer.Failure(400, "no variance submitted for this ECU");
            r.put("status", "checkedOut");
            return "variance checked out";
        });
        server.register("POST", API + "suser/retrievePassword", (req, s) -> {
            Map<String, Object> r = new HashMap<>();
            r.put("userName", req.required("userName"));
            r.put("time", System.currentTimeMillis());
            s.table("passwordRetrievals").add(r);
            return "a new password goes to the user's mail";
        });
        server.register("POST", API + "suser/orderOfflineTimes", (req, s) -> {
            String key = "offlineTimes:" + req.required("userName");
            int times = Integer.parseInt(req.required("offlineTimes"));
            if (times <= 0) throw new DiagnosisCloudServer.Failure(400, "offlineTimes must be positive");
            Object kept = s.values().get(key);
            int total = (kept == null ? 0 : (Integer) kept) + times;
            s.values().put(key, total);
            return String.valueOf(total);
        });
        server.register("GET", PLATFORM + "hotspot/get", (req, s) -> {
            Object hotspot = s.values().get("hotspot:" + req.param("code"));
            if (hotspot != null) return hotspot;
            Map<String, Object> none = new HashMap<>();
            none.put("config", false);
            return none;
        });
        server.register("POST", PLATFORM + "guide/get", (req, s) -> {
            String brand = req.required("brand");
            List<Object> guides = s.table("guides").stream()
                    .filter(g -> brand.equalsIgnoreCase((String) ((Map<?, ?>) g).get("brand"))).collect(Collectors.toList());
            if (guides.isEmpty()) throw new DiagnosisCloudServer.Failure(404, "no guide for " + brand);
            return guides;
        });
        server.register("GET", PLATFORM + "guide/image/*", (req, s) -> {
            Object png = s.values().get("guideImage:" + req.path.substring((PLATFORM + "guide/image/").length()));
            if (png == null) return new DiagnosisCloudServer.Raw(404, "text/plain", "no such picture".getBytes());
            return new DiagnosisCloudServer.Raw(200, "image/png", (byte[]) png);
        });
    }
}
