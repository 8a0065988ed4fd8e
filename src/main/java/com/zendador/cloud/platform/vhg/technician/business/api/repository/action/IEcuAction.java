/*
 * Declares the calls under the ecu action path: listing all vehicles with their models, listing
 * all ECUs, and connecting one ECU for parameter monitoring. Each returns an Observable of a
 * ResponseResult.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("rxd-biz-pre-diagnosis/ecu")
public interface IEcuAction extends IVhgBaseAction {
    String getAllVehicle = "getAllVehicle.do";//获取所有的车辆以及车辆型号
    String getAllEcu = "getAllEcu.do";//获取所有的Ecu
    String connectEcu = "connectEcu.do";//连接Ecu参数监控

    @RequestMethod(getAllVehicle)
    Observable<ResponseResult<List<VehicleInfoEntity>>> getAllVehicle();

    @RequestMethod(getAllEcu)
    Observable<ResponseResult<List<EcuInfoEntity>>> getAllEcu();


    /**
     * Only five values come from the caller. VHGEcuActionImpl adds vin, ein, mcode, terminalType
     * and connectionType from the cache before sending.
     */
    @RequestMethod(connectEcu)
    Observable<ResponseResult<VHGConnectEcuEntity>> connectEcu(String ecuCode, Integer protocolId, String vehicleModel, String userName, int module);


}
