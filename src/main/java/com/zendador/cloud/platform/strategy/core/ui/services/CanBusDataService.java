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

import java.io.File;

import okhttp3.ResponseBody;

/**
 * The CAN bus screens' bound service (written from the technician's and VHG's CAN bus screens): it
 * downloads the DBC file the remote partner chose (its key on the data service) into the SDK's download
 * folder, reporting the progress and the file's path to the screen's callback; the CAN data page
 * then decodes by it (CanBusEvent.selectDbcFile).
 */
public class CanBusDataService extends Service {

    public class Binder extends android.os.Binder {
        public CanBusDataService getService() {
            return CanBusDataService.this;
        }
    }

    private final Binder binder = new Binder();
    private volatile DownloadProgressCallback<ResponseBody> callback;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setDownloadProgressCallback(DownloadProgressCallback<ResponseBody> callback) {
        this.callback = callback;
    }

    /** Downloads the file under this key as name; the callback set last hears of it. */
    public void downloadFile(String url, String name) {
        File dir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DOWNLOAD);
        if (dir == null) dir = new File(getFilesDir(), FileTreeHelper.InnerDir.DOWNLOAD.getDirName());
        DownloadManager.getInstance().post(DownloadManager.DownloadRequest.create(this)
                .setDownloadObservable(ServiceApiProvider.getInstance().dataApiProvider().downloadAction().download(url))
                .setSavePath(dir.getAbsolutePath())
                .setSaveName(name))
                .execute(new DownloadProgressCallback<ResponseBody>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        if (callback != null) callback.update(bytesRead, contentLength, done);
                    }

                    @Override
                    public void onComplete(String path) {
                        CanBusEvent.selectDbcFile().post(path);
                        if (callback != null) callback.onComplete(path);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        if (callback != null) callback.onFailure(error);
                    }
                });
    }
}
