/*
 * Watches connectivity broadcasts and tells one ConnectListener whether a network is available and
 * of which kind. begin stores the listener, registers a receiver on the given context and reports
 * the current state at once through NetworkUtils. Each later broadcast recomputes the state from
 * ConnectivityManager and reports type 2 for Wi-Fi, 1 for mobile, or 0 for any other connected
 * network or none. unregisterNetworkReceiver drops both the receiver and the listener, so begin
 * must be called again to resume reports.
 */
package com.cysavan.hileiaps.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.cysavan.publiclib.utils.NetworkUtils;

/**
 * The network listener
 **/

public class NetworkListener {

    private ConnectListener mConnectListener;

    private NetworkBroadReceiver mNetworkBroadReceiver;

    private final Context mContext;
    /**
     * Tracks registration so that repeated register or unregister calls return early; Context
     * throws when unregistering a receiver that is not registered.
     */
    private boolean mReceiverTag = false;

    public NetworkListener(Context context) {
        mContext = context;
    }

    public void begin(ConnectListener connectListener) {
        mConnectListener = connectListener;

        registerNetworkReceiver();

        getNetworkState();
    }

    public void registerNetworkReceiver() {
        if (mReceiverTag) {
            return;
        }
        mReceiverTag = true;
        if (mNetworkBroadReceiver != null) {
            return;
        }
        mNetworkBroadReceiver = new NetworkBroadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // A low-battery broadcast also triggers a fresh connectivity check and report.
        filter.addAction("android.intent.action.BATTERY_LOW");
        mContext.registerReceiver(mNetworkBroadReceiver, filter);
    }

    public void unregisterNetworkReceiver() {
        if (!mReceiverTag) {
            return;
        }
        mReceiverTag = false;
        if (mNetworkBroadReceiver != null) {
            mContext.unregisterReceiver(mNetworkBroadReceiver);
            mNetworkBroadReceiver = null;
            mConnectListener = null;
        }
    }

    private void getNetworkState() {
        if (mConnectListener != null) {
            boolean isConnected = NetworkUtils.isConnected(mContext);
            // The first report carries -1 as the type rather than the 0, 1 or 2 the receiver
            // computes.
            int networkState = -1;
            mConnectListener.networkAvailableChanged(isConnected, networkState);
        }
    }

    public interface ConnectListener {
        void networkAvailableChanged(boolean isAvailable, int netType);
    }

    private class NetworkBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the context delivered with the broadcast, not the one held by the listener.
            handleIntent(context);
        }

        private void handleIntent(Context context) {
            ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] allNetworks = systemService.getAllNetworks();
            boolean isAvailable = false;
            int netType = 0;

            // Stops at the first connected network, so the order from getAllNetworks decides the
            // type. For example, a connected mobile network listed before Wi-Fi reports 1.
            for (Network network : allNetworks) {
                NetworkInfo networkInfo = systemService.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    int type = networkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        isAvailable = true;
                        netType = 2;
                        break;
                    }
                    if (type == ConnectivityManager.TYPE_MOBILE) {
                        isAvailable = true;
                        netType = 1;
                        break;
                    }
                    // Any other connected network counts as available with type 0
                    isAvailable = true;
                    break;
                }
            }

            // The listener is null after unregistering, so a late broadcast is ignored.
            if (mConnectListener != null) {
                mConnectListener.networkAvailableChanged(isAvailable, netType);
            }
        }
    }
}
