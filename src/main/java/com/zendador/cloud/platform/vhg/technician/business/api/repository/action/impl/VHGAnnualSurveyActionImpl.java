/*
 * Implements the obd calls by giving each one an anonymous RequestBuilder whose build() assembles
 * a parameter map and issues the HTTP call through the inherited service and getActionPath. The
 * builder goes to the inherited build when one entity is expected, or to buildList for a list,
 * along with the target class. Every request carries mcode and terminalType. These are read from
 * VHGCacheManager inside build(), so they hold the values cached when the builder runs, not when
 * the public method was called. Only startParamMonitor uses POST; the others use GET.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectOBDEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IAnnualSurveyVHGAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/****
 * 年检
 *
 */

public class VHGAnnualSurveyActionImpl extends BaseVHGApiAction implements IAnnualSurveyVHGAction {
    /**
     * The implicit super() runs the no-argument BaseVHGApiAction constructor, which takes the base
     * URL and ApiService from VHGApiServiceHelper.
     */
    public VHGAnnualSurveyActionImpl() {

    }

    /***
     * 1. connect OBD ECUs
     *
     * @return
     */
    @Override
    public Observable<ResponseResult<VHGConnectOBDEcuEntity>> connectOBDEcu() {
        // This no-argument overload hits connectEcu.do with only the cached mcode and
        // terminalType. The int overload below adds searchId and targets connectEcuById.do
        // instead.
        return this.build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> paramMap = ParameterBuilder.create()
                        .addParam(IAnnualSurveyVHGAction.MCODE, mcode())
                        .addParam(IAnnualSurveyVHGAction.TERMINAL_TYPE, terminalType())
                        .build();
                return service.get(getActionPath(IAnnualSurveyVHGAction.connectOBDEcu), paramMap);
            }
        }, VHGConnectOBDEcuEntity.class);
    }

    /***
     * 2. Connect the ecu selected by its "searchId"
     *
     * @param searchId
     * @return
     */

    @Override
    public Observable<ResponseResult<VHGConnectEcuEntity>> connectOBDEcu(int searchId) {
        return this.build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> paramMap = ParameterBuilder.create()
                        .addParam(IAnnualSurveyVHGAction.SEARCH_ID, searchId)
                        .addParam(IAnnualSurveyVHGAction.MCODE, mcode())
                        .addParam(IAnnualSurveyVHGAction.TERMINAL_TYPE, terminalType())
                        .build();
                return service.get(getActionPath(IAnnualSurveyVHGAction.connectEcuById), paramMap);
            }
        }, VHGConnectEcuEntity.class);
    }

    /***
     * 3. search OBDEcu : Get a list of electronic control units
     * @return
     */
    @Override
    public Observable<ResponseResult<List<EcuInfoEntity>>> searchOBDEcu() {
        // Uses buildList rather than build, since the call yields a list of EcuInfoEntity rather
        // than a single object.
        return this.buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> paramMap = ParameterBuilder.create()
                        .addParam(IAnnualSurveyVHGAction.MCODE, mcode())
                        .addParam(IAnnualSurveyVHGAction.TERMINAL_TYPE, terminalType())
                        .build();
                return service.get(getActionPath(IAnnualSurveyVHGAction.searchOBDEcu), paramMap);
            }
        }, EcuInfoEntity.class);
    }

    /***
     * 4.  get fault code
     * @return
     */
    @Override
    public Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(String idx) {
        return this.buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // idx is passed through as given and is not checked here for null or emptiness.
                Map<String, String> paramMap = ParameterBuilder.create()
                        .addParam(IAnnualSurveyVHGAction.IDX, idx)
                        .addParam(IAnnualSurveyVHGAction.MCODE, mcode())
                        .addParam(IAnnualSurveyVHGAction.TERMINAL_TYPE, terminalType())
                        .build();
                return service.get(getActionPath(IAnnualSurveyVHGAction.getFaultCode), paramMap);
            }
        }, DtcInfoEntity.class);
    }


    @Override
    public Observable<ResponseResult<Object>> startParamMonitor(String cid) {
        // The result is typed as Object, so callers get the payload without a specific entity
        // type.
        return this.build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> paramMap = ParameterBuilder.create()
                        .addParam(IAnnualSurveyVHGAction.MCODE, mcode())
                        .addParam(IAnnualSurveyVHGAction.TERMINAL_TYPE, terminalType())
                        .addParam(IAnnualSurveyVHGAction.CID, cid)
                        .build();
                // This is the only call in the class that uses POST instead of GET. Its map
                // carries cid along with the cached mcode and terminalType.
                return service.post(getActionPath(IAnnualSurveyVHGAction.startParamMonitor), paramMap);
            }
        }, Object.class);
    }

}
