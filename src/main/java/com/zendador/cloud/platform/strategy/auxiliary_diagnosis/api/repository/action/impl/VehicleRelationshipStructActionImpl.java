/*
 * Queries the structured vehicle catalogue for brands, series under a brand, models under a brand
 * and series, and assembly models. The server address and ApiService come from
 * StructAuxDiagnosisApiAction. Each query is a GET request built by an anonymous RequestBuilder
 * and parsed by the inherited buildList into a ResponseResult holding a list. The public brand
 * query chains two calls of a private brand-type query, "vehicle" first and then "assembly_type",
 * and emits one result whose list holds the vehicle brands followed by the assembly-type brands.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IVehicleRelationshipStructAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.StructAuxDiagnosisApiAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAssemblyInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListBrandEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListModelEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListSeriesEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * RequestAction is empty, so the absolute paths given to getActionPath here are the only path
 * information for each request.
 */
@RequestAction("")
public class VehicleRelationshipStructActionImpl extends StructAuxDiagnosisApiAction implements IVehicleRelationshipStructAction {

    /**
     * 获取所有的汽车品牌
     */
    @Override
    public Observable<ResponseResult<List<DefaultStructListBrandEntity>>> getVehicleBrand() {
        // concatMap starts the "assembly_type" request only after the "vehicle" request has
        // produced its result. Merged results therefore keep the vehicle entries first. An error
        // from the first request passes straight through without the second request being made.
        return getVehicleBrand("vehicle").concatMap(new Function<ResponseResult<List<DefaultStructListBrandEntity>>, ObservableSource<? extends ResponseResult<List<DefaultStructListBrandEntity>>>>() {
            @Override
            public ObservableSource<? extends ResponseResult<List<DefaultStructListBrandEntity>>> apply(final ResponseResult<List<DefaultStructListBrandEntity>> listResponseResult) throws Exception {
                final ResponseResult<List<DefaultStructListBrandEntity>> responseResult = listResponseResult;
                // Wraps the second request in Observable.create so that its callback-style result
                // can be merged into the first list and then pushed on through the emitter.
                return Observable.create(new ObservableOnSubscribe<ResponseResult<List<DefaultStructListBrandEntity>>>() {

                    @Override
                    public void subscribe(final ObservableEmitter<ResponseResult<List<DefaultStructListBrandEntity>>> emitter) throws Exception {
                        // Holds the first response's own list. The second request's entries are
                        // appended to this same list object in place.
                        final List<DefaultStructListBrandEntity> list = responseResult.getData();
                        // Subscribes to the "assembly_type" query inside the emitter. The merged
                        // value is only produced once this nested request answers.
                        getVehicleBrand("assembly_type").subscribe(new Observer<ResponseResult<List<DefaultStructListBrandEntity>>>() {
                            Disposable d;

                            @Override
                            public void onSubscribe(Disposable d) {
                                this.d = d;
                            }

                            @Override
                            public void onNext(ResponseResult<List<DefaultStructListBrandEntity>> result) {
                                try {
                                    // If the first request returned no list, nothing is merged and
                                    // the second result is passed on unchanged.
                                    if(list != null){
                                        List<DefaultStructListBrandEntity> data = result.getData();
                                        if(data != null){
                                            for(DefaultStructListBrandEntity entity : data){
                                                // Assembly-type entries are marked with
                                                // setBrand(false), while vehicle entries keep their
                                                // own flag. For example, vehicle [A, B] and
                                                // assembly-type [C] become [A, B, C], with only C
                                                // set to false.
                                                entity.setBrand(false);
                                                list.add(entity);
                                            }
                                        }
                                        // The merged list is placed into the second response's
                                        // wrapper. Any other fields on the emitted ResponseResult
                                        // come from the "assembly_type" response, not the
                                        // "vehicle" one.
                                        result.setData(list);
                                        emitter.onNext(result);
                                    } else {
                                        emitter.onNext(result);
                                    }
                                    // The emitter completes after the first item. So each outer
                                    // result yields exactly one merged result, and concatMap can
                                    // move on.
                                    emitter.onComplete();
                                } catch (Exception e){
                                    // An exception thrown while merging, such as one from adding
                                    // to the first list, is reported as an error instead of
                                    // escaping the observer.
                                    emitter.onError(e);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The second request's failure becomes the outer error, and the
                                // saved Disposable from onSubscribe is then released.
                                emitter.onError(e);
                                d.dispose();
                            }

                            @Override
                            public void onComplete() {
                                // The emitter has already completed in onNext, so here only the
                                // nested subscription is disposed.
                                d.dispose();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sends the type as "brandType". The public getVehicleBrand calls this method with "vehicle"
     * and "assembly_type".
     */
    private Observable<ResponseResult<List<DefaultStructListBrandEntity>>> getVehicleBrand(final String type){
        return buildList(
                new RequestBuilder() {
                    @Override
                    public Observable<ResponseBody> build() {
                        String url = getActionPath("/inner/brand/query");
                        Map<String,String> parameters = ParameterBuilder.create()
                                .addParam("brandType", type)
                                .build();
                        return service.get(url,parameters);
                    }
                },
                DefaultStructListBrandEntity.class
        );
    }

    /**
     * 根据品牌信息获取车系信息
     */
    @Override
    public Observable<ResponseResult<List<DefaultStructListSeriesEntity>>> getVehicleSeries(final String brand) {
        return buildList(
                new RequestBuilder() {
                    @Override
                    public Observable<ResponseBody> build() {
                        // Series are looked up by brand code, sent under the key "brandCode".
                        String url = getActionPath("/inner/series/query");
                        Map<String,String> parameters = ParameterBuilder.create()
                                .addParam("brandCode", brand)
                                .build();
                        return service.get(url,parameters);
                    }
                },
                DefaultStructListSeriesEntity.class
        );
    }

    /**
     * Models are narrowed by both the brand code and the series code, sent as "brandCode" and
     * "seriesCode".
     */
    @Override
    public Observable<ResponseResult<List<DefaultStructListModelEntity>>> getVehicleModel(final String brand, final String series) {
        return buildList(
                new RequestBuilder() {
                    @Override
                    public Observable<ResponseBody> build() {
                        String url = getActionPath("/inner/vehicle-model/query");
                        Map<String,String> parameters = ParameterBuilder.create()
                                .addParam("brandCode", brand)
                                .addParam("seriesCode", series)
                                .build();
                        return service.get(url,parameters);
                    }
                },
                DefaultStructListModelEntity.class
        );
    }

    /**
     * 根据车系获取总成信息
     */
    @Override
    public Observable<ResponseResult<List<DefaultStructAssemblyInfoEntity>>> listAssemblyModel(final String assemblyType, final String brandCode, final String seriesCode) {
        // The assembly type, brand code and series code are sent unchanged under the same three
        // parameter names used by the other structured queries.
        return buildList(
                new RequestBuilder() {
                    @Override
                    public Observable<ResponseBody> build() {
                        String url = getActionPath("/inner/assembly-model/query");
                        Map<String,String> parameters = ParameterBuilder.create()
                                .addParam("assemblyType", assemblyType)
                                .addParam("brandCode", brandCode)
                                .addParam("seriesCode", seriesCode)
                                .build();
                        return service.get(url,parameters);
                    }
                },
                DefaultStructAssemblyInfoEntity.class
        );
    }
}
