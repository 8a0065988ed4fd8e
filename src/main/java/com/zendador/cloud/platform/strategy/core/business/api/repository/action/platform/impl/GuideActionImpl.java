/*
 * Implements the guide calls on the platform API base. get gives buildList a RequestBuilder that
 * assembles the request, together with GuideInfoEntity.class, so the inherited code can map the
 * response into a list result. download hands its argument straight to the service's file
 * download.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePlatformApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IGuideAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

@RequestAction("guide")
public class GuideActionImpl extends BasePlatformApiAction implements IGuideAction {

    @Override
    public Observable<ResponseResult<List<GuideInfoEntity>>> get(final String brand, final String model, final String version, final String language) {
        // The arguments are declared final because the anonymous RequestBuilder captures them for
        // use inside build().
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String action = getActionPath("get");
                Map<String, String> params = ParameterBuilder.create().build();
                params.put("brand", brand);
                params.put("model", model);
                params.put("version", version);
                // Language is optional: null or empty leaves the key out entirely. Brand, model
                // and version are always put, even when null.
                if (language != null && language.length() > 0){
                    params.put("language", language);
                }
                // Sent with service.post, while the hotspot and register lookups use service.get.
                return service.post(action, params);
            }
        }, GuideInfoEntity.class);
    }

    @Override
    public Observable<ResponseBody> download(String app) {
        return service.downloadFile(app);
    }


}
