/*
 * Stand-in for the vehicle communication box (a device) with one truck behind it. It listens on
 * 127.0.0.1: the box protocol (BoxFrame frames carrying {"fn","args"} calls, answered with the
 * library's JSON) on port zendador.carbox.port (8899); its vehicle database lists the truck with its
 * engine ECU (ECM, EDC17) and an aftertreatment ECU (ACM) the truck lacks, so a connect reaching the ACM
 * (connectSearchEcu: the ECU named, or a vehicle's first protocol) or another ECU model than EDC17
 * (connectEcu) fails "no answer from ECU"; and the box's message line (UTF-8 text, one message a line,
 * keep-alive "0x11" answered "0x12", every other line acknowledged "ACK:<line>" and passed on as the
 * message server passes messages: it knows each client by the client id of its sign-in (a loginController/login
 * call), hands a message addressed to a client ("to") to that client's line alone and one addressed to none to
 * all the other clients, and answers an assistance call (request, invite, transfer, replaceHost) addressed to a
 * client, that asks for an answer (needCallback, no replyId), with its reply carrying {"code"}: 0 once handed on,
 * 2001 when the addressee is an expert not signed in, 2027 a technician not signed in) on
 * port zendador.msg.port (9988), where the box also takes the phone's hotspot (answered "SET:OK"). It keeps its state: the connected ECU, the stored trouble codes
 * (cleared by clearDtc), the configuration items (written by writeIniInfo), the injector codes (one a cylinder, written by writeCodeInfo), the last EOL package flashed
 * (checkEolFile/writeEolFile read the files at the path given, getNotification tells the flash's outcome once, while the ECU stays connected), the parameter monitor and the open CAN channel
 * with the frames seen on it, a firmware flash (updateFirmware; its progress by getNotification; then the box reports the
 * version the image's first line names) and the DPF test (setTest: its conditions judged from the engine's values and told
 * by getNotification, then a regeneration whose progress getNotification tells, answered once it has ended). Start it with
 * run() (-Dbefore=...CarBoxStandIn).
 */
