/*
 * Connects the VHG device for a vehicle in two steps: verifyVehicle asks the VHG api for the
 * vehicle and caches it, and when that succeeds switchVHG puts the device into diagnose mode.
 * connectVHG chains the two with flatMap, so a failed check never reaches the mode switch and
 * instead reports a connection failure to DeviceConnectHelper. Both steps write success and
 * message into the same VHGConnectDataModel.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.framework.controller.RmiVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

@Controller(name = "vhgConnectController")
@RequiresDataModel(VHGConnectDataModel.class)
public class DefaultVHGConnectController extends VHGAbstractDetectionController<VHGConnectDataModel> implements RmiVHGConnectController {

    /**
     * 连接VHG设备
     *
     * @param vehicleId 车辆Id
     */
    @Override
    public DataModelObservable<VHGConnectDataModel> connectVHG(String vehicleId) {

        // verifyVehicle runs on the scheduler from withScheduler, and the model it emits decides
        // the next step.
        return DataModelObservable.put(verifyVehicle(vehicleId).withScheduler().get().flatMap(vhgConnectDataModel -> {
            if (vhgConnectDataModel.isSuccessful()) {
                // On success the chain continues with the mode switch, whose emissions take the
                // place of the verify result.
                return switchVHG().get();
            } else {
                // On failure the connect type is cleared and a CONNECT_FAILURE event is raised,
                // then the verify model itself is emitted.
                DeviceConnectHelper.getInstance()
                        .setCurrentConnectType(null)
                        .connectStatus(DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE);
                return Observable.just(vhgConnectDataModel);
            }
        }));
    }

    /**
     * 效验车辆是否能连VHG
     *
     * @param vehicleId 车辆Id
     */
    @Override
    public DataModelObservable<VHGConnectDataModel> verifyVehicle(String vehicleId) {

        return DataModelObservable.put(emitter -> {
            $service().put($vhgApi().vehicleAction().getVehicle(vehicleId))
                    .execute(new ResponseResultCallback<ResponseResult<VHGVehicleEntity>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<VHGVehicleEntity> result) {
                            // The verified vehicle: the VHG api's requests read its vin, mcode and the rest from the cache.
                            VHGCacheManager.getInstance().setVehicleEntity(result.getData());
                            $model().setSuccessful(true);
                            $model().setMessage(result.getMessage());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            // After the parent handler, the model is marked failed with the
                            // server's display message, which sends connectVHG into its failure
                            // branch.
                            super.onErrorResult(result);
                            $model().setSuccessful(false);
                            $model().setMessage(result.getDisplayMessage());
                        }
                    });
        });
    }

    /**
     * 切换VHG设备至诊断模式
     */
    @Override
    public DataModelObservable<VHGConnectDataModel> switchVHG() {

        return DataModelObservable.put(emitter -> {
            // Asks the device to switch to the "diagnose" mode; on success the server message is
            // shown as a toast.
            $service().put($vhgApi().modelTypeAction().switchMode("diagnose"))
                    .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<String> result) {
                            $model().setSuccessful(true);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(result.getMessage());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            // Failure sets successful to false and the display message, but leaves
                            // the message type alone.
                            super.onErrorResult(result);
                            $model().setSuccessful(false);
                            $model().setMessage(result.getDisplayMessage());
                        }
                    });
        });
    }
}
