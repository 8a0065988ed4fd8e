/*
 * Implements the auxiliary-diagnosis request interface as HTTP GET calls, one per method, each
 * aimed at its own action path. Except for assemblies, each method wraps its request in an
 * anonymous RequestBuilder. That builder's build() resolves a path with getActionPath, gathers
 * query parameters through ParameterBuilder and returns service.get(path, params) as an Observable
 * of the raw ResponseBody. The builder and a target class then go to the inherited build, or to
 * buildList for List results, which produces the typed ResponseResult that callers subscribe to.
 * The class declares no fields; service and the helpers come from the base action.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxDiagnosisAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.BaseAuxDiagnosisApiAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Tags the class with the auxiliaryDiagnostic action name through RequestAction; the strings later
 * handed to getActionPath are short relative names such as info or faultInfo/page.
 */
@RequestAction("auxiliaryDiagnostic")
public class AuxDiagnosisActionImpl extends BaseAuxDiagnosisApiAction implements IAuxDiagnosisAction {

    /**
     * Looks up diagnosis data by fault code, and the code argument is sent under the query key dtc
     * rather than code. The arguments are final because the anonymous RequestBuilder captures
     * them, and service.get is only called inside that builder's build().
     */
    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getAuxDiagnosisData(
            final String code,
            final String vehicleSeries,
            final String vehicleModel) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("info");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("dtc", code)
                        .addParam("vehicleSeries", vehicleSeries)
                        .addParam("vehicleModel", vehicleModel)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisEntity.class);
    }

    /**
     * Fetches diagnosis info for one DTC within a series, model and ECU model; sId is sent under
     * the lowercase key sid.
     */
    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getInfoByDtc(
            final String sId,
            final String vehicleSeries,
            final String vehicleModel,
            final String ecuModel,
            final String dtc,
            final boolean isShow,
            final boolean mark) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("infoByDtc");
                // isShow is only ever sent as the string true, and when it is false null is passed
                // in place of a value, so the handling of an absent flag is left to
                // ParameterBuilder; mark, by contrast, is passed as a boolean in both cases.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("sid", sId)
                        .addParam("vehicleSeries", vehicleSeries)
                        .addParam("vehicleModel", vehicleModel)
                        .addParam("ecuModel", ecuModel)
                        .addParam("isShow", isShow ? "true" : null)
                        .addParam("dtc", dtc)
                        .addParam("mark", mark)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisEntity.class);
    }

    /**
     * Same result type as getInfoByDtc, but keyed by ids (series, model, assembly and a record id)
     * on the infoByValue path, with mark passed as a boolean.
     */
    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisEntity>> getInfoByValue(
            final String vehicleSeriesId,
            final String vehicleModelId,
            final String assemblyId,
            final String id,
            final boolean mark) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("infoByValue");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("id", id)
                        .addParam("mark", mark)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisEntity.class);
    }

    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisListDataModel.SolutionsListBean>> assemblies(
            final String seriesId,
            final String modelId) {
        return null;
    }

    /**
     * The result is a list, so this goes through buildList with DefaultDtcKnowledgeTabEntity as
     * the element class, unlike the single-entity calls that use build.
     */
    @Override
    public Observable<ResponseResult<List<DefaultDtcKnowledgeTabEntity>>> getKnowledgeTabList(
            final String dtTreeNodeId,
            final String id,
            final boolean mark) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The path is spelled dtTreenode with a lowercase n and the key dtTreeNodeId, so
                // both strings must match the server exactly as written.
                String path = getActionPath("dtTreenode");
                // The id argument goes out under the key projectId, not id.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("dtTreeNodeId", dtTreeNodeId)
                        .addParam("projectId", id)
                        .addParam("mark", mark)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDtcKnowledgeTabEntity.class);
    }

    /**
     * Paged solution search. current and size select the page, so current 2 with size 20 asks for
     * the second page of twenty rows. type picks exact or fuzzy matching and typeId picks what the
     * keyword is matched against, as the inline notes say.
     */
    @Override
    public Observable<ResponseResult<DefaultDtcInfoSolutionListDataModel>> searchSolutionList(
            final String vehicleBrandId,            //车品牌ID
            final String vehicleSeriesId,           //车系列ID
            final String vehicleModelId,            //车型id
            final String assemblyId,                //总成id
            final String elecSeriesId,              //电子系列id
            final String assemblyMarkerId,          //总成型号id
            final String searchValue,               //搜索的关键字（名字或故障码）
            final String typeId,                    //搜索类型（故障码名字或故障名字）
            final int type,                         //搜索方式(精准或模糊)
            final int current,                      //当前页
            final int size) {                       //页面限制
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("pageForPartsOrName");
                // Builds eleven query pairs, one per argument, with keys named like the arguments;
                // the int values go through addParam and end up as strings in the returned
                // Map<String, String>.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleBrandId", vehicleBrandId)
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecSeriesId)
                        .addParam("assemblyMarkerId", assemblyMarkerId)
                        .addParam("searchValue", searchValue)
                        .addParam("typeId", typeId)
                        .addParam("type", type)
                        .addParam("current", current)
                        .addParam("size", size)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDtcInfoSolutionListDataModel.class);
    }

    /**
     * Sends exactly the same eleven keys as searchSolutionList and differs only in the path,
     * getSolutionPage instead of pageForPartsOrName, so a key added to one method is not picked up
     * by the other.
     */
    @Override
    public Observable<ResponseResult<DefaultDtcInfoSolutionListDataModel>> searchSolutionInfoList(
            final String vehicleBrandId,            //车品牌ID
            final String vehicleSeriesId,           //车系列ID
            final String vehicleModelId,            //车型id
            final String assemblyId,                //总成id
            final String elecSeriesId,              //电子系列id
            final String assemblyMarkerId,          //总成型号id
            final String searchValue,               //搜索的关键字（名字或故障码）
            final String typeId,                    //搜索类型
            final int type,                         //搜索方式(精准或模糊)
            final int current,                      //当前页
            final int size) {                       //页面限制
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("getSolutionPage");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleBrandId", vehicleBrandId)
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecSeriesId)
                        .addParam("assemblyMarkerId", assemblyMarkerId)
                        .addParam("searchValue", searchValue)
                        .addParam("typeId", typeId)
                        .addParam("type", type)
                        .addParam("current", current)
                        .addParam("size", size)
                        .build();
                return service.get(path, params);
            }
        }, DefaultDtcInfoSolutionListDataModel.class);
    }

    /**
     * Unpaged fault lookup on faultInfos with six filters and no brand. The argument spelled
     * vehilceModelId is sent under the key vehicleModelId.
     */
    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>> getDtcInfo(
            final String vehicleSeriesId,
            final String vehilceModelId,
            final String assemblyId,
            final String elecSeriesId,
            final String assemblyMarkerId,
            final String searchValue) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("faultInfos");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehilceModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecSeriesId)
                        .addParam("assemblyMarkerId", assemblyMarkerId)
                        .addParam("searchValue", searchValue)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisTypeDataModel.DtcListParentBena.class);
    }

    /**
     * Paged fault listing on faultInfo/page. Unlike the two solution searches it sends no typeId,
     * and the page arguments are renamed on the wire. currPage 1 with limit 10 goes out as
     * current=1 and size=10.
     */
    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisInfoDataModel>> initData(final String vehicleBrandId,
                                                                                 final String vehicleSeriesId,
                                                                                 final String vehicleModelId,
                                                                                 final String assemblyId,
                                                                                 final String elecSeriesId,
                                                                                 final String assemblyMarkerId,
                                                                                 final String searchValue,
                                                                                 final String extra,
                                                                                 final int    type,
                                                                                 final int currPage,
                                                                                 final int limit) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("faultInfo/page");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleBrandId", vehicleBrandId)
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehicleModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecSeriesId)
                        .addParam("assemblyMarkerId", assemblyMarkerId)
                        .addParam("searchValue", searchValue)
                        .addParam("type", type)
                        .addParam("current", currPage)
                        .addParam("size", limit)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisInfoDataModel.class);
    }

    /**
     * Takes the same six arguments as getDtcInfo, sends the same keys (including vehilceModelId as
     * vehicleModelId) and parses into the same DtcListParentBena type; only the path, components,
     * differs.
     */
    @Override
    public Observable<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>> getComponents(
            final String vehicleSeriesId,
            final String vehilceModelId,
            final String assemblyId,
            final String elecSeriesId,
            final String assemblyMarkerId,
            final String searchValue) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("components");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("vehicleSeriesId", vehicleSeriesId)
                        .addParam("vehicleModelId", vehilceModelId)
                        .addParam("assemblyId", assemblyId)
                        .addParam("elecSeriesId", elecSeriesId)
                        .addParam("assemblyMarkerId", assemblyMarkerId)
                        .addParam("searchValue", searchValue)
                        .build();
                return service.get(path, params);
            }
        }, DefaultAuxDiagnosisTypeDataModel.DtcListParentBena.class);
    }
}
