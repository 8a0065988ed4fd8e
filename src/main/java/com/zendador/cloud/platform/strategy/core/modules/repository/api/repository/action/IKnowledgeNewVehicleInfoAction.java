/*
 * Declares a three-step vehicle lookup: brands, then series for a brand code, then models for a
 * brand code and series code. Each list arrives inside a ResponseResult Observable.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.RepositoryFenreTecBrand;

import io.reactivex.Observable;

import java.util.List;

/**
 * searchByModel takes both codes, so the caller must keep the brandCode it used for
 * searchBySeries. Series and models come back as plain strings, while brands come back as
 * RepositoryFenreTecBrand objects.
 */
@RequestAction("vehicle/")
public interface IKnowledgeNewVehicleInfoAction {

    /**
     * 获取品牌列表
     * @return
     */
    @RequestMethod("listBrands")
    Observable<ResponseResult<List<RepositoryFenreTecBrand>>> searchByBrand();

    /**
     * 获取车系列表
     * @param brandCode
     * @return
     */
    @RequestMethod("listSeries")
    Observable<ResponseResult<List<String>>> searchBySeries(String brandCode);

    /**
     * 获取车型列表
     * @param brandCode
     * @param seriesCode
     * @return
     */
    @RequestMethod("listVehicleModel")
    Observable<ResponseResult<List<String>>> searchByModel(String brandCode, String seriesCode);
}
