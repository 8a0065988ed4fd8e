package com.zendador.cloud.platform.strategy.technician.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The hotspot connection of the box (the box joins the phone's hotspot).
 * <p>
 * Offline ({@link #forwardConnect()}): the box is connected where the phone reaches it on the box's
 * own network. Online ({@link #open()}): the box is first handed the phone's hotspot (name and
 * password, over its configuration socket); the user is guided to switch the hotspot on, then the
 * box is looked for among the hotspot's devices and connected there, so that the phone keeps its
 * mobile data for the cloud.
 */
public class WirelessHotspotDelegate {

    /** Preference keys of the hotspot connection. */
    public static final class WirelessHotspotConfig {
        /** Whether the hotspot settings guide is to be shown (false once the user chose not to see it again). */
        public static final String IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI = "IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI";
    }

    public static final int REQUEST_CODE_HOT_SPOT_SETTINGS = 0x4801;
    public static final int REQUEST_CODE_HOT_SPOT_OPEN = 0x4802;
    /** Seconds the box is given to join the hotspot. */
    public static final int CLIENT_WAIT_SECONDS = 60;
    static String ARP_TABLE = "/proc/net/arp";

    private final Fragment fragment;
    private WifiApHelper apHelper;

    public WirelessHotspotDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public WifiApHelper getApHelper() {
        if (apHelper == null) apHelper = new WifiApHelper(fragment.requireContext());
        return apHelper;
    }

    /** Connects the box on the network the phone is on now (the box's own). */
    public void forwardConnect() {
        connectBox(CarBoxManager.Connection.HOST);
    }

    /** Hands the box the phone's hotspot, then guides the user to switch it on. */
    public void open() {
        ui().showProgress(R.string.wifi_connect_tips_connecting);
        try {
            CarBoxSocketHelper.Builder.create()
                    .setContext(fragment.requireContext())
                    .setHost(CarBoxManager.Connection.HOST)
                    .setPort(CarBoxManager.Connection.SOCKET_PORT)
                    .setSocketErrorAction(e -> fragment.requireActivity().runOnUiThread(this::onHotspotRefused))
                    .setResultErrorAction(e -> onHotspotRefused())
                    .setResultAction(ok -> {
                        if (ok) openHotspot();
                        else onHotspotRefused();
                    })
                    .build()
                    .start();
        } catch (CarBoxSocketHelper.Builder.BuildException e) {
            onHotspotRefused();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_HOT_SPOT_SETTINGS) {
            startGuide("guide$hot_spot_OPEN", REQUEST_CODE_HOT_SPOT_OPEN);
        } else if (requestCode == REQUEST_CODE_HOT_SPOT_OPEN && resultCode == Activity.RESULT_OK) {
            waitForBox();
        }
    }

    protected void openHotspot() {
        ui().dismissProgress();
        if (getApHelper().isWifiApEnabled()) {
            waitForBox();
            return;
        }
        Boolean showSettings = PreferenceSettings.getInstance()
                .obtainTargetInfo(WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, Boolean.class);
        if (Boolean.FALSE.equals(showSettings)) startGuide("guide$hot_spot_OPEN", REQUEST_CODE_HOT_SPOT_OPEN);
        else startGuide("guide$hot_spot_settings", REQUEST_CODE_HOT_SPOT_SETTINGS);
    }

    /** Looks for the box among the hotspot's devices each second, and connects the first one found. */
    protected void waitForBox() {
        ui().showProgress(R.string.wifi_connect_tips_connecting);
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(CLIENT_WAIT_SECONDS)
                .map(tick -> readHotspotClients())
                .filter(clients -> !clients.isEmpty())
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clients -> connectBox(clients.get(0).getIpAddress()), e -> {
                    ui().dismissProgress();
                    ui().showTips(R.string.wifi_connect_tips_wifi_getting_the_ip_address);
                });
    }

    /** The devices that joined the hotspot (complete entries of the neighbour table). */
    public static List<WifiClientScanResultEntity> readHotspotClients() {
        List<WifiClientScanResultEntity> clients = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                // IP address, HW type, Flags, HW address, Mask, Device; flags 0x2 = complete
                if (cols.length >= 6 && "0x2".equals(cols[2]) && !"00:00:00:00:00:00".equals(cols[3])) {
                    clients.add(new WifiClientScanResultEntity(cols[0], cols[3], cols[5]));
                }
            }
        } catch (Exception ignored) {
            // no table: no devices
        }
        return clients;
    }

    /** Points the box library at the box on this host, checks the box, and closes the screen once it answers. */
    protected void connectBox(String host) {
        ui().showProgress(R.string.wifi_connect_tips_connecting);
        Observable.fromCallable(() -> {
                    ICarBoxAssistantAction assistant = CarBoxManager.getInstance().getAssistantAction();
                    JsonResult config = assistant.configBox(host, CarBoxManager.Connection.PORT).execute();
                    if (!config.enOK) return config;
                    BoxInfoJsonResult check = assistant.checkBox().execute();
                    if (check.enOK && check.info != null) {
                        CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion(check.info.hardwareVersion);
                        CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion(check.info.getSoftwareVersion());
                    }
                    return (JsonResult) check;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ui().dismissProgress();
                    if (result.enOK) {
                        PreferenceSettings.getInstance().saveEnumInfo(CarBoxConnectType.WIFI);
                        DeviceConnectHelper.getInstance().connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);
                        fragment.requireActivity().finish();
                    } else {
                        ui().showTips(fragment.getString(R.string.wifi_connect_tips_box_connect_failure, String.valueOf(result.message)));
                    }
                }, e -> {
                    ui().dismissProgress();
                    ui().showTips(fragment.getString(R.string.wifi_connect_tips_box_connect_failure, String.valueOf(e.getMessage())));
                });
    }

    private void onHotspotRefused() {
        ui().dismissProgress();
        ui().showTips(R.string.wifi_connect_tips_hotspot_failure);
    }

    private void startGuide(String routerName, int requestCode) {
        RouterWrapper.newBuilder(fragment).setRouterName(routerName).setRequestCode(requestCode).build().start();
    }

    private com.zendador.cloud.platform.strategy.core.kit.base.UiHelper ui() {
        return ((BaseFragment<?>) fragment).getUiHelper();
    }
}
