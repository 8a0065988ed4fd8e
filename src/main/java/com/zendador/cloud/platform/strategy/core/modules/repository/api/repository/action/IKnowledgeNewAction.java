/*
 * Declares the newer knowledge base calls: a filtered home list, the tab types, one detail entry,
 * and reading, adding to and clearing the recent-records log. It shares the cyclopedia action
 * value with IKnowledgeAction, but every method value here differs from IKnowledgeAction's.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import android.content.Context;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;

import io.reactivex.Observable;

import java.util.List;

/**
 * searchRepositoryData is the only call here that takes an Android Context, and searchRecentlyData
 * takes a user id and an int page. addRecentlyRecordData and deleteSearchRecentlyData wrap a raw
 * ResponseResult inside another ResponseResult, so callers unwrap twice and get no typed payload.
 * deleteSearchRecentlyData takes no user id, unlike searchRecentlyData.
 */
@RequestAction("cyclopedia")
public interface IKnowledgeNewAction {
    /**
     * 获取首页(精选)数据
     * @param context
     * @param requestEntity
     * @return
     */
    @RequestMethod("listCyclopedias")
    Observable<ResponseResult<KnowledgeNewData>> searchRepositoryData(Context context, KnowledgeNewListRequestEntity requestEntity);

    /**
     * 获取导航栏数据
     * @return
     */
    @RequestMethod("listCyclopediaTypes")
    Observable<ResponseResult<List<KnowledgeTagData>>> getRepositoryTabData();

    /**
     * 获取内容详情数据
     * @param id
     * @return
     */
    @RequestMethod("getCyclopedia")
    Observable<ResponseResult<KnowledgeDetailData>> getDetailData(long id);

    /**
     * 获取近期记录
     * @param userId
     * @param page
     * @return
     */
    @RequestMethod("listCyclopediaLog")
    Observable<ResponseResult<KnowledgeLogData>> searchRecentlyData(String userId, int page);

    /**
     * 添加到近期记录
     * @param id
     * @return
     */
    @RequestMethod("saveCyclopediaLog")
    Observable<ResponseResult<ResponseResult>> addRecentlyRecordData(long id);

    /**
     * 清空近期记录
     * @return
     */
    @RequestMethod("deleteCyclopediaLog")
    Observable<ResponseResult<ResponseResult>> deleteSearchRecentlyData();
}
