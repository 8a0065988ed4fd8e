/*
 * Implements the work-condition requests against the paths declared in IConditionAction. The
 * condition list is a parameterless post decoded as a list. The range query sends the condition
 * name plus vehicle or ECU details taken from the stored target info. The client function mode
 * decides which of those details go out.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.IConditionAction;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeListResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class ConditionActionImpl extends BaseClientApiAction implements IConditionAction {

    @Override
    public Observable<ResponseResult<List<WorkConditionEntity>>> getWorkConditionList() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // No parameters are added, but the empty map is still posted.
                Map<String, String> params = ParameterBuilder.create()
                        .build();
                return service.post(getActionPath(queryWorkCondition),params);
            }
        }, WorkConditionEntity.class);
    }

    @Override
    public Observable<ResponseResult<WorkConditionRangeListResult>> queryWorkConditionRange(final String condition){
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create()
                        .addParam("condition", condition);
                // The stored target info is read each time the request is built, and its getters
                // are called directly, so a target must already be stored before this runs.
                DiagnoseEcuInfoCompat info = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                // In Assembly mode only two values go out: the ECU model under the vehicleModel
                // key and the ECU series under vehicleSeries. In other modes the vehicle series,
                // model, config and assembly style are sent.
                if(ClientFunctionMode.Assembly == BoxClientConfig.getInstance().getClientFunctionMode()){
                    builder.addParam("vehicleModel",info.getEcuModel())
                        .addParam("vehicleSeries", info.getEcuSeries());
                }else {
                    builder.addParam("vehicleSeries", info.getVehicleSeries())
                        .addParam("vehicleModel", info.getVehicleModel())
                        .addParam("VehicleConfig", info.getVehicleConfig())
                        .addParam("assemblyStyle", info.getAssemblyStyle());
                }
                // The builder becomes a map only after the mode branch has added its keys, and the
                // reply is decoded as a single WorkConditionRangeListResult rather than a list.
                return service.post(getActionPath(queryWorkConditionRange),builder.build());
            }
        },WorkConditionRangeListResult.class);
    }
}
