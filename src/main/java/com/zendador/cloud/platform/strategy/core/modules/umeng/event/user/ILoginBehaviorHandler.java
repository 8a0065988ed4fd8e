/*
 * Declares the trace events for the login screen, grouped as forwards to other pages (about, Wi-Fi
 * selection, QR code scanning) and actions (online and offline login). Every class here is bare,
 * identified only by its EVENT_ID, so a caller only needs the default constructor.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.user;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface ILoginBehaviorHandler {
    /*******************************************************************
     *                      APP - About - Forwards
     *******************************************************************/
    @UmengBehaviorTrace(eventId = About.EVENT_ID)
    class About extends BaseUmengBehaviorImpl {
        /**
         * Although it sits under the APP banner, this id uses the user.login prefix like the rest
         * of the file, so it is grouped with the login screen's events.
         */
        public final static String EVENT_ID = "user.login.forward.app_about";
    }

    /*******************************************************************
     *                      User - Login - Actions
     *******************************************************************/
    @UmengBehaviorTrace(eventId = Login.EVENT_ID)
    class Login extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "user.login.action.doLogin";
    }

    @UmengBehaviorTrace(eventId = Offline.EVENT_ID)
    class Offline extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "user.login.action.offlineLogin";
    }

    /*******************************************************************
     *                      User - Login - Forwards
     *******************************************************************/
    @UmengBehaviorTrace(eventId = SelectWifi.EVENT_ID)
    class SelectWifi extends BaseUmengBehaviorImpl {
        /**
         * This id and the next carry a common_ segment after the forward prefix, unlike the about
         * entry.
         */
        public static final String EVENT_ID = "user.login.forward.common_select_wifi";
    }

    @UmengBehaviorTrace(eventId = ScanQRCode.EVENT_ID)
    class ScanQRCode extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "user.login.forward.common_scan_qr_code";
    }
}
