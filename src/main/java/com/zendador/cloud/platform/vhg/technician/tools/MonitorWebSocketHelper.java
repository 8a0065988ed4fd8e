package com.zendador.cloud.platform.vhg.technician.tools;

import android.content.Context;

import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoEntity;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The VHG's monitor websocket (one monitor at a time, named by its cid): CAN frames come as a JSON
 * array of lines, parameter samples as a {@link VHGParamMonitorInfoEntity}. The controllers poll:
 * each getter hands what came since the last call (null when nothing came).
 */
public class MonitorWebSocketHelper extends WebSocketHelper {

    public enum MonitorType {
        CAN("monitor/can"),
        PAEAMERE("monitor/param");

        final String path;

        MonitorType(String path) {
            this.path = path;
        }
    }

    private static final MonitorWebSocketHelper HELPER = new MonitorWebSocketHelper();

    public static MonitorWebSocketHelper get() {
        return HELPER;
    }

    private volatile MonitorType type;
    private final List<String> canLines = new ArrayList<>();
    private VHGParamMonitorInfoEntity paramInfo;

    protected MonitorWebSocketHelper() {}

    public void start(Context context, MonitorType type, String cid) {
        stop();
        synchronized (this) {
            this.type = type;
            canLines.clear();
            paramInfo = null;
        }
        wsManager = new WsManager.Builder(context).wsUrl(getWsBaseUrl(type.path) + cid).ping(cid).build();
        wsManager.setPingInterval(PING_INTERVAL).setStatusListener(statusListener).startConnect();
    }

    public synchronized List<String> getCanMonitorInfos() {
        if (canLines.isEmpty()) return null;
        List<String> lines = new ArrayList<>(canLines);
        canLines.clear();
        return lines;
    }

    public synchronized VHGParamMonitorInfoEntity getParamMonitorInfos() {
        VHGParamMonitorInfoEntity info = paramInfo;
        paramInfo = null;
        return info;
    }

    @Override
    protected void onWebSocketMessage(String msg) {
        if (msg.contains("arbitrationType")) {
            WebSocketHelper.getInstance().onWebSocketMessage(msg);
        } else if (type == MonitorType.CAN) {
            List<String> lines = toList(msg, String.class);
            synchronized (this) {
                canLines.addAll(lines);
            }
        } else if (type == MonitorType.PAEAMERE) {
            VHGParamMonitorInfoEntity info = fromJson(msg, VHGParamMonitorInfoEntity.class);
            if (info != null) {
                synchronized (this) {
                    paramInfo = info;
                }
            }
        }
    }
}
