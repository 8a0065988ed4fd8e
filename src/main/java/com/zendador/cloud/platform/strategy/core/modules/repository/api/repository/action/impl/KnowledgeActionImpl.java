/*
 * Issues GET requests for the category list, a filtered knowledge list, a single detail record by
 * id and the top five dt types. Each method builds its request inside an anonymous RequestBuilder
 * and passes it with the expected class to build or buildList. getList is the only one whose
 * parameters vary: it adds each filter from the request entity only when that filter carries a
 * value.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class KnowledgeActionImpl extends BaseClientApiAction implements IKnowledgeAction {

    @Override
    public Observable<ResponseResult<List<Category>>> getCategory() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("getCategory");

                Map<String, String> params = ParameterBuilder.create()
                        .build();

                return service.get(apiPath, params);
            }
        }, Category.class);
    }

    /**
     * repositoryReq must be non-null, since build() calls its getters without a check. Each
     * vehicle and ECU field that is null is left out of the query rather than being sent empty.
     */
    @Override
    public Observable<ResponseResult<KnowledgeData>> getList(final KnowledgeListRequestEntity repositoryReq) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("list");

                ParameterBuilder parameterBuilder = ParameterBuilder.create();
                if (repositoryReq.getEcuSeries() != null) { //车辆信息 - 电控单元-电控单元系列
                    parameterBuilder.addParam("ecuSeries", repositoryReq.getEcuSeries());
                }
                if (repositoryReq.getEcuModel() != null) { //车辆信息 - 电控单元-类型
                    parameterBuilder.addParam("ecuModel", repositoryReq.getEcuModel());
                }
                if (repositoryReq.getVehicleSeries() != null) { //车辆信息 - 车款-系列
                    parameterBuilder.addParam("vehicleSeries", repositoryReq.getVehicleSeries());
                }
                if (repositoryReq.getVehicleModel() != null) { //车辆信息 - 车款-型号
                    parameterBuilder.addParam("vehicleModel", repositoryReq.getVehicleModel());
                }
                if (repositoryReq.getVehicleConfig() != null) { //车辆信息 - 配置-所在地
                    parameterBuilder.addParam("vehicleConfig", repositoryReq.getVehicleConfig());
                }
                // The style is sent under the key assembly, as the name from getAssemblyStyleName
                // rather than the number; both null and 0 leave it out, so a style of 0 is never
                // sent.
                Integer assemblyStyle = repositoryReq.getAssemblyStyle();
                if (assemblyStyle != null && assemblyStyle != 0) { //布置方式
                    parameterBuilder.addParam("assembly", repositoryReq.getAssemblyStyleName());
                }
                // A supplier type of 0 is left out, so 0 cannot be sent as an explicit supplier
                // filter.
                if (repositoryReq.getSupplierType() != 0) { //供应商
                    parameterBuilder.addParam("supplierType", repositoryReq.getSupplierType());
                }
                // dtType and otherParam are trimmed before sending, so " brake " goes out as
                // "brake", while an all-space value is still sent, as an empty string.
                if (repositoryReq.getDtType() != null) {
                    parameterBuilder.addParam("dtType", repositoryReq.getDtType().trim()); //知识库和维修文档的搜索
                }
                if (repositoryReq.getOtherParam() != null) {
                    parameterBuilder.addParam("otherParam", repositoryReq.getOtherParam().trim());
                }

                Map<String, String> params = parameterBuilder.build();

                return service.get(apiPath, params);
            }
        }, KnowledgeData.class);
    }

    /**
     * The id is added as a long and a single KnowledgeDetailData is requested through build.
     */
    @Override
    public Observable<ResponseResult<KnowledgeDetailData>> getGet(final long id) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("get");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("id", id)
                        .build();

                return service.get(apiPath, params);
            }
        }, KnowledgeDetailData.class);
    }

    /**
     * buildList is asked for String elements, so the result is a plain list of strings, and no
     * parameters are sent.
     */
    @Override
    public Observable<ResponseResult<List<String>>> getTop5DtType() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String apiPath = getActionPath("getTop5DtType");

                Map<String, String> params = ParameterBuilder.create()
                        .build();

                return service.get(apiPath, params);
            }
        }, String.class);
    }

}
