/*
 * Declares reactive guide calls. One fetches a ResponseResult list of guide entries by brand,
 * model, version and language. The other streams a raw download body.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public interface IGuideAction {

    Observable<ResponseBody> download(String app);

    @RequestMethod("get")
    Observable<ResponseResult<List<GuideInfoEntity>>> get(String brand, String model, String version, String language);

}
