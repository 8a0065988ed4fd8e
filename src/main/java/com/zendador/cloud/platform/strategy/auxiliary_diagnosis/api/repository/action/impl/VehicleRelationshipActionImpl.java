/*
 * Declares four vehicle-hierarchy queries: brands, all series, series under a parent id, and
 * assemblies for a series and model. Each is a GET request under the "intelligentPush" action.
 * Each method wraps its request in an anonymous RequestBuilder and passes it to the inherited
 * buildList with the element bean class, so every result is a ResponseResult holding a list. The
 * three series and assembly queries all declare VehicleListBean as their element type.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IVehicleRelationshipAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.BaseAuxDiagnosisApiAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The "intelligentPush" value goes to RequestAction, and each method passes only its endpoint name
 * to getActionPath.
 */
@RequestAction("intelligentPush")
public class VehicleRelationshipActionImpl extends BaseAuxDiagnosisApiAction implements IVehicleRelationshipAction {

    /**
     * 获取所有的汽车品牌
     */
    @Override
    public Observable<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean>>> getVehicleBrand() {
        // buildList takes the request description and the element class, and the result is typed
        // as a list of VehicleBrandListBean.
        return buildList(
                new RequestBuilder() {
                    @Override
                    public Observable<ResponseBody> build() {
                        String url = getActionPath("brands");
                        // No query parameters are added, so the request takes no filters and asks
                        // for every brand.
                        Map<String,String> parameters = ParameterBuilder.create().build();
                        return service.get(url,parameters);
                    }
                },
                DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean.class
        );
    }

    /**
     * 获取所有的汽车车系
     */
    @Override
    public Observable<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>> getVehicleSeries() {
        return buildList(
                new RequestBuilder() {
                    @Override
                    public Observable<ResponseBody> build() {
                        String url = getActionPath("vehicleSeries");
                        Map<String,String> parameters = ParameterBuilder.create().build();
                        return service.get(url,parameters);
                    }
                },
                DefaultAuxDiagnosisTypeDataModel.VehicleListBean.class
        );
    }

    /**
     * 根据品牌信息获取车系信息
     */
    @Override
    public Observable<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>> getVehicleInfoByBelongId(final String id) {
        // The brand or parent id is sent as "belongId". The result is declared with the same
        // VehicleListBean element type as getVehicleSeries.
        return buildList(
                new RequestBuilder() {
                    @Override
                    public Observable<ResponseBody> build() {
                        String url = getActionPath("vehicleInfoByBelongId");
                        Map<String,String> parameters = ParameterBuilder.create()
                                .addParam("belongId", id)
                                .build();
                        return service.get(url,parameters);
                    }
                },
                DefaultAuxDiagnosisTypeDataModel.VehicleListBean.class
        );
    }

    /**
     * 根据车系获取总成信息
     */
    @Override
    public Observable<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>> getAssemblyList(final String vehicleSeriesId, final String vehilceModelId, final String assemblySeriesId) {
        // The assembly query reuses VehicleListBean as its element type rather than a separate
        // assembly bean.
        return buildList(
                new RequestBuilder() {
                    @Override
                    public Observable<ResponseBody> build() {
                        String url = getActionPath("getAssemblies");
                        // The parameter names differ from the Java names. vehilceModelId is sent
                        // as "vehicleModelId" and assemblySeriesId as "elecSeriesId". Renaming
                        // either Java parameter does not change what the server receives.
                        Map<String,String> parameters = ParameterBuilder.create()
                                .addParam("vehicleSeriesId", vehicleSeriesId)
                                .addParam("vehicleModelId", vehilceModelId)
                                .addParam("elecSeriesId", assemblySeriesId)
                                .build();
                        return service.get(url,parameters);
                    }
                },
                DefaultAuxDiagnosisTypeDataModel.VehicleListBean.class
        );
    }
}
