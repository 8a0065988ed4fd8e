package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * 车型推送服务接口
 */
@RequestAction("intelligentPush")
public interface IVehicleRelationshipAction {

    /**
     * 根据品牌获取车系
     *
     * @param code 品牌code
     * @return 车系信息
     */
    Observable<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>> getVehicleInfoByBelongId(
            String code);

    /**
     * 查询车系
     *
     * @return 车系信息
     */
    Observable<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>> getVehicleSeries();

    /**
     * 获取车型推送树的品牌
     *
     * @return 品牌信息
     */
    Observable<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean>>> getVehicleBrand();

    /**
     * 获取车型总成信息
     *
     * @param vmtCode vmt编码
     * @return 车型总成信息
     */
    Observable<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>> getAssemblyList(
            String vmtCode,
            String vinId,
            String dataSource);
}
