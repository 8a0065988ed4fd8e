/*
 * Declares a reactive download call. The caller passes an app value and receives the raw response
 * body as an Observable.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.data;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

@RequestAction
public interface IDownloadAction {

    @RequestMethod("download")
    Observable<ResponseBody> download(String app);

}
