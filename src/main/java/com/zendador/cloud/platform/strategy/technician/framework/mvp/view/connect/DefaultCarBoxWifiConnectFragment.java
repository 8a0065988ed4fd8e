/*
 * Drives the Wi-Fi path for reaching a car box: it turns Wi-Fi on, scans, lets the user pick a
 * network, asks for a password when one is needed, and hands the connection to the presenter. The
 * presenter and bus events report Wi-Fi state, supplicant state and connection info back into this
 * view. mSelectedWifi, mConnectWifiName and mCurrentSupplicantState carry state between those
 * callbacks. Once connected, checkIp polls until the network reports an IP address, saves the
 * connection as the target, and connectCarBox opens the link through WirelessHotspotDelegate.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.bridge.SystemPermissionsWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.widget.InputDialogPlus;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxWifiConnectFragment$ViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxWifiConnectPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The annotation names the presenter type, and the fragment serves as its view, receiving state
 * through the IDefaultCarBoxWifiConnectFunction.View callbacks below.
 */
@RequiresPresenter(DefaultCarBoxWifiConnectPresenterImpl.class)
public class DefaultCarBoxWifiConnectFragment
        extends LazyFragment<DefaultCarBoxWifiConnectPresenterImpl>
        implements IDefaultCarBoxWifiConnectFunction.View {
    /**
     * The poll index at which checkIp gives up: the interval starts at tick 0 with a one-second
     * period, so ticks 0 to 19 are checked and tick 20, about 20 seconds in, raises a
     * TimeoutException.
     */
    public static final int CHECK_IP_TIMES = 20;
    protected DefaultCarBoxWifiConnectFragment$ViewHolder mViewHolder;
    protected SystemPermissionsWrapper systemPermissionsWrapper = new SystemPermissionsWrapper(this);
    /**
     * Keeps requestPermission from prompting twice; only a denial resets it, so the next initData
     * asks again.
     */
    protected boolean isRequestPermissionShowed = false;
    /**
     * Set on the first lazy display; before that, onResume skips initData because onDisplayLazy
     * will run it.
     */
    protected boolean hasInitData = false;

    /**
     * The network the user last chose; the password dialog, connectWifi and connection-info
     * updates read it and store or clear its password through saveWifiInfo.
     */
    protected volatile WifiResultInfoEntity mSelectedWifi;
    /**
     * Holds the current SSID only while the supplicant is COMPLETED and the presenter accepts the
     * name, otherwise null; connectWifi uses it to skip reconnecting.
     */
    protected String mConnectWifiName;

    private HotSpotManager manager;
    protected WirelessHotspotDelegate mWirelessHotspotDelegate;
    protected WifiHelper helper;
    /**
     * Starts as COMPLETED so that connection info arriving before any supplicant-state event is
     * still evaluated.
     */
    protected SupplicantState mCurrentSupplicantState = SupplicantState.COMPLETED;
    /**
     * The running IP poll; checkIp replaces it and onDestroy disposes it.
     */
    private Disposable checkIpDisposable;

    @Override
    protected int onBindLayoutId() {
        return DefaultCarBoxWifiConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The connect button goes straight to the IP check, the Wi-Fi button to openWifi, and a
        // chosen list entry to connectWifi.
        mViewHolder = ViewHolderProviders.of(this).get(DefaultCarBoxWifiConnectFragment$ViewHolder.class);
        helper = getPresenter().getWifiHelper();
        mViewHolder.setConnectCarBoxListener((view) -> checkIp());
        mViewHolder.setWifiHandleListener(v -> openWifi());
        mViewHolder.setWifiSelectedConsumer(this::connectWifi);
    }

    @Override
    public void onResume() {
        // After the first display, each return to the foreground reruns initData, so the scan,
        // state and event handlers are refreshed.
        if (hasInitData) {
            initData();
        }
        super.onResume();
    }

    @Override
    protected void onDisplayLazy() {
        hasInitData = true;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the delegate's receiver and drops it; getWirelessHotspotDelegate would build
        // a fresh one if it were called again.
        if (mWirelessHotspotDelegate != null) {
            mWirelessHotspotDelegate.getApHelper().unregisterReceiver();
            mWirelessHotspotDelegate = null;
        }
        if (checkIpDisposable != null) {
            checkIpDisposable.dispose();
            checkIpDisposable = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWirelessHotspotDelegate != null) {
            // The delegate may have started the activity whose result arrives here, so the result
            // is passed on only if the delegate exists.
            mWirelessHotspotDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void requestPermission() {
        if (isRequestPermissionShowed) return;

        isRequestPermissionShowed = true;
        systemPermissionsWrapper.requestPermissions(
                getResources().getString(R.string.please_open_location_permission),
                new SystemPermissionsWrapper.OnPermissionListener() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        isRequestPermissionShowed = true;
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied) {
                        isRequestPermissionShowed = false;
                    }
                },
                PermissionRequestConfigs.WIFI_SCAN_PERMISSIONS
        );
    }

    @Override
    public void onShowWifiState(WifiState wifiState) {
        // WifiState values other than Enabled and Disabled leave the view as it is.
        if (wifiState == WifiState.Enabled) {
            mViewHolder.enableWifiView();
        } else if (wifiState == WifiState.Disabled) {
            mViewHolder.disableWifiView();
        }
    }

    @Override
    public void onShowSupplicantState(SupplicantState supplicantState) {
        // Only stored here; onShowConnectionInfo reads it to decide whether the reported network
        // counts as connected.
        mCurrentSupplicantState = supplicantState;
    }

    @Override
    public void onShowConnectionInfo(WifiInfo wifiInfo) {
        // Cleared on every update so that a stale name does not survive a disconnect.
        mConnectWifiName = null;
        mViewHolder.setConnectionInfo(wifiInfo);
        if (wifiInfo != null && mCurrentSupplicantState == SupplicantState.COMPLETED) {
            // getSSID wraps names in quotes, so "\"Box1\"" becomes Box1 and can be compared with
            // scan-result names.
            String ssid = wifiInfo.getSSID().replace("\"", "");
            boolean isMatch = getPresenter().validWifiName(ssid);
            if (isMatch) {
                mConnectWifiName = ssid;
            } else if (mSelectedWifi != null && mSelectedWifi.getWifiName().equals(ssid)) {
                mSelectedWifi.saveWifiInfo(null);
            }
            // The connect button is enabled only for an accepted network that has finished
            // connecting.
            mViewHolder.setEnableConnection(isMatch);
        } else {
            mViewHolder.setEnableConnection(false);
        }
    }

    @Override
    public void onShowWifiScanResults(List<WifiResultInfoEntity> results) {
        mViewHolder.setWifiScanResults(results);
    }

    @Override
    public void onShowConnectWifiResult(boolean result) {
        // The boolean result is ignored; network selection is re-enabled whether or not the
        // connection succeeded.
        mViewHolder.setEnableSelectWifi(true);
    }

    protected void initData() {
        // Runtime permission requests apply from API 23 (M) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        }
        getPresenter().updateState();
        startScan();
        // Bus handlers: the state and info events feed the callbacks above, and an authentication
        // error opens the password dialog in error mode.
        ClientEvent.wifiStateChanged().register(this, this::onShowWifiState);
        ClientEvent.wifiSupplicantStateChanged().register(this, this::onShowSupplicantState);
        ClientEvent.wifiConnectionInfo().register(this, this::onShowConnectionInfo);
        ClientEvent.wifiAuthenticatingError().register(this, event -> onShowAuthDialog(true));
        // A car-box list scan event refreshes state and rescans only when the requested type is
        // WIFI.
        ClientEvent.supportCarBoxListScan().register(this, (carType) -> {
            if (carType == CarBoxConnectType.WIFI) {
                getPresenter().updateState();
                startScan();
            }
        });
        Context context = getContext();
        if (context != null) {
            context.sendBroadcast(new Intent("com.privobex.action.wifi.UPDATE_CONNECTION_INFO"));
        }
    }

    /**
     * Does nothing when no network is selected. With error true it clears the stored password and
     * shows the verification-failed message; otherwise it shows the connecting message. Cancelling
     * marks the network as not connecting and re-enables selection.
     */
    protected void onShowAuthDialog(boolean error) {
        if (mSelectedWifi != null) {
            InputDialogPlus dialogPlus = InputDialogPlus.create(getContext())
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .setInputHint(R.string.wifi_connect_tips_input_password)
                    .setPositiveButton(R.string.bluetooth_connect_label_connect)
                    .setOnNegativeListener(() -> {
                        mSelectedWifi.setConnectStatus(false);
                        mViewHolder.setEnableSelectWifi(true);
                    })
                    .setOnTextInputtedListener(text -> {
                        // Input under 8 characters shows a toast and returns false without
                        // connecting: "abc1234" (7) is refused and "abc12345" (8) is saved and
                        // sent to the presenter.
                        if (text.length() < 8) {
                            getUiHelper().showToastError(R.string.wifi_connect_tips_input_password);
                            return false;
                        }
                        if (mSelectedWifi != null) {
                            mSelectedWifi.saveWifiInfo(text);
                            getPresenter().connectWifi(mSelectedWifi);
                        } else {
                            mSelectedWifi.setConnectStatus(false);
                            mViewHolder.setEnableSelectWifi(true);
                        }
                        return true;
                    });
            if (error) {
                mSelectedWifi.saveWifiInfo(null);
                dialogPlus.setMessage(getString(R.string.wifi_connect_tips_input_verif_fail, mSelectedWifi.getWifiName())).show();
            } else {
                dialogPlus.setMessage(getString(R.string.wifi_connect_tips_input_connecting, mSelectedWifi.getWifiName())).show();
            }
        }
    }

    protected void startScan() {
        // Without scan permission the user is routed to the location settings guide and no scan
        // starts.
        if (!PermissionRequestConfigs.checkWiFiScanPermission(gainActivity())) {
            RouterWrapper.newBuilder(this)
                    .setRouterName("guide$location_settings")
                    .build()
                    .start();
            return;
        }
        getPresenter().getWifiScanResult();
    }

    protected void openWifi() {
        // An active hotspot is turned off before Wi-Fi is opened; a missing hotspot permission is
        // only logged, and the presenter still opens Wi-Fi.
        if (getWirelessHotspotDelegate().getApHelper().isWifiApEnabled()) {
            getHotSpotManager().turnOffWifiHotSpot();
            if (!PermissionRequestConfigs.checkWiFiOpenHotspotPermission(gainActivity())) {
                WifiLogger.getInstance().getLogWriter().writeLog("无法获取关闭热点权限");
            }
        }
        getPresenter().openWifi();
    }

    public WirelessHotspotDelegate getWirelessHotspotDelegate() {
        if (mWirelessHotspotDelegate == null) {
            mWirelessHotspotDelegate = new WirelessHotspotDelegate(this);
        }
        return mWirelessHotspotDelegate;
    }

    public HotSpotManager getHotSpotManager() {
        if (manager == null) {
            // Built from the application context, so the manager does not hold on to the activity.
            manager = new HotSpotManager(gainActivity().getApplicationContext());
        }
        return manager;
    }

    protected void connectWifi(WifiResultInfoEntity wifiResInfo) {
        if (wifiResInfo == null) return;
        // When the user picks the network already connected and accepted, it skips reconnecting
        // and goes straight to the IP check.
        if (mConnectWifiName != null && mConnectWifiName.equals(wifiResInfo.getWifiName())) {
            mViewHolder.setEnableSelectWifi(true);
            checkIp();
            return;
        }
        // The selection is replaced only when the name differs, so picking the same network again
        // keeps the password saved on the earlier object.
        if (mSelectedWifi == null || mSelectedWifi.getWifiName() == null || !mSelectedWifi.getWifiName().equals(wifiResInfo.getWifiName())) {
            mSelectedWifi = wifiResInfo;
        }

        // A secured network with a null or blank saved password opens the password dialog instead;
        // open networks connect directly.
        if (!wifiResInfo.isOpenAuth()) {
            String password = mSelectedWifi.getPassword();
            if (password == null || password.trim().length() == 0) {
                onShowAuthDialog(false);
                return;
            }
        }
        getPresenter().connectWifi(mSelectedWifi);
    }

    protected void checkIp() {
        // Disposes any earlier poll, so each tap restarts the 20-second window and only one poll
        // runs.
        if (checkIpDisposable != null) {
            checkIpDisposable.dispose();
        }
        getUiHelper().showProgress(R.string.wifi_connect_tips_connecting);
        checkIpDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                // 每秒轮询一次，最多20秒
                .doOnNext(a -> {
                    if (a == CHECK_IP_TIMES) {
                        throw new TimeoutException();
                    }
                })
                .filter(a -> NetworkUtils.isIpAddress(NetworkUtils.intToInetAddress(helper.getConnectionInfo().getIpAddress()).getHostAddress()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // 只会接收到一次正常的返回值
                .firstOrError()
                .subscribe((Long) -> {
                    // Saves the connection info and the WIFI connect type as the target before the
                    // car-box connection starts.
                    PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();
                    preferenceSettings.saveTargetInfo(helper.getConnectionInfo());
                    preferenceSettings.saveEnumInfo(CarBoxConnectType.WIFI);
                    getUiHelper().dismissProgress();
                    connectCarBox();
                }, e -> {
                    // 超时或出错时提示未获取到IP地址
                    getUiHelper().dismissProgress();
                    getUiHelper().showTips(R.string.wifi_connect_tips_wifi_getting_the_ip_address);
                });
    }

    public void connectCarBox() {
        // 根据在线or离线模式选择连接方式
        if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {
            // Offline mode uses the delegate's forwardConnect; any other mode calls open.
            getWirelessHotspotDelegate().forwardConnect();
        } else {
            getWirelessHotspotDelegate().open();
        }
    }

}
