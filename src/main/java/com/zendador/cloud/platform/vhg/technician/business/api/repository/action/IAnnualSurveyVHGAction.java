/*
 * Declares the remote calls under the obd action path: connecting an ECU, listing ECUs, reading
 * fault codes and starting parameter monitoring, each returning an Observable of a ResponseResult.
 * The string constants serve two purposes. Some are endpoint names for the RequestMethod
 * annotations, and the rest are request parameter keys that VHGAnnualSurveyActionImpl puts into
 * each query map.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectOBDEcuEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("rxd-biz-pre-diagnosis/obd")
public interface IAnnualSurveyVHGAction {
    /**
     * Endpoint names. connectOBDEcu and connectEcuById back the two overloads of connectOBDEcu, so
     * the overload a caller picks decides which endpoint is hit.
     */
    String connectOBDEcu = "connectEcu.do";
    String connectEcuById = "connectEcuById.do";
    String searchOBDEcu = "searchEcu.do";
    String getFaultCode = "getFaultCode.do";

    String startParamMonitor = "startParamMonitor.do";


    /**
     * Parameter keys. MCODE and TERMINAL_TYPE go into every request the implementation builds,
     * while CID, SEARCH_ID and IDX each belong to a single call.
     */
    String MCODE = "mcode";
    String CID = "cid";

    String TERMINAL_TYPE = "terminalType";
    String SEARCH_ID = "searchId";


    String IDX = "idx";

    @RequestMethod(connectOBDEcu)
    Observable<ResponseResult<VHGConnectOBDEcuEntity>> connectOBDEcu();


    /***
     * 1. Connect the ecu selected by its "searchId"
     * @param searchId
     */
    @RequestMethod(connectEcuById)
    Observable<ResponseResult<VHGConnectEcuEntity>> connectOBDEcu(int searchId);

    /***
     * 2. Get a list of electronic control units
     * @return
     */
    @RequestMethod(searchOBDEcu)
    Observable<ResponseResult<List<EcuInfoEntity>>> searchOBDEcu();


    /***
     * 3. fault code
     * @param idx
     */
    @RequestMethod(getFaultCode)
    Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(String idx);

    /***
     * 4.start param monitor
     * @param cid
     */
    @RequestMethod(startParamMonitor)
    Observable<ResponseResult<Object>> startParamMonitor(String cid);
}
