package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

import java.util.List;

/**
 * Box-level calls: configuration, versions, status light, notifications, vehicle list.
 */
public interface ICarBoxAssistantAction {
    MutableObservable<BoxInfoJsonResult> checkBox();

    MutableObservable<JsonResult> configBox(String host, int port);

    MutableObservable<JsonResult> configBoxType(int type);

    MutableObservable<JsonResult> getArbitrationState();

    MutableObservable<VersionInfoEntity> getConfigVersion();

    MutableObservable<VersionInfoEntity> getModuleVersion();

    MutableObservable<NotificationInfoJsonResult> getNotification();

    MutableObservable<Integer> getStatusLight();

    MutableObservable<List<VehicleInfoEntity>> getVehicleInfoList();

    MutableObservable<VehicleInfoJsonResult> initVehicleEcuConfig();

    MutableObservable<JsonResult> notificationCallback(int dialogId, String inputBoxValue);

    MutableObservable<JsonResult> reloadCarBox(String language);
}
