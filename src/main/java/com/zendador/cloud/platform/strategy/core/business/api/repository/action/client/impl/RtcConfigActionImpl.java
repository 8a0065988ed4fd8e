/*
 * A single shared client for RTC settings. It fetches the configuration and requests a token for
 * an account, sending both as GET requests with query parameters through service.get rather than
 * post. The instance is created lazily through a holder class and is reached only through get().
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RtcConfigEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IRtcConfigAction;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class RtcConfigActionImpl extends BaseClientApiAction implements IRtcConfigAction {
    /**
     * Holder idiom: the JVM initialises Inner, and so builds INSTANCE, on the first get() call.
     * Class initialisation runs once, even when several threads call get() at the same time.
     */
    private static class Inner {
        private static final RtcConfigActionImpl INSTANCE = new RtcConfigActionImpl();
    }

    public static RtcConfigActionImpl get() {
        return Inner.INSTANCE;
    }

    /**
     * Private, so the holder's INSTANCE is the only object that get() ever returns.
     */
    private RtcConfigActionImpl() {
        super();
    }

    @Override
    public Observable<ResponseResult<RtcConfigEntity>> getConfig() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // getConfig sends no query parameters, so an empty map from the builder is passed.
                ParameterBuilder conainer = ParameterBuilder.create();
                return service.get(getActionPath("getConfig"), conainer.build());
            }
        }, RtcConfigEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> createToken(final String accountId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder conainer = ParameterBuilder.create();
                // TextUtils.isEmpty is true for both null and "", so createToken(null) or
                // createToken("") requests a token for getUserName() instead. Any other accountId
                // is sent as given.
                conainer.addParam("accountId", TextUtils.isEmpty(accountId) ? getUserName() : accountId);
                return service.get(getActionPath("createToken"), conainer.build());
            }
        }, String.class);
    }

}
