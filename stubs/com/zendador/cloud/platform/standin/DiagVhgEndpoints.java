/*
 * Stand-in for the VHG service's parameter list: on DiagnosisCloudServer under /api/vhg,
 * paramInfo/getParamInfo.do answers the parameters that a VHG (by its mcode) can monitor, as the back
 * office set them (setParamInfos); a VHG with none known is refused with an HTTP error and the body
 * {"code","msg"}, as the VHG service does.
 * The VHG's vehicle (setVehicle: its trouble codes, modules and OBD ECUs; setBasicInfo: its basic information,
 * as the VHG reads them on the bus): oneKeyDiagnose/getVehicleDtcInfo.do answers the codes and modules,
 * basicInfo/getBasicInfo.do the basic information; obd/searchEcu.do the OBD ECUs and
 * obd/connectEcu.do connects the first of them (the annual survey); a VHG whose vehicle is not known is
 * refused the same way. faultCode/getFaultCode.do answers the codes the VHG read of a type (the DtcType's
 * ordinal; setFaultCodes), clearFaultCode.do clears them, getFaultCodeDetail.do answers one code by its id.
 * can/openCanChannel.do opens the VHG's CAN channel for a monitor (its cid): while it is open, the frames the
 * VHG reads on the bus (setCanFrames: "time,type,id,data" lines) are streamed to the websocket channel
 * monitor/can/<cid> of DiagVhgSocketServer every 100 ms; can/closeCanChannel.do closes it.
 * paramMonitor/startMonitor.do starts the VHG's parameter monitor (its cid and the sids): while it runs, a
 * sample {"enOK","time","infos":[{sid,value}]} of the values set by setParamValues is streamed to
 * monitor/param/<cid> every 100 ms; paramMonitor/stopMonitor.do stops it.
 * The VHG service's library (setLibrary: the vehicles and the ECUs a VHG connects): ecu/getAllVehicle.do and
 * ecu/getAllEcu.do answer them; ecu/connectEcu.do connects a VHG (by its mcode) to the ECU of the library whose
 * model and protocol the request names (ecuCode, protocolId: an ECU's model and protocol id, or a vehicle's ECU
 * model and protocol sid); an ECU the library lacks is refused.
 * Start: -Dbefore=com.zendador.cloud.platform.standin.DiagVhgEndpoints.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static com.zendador.cloud.platform.standin.DiagnosisCloudServer.Raw.refusal;

public class DiagVhgEndpoints implements Runnable {

    private static final String API = "/api/vhg/rxd-biz-pre-diagnosis/";

    /** The parameters (a JSON array of {sid,name,unitname,...}) that the VHG of this mcode monitors. */
    public static void setParamInfos(String mcode, String jsonArray) {
        DiagnosisCloudServer.get().values().put("vhgParams:" + mcode, new JsonParser().parse(jsonArray));
    }

    /** The vehicle behind the VHG of this mcode: JSON arrays of its trouble codes, modules and OBD ECUs. */
    public static void setVehicle(String mcode, String dtcs, String modules, String obdEcus) {
        JsonObject vehicle = new JsonObject();
        vehicle.add("dtcInfo", new JsonParser().parse(dtcs));
        vehicle.add("vehicleInfo", new JsonParser().parse(modules));
        vehicle.add("ecus", new JsonParser().parse(obdEcus));
        DiagnosisCloudServer.get().values().put("vhgVehicle:" + mcode, vehicle);
    }

    /** The VHG service's library: the vehicles (brand, series, model, config, ecumodel, protocols) and the ECUs (name, model, series, dtcstyle, protocols). */
    public static void setLibrary(String vehicles, String ecus) {
        DiagnosisCloudServer.get().values().put("vhgLibrary:vehicles", new JsonParser().parse(vehicles));
        DiagnosisCloudServer.get().values().put("vhgLibrary:ecus", new JsonParser().parse(ecus));
    }

    /** The library's vehicles or ECUs (none before it is set). */
    private static JsonArray library(String kind) {
        Object entries = DiagnosisCloudServer.get().values().get("vhgLibrary:" + kind);
        return entries == null ? new JsonArray() : (JsonArray) entries;
    }

    /** The library's entry of this model (under modelKey) with a protocol of this id (under idKey), or null. */
    private static JsonObject entry(String kind, String modelKey, String idKey, String model, String id) {
        for (com.google.gson.JsonElement entry : library(kind)) {
            if (!String.valueOf(model).equals(DiagnosisCloudServer.str(entry.getAsJsonObject(), modelKey))) continue;
            for (com.google.gson.JsonElement protocol : entry.getAsJsonObject().getAsJsonArray("protocols")) {
                if (String.valueOf(id).equals(DiagnosisCloudServer.str(protocol.getAsJsonObject(), idKey))) return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ECU the VHG of this mcode is connected to, or null. */
    public static JsonObject connectedEcu(String mcode) {
        Object vehicle = DiagnosisCloudServer.get().values().get("vhgVehicle:" + mcode);
        return vehicle == null ? null : ((JsonObject) vehicle).getAsJsonObject("ecu");
    }

    /** The vehicle behind the VHG of this mcode (one without codes, modules and ECUs when none is set yet). */
    private static JsonObject vehicle(String mcode) {
        if (DiagnosisCloudServer.get().values().get("vhgVehicle:" + mcode) == null) setVehicle(mcode, "[]", "[]", "[]");
        return (JsonObject) DiagnosisCloudServer.get().values().get("vhgVehicle:" + mcode);
    }

    /** The vehicle's basic information items ({code,name,value}) as the VHG reads them. */
    public static void setBasicInfo(String mcode, String items) {
        vehicle(mcode).add("basicInfo", new JsonParser().parse(items));
    }

    /** The trouble codes ({id,code,content,...}) that the VHG reads of one type (a DtcType's ordinal). */
    public static void setFaultCodes(String mcode, int type, String items) {
        vehicle(mcode).add("faults:" + type, new JsonParser().parse(items));
    }

    /** The CAN frames ("time,type,id,data" lines, a JSON array) the VHG of this mcode reads on the bus. */
    public static void setCanFrames(String mcode, String lines) {
        vehicle(mcode).add("canFrames", new JsonParser().parse(lines));
    }

    /** The values ({"sid":"value",..}) the VHG of this mcode reads for its parameters. */
    public static void setParamValues(String mcode, String values) {
        vehicle(mcode).add("paramValues", new JsonParser().parse(values));
    }

    /** The VHG's running parameter monitor ({cid,plen,sid,name}), or null. */
    public static JsonObject paramMonitor(String mcode) {
        Object vehicle = DiagnosisCloudServer.get().values().get("vhgVehicle:" + mcode);
        return vehicle == null ? null : ((JsonObject) vehicle).getAsJsonObject("paramMonitor");
    }

    /** The VHG's open CAN channel ({cid,channelId,baud}), or null. */
    public static JsonObject openCanChannel(String mcode) {
        Object vehicle = DiagnosisCloudServer.get().values().get("vhgVehicle:" + mcode);
        return vehicle == null ? null : ((JsonObject) vehicle).getAsJsonObject("can");
    }

    /** The OBD ECU the annual survey connected on this VHG, or null. */
    public static Object connectedObdEcu(String mcode) {
        return DiagnosisCloudServer.get().values().get("vhgObdEcu:" + mcode);
    }

    /** Keeps the running monitor under the key and, while it stays there, pushes its text to channel + cid every 100 ms. */
    private static void stream(JsonObject vehicle, String key, JsonObject monitor, String channel, java.util.function.Supplier<String> text) {
        vehicle.add(key, monitor);
        Thread streaming = new Thread(() -> {
            while (vehicle.get(key) == monitor) {
                String next = text.get();
                if (next != null) DiagVhgSocketServer.push(channel + monitor.get("cid").getAsString(), next);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "vhg-" + key);
        streaming.setDaemon(true);
        streaming.start();
    }

    /** Answers from the vehicle behind the VHG named by the request's mcode; an unknown one is refused. */
    private interface VehicleHandler {
        Object handle(String mcode, JsonObject vehicle, DiagnosisCloudServer s);
    }

    private interface VehicleRequestHandler {
        Object handle(DiagnosisCloudServer.Request req, String mcode, JsonObject vehicle, DiagnosisCloudServer s);
    }

    private static DiagnosisCloudServer.Handler withVehicle(VehicleHandler handler) {
        return withVehicle((req, mcode, vehicle, s) -> handler.handle(mcode, vehicle, s));
    }

    private static DiagnosisCloudServer.Handler withVehicle(VehicleRequestHandler handler) {
        return (req, s) -> {
            String mcode = req.param("mcode");
            JsonObject vehicle = (JsonObject) s.values().get("vhgVehicle:" + mcode);
            if (vehicle == null) return refusal(404, "the VHG " + mcode + " does not answer");
            return handler.handle(req, mcode, vehicle, s);
        };
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        server.register("GET", API + "paramInfo/getParamInfo.do", (req, s) -> {
            Object params = s.values().get("vhgParams:" + req.param("mcode"));
            if (params != null) return params;
            return refusal(404, "no parameters are known for the VHG " + req.param("mcode"));
        });
        server.register("GET", API + "oneKeyDiagnose/getVehicleDtcInfo.do", withVehicle((mcode, vehicle, s) -> {
            JsonObject info = new JsonObject();
            info.add("dtcInfo", vehicle.get("dtcInfo"));
            info.add("vehicleInfo", vehicle.get("vehicleInfo"));
            return info;
        }));
        server.register("GET", API + "basicInfo/getBasicInfo.do", withVehicle((mcode, vehicle, s) ->
                vehicle.has("basicInfo") ? vehicle.get("basicInfo") : new com.google.gson.JsonArray()));
        server.register("GET", API + "faultCode/getFaultCode.do", withVehicle((req, mcode, vehicle, s) -> {
            JsonArray codes = vehicle.getAsJsonArray("faults:" + req.param("type"));
            return codes == null ? new JsonArray() : codes;
        }));
        server.register("GET", API + "faultCode/clearFaultCode.do", withVehicle((req, mcode, vehicle, s) -> {
            vehicle.remove("faults:" + req.param("type"));
            return new JsonObject();
        }));
        server.register("GET", API + "faultCode/getFaultCodeDetail.do", withVehicle((req, mcode, vehicle, s) -> {
            for (String key : vehicle.keySet()) {
                if (!key.startsWith("faults:")) continue;
                for (com.google.gson.JsonElement code : vehicle.getAsJsonArray(key)) {
                    JsonObject item = code.getAsJsonObject();
                    if (req.param("id") != null && req.param("id").equals(DiagnosisCloudServer.str(item, "id"))) return item;
                }
            }
            return refusal(404, "no trouble code " + req.param("id") + " on the VHG " + mcode);
        }));
        server.register("GET", API + "can/openCanChannel.do", withVehicle((req, mcode, vehicle, s) -> {
            JsonObject can = new JsonObject();
            can.addProperty("cid", req.param("cid"));
            can.addProperty("channelId", req.param("channelId"));
            can.addProperty("baud", req.param("baud"));
            stream(vehicle, "can", can, "monitor/can/", () -> vehicle.has("canFrames") ? vehicle.get("canFrames").toString() : null);
            return "the CAN channel is open";
        }));
        server.register("GET", API + "can/closeCanChannel.do", withVehicle((req, mcode, vehicle, s) -> {
            vehicle.remove("can");
            return "the CAN channel is closed";
        }));
        server.register("GET", API + "paramMonitor/startMonitor.do", withVehicle((req, mcode, vehicle, s) -> {
            JsonObject monitor = new JsonObject();
            for (String key : new String[]{"cid", "plen", "sid", "name"}) monitor.addProperty(key, req.param(key));
            String[] sids = String.valueOf(req.param("sid")).split(",");
            stream(vehicle, "paramMonitor", monitor, "monitor/param/", () -> {
                JsonArray infos = new JsonArray();
                JsonObject values = vehicle.getAsJsonObject("paramValues");
                for (String sid : sids) {
                    if (values == null || !values.has(sid)) continue;
                    JsonObject info = new JsonObject();
                    info.addProperty("sid", Integer.parseInt(sid));
                    info.add("value", values.get(sid));
                    infos.add(info);
                }
                JsonObject sample = new JsonObject();
                sample.addProperty("enOK", true);
                sample.addProperty("time", System.currentTimeMillis());
                sample.add("infos", infos);
                return sample.toString();
            });
            return "the parameter monitor is started";
        }));
        server.register("GET", API + "paramMonitor/stopMonitor.do", withVehicle((req, mcode, vehicle, s) -> {
            vehicle.remove("paramMonitor");
            return "the parameter monitor is stopped";
        }));
        server.register("GET", API + "ecu/getAllVehicle.do", (req, s) -> library("vehicles"));
        server.register("GET", API + "ecu/getAllEcu.do", (req, s) -> library("ecus"));
        server.register("GET", API + "ecu/connectEcu.do", withVehicle((req, mcode, vehicle, s) -> {
            String model = req.param("ecuCode"), id = req.param("protocolId");
            JsonObject ecu = entry("ecus", "model", "id", model, id);
            if (ecu == null) ecu = entry("vehicles", "ecumodel", "sid", model, id);
            if (ecu == null) return refusal(404, "no ECU " + model + " with the protocol " + id + " is known");
            vehicle.add("ecu", ecu);
            return new JsonObject();
        }));
        server.register("GET", API + "obd/searchEcu.do", withVehicle((mcode, vehicle, s) -> vehicle.get("ecus")));
        server.register("GET", API + "obd/connectEcu.do", withVehicle((mcode, vehicle, s) -> {
            if (vehicle.getAsJsonArray("ecus").size() == 0) return refusal(404, "no OBD ECU answers");
            s.values().put("vhgObdEcu:" + mcode, vehicle.getAsJsonArray("ecus").get(0));
            return new JsonObject();
        }));
    }
}
