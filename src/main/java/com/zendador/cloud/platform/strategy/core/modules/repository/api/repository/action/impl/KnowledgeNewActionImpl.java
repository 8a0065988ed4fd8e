/*
 * Issues the requests for a paged knowledge search, the user's recent-view log (listing, adding
 * and clearing), the tab types and one detail record. Every method wraps a GET in an anonymous
 * RequestBuilder and passes it with the expected class to build or buildList. The search needs a
 * Context to read the localized all-brand, all-series and all-model labels; a selection equal to
 * one of them is left out of the query. The log calls attach the user name from getUserName.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class KnowledgeNewActionImpl extends BaseClientApiAction implements IKnowledgeNewAction {

    @Override
    public Observable<ResponseResult<KnowledgeNewData>> searchRepositoryData(final Context context, final KnowledgeNewListRequestEntity repositoryReq) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("listCyclopedias");

                ParameterBuilder parameterBuilder = ParameterBuilder.create();
                // A brand that is null or equal to the all-brand label adds no vehicleBrand
                // parameter; series and model below follow the same rule against their own labels.
                String brandResStr = context.getResources().getString(R.string.repository_home_page_all_brand);
                if (repositoryReq.getVehicleBrand() != null && !repositoryReq.getVehicleBrand().equals(brandResStr)) { //车辆信息 - 品牌
                    parameterBuilder.addParam("vehicleBrand", repositoryReq.getVehicleBrand());
                }
                String seriesResStr = context.getResources().getString(R.string.repository_home_page_all_vehicle_series);
                if (repositoryReq.getVehicleSeries() != null && !repositoryReq.getVehicleSeries().equals(seriesResStr)) { //车辆信息 - 车款-系列
                    parameterBuilder.addParam("vehicleSeries", repositoryReq.getVehicleSeries());
                }
                String modelResStr = context.getResources().getString(R.string.repository_home_page_all_vehicle_model);
                if (repositoryReq.getVehicleModel() != null && !repositoryReq.getVehicleModel().equals(modelResStr)) { //车辆信息 - 车款-型号
                    parameterBuilder.addParam("vehicleModel", repositoryReq.getVehicleModel());
                }
                // The cyclopedia id and the keyword are sent whenever they are non-null, with no
                // label comparison and no trimming.
                if (repositoryReq.getCyclopediaId() != null) {
                    parameterBuilder.addParam("cyclopediaId", repositoryReq.getCyclopediaId());
                }
                if (repositoryReq.getKeyWord() != null) {
                    parameterBuilder.addParam("keyWord", repositoryReq.getKeyWord());
                }
                // The page index is sent one higher than the entity holds, so page 0 goes out as
                // 1; searchRecentlyData, by contrast, sends its page unchanged.
                parameterBuilder.addParam("page", repositoryReq.getPage() + 1);
                parameterBuilder.addParam("size", repositoryReq.getSize());

                Map<String, String> params = parameterBuilder.build();

                return service.get(apiPath, params);
            }
        }, KnowledgeNewData.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeLogData>> searchRecentlyData(final String keyWord, final int page) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("listCyclopediaLog");

                ParameterBuilder parameterBuilder = ParameterBuilder.create();
                // The log listing is tied to the name from getUserName and always asks for pages
                // of 10, while the page number goes out exactly as passed.
                parameterBuilder.addParam("userName", getUserName());
                parameterBuilder.addParam("keyWord", keyWord);
                parameterBuilder.addParam("page", page);
                parameterBuilder.addParam("size", 10);

                Map<String, String> params = parameterBuilder.build();

                return service.get(apiPath, params);
            }
        }, KnowledgeLogData.class);
    }

    /**
     * Records one viewed cyclopedia entry under the current user name through a GET to
     * saveCyclopediaLog, and the reply is requested as a nested ResponseResult.
     */
    @Override
    public Observable<ResponseResult<ResponseResult>> addRecentlyRecordData(final long cyclopediaId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("saveCyclopediaLog");

                ParameterBuilder parameterBuilder = ParameterBuilder.create();
                parameterBuilder.addParam("userName", getUserName());
                parameterBuilder.addParam("cyclopediaId", cyclopediaId);

                Map<String, String> params = parameterBuilder.build();

                return service.get(apiPath, params);
            }
        }, ResponseResult.class);
    }

    @Override
    public Observable<ResponseResult<ResponseResult>> deleteSearchRecentlyData() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("deleteCyclopediaLog");

                // No user name or other parameter is sent, unlike the listing and saving calls
                // above.
                Map<String, String> params = ParameterBuilder.create().build();

                return service.get(apiPath, params);
            }
        }, ResponseResult.class);
    }

    /**
     * Requests the tab types as a list of KnowledgeTagData, with no parameters added.
     */
    @Override
    public Observable<ResponseResult<List<KnowledgeTagData>>> getRepositoryTabData() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("listCyclopediaTypes");

                ParameterBuilder parameterBuilder = ParameterBuilder.create();

                return service.get(apiPath, parameterBuilder.build());
            }
        }, KnowledgeTagData.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeDetailData>> getDetailData(final long id) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Uses the getCyclopedia action with the id as its only parameter, and returns the
                // same KnowledgeDetailData type as KnowledgeActionImpl.getGet.
                String apiPath = getActionPath("getCyclopedia");

                ParameterBuilder parameterBuilder = ParameterBuilder.create();
                parameterBuilder.addParam("id", id);

                Map<String, String> params = parameterBuilder.build();

                return service.get(apiPath, params);
            }
        }, KnowledgeDetailData.class);
    }

}
