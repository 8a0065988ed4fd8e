/*
 * Posts a batch of EOL rewrite log entries to the add action as one JSON body built by the
 * inherited createJson. It takes the same path as the ECU connection log upload, and the reply is
 * read as a String result.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolRewriteLogAction;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class EolRewriteLogActionImpl extends BaseClientApiAction implements IEolRewriteLogAction {

    @Override
    public Observable<ResponseResult<String>> add(final List<EolRewriteLogEntity> list) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("add");
                // Entries are never split across requests, so the size of one request grows with
                // the list.
                RequestBody body = createJson(list);
                return service.postJson(actionPath, body);
            }
        }, String.class);
    }

}
