/*
 * Listens for connectivity, Wi-Fi state and low-battery broadcasts and, on each one, reports the
 * current network state to a single ConnectListener. Every broadcast, a low-battery one included,
 * triggers the same scan of all networks; the intent itself is never read. Callers register with a
 * Context, set a listener, and unregister with the same Context.
 */
package com.cysavan.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * @Description: 网络改变接收器，用于捕获网络访问以及低电量状态
 */
public class NetworkBroadReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkReceiver";
    private ConnectListener connectListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context);
    }

    /**
     * 处理网络状态改变，以第一个已连接的网络为准
     * @param context context
     */
    private void handleIntent(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 0 - 未知，1 - cellular，2 - wifi
        int type = 0;
        boolean hasNet = false;
        // The first connected network in getAllNetworks order decides the result, and the loop
        // stops there. A connected network that is neither mobile nor Wi-Fi, such as Ethernet,
        // gives hasNet true with type 0. With no connected network, the listener gets false and 0.
        Network[] networks = manager.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo networkInfo = manager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isConnected()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        type = 1;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        type = 2;
                        break;
                }
                hasNet = true;
                break;
            }
        }
        // The listener is called on every broadcast, even when nothing has changed since the last
        // one.
        if (connectListener != null) {
            connectListener.networkAvailableChanged(hasNet, type);
        }
    }

    @FunctionalInterface
    public interface ConnectListener {
        /**
         * 网络状态
         * @param hasNetwork 是否有网络链接
         * @param type 网络链接类型：0 - 未知，1 - cellular，2 - wifi
         */
        void networkAvailableChanged(boolean hasNetwork, int type);
    }

    /**
     * 注册广播接收器
     * @param context context
     */
    public void registerNetworkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.intent.action.BATTERY_LOW");
        context.registerReceiver(this, filter);
    }

    /**
     * 逆注册广播接收器
     * @param context context
     */
    public void unregisterNetworkReceiver(Context context) {
        // Unregistering a receiver that is not currently registered, such as on a second call,
        // throws IllegalArgumentException.
        context.unregisterReceiver(this);
    }

    /**
     * 设置监听器
     * @param connectListener 连接监听器
     */
    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }
}
