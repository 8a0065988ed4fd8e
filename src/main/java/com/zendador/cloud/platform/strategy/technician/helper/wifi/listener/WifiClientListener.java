/*
 * Callback contract delivering three kinds of events: a boolean connection result, a list of
 * WifiClientScanResultEntity items, and a Throwable error.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;

import java.util.List;

public interface WifiClientListener {

    void onClientConnected(boolean connected);

    void onClientList(List<WifiClientScanResultEntity> clientList);

    void onError(Throwable e);

}
