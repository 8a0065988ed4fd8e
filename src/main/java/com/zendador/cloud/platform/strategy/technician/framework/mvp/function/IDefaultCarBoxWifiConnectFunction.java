package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

import io.reactivex.Observable;

import java.util.List;

/**
 * The Wi-Fi page of the car box connect screen: the phone joins the box's network, then the box is
 * connected over it.
 */
public interface IDefaultCarBoxWifiConnectFunction {

    interface View extends IBaseView {
        void requestPermission();

        void onShowWifiState(WifiState wifiState);

        void onShowSupplicantState(SupplicantState supplicantState);

        void onShowConnectionInfo(WifiInfo wifiInfo);

        void onShowWifiScanResults(List<WifiResultInfoEntity> results);

        void onShowConnectWifiResult(boolean result);
    }

    interface Presenter {
        WifiHelper getWifiHelper();

        void updateState();

        void openWifi();

        void getWifiScanResult();

        void connectWifi(WifiResultInfoEntity wifiResultInfoEntity);

        boolean validWifiName(String wifiName);
    }

    interface Model {
        WifiHelper getWifiHelper();

        Observable<WifiState> getWifiState();

        Observable<WifiState> openWifi();

        Observable<List<WifiResultInfoEntity>> getWifiScanResults();

        Observable<Boolean> connectWifi(WifiResultInfoEntity wifiResultInfoEntity);

        boolean validWifiName(String wifiName);

        void destroy();
    }
}
