/*
 * Client calls for the vehicle brand tree. Each method wraps one HTTP GET in a RequestBuilder and
 * passes it to buildList from BaseClientApiAction, together with the element class to parse, and
 * gets back an Observable of a ResponseResult list. The path comes from getActionPath with an
 * action name (listBrands, listSeries, listVehicleModel), and the query map comes from
 * ParameterBuilder. Brands parse as RepositoryFenreTecBrand, while series and models parse as
 * plain strings. service.get is only called inside build(), so buildList decides when the request
 * is issued.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.RepositoryFenreTecBrand;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewVehicleInfoAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class KnowledgeNewVehicleInfoActionImpl extends BaseClientApiAction implements IKnowledgeNewVehicleInfoAction {

    @Override
    public Observable<ResponseResult<List<RepositoryFenreTecBrand>>> searchByBrand() {
        // The brand list takes no filter, so the parameter map is empty. Response items are parsed
        // as RepositoryFenreTecBrand.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("listBrands");
                Map<String, String> params = ParameterBuilder.create().build();
                return service.get(path, params);
            }
        }, RepositoryFenreTecBrand.class);
    }

    @Override
    public Observable<ResponseResult<List<String>>> searchBySeries(final String brand) {
        // Series are narrowed by brand, which is sent as the query parameter named brand.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("listSeries");
                ParameterBuilder parameterBuilder = ParameterBuilder.create();
                parameterBuilder.addParam("brand", brand);
                Map<String, String> params = parameterBuilder.build();
                return service.get(path, params);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<List<String>>> searchByModel(final String brand, final String series) {
        // The list parses as plain strings, as with series.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("listVehicleModel");
                ParameterBuilder parameterBuilder = ParameterBuilder.create();
                // The series value goes out under the key vehicleSeries, not series.
                parameterBuilder.addParam("vehicleSeries", series);
                Map<String, String> params = parameterBuilder.build();
                return service.get(path, params);
            }
        }, String.class);
    }
}
