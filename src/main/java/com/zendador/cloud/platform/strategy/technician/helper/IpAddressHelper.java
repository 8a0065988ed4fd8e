/*
 * Polls every 500 ms whether the Wi-Fi DHCP info reports a gateway that NetworkUtils accepts as an
 * IP address, and reports true on the first hit or false once the attempts run out. The countdown
 * is one static field shared by every poll in progress, and the result is passed to the callback
 * from the timer subscription.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IpAddressHelper {
    /**
     * Remaining attempts; reset by each checkIpAddress call and decremented before each wait.
     */
    private static int TIMES = 20;

    private IpAddressHelper() {
    }

    /**
     * 检测DHCP服务是否已生效
     * 每500ms检测一次，最多检测20次
     */
    public static void checkIpAddress(Context context, ExecuteConsumer<Boolean> execute) {
        TIMES = 20;
        check(context, execute);
    }

    private static void check(Context context, final ExecuteConsumer<Boolean> execute) {
        // Decremented before the wait: 20 becomes 19 on the first check and 0 on the twentieth, so
        // at most 20 checks run, about 10 s, before false is reported.
        TIMES--;
        // Each attempt schedules a fresh 500 ms timer and calls check again from its subscriber,
        // so the attempts run one after another.
        ObservableHelper.timer(500L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ms -> {
                    if (isIpAddress(context)) {
                        execute.accept(true);
                    } else {
                        if (TIMES > 0) {
                            check(context, execute);
                        } else {
                            execute.accept(false);
                        }
                    }
                });
    }

    private static boolean isIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Converts the integer gateway from the DHCP info into dotted address text before
        // validating it.
        String server = NetworkUtils.intToInetAddress(wifiManager.getDhcpInfo().gateway).getHostAddress();
        return NetworkUtils.isIpAddress(server);
    }
}
