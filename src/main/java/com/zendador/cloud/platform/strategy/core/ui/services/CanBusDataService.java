package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Bound by the CAN bus screen in a remote session: downloads the DBC file the expert chose into
 * the app's download folder, then has the CAN data page decode by it (CanBusEvent.selectDbcFile).
 */
public class CanBusDataService extends Service {

    public class Binder extends android.os.Binder {
        public CanBusDataService getService() {
            return CanBusDataService.this;
        }
    }

    private final Binder binder = new Binder();
    private DownloadProgressCallback<ResponseBody> downloadProgressCallback;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setDownloadProgressCallback(DownloadProgressCallback<ResponseBody> callback) {
        this.downloadProgressCallback = callback;
    }

    public void downloadFile(String url, String fileName) {
        Observable<ResponseBody> observable = ServiceApiProvider.getInstance().dataApiProvider().downloadAction().download(url);
        DownloadManager.DownloadRequest request = DownloadManager.DownloadRequest.create(this)
                .setDownloadObservable(observable)
                .setSavePath(FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DOWNLOAD).getAbsolutePath())
                .setSaveName(fileName);
        DownloadManager.getInstance().post(request).execute(new DownloadProgressCallback<ResponseBody>() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (downloadProgressCallback != null) downloadProgressCallback.update(bytesRead, contentLength, done);
            }

            @Override
            public void onComplete(String path) {
                CanBusEvent.selectDbcFile().post(path);
                if (downloadProgressCallback != null) downloadProgressCallback.onComplete(path);
            }

            @Override
            public void onFailure(ErrorResult error) {
                if (downloadProgressCallback != null) downloadProgressCallback.onFailure(error);
            }
        });
    }
}
