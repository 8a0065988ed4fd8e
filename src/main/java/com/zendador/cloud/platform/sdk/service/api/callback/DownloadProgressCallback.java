package com.zendador.cloud.platform.sdk.service.api.callback;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

/**
 * Progress of a download to a file, then its path (or why it failed).
 */
public abstract class DownloadProgressCallback<T> {

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    public void onFailure(ErrorResult error) {
    }
}
