/*
 * Implements the structured diagnosis request interface as HTTP GET calls, covering DTC index
 * trees, knowledge entries and assembly lists. Each method wraps its request in an anonymous
 * RequestBuilder whose build() resolves a path with getActionPath, fills a query map and calls
 * service.get. The builder and a target class then go to the inherited build for a single paged or
 * detail entity, or to buildList for a List result. Most string filters are optional: one is put
 * into the map only when Check.isEmpty returns false for it, so a blank filter is left out of the
 * request instead of being sent empty. The class declares no fields.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxDiagnosisStructAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.StructAuxDiagnosisApiAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllDtcEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllKnowledgeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructKnowledgeGetEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeByDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeTypesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructVehicleAssemblyInfoEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Extends StructAuxDiagnosisApiAction rather than the base used by AuxDiagnosisActionImpl, so
 * getActionPath and service are inherited through that base, and each path below carries its own
 * api/ or admin/ prefix.
 */
public class AuxDiagnosisStructActionImpl extends StructAuxDiagnosisApiAction implements IAuxDiagnosisStructAction {

    /**
     * 分页展示DTC
     */
    @Override
    public Observable<ResponseResult<DefaultStructListDtcTreeNodeEntity>> listDtcTreeNode(
            final String brand,
            final String series,
            final String model,
            final String assembleSeries,
            final String assemblyModel,
            final String keyWord,
            final Integer pageIndex,
            final Integer pageSize) {
        // The page index and size are always added through ParameterBuilder, and each location
        // filter or keyword is then added with put only when it is non-empty.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("api/dtcTree/listDtcTreeNodeDtc");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("pageIndex", pageIndex)
                        .addParam("pageSize", pageSize)
                        .build();
                // Calling put on the map returned by build() requires that map to be mutable,
                // because an unmodifiable map would throw UnsupportedOperationException here. The
                // argument assembleSeries is sent under the key assemblySeries.
                if (!Check.isEmpty(brand)) params.put("brand", brand);
                if (!Check.isEmpty(series)) params.put("series", series);
                if (!Check.isEmpty(model)) params.put("model", model);
                if (!Check.isEmpty(assembleSeries)) params.put("assemblySeries", assembleSeries);
                if (!Check.isEmpty(assemblyModel)) params.put("assemblyModel", assemblyModel);
                if (!Check.isEmpty(keyWord)) params.put("keyWord", keyWord);
                return service.get(path, params);
            }
        }, DefaultStructListDtcTreeNodeEntity.class);
    }


    /**
     * 根据名称分页展示DTC
     */
    @Override
    public Observable<ResponseResult<DefaultStructListDtcTreeNodeEntity>> listDtcTreeNodeByName(
            final String brand,
            final String series,
            final String model,
            final String assembleSeries,
            final String assemblyModel,
            final String keyWord,
            final Integer pageIndex,
            final Integer pageSize) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("api/dtcTree/listDtcTreeNodeDtc");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("pageIndex", pageIndex)
                        .addParam("pageSize", pageSize)
                        .build();
                // Uses the same listDtcTreeNodeDtc path as listDtcTreeNode but filters by name
                // keys. A series of X with an empty brand and model sends seriesName=X, the page
                // pair, and keyWord if one is set.
                if (!Check.isEmpty(brand)) params.put("brandName", brand);
                if (!Check.isEmpty(series)) params.put("seriesName", series);
                if (!Check.isEmpty(model)) params.put("modelName", model);
                if (!Check.isEmpty(keyWord)) params.put("keyWord", keyWord);
                return service.get(path, params);
            }
        }, DefaultStructListDtcTreeNodeEntity.class);
    }

    /**
     * 获取DTC树节点关联知识库
     */
    @Override
    public Observable<ResponseResult<DefaultStructListKnowledgeByDtcTreeNodeEntity>> listKnowledgeByDtcTreeNodeId(
            final long dtcTreeNodeId) {
        // The id is a primitive long, so there is no null case, and it is passed straight to
        // addParam under dtcTreeNodeId.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("api/dtcTree/listKnowledgeByDtcTreeNodeId");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("dtcTreeNodeId", dtcTreeNodeId)
                        .build();
                return service.get(path, params);
            }
        }, DefaultStructListKnowledgeByDtcTreeNodeEntity.class);
    }

    /**
     * 根据DTC索引树ID获取根节点下全部子节点DTC
     */
    @Override
    public Observable<ResponseResult<List<DefaultStructListPartTreeNodesEntity>>> listPartTreeNodes(
            final long dtcTreeId) {
        // Asks listDtcTreeNodes for the nodes under one DTC index tree and parses the reply
        // element by element into DefaultStructListPartTreeNodesEntity.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("api/dtcTree/listDtcTreeNodes");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("dtcTreeId", dtcTreeId)
                        .build();
                return service.get(path, params);
            }
        }, DefaultStructListPartTreeNodesEntity.class);
    }

    /**
     * 分页展示知识库
     */
    @Override
    public Observable<ResponseResult<DefaultStructListKnowledgeEntity>> listKnowledge(
            final String brand,
            final String series,
            final String model,
            final String assembleSeries,
            final String assemblyModel,
            final long typeId,
            final String keyWord,
            final Integer pageIndex,
            final Integer pageSize) {
        // Uses the same paging and optional location filters as listDtcTreeNode, plus an optional
        // knowledge type.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("api/knowledge/listKnowledges");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("pageIndex", pageIndex)
                        .addParam("pageSize", pageSize)
                        .build();
                if (!Check.isEmpty(brand)) params.put("brand", brand);
                if (!Check.isEmpty(series)) params.put("series", series);
                if (!Check.isEmpty(model)) params.put("model", model);
                if (!Check.isEmpty(assembleSeries)) params.put("assemblySeries", assembleSeries);
                if (!Check.isEmpty(assemblyModel)) params.put("assemblyModel", assemblyModel);
                // A typeId of -1 means no type filter and leaves the key out, while typeId 7 adds
                // typeId=7. Since the parameter is a primitive long, a caller that wants all types
                // must pass -1 rather than null.
                if (typeId != -1) params.put("typeId", String.valueOf(typeId));
                if (!Check.isEmpty(keyWord)) params.put("keyWord", keyWord);
                return service.get(path, params);
            }
        }, DefaultStructListKnowledgeEntity.class);
    }

    /**
     * 展示知识库类型
     */
    @Override
    public Observable<ResponseResult<List<DefaultStructListKnowledgeTypesEntity>>> listKnowledgeTypes(
            final String brand,
            final String series,
            final String model,
            final String assembleSeries,
            final String assemblyModel,
            final String keyWord) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("api/knowledge/listKnowledgeTypes");
                // Unpaged, so the map starts as a plain empty HashMap, and with every filter empty
                // the request carries no query parameters at all.
                Map<String, String> params = new HashMap<>();
                if (!Check.isEmpty(brand)) params.put("brand", brand);
                if (!Check.isEmpty(series)) params.put("series", series);
                if (!Check.isEmpty(model)) params.put("model", model);
                if (!Check.isEmpty(assembleSeries)) params.put("assemblySeries", assembleSeries);
                if (!Check.isEmpty(assemblyModel)) params.put("assemblyModel", assemblyModel);
                if (!Check.isEmpty(keyWord)) params.put("keyWord", keyWord);
                return service.get(path, params);
            }
        }, DefaultStructListKnowledgeTypesEntity.class);
    }

    /**
     * 根据知识ID获取知识内容
     */
    @Override
    public Observable<ResponseResult<DefaultStructKnowledgeGetEntity>> knowledgeGet(final long id) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Fetches one knowledge entry by id; this is the only path in the class under
                // admin/ rather than api/.
                String path = getActionPath("admin/knowledge/get");
                Map<String, String> params = ParameterBuilder.create().addParam("id", id).build();
                return service.get(path, params);
            }
        }, DefaultStructKnowledgeGetEntity.class);
    }

    /**
     * 展示总成车型信息
     */

    @Override
    public Observable<ResponseResult<List<DefaultStructVehicleAssemblyInfoEntity>>> listVehicleAssemblyModel(
            final String brand,
            final String series,
            final String model) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("api/dtcTree/listAllAssemblys");
                // The key chosen for series depends on whether model is also given, so this method
                // does not share the filter rules of the other list calls.
                Map<String, String> params = new HashMap<>();
                if (!Check.isEmpty(brand)) params.put("brand", brand);
                // When both series and model are set they are sent as series and model. When
                // series is set alone it is sent as assemblySeries. A model without a series is
                // dropped, so an empty series with model M sends only brand, if set.
                if (!Check.isEmpty(series)){
                    if(!Check.isEmpty(model)){
                        params.put("series", series);
                        params.put("model", model);
                    }else{
                        params.put("assemblySeries", series);
                    }
                }
                return service.get(path, params);
            }
        }, DefaultStructVehicleAssemblyInfoEntity.class);
    }

    /**
     * 获取所有的DTC索引信息
     */
    @Override
    public Observable<ResponseResult<List<DefaultStructAllDtcEntity>>> listAllDtcTreeNode(
            final String brand,
            final String series,
            final String model,
            final String assembleSeries,
            final String assemblyModel) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("api/dtcTree/listAllDtcTreeNodeDtc");
                // Unpaged counterpart of listDtcTreeNode with no keyword. It starts from
                // ParameterBuilder.create().build(), whose map must accept put, and adds each of
                // the five location filters only when it is non-empty.
                Map<String, String> params = ParameterBuilder.create().build();
                if (!Check.isEmpty(brand)) params.put("brand", brand);
                if (!Check.isEmpty(series)) params.put("series", series);
                if (!Check.isEmpty(model)) params.put("model", model);
                if (!Check.isEmpty(assembleSeries)) params.put("assemblySeries", assembleSeries);
                if (!Check.isEmpty(assemblyModel)) params.put("assemblyModel", assemblyModel);
                return service.get(path, params);
            }
        }, DefaultStructAllDtcEntity.class);
    }

    /**
     * 获取所有的知识库信息
     */
    @Override
    public Observable<ResponseResult<List<DefaultStructAllKnowledgeEntity>>> listAllKnowledge(
            final String brand,
            final String series,
            final String model,
            final String assembleSeries,
            final String assemblyModel) {
        // Applies the same five optional filters and rules as listAllDtcTreeNode, but calls
        // listAllKnowledges and parses the reply into DefaultStructAllKnowledgeEntity elements.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("api/knowledge/listAllKnowledges");
                Map<String, String> params =  ParameterBuilder.create().build();
                if (!Check.isEmpty(brand)) params.put("brand", brand);
                if (!Check.isEmpty(series)) params.put("series", series);
                if (!Check.isEmpty(model)) params.put("model", model);
                if (!Check.isEmpty(assembleSeries)) params.put("assemblySeries", assembleSeries);
                if (!Check.isEmpty(assemblyModel)) params.put("assemblyModel", assemblyModel);
                return service.get(path, params);
            }
        }, DefaultStructAllKnowledgeEntity.class);
    }
}
