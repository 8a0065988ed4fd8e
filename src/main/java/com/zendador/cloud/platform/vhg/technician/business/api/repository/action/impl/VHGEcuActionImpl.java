/*
 * Implements the ecu calls the same way as the obd ones. Each method hands an anonymous
 * RequestBuilder to the inherited build or buildList, and the builder assembles the query map and
 * issues a GET to the endpoint resolved by getActionPath. The two listing calls send an empty map,
 * while connectEcu combines cached session values with its arguments.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEcuAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VHGEcuActionImpl extends BaseVHGApiAction implements IEcuAction {

    @Override
    public Observable<ResponseResult<List<EcuInfoEntity>>> getAllEcu() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Sends no parameters at all, not even mcode or terminalType; getAllVehicle sends
                // the same empty map.
                Map<String, String> paramMap = ParameterBuilder.create()
                        .build();

                return service.get(getActionPath(getAllEcu), paramMap);
            }
        }, EcuInfoEntity.class);
    }


    @Override
    public Observable<ResponseResult<List<VehicleInfoEntity>>> getAllVehicle() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> paramMap = ParameterBuilder.create()
                        .build();

                return service.get(getActionPath(getAllVehicle), paramMap);
            }
        }, VehicleInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<VHGConnectEcuEntity>> connectEcu(String ecuCode, Integer protocolId, String vehicleModel, String userName, int module) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Keys here are literals rather than constants. vin, ein, mcode, terminalType and
                // connectionType are read from VHGCacheManager when build() runs; the other five
                // come from the method arguments.
                Map<String, String> paramMap = ParameterBuilder.create()
                        .addParam("vin", vin())
                        .addParam("ein", ein())
                        .addParam("mcode", mcode())
                        .addParam("terminalType", terminalType())
                        .addParam("connectionType", connectionType())
                        .addParam("module", module)
                        .addParam("ecuCode", ecuCode)
                        .addParam("protocolId", protocolId)
                        .addParam("vehicleModel", vehicleModel)
                        .addParam("userName", userName)
                        .build();

                return service.get(getActionPath(connectEcu), paramMap);
            }
        }, VHGConnectEcuEntity.class);
    }
}
