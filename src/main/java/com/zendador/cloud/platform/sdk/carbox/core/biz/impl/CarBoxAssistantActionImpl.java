package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Box-level calls: configuration, versions, status light, notifications, vehicle list: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxAssistantActionImpl extends CarBoxBaseActionImpl implements ICarBoxAssistantAction {

    public CarBoxAssistantActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<BoxInfoJsonResult> checkBox() {
        return call(BoxInfoJsonResult.class, "checkBox");
    }

    /** Sets the box address at once (callers need not execute the result). */
    @Override
    public MutableObservable<JsonResult> configBox(String host, int port) {
        return MutableObservable.create(Observable.just(boxService.configBox(host, port) ? ok() : failed(ErrorCode.CONNECT_BOX_FAILED, null)));
    }

    @Override
    public MutableObservable<JsonResult> configBoxType(int type) {
        return call(JsonResult.class, "configBoxType", type);
    }

    @Override
    public MutableObservable<JsonResult> getArbitrationState() {
        return call(JsonResult.class, "getArbitrationState");
    }

    @Override
    public MutableObservable<VersionInfoEntity> getConfigVersion() {
        return callValue(VersionInfoEntity.class, "getConfigVersion");
    }

    @Override
    public MutableObservable<VersionInfoEntity> getModuleVersion() {
        return callValue(VersionInfoEntity.class, "getModuleVersion");
    }

    @Override
    public MutableObservable<NotificationInfoJsonResult> getNotification() {
        return call(NotificationInfoJsonResult.class, "getNotification");
    }

    @Override
    public MutableObservable<Integer> getStatusLight() {
        return callValue(Integer.class, "getStatusLight");
    }

    @Override
    public MutableObservable<List<VehicleInfoEntity>> getVehicleInfoList() {
        return MutableObservable.create(call(VehicleInfoJsonResult.class, "getVehicleInfoList").get()
                .map(r -> r.infos == null ? new ArrayList<VehicleInfoEntity>() : r.infos));
    }

    @Override
    public MutableObservable<VehicleInfoJsonResult> initVehicleEcuConfig() {
        return call(VehicleInfoJsonResult.class, "initVehicleEcuConfig");
    }

    @Override
    public MutableObservable<JsonResult> notificationCallback(int dialogId, String inputBoxValue) {
        return call(JsonResult.class, "notificationCallback", dialogId, inputBoxValue);
    }

    @Override
    public MutableObservable<JsonResult> reloadCarBox(String language) {
        return call(JsonResult.class, "reloadCarBox", language);
    }
}
