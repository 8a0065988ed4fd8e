package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAssemblyInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListBrandEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListModelEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListSeriesEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 车型推送服务接口
 */
@RequestAction("")
public interface IVehicleRelationshipStructAction {

    /**
     * 获取车型推送树的品牌
     *
     * @return 品牌信息
     */
    Observable<ResponseResult<List<DefaultStructListBrandEntity>>> getVehicleBrand();

    /**
     * 根据品牌获取车系信息
     *
     * @return 车系信息
     */
    Observable<ResponseResult<List<DefaultStructListSeriesEntity>>> getVehicleSeries(String brand);



    /**
     * 根据车系获取车型
     *
     * @return 车型信息
     */
    Observable<ResponseResult<List<DefaultStructListModelEntity>>> getVehicleModel(String brand,String series);


    /**
     * 获取车型总成信息
     *
     * @param vmtCode vmt编码
     * @return 车型总成信息
     */
    Observable<ResponseResult<List<DefaultStructAssemblyInfoEntity>>> listAssemblyModel(
            String vmtCode,
            String vinId,
            String dataSource);
}
