/*
 * Declares four cyclopedia calls: a filtered list, one entry by id, the category list and a list
 * of type strings. Each returns an Observable of a ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("cyclopedia")
public interface IKnowledgeAction {
    @RequestMethod("list")
    Observable<ResponseResult<KnowledgeData>> getList(KnowledgeListRequestEntity entity);

    /**
     * The id is a primitive long, so a missing id cannot be passed as null. The response is the
     * same KnowledgeDetailData type that IKnowledgeNewAction.getDetailData returns.
     */
    @RequestMethod("get")
    Observable<ResponseResult<KnowledgeDetailData>> getGet(long id);

    @RequestMethod("getCategory")
    Observable<ResponseResult<List<Category>>> getCategory();

    @RequestMethod("getTop5DtType")
    Observable<ResponseResult<List<String>>> getTop5DtType();
}
