/*
 * Stand-in for the VHG service's parameter list (diag-vhg part): on DiagnosisCloudServer under /api/vhg,
 * paramInfo/getParamInfo.do answers the parameters that a VHG (by its mcode) can monitor, as the back
 * office set them (setParamInfos); a VHG with none known is refused with an HTTP error and the body
 * {"code","msg"}, as the VHG service does.
 * Start: -Dbefore=com.zendador.cloud.platform.standin.DiagVhgEndpoints.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class DiagVhgEndpoints implements Runnable {

    private static final String API = "/api/vhg/rxd-biz-pre-diagnosis/";

    /** The parameters (a JSON array of {sid,name,unitname,...}) that the VHG of this mcode monitors. */
    public static void setParamInfos(String mcode, String jsonArray) {
        DiagnosisCloudServer.get().values().put("vhgParams:" + mcode, new JsonParser().parse(jsonArray));
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        server.register("GET", API + "paramInfo/getParamInfo.do", (req, s) -> {
            Object params = s.values().get("vhgParams:" + req.param("mcode"));
            if (params != null) return params;
            JsonObject body = new JsonObject();
            body.addProperty("code", 404);
            body.addProperty("msg", "no parameters are known for the VHG " + req.param("mcode"));
            return new DiagnosisCloudServer.Raw(404, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
