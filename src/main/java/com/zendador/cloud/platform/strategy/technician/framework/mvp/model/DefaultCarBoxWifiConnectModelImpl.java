package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's Wi-Fi for the box's network: its state, the box networks in range (names that match
 * the client's Wi-Fi name rules, strongest first, each name once), and joining one of them. Changes
 * of the Wi-Fi state and of the supplicant (a refused password among them) are posted as
 * {@link ClientEvent}s.
 */
@SuppressLint("MissingPermission")
public class DefaultCarBoxWifiConnectModelImpl implements IDefaultCarBoxWifiConnectFunction.Model {

    private static final int WIFI_PASSWORD_ERROR = 1; // WifiManager.ERROR_AUTHENTICATING

    protected final Context mContext;
    protected final WifiManager mWifiManager;
    protected final WifiHelper mWifiHelper;
    private BroadcastReceiver mReceiver;

    public DefaultCarBoxWifiConnectModelImpl(Context context) {
        this.mContext = context.getApplicationContext();
        this.mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        this.mWifiHelper = new WifiHelper(mContext);
        this.mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    ClientEvent.wifiStateChanged().post(WifiState.parseState(state));
                } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                    SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    if (state != null) ClientEvent.wifiSupplicantStateChanged().post(state);
                    if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WIFI_PASSWORD_ERROR) {
                        ClientEvent.wifiAuthenticatingError().post();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public WifiHelper getWifiHelper() {
        return mWifiHelper;
    }

    @Override
    public Observable<WifiState> getWifiState() {
        return Observable.fromCallable(() -> WifiState.parseState(mWifiManager.getWifiState()));
    }

    @Override
    public Observable<WifiState> openWifi() {
        return Observable.fromCallable(() -> {
            if (!mWifiManager.isWifiEnabled()) mWifiManager.setWifiEnabled(true);
            return WifiState.parseState(mWifiManager.getWifiState());
        });
    }

    /** Fails with a SecurityException when scanning is not allowed (no location permission). */
    @Override
    public Observable<List<WifiResultInfoEntity>> getWifiScanResults() {
        return Observable.fromCallable(() -> {
            mWifiManager.startScan();
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            WifiInfo connection = mWifiHelper.isWifiEnabled() ? mWifiManager.getConnectionInfo() : null;
            String connected = connection == null || connection.getSupplicantState() != SupplicantState.COMPLETED
                    ? null : connection.getSSID().replace("\"", "");
            Map<String, WifiResultInfoEntity> byName = new LinkedHashMap<>();
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID == null || !validWifiName(scanResult.SSID.trim())) continue;
                    WifiResultInfoEntity known = byName.get(scanResult.SSID.trim());
                    if (known != null && known.getScanResult().level >= scanResult.level) continue;
                    WifiResultInfoEntity entity = new WifiResultInfoEntity(scanResult);
                    entity.setValidWifi(true);
                    entity.setConnectStatus(entity.getWifiName().equals(connected)
                            ? WifiResultInfoEntity.ConnectionStatus.CONNECTED : WifiResultInfoEntity.ConnectionStatus.UNCONNECT);
                    byName.put(entity.getWifiName(), entity);
                }
            }
            List<WifiResultInfoEntity> results = new ArrayList<>(byName.values());
            results.sort((a, b) -> Integer.compare(b.getScanResult().level, a.getScanResult().level));
            return results;
        });
    }

    /** Joins the network with the entity's password (none for an open one); true when the phone took it. */
    @Override
    public Observable<Boolean> connectWifi(WifiResultInfoEntity entity) {
        return Observable.fromCallable(() -> {
            if (entity == null) return false;
            entity.setConnectStatus(true);
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + entity.getWifiName() + "\"";
            if (entity.isOpenAuth()) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + entity.getPassword() + "\"";
            }
            int networkId = mWifiManager.addNetwork(config);
            boolean connected = networkId != -1 && mWifiManager.enableNetwork(networkId, true);
            if (connected) mWifiManager.reconnect();
            else entity.setConnectStatus(false);
            return connected;
        });
    }

    @Override
    public boolean validWifiName(String wifiName) {
        ICarBoxPairingRule[] rules = BoxClientConfig.getInstance().getWifiNameRules();
        if (wifiName == null || wifiName.isEmpty()) return false;
        if (rules == null || rules.length == 0) return true;
        for (ICarBoxPairingRule rule : rules) {
            if (rule.match(wifiName)) return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
