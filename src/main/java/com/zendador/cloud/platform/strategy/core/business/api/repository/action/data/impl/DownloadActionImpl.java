/*
 * Implements the download by turning the app value into an action path with the inherited
 * getActionPath, then passing that path to the inherited service's file download call, whose
 * Observable is returned as is.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseDataApiAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class DownloadActionImpl extends BaseDataApiAction implements IDownloadAction {

    @Override
    public Observable<ResponseBody> download(String app) {
        String action = getActionPath(app);
        return service.downloadFile(action);
    }
}
