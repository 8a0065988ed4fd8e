package com.zendador.cloud.platform.sdk.service.api.repository;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Makes the call of one API method; BaseApiAction maps its body to the result.
 */
public interface RequestBuilder {
    Observable<ResponseBody> build();
}