package com.lorrazo.carbox;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CarBoxStandIn implements Runnable {

    public static final int BOX_PORT = Integer.getInteger("zendador.carbox.port", 8899);
    public static final int MSG_PORT = Integer.getInteger("zendador.msg.port", 9988);
    private static CarBoxStandIn sRunning;

    private String connectedEcu;
    private final List<String[]> dtcs = new ArrayList<>();
    private final JSONArray iniItems = new JSONArray();
    private final String[] injectorCodes = {"A1B2C3D", "A1B2C4E", "A1B2C5F", "A1B2C6G", "A1B2C7H", "A1B2C8J"};
    private final int[] codeWrites = new int[injectorCodes.length];
    private boolean monitoring;
    private int monitorTick;
    private int canChannel;
    private final List<JSONObject> canFrames = new ArrayList<>();
    private int canTick;
    private JSONObject eolNotice;
    private int flashPosition, flashTotal;
    private String softwareVersion = "S1.0", flashedVersion;
    private JSONArray dpfConditions;            // the DPF conditions last judged, told once by getNotification
    private static final long REGENERATION_MILLIS = 3000;
    private volatile long regenerationStart, regenerationEnd;
    private final List<PrintWriter> messageClients = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.Map<String, PrintWriter> signedIn = new java.util.concurrent.ConcurrentHashMap<>();
    /** The assistance's calls the message server answers itself (their callers wait for its answer); the technician's app answers the expert's other calls. */
    private static final List<String> SERVER_ANSWERED = java.util.Arrays.asList("request", "invite", "transfer", "replaceHost");

    public CarBoxStandIn() {
        resetDtcs();
        try {
            iniItems.put(ini(1, 2, "车速", "最高车速", "VMAX", "89", "0", "120", "km/h"))
                    .put(ini(2, 1, "车速", "巡航车速上限", "VCRU", "80", "0", "120", "km/h"))
                    .put(ini(3, 1, "发动机", "怠速转速", "IDLE", "650", "500", "900", "rpm"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ini(int sid, int index, String classify, String name, String code, String value, String min,
                                  String max, String unit) throws Exception {
        return new JSONObject().put("sid", sid).put("index", index).put("classify", classify).put("name", name).put("code", code)
                .put("style", 1).put("value", value).put("minvalue", min).put("maxvalue", max).put("unitname", unit);
    }

    private void resetDtcs() {
        dtcs.clear();
        dtcs.add(new String[]{"A", "P0087", "燃油轨压力过低"});
        dtcs.add(new String[]{"A", "P0299", "涡轮增压不足"});
        dtcs.add(new String[]{"D", "U0100", "与ECM通讯丢失"});
    }

    /** Starts both listeners once per process (daemon threads). */
    @Override
    public void run() {
        synchronized (CarBoxStandIn.class) {
            if (sRunning != null) return;
            sRunning = this;
        }
        ServerSocket box = null;
        try {
            box = new ServerSocket(BOX_PORT, 50, InetAddress.getByName("127.0.0.1"));
            final ServerSocket msg = new ServerSocket(MSG_PORT, 50, InetAddress.getByName("127.0.0.1"));
            final ServerSocket boxServer = box;
            daemon(() -> accept(boxServer, true));
            daemon(() -> accept(msg, false));
        } catch (Exception e) {
            // not listening: a later run() tries again
            try {
                if (box != null) box.close();
            } catch (Exception ignored) {
            }
            synchronized (CarBoxStandIn.class) {
                sRunning = null;
            }
            throw new IllegalStateException("box stand-in can't listen", e);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "carbox-stand-in");
        t.setDaemon(true);
        t.start();
    }

    private void accept(ServerSocket server, boolean box) {
        while (true) {
            try {
                final Socket s = server.accept();
                daemon(() -> {
                    try {
                        if (box) serveBox(s);
                        else serveMessages(s);
                    } catch (Exception ignored) {
                    } finally {
                        try {
                            s.close();
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serveBox(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        BoxFrame.Decoder decoder = new BoxFrame.Decoder();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            String request = decoder.feed(buf, n);
            if (request == null) continue;
            JSONObject call = new JSONObject(request);
            String answer;
            synchronized (this) {
                answer = handle(call.getString("fn"), call.optJSONArray("args")).toString();
            }
            // a DPF regeneration is answered once it has ended (its progress meanwhile by getNotification)
            for (long wait; "setTest".equals(call.getString("fn")) && (wait = regenerationEnd - System.currentTimeMillis()) > 0; ) {
                Thread.sleep(Math.min(wait, 100));
            }
            out.write(BoxFrame.encode(answer));
            out.flush();
        }
    }

    private void serveMessages(Socket s) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
        messageClients.add(out);
        try {
            String line;
            while ((line = nextLine(in, out)) != null) {
                boolean keepAlive = "0x11".equals(line) || "0x12".equals(line);
                synchronized (out) {
                    if (!"0x12".equals(line)) out.print((keepAlive ? "0x12" : "ACK:" + line) + "\n");
                    out.flush();
                }
                if (keepAlive || line.startsWith("ACK:")) continue;
                JSONObject message = message(line);
                String to = message == null || message.isNull("to") ? null : message.getString("to");
                if (message != null && message.isNull("replyId") && "loginController".equals(message.optString("bean")) && "login".equals(message.optString("method"))) {
                    signedIn.put(new JSONObject(String.valueOf(message.getJSONArray("args").get(0))).getString("clientId"), out);
                }
                PrintWriter addressee = to == null ? null : signedIn.get(to);
                for (PrintWriter peer : messageClients) {
                    if (peer != out && (to == null || peer == addressee)) send(peer, line);
                }
                if (to != null && SERVER_ANSWERED.contains(message.optString("method")) && message.optBoolean("needCallback", true) && message.isNull("replyId")) {
                    send(out, answer(message, addressee != null ? 0 : to.startsWith("Expert@") ? 2001 : 2027));
                }
            }
        } finally {
            messageClients.remove(out);
            signedIn.values().removeIf(w -> w == out);
        }
    }

    /** The line as a message of the line's clients (JSON), else null. */
    private static JSONObject message(String line) {
        try {
            return new JSONObject(line);
        } catch (Exception notAMessage) {
            return null;
        }
    }

    private static void send(PrintWriter client, String line) {
        synchronized (client) {
            client.print(line + "\n");
            client.flush();
        }
    }

    /** The message server's answer to a call: its reply carrying {"code"} (0: handed on; 2001/2027: the expert/technician is not signed in). */
    private static String answer(JSONObject call, int code) throws Exception {
        JSONObject reply = new JSONObject().put("id", java.util.UUID.randomUUID().toString()).put("replyId", call.getString("id"))
                .put("from", call.opt("to")).put("to", call.opt("from")).put("args", new JSONArray().put(new JSONObject().put("code", code)));
        for (String k : new String[]{"bean", "method", "operation"}) reply.putOpt(k, call.opt(k));
        return reply.toString();
    }

    /**
     * The next line of the message line; the phone's hotspot handed to the box on the same socket
     * ("{SSID:..;PASS:..;LINK:Y;TIMEOUT:120}", no line end) is taken and answered "SET:OK".
     */
    private String nextLine(BufferedReader in, PrintWriter out) throws Exception {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            line.append((char) c);
            if (c == '}' && line.indexOf("{SSID:") == 0) {
                synchronized (out) {
                    out.print("SET:OK");
                    out.flush();
                }
                line.setLength(0);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString().replace("\r", "");
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 0).put("enOK", true).put("message", "");
    }

    private static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("enOK", false).put("message", message);
    }

    private static JSONObject ecu() throws Exception {
        return new JSONObject().put("name", "发动机").put("model", "EDC17").put("ecucode", "ECM").put("series", "潍柴")
                .put("ecustyle", 0).put("ecutype", 1).put("dtcstyle", "A|A,D|D").put("protocols",
                        new JSONArray().put(new JSONObject().put("id", 1).put("name", "J1939").put("style", "CAN").put("baud", 250)));
    }

    private static JSONObject vehicle() throws Exception {
        return new JSONObject().put("sid", 0).put("brand", "重卡").put("series", "H系列").put("model", "H7").put("config", "国六")
                .put("ecumodel", "EDC17").put("style", 0).put("protocols", new JSONArray().put(new JSONObject()
                        .put("ecuname", "发动机").put("ecucode", "ECM").put("ecuseries", "潍柴").put("protocol", "J1939").put("dtcstyle", "A|A,D|D"))
                        // listed for the vehicle, but the truck behind the box has no aftertreatment unit
                        .put(new JSONObject().put("ecuname", "后处理").put("ecucode", "ACM").put("ecuseries", "博世")
                                .put("protocol", "J1939").put("dtcstyle", "A|A,D|D")));
    }

    /** The name of the ECU a connect reaches (the one named, or a vehicle's first protocol) if the truck lacks it; else null. */
    private static String lacking(JSONObject target) throws Exception {
        JSONArray protocols = target == null ? null : target.optJSONArray("protocols");
        JSONObject first = protocols == null || protocols.length() == 0 ? target : protocols.getJSONObject(0);
        for (JSONObject ecu : new JSONObject[]{target, first}) {
            if (ecu != null && !"ECM".equals(ecu.optString("ecucode", "ECM"))) return ecu.optString("ecuname", ecu.optString("name"));
        }
        return null;
    }

    private JSONArray parameters() throws Exception {
        int t = monitorTick;
        return new JSONArray()
                .put(new JSONObject().put("sid", 1).put("name", "发动机转速").put("code", "EngineRPM").put("pid", "190").put("style", 1).put("iscommon", 1)
                        .put("unitname", "rpm").put("minvalue", "0").put("maxvalue", "3000").put("value", String.valueOf(650 + 10 * t)))
                .put(new JSONObject().put("sid", 2).put("name", "冷却液温度").put("code", "ECT").put("pid", "110").put("style", 1)
                        .put("unitname", "°C").put("minvalue", "-40").put("maxvalue", "210").put("value", String.valueOf(80 + t % 5)));
    }

    /** The DPF regeneration's conditions judged from the engine's values: running (at least 600 rpm) and warm (coolant at least 70 °C). */
    private JSONArray dpfConditions() throws Exception {
        JSONArray values = parameters();
        int rpm = Integer.parseInt(values.getJSONObject(0).getString("value"));
        int coolant = Integer.parseInt(values.getJSONObject(1).getString("value"));
        return new JSONArray()
                .put(new JSONObject().put("index", 1).put("name", "发动机转速").put("value", rpm + " rpm").put("status", rpm >= 600 ? 1 : 0))
                .put(new JSONObject().put("index", 2).put("name", "冷却液温度").put("value", coolant + " °C").put("status", coolant >= 70 ? 1 : 0));
    }

    /** The version a firmware image names in its first line (its header); null when it names none. */
    private static String versionOf(java.io.File image) throws Exception {
        byte[] head = new byte[32];
        int n;
        try (InputStream in = new java.io.FileInputStream(image)) {
            n = in.read(head);
        }
        String line = new String(head, 0, Math.max(n, 0), StandardCharsets.US_ASCII).split("\n", 2)[0].trim();
        return line.matches("[A-Za-z0-9._-]+") ? line : null;
    }

    /** One call of the library, answered from the box's state. */
    JSONObject handle(String fn, JSONArray args) throws Exception {
        boolean ecuNeeded = fn.startsWith("read") || fn.equals("clearDtc") || fn.startsWith("write")
                || fn.endsWith("ParameterMonitor") || fn.equals("obtainParameterMonitorResult") || fn.equals("setTest");
        if (ecuNeeded && connectedEcu == null && !fn.equals("readVehicleDtcInfo")) return fail(2, "ECU not connected");
        switch (fn) {
            case "checkBox":
                return ok().put("info", new JSONObject().put("hardowner", "1A(stand-in)").put("hardwareversion", "H1.0").put("softwareversion", softwareVersion));
            case "configBoxType": case "getArbitrationState": case "notificationCallback": case "reloadCarBox":
            case "setEcuChannel":
                return ok();
            case "checkEolFile": {
                java.io.File file = new java.io.File(args == null ? "" : args.optString(0));
                return file.isFile() && file.length() > 0 ? ok() : fail(5, "not an EOL file: " + file.getName());
            }
            case "getConfigVersion": case "getModuleVersion":
                return ok().put("value", new JSONObject().put("name", fn).put("versionname", "1.0.0"));
            case "getStatusLight":
                return ok().put("value", connectedEcu == null ? 1 : 2);
            case "getNotification": {
                if (flashTotal > 0 && ++flashPosition < flashTotal) return ok().put("statuscode", 0).put("position", flashPosition).put("total", flashTotal);
                if (flashTotal > 0) {
                    flashTotal = 0;
                    if (flashedVersion != null) softwareVersion = flashedVersion;   // the box runs the image flashed
                    return ok().put("statuscode", 1).put("position", flashPosition).put("total", flashPosition);
                }
                long now = System.currentTimeMillis();
                if (now < regenerationEnd) {
                    int percent = (int) (100 * (now - regenerationStart) / REGENERATION_MILLIS);
                    return ok().put("statuscode", 1).put("position", percent).put("total", 100).put("message", "DPF再生中 " + percent + "%");
                }
                if (dpfConditions != null) {
                    JSONObject conditions = ok().put("statuscode", 1).put("dialogconfig", new JSONObject().put("style", 1).put("table", dpfConditions));
                    dpfConditions = null;
                    return conditions;
                }
                JSONObject notice = eolNotice;   // the outcome of the last flash, told once
                eolNotice = null;
                return notice != null ? notice : ok().put("statuscode", 1);
            }
            case "updateFirmware": {
                // the firmware image (a path, as for writeEolFile) is flashed in 1 KB blocks, one a notification
                java.io.File image = new java.io.File(args == null ? "" : args.optString(0));
                if (!image.isFile() || image.length() == 0) return fail(6, "no firmware image");
                flashPosition = 0;
                flashTotal = (int) ((image.length() + 1023) / 1024);
                flashedVersion = versionOf(image);
                return ok().put("statuscode", 0).put("position", 0).put("total", flashTotal);
            }
            case "getVehicleInfoList": case "initVehicleEcuConfig": case "searchVehicleModel":
                return ok().put("infos", new JSONArray().put(vehicle()));
            case "searchEcu":
                return ok().put("infos", new JSONArray().put(ecu()));
            case "connectEcu": {
                if (args == null || !"EDC17".equals(args.optString(0))) return fail(2, "no answer from ECU " + (args == null ? "" : args.optString(0)));
                connectedEcu = args.getString(0);
                resetDtcs();   // the truck's faults persist: cleared codes are stored again by the next connect
                monitorTick = 0;   // the engine read anew from idle: a monitor of an earlier connect leaves no readings behind
                return ok();
            }
            case "connectSearchEcu": {
                String lacking = lacking(args == null ? null : args.optJSONObject(0));
                if (lacking != null) return fail(2, "no answer from ECU " + lacking);
                connectedEcu = "EDC17";
                resetDtcs();
                return ok().put("info", new JSONObject().put("hardowner", "1A(stand-in)"));
            }
            case "disconnectEcu":
                connectedEcu = null;
                monitoring = false;
                eolNotice = null;   // a flash's outcome not asked for goes with the ECU's connection
                return ok();
            case "readBasicInfo":
                return ok().put("infos", new JSONArray()
                        .put(new JSONObject().put("code", "VIN").put("name", "车辆识别码").put("value", "LSTANDIN000000001"))
                        .put(new JSONObject().put("code", "SW").put("name", "软件版本").put("value", "EDC17-1.2.3"))
                        .put(new JSONObject().put("code", "GSorDS").put("name", "燃油类型").put("value", "1")));
            case "readDtc": case "readVehicleDtcInfo": {
                String type = fn.equals("readDtc") && args != null ? args.optString(0, "A") : null;
                JSONArray infos = new JSONArray();
                for (String[] d : dtcs) {
                    if (type != null && !type.equals(d[0])) continue;
                    // a code's id is its place among the codes the ECU stores, whatever type is read
                    infos.put(new JSONObject().put("id", String.valueOf(dtcs.indexOf(d) + 1)).put("code", d[1]).put("name", d[1])
                            .put("content", d[2]).put("value", d[0]).put("style", 0));
                }
                return ok().put("infos", infos);
            }
            case "clearDtc": {
                String type = args == null ? "A" : args.optString(0, "A");
                dtcs.removeIf(d -> d[0].equals(type));
                return ok();
            }
            case "checkEcuChannel":
                return ok().put("infos", new JSONArray().put(new JSONObject().put("ecumodel", "EDC17").put("channel", 1)));
            case "readParameterInfo":
                return ok().put("infos", parameters());
            case "startParameterMonitor":
                monitoring = true;
                monitorTick = 0;
                return ok();
            case "obtainParameterMonitorResult":
                if (!monitoring) return fail(3, "parameter monitor not started");
                monitorTick++;
                JSONArray readings = new JSONArray();
                JSONArray params = parameters();
                for (int i = 0; i < params.length(); i++) {
                    readings.put(new JSONObject().put("sid", i + 1).put("value", params.getJSONObject(i).getString("value")));
                }
                return ok().put("infos", readings).put("time", System.currentTimeMillis());
            case "stopParameterMonitor":
                monitoring = false;
                return ok();
            case "readIniInfo": case "readIniInfoByClassify": {
                String classify = fn.equals("readIniInfoByClassify") && args != null ? args.optString(0, null) : null;
                JSONArray infos = new JSONArray();
                for (int i = 0; i < iniItems.length(); i++) {
                    JSONObject item = iniItems.getJSONObject(i);
                    if (classify == null || classify.equals(item.optString("classify"))) infos.put(new JSONObject(item.toString()));
                }
                return ok().put("infos", infos);
            }
            case "writeIniInfo": {
                JSONArray written = args == null || args.optJSONObject(0) == null ? null : args.getJSONObject(0).optJSONArray("infos");
                if (written == null || written.length() == 0) return fail(5, "nothing to write");
                for (int i = 0; i < written.length(); i++) {
                    JSONObject w = written.getJSONObject(i);
                    for (int j = 0; j < iniItems.length(); j++) {
                        if (iniItems.getJSONObject(j).optInt("sid") == w.optInt("sid")) iniItems.getJSONObject(j).put("value", w.optString("value"));
                    }
                }
                return ok().put("statuscode", 1).put("position", 1).put("total", 1);
            }
            case "writeEolFile": {
                java.io.File target = new java.io.File(args == null ? "" : args.optString(0));
                java.io.File[] files = target.isDirectory() ? target.listFiles(java.io.File::isFile) : target.isFile() ? new java.io.File[]{target} : null;
                if (files == null || files.length == 0) return fail(5, "no EOL data in " + target.getName());
                long bytes = 0;
                StringBuilder names = new StringBuilder();
                for (java.io.File f : files) {
                    bytes += f.length();
                    names.append(names.length() == 0 ? "" : ",").append(f.getName());
                }
                String written = connectedEcu + " <- " + names + " (" + bytes + " bytes)";
                eolNotice = ok().put("statuscode", 1).put("position", files.length).put("total", files.length).put("message", written);
                return ok().put("statuscode", 1).put("position", files.length).put("total", files.length);
            }
            case "writeEolReturn":
                return ok().put("statuscode", 1).put("position", 1).put("total", 1);
            case "readCodeInfo": {
                JSONArray infos = new JSONArray();
                for (int i = 0; i < injectorCodes.length; i++) {
                    infos.put(new JSONObject().put("cylinder", "气缸" + (i + 1)).put("name", "喷油器修正码").put("value", injectorCodes[i])
                            .put("writenum", String.valueOf(codeWrites[i])));
                }
                return ok().put("infos", infos).put("parameterinfos", new JSONArray().put(new JSONObject().put("name", "修正码").put("style", 4)));
            }
            case "writeCodeInfo": {
                JSONArray written = args == null || args.optJSONObject(0) == null ? null : args.getJSONObject(0).optJSONArray("infos");
                if (written == null || written.length() == 0) return fail(5, "nothing to write");
                for (int i = 0; i < written.length(); i++) {
                    JSONObject w = written.getJSONObject(i);
                    for (int j = 0; j < injectorCodes.length; j++) {
                        if (("气缸" + (j + 1)).equals(w.optString("cylinder"))) {
                            injectorCodes[j] = w.optString("value");
                            codeWrites[j]++;
                        }
                    }
                }
                return ok().put("statuscode", 1).put("position", 1).put("total", 1);
            }
            case "openCanChannel":
                if (args == null || args.optInt(0) < 1 || args.optInt(0) > 4) return fail(5, "no such CAN channel");
                canChannel = args.getInt(0);
                canFrames.clear();
                return ok();
            case "readCanData": {
                if (canChannel == 0) return fail(3, "CAN channel not open");
                canTick++;
                canFrames.add(new JSONObject().put("canid", "18FEF100").put("type", "Rx").put("time", String.valueOf(canTick))
                        .put("data", String.format("%02X 00 00 00 00 00 00 00", canTick & 0xFF)));
                JSONArray infos = new JSONArray();
                for (JSONObject f : canFrames) infos.put(f);
                canFrames.clear();
                return ok().put("infos", infos);
            }
            case "sendCanMessage": {
                if (canChannel == 0) return fail(4, "CAN channel not open");
                JSONObject m = args == null ? null : args.optJSONObject(0);
                if (m == null || m.optString("canid").isEmpty()) return fail(5, "no CAN id");
                canFrames.add(new JSONObject().put("canid", m.getString("canid")).put("type", "Tx")
                        .put("time", String.valueOf(canTick)).put("data", m.optString("candata")));
                return ok();
            }
            case "closeCanChannel":
                canChannel = 0;
                return ok();
            case "readDynamicTestInfo":
                return ok().put("infos", new JSONArray().put(new JSONObject().put("sid", "1").put("name", "断缸测试").put("modecode", "1")
                        .put("monitorparametersids", "1").put("selectmonitorparametersids", "1"))
                        .put(new JSONObject().put("sid", "2").put("name", "DPF主动再生").put("classify", "dpf").put("modecode", "2")
                                .put("monitorparametersids", "1,2").put("selectmonitorparametersids", "2")));
            case "setTest": {
                JSONObject test = args == null ? null : args.optJSONObject(0);
                JSONArray steps = test == null ? null : test.optJSONArray("dynamicparameterinfos");
                String step = steps == null || steps.length() == 0 ? "" : steps.getJSONObject(0).optString("value");
                if (test != null && "dpf".equals(test.optString("classify")) && "1".equals(step)) {
                    dpfConditions = dpfConditions();   // judged now, told by the next notification
                    return ok();
                }
                if (test != null && "dpf".equals(test.optString("classify")) && "2".equals(step)) {
                    JSONArray conditions = dpfConditions();
                    for (int i = 0; i < conditions.length(); i++) {
                        if (conditions.getJSONObject(i).getInt("status") == 0) return fail(7, "regeneration conditions not met");
                    }
                    regenerationStart = System.currentTimeMillis();
                    regenerationEnd = regenerationStart + REGENERATION_MILLIS;
                    return ok().put("message", "DPF再生完成");
                }
                return ok().put("infos", new JSONArray().put(new JSONObject().put("sid", "1").put("name", "发动机转速").put("value", "700")));
            }
            default:
                return fail(5, "unknown function " + fn);
        }
    }
}
