/*
 * Implements the hotspot lookup on the platform API base. get gives the inherited build a
 * RequestBuilder that issues a GET on the get action path with the code parameter. It also passes
 * HotspotInfoEntity.class, so the response is mapped into a single-entity ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePlatformApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IHotspotAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

@RequestAction("hotspot")
public class HotspotActionImpl extends BasePlatformApiAction implements IHotspotAction {

    @Override
    public Observable<ResponseResult<HotspotInfoEntity>> get(final String code) {
        // build, not buildList, is used here because one HotspotInfoEntity is expected rather than
        // a list.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String action = getActionPath("get");
                Map<String, String> params = ParameterBuilder.create().build();
                // The code is put even when null or empty; no blank check is made before sending.
                params.put("code", code);
                return service.get(action, params);
            }
        }, HotspotInfoEntity.class);
    }
}
