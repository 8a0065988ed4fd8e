/*
 * Declares the two work-condition requests, listing the condition tags and querying the value
 * range of one condition, and pairs each method with its request path constant.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeListResult;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("")
public interface IConditionAction {
    String queryWorkCondition = "actiontag/list";

    String queryWorkConditionRange = "parametercondition/listItems";

    @RequestMethod(queryWorkCondition)
    Observable<ResponseResult<List<WorkConditionEntity>>> getWorkConditionList();

    @RequestMethod(queryWorkConditionRange)
    Observable<ResponseResult<WorkConditionRangeListResult>> queryWorkConditionRange(String condition);
}
