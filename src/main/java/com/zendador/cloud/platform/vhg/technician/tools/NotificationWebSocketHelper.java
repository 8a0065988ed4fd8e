package com.zendador.cloud.platform.vhg.technician.tools;

import android.content.Context;

import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGNotificationEntity;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsManager;

/**
 * The VHG's notification websocket (named by its cid): the state of a running test (state, dialog,
 * progress) as a {@link VHGNotificationEntity}. The dynamic test polls it: the getter hands the
 * newest notification once (null when none came since).
 */
public class NotificationWebSocketHelper extends WebSocketHelper {

    private static final NotificationWebSocketHelper HELPER = new NotificationWebSocketHelper();

    public static NotificationWebSocketHelper get() {
        return HELPER;
    }

    private VHGNotificationEntity notification;

    protected NotificationWebSocketHelper() {}

    public void start(Context context, String cid) {
        stop();
        synchronized (this) {
            notification = null;
        }
        wsManager = new WsManager.Builder(context).wsUrl(getWsBaseUrl("notification") + cid).ping(cid).build();
        wsManager.setPingInterval(PING_INTERVAL).setStatusListener(statusListener).startConnect();
    }

    public synchronized VHGNotificationEntity getNotificationInfos() {
        VHGNotificationEntity info = notification;
        notification = null;
        return info;
    }

    @Override
    protected void onWebSocketMessage(String msg) {
        if (msg.contains("arbitrationType")) {
            WebSocketHelper.getInstance().onWebSocketMessage(msg);
            return;
        }
        VHGNotificationEntity info = fromJson(msg, VHGNotificationEntity.class);
        if (info != null) {
            synchronized (this) {
                notification = info;
            }
        }
    }
}
