/*
 * Stand-in for the VHG service (the vehicle gateway in the truck that the platform reaches over the
 * network): endpoints on DiagnosisCloudServer under /api/vhg. It keeps the
 * vehicles whose VHG is known (vin, the VHG's communication number, whether it is online, its connection
 * type) and the mode each VHG is in. A vehicle is checked (vehicle/getVehicle.do: unknown or offline ones are
 * refused, a known one is answered with its vin, its VHG's number, commNo, and connectionType) and its VHG switched
 * between run and diagnose mode (modelType/switchMode.do).
 * A refusal is answered with an HTTP error status and the body {"code":..,"msg":..}, as the VHG
 * service does (the VHG controllers read the message of a failed request from that body).
 * Start: -Dbefore=com.zendador.cloud.platform.standin.DiagVhgVehicleEndpoints.
 */
package com.zendador.cloud.platform.standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class DiagVhgVehicleEndpoints implements Runnable {

    private static final String API = "/api/vhg/rxd-biz-pre-diagnosis/";

    /** Registers a vehicle's VHG, as the back office does when the VHG is fitted (its connection type recorded as 1). */
    public static void addVehicle(String vin, String mcode, boolean online) {
        Map<String, Object> vehicle = new LinkedHashMap<>();
        vehicle.put("vin", vin);
        vehicle.put("commNo", mcode);
        vehicle.put("online", online);
        vehicle.put("connectionType", 1);
        DiagnosisCloudServer.get().values().put("vhg:" + vin, vehicle);
    }

    /** The mode the vehicle's VHG is in ("run" until switched). */
    public static String mode(String vin) {
        Object mode = DiagnosisCloudServer.get().values().get("vhgMode:" + vin);
        return mode == null ? "run" : (String) mode;
    }

    /** The VHG service's refusal: the HTTP status and the body {"code":status,"msg":message}. */
    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }

        DiagnosisCloudServer.Raw answer() {
            return DiagnosisCloudServer.Raw.refusal(status, getMessage());
        }
    }

    /** Runs an endpoint, answering a refusal as the VHG service does. */
    private static DiagnosisCloudServer.Handler refusing(DiagnosisCloudServer.Handler handler) {
        return (req, s) -> {
            try {
                return handler.handle(req, s);
            } catch (Refusal refusal) {
                return refusal.answer();
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> vehicle(DiagnosisCloudServer s, String vin) {
        Object vehicle = vin == null ? null : s.values().get("vhg:" + vin);
        if (vehicle == null) throw new Refusal(404, "no VHG is known for the vehicle " + vin);
        return (Map<String, Object>) vehicle;
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        server.register("GET", API + "vehicle/getVehicle.do", refusing((req, s) -> {
            Map<String, Object> vehicle = vehicle(s, req.param("vin"));
            if (!Boolean.TRUE.equals(vehicle.get("online"))) throw new Refusal(503, "the vehicle's VHG is offline");
            return vehicle;
        }));
        server.register("GET", API + "modelType/switchMode.do", refusing((req, s) -> {
            Map<String, Object> vehicle = vehicle(s, req.param("vin"));
            String mode = req.param("mode");
            if (!"run".equals(mode) && !"diagnose".equals(mode)) throw new Refusal(400, "unknown mode " + mode);
            if (!Boolean.TRUE.equals(vehicle.get("online"))) throw new Refusal(503, "the vehicle's VHG is offline");
            s.values().put("vhgMode:" + vehicle.get("vin"), mode);
            return "the VHG is in " + mode + " mode";
        }));
    }
}
