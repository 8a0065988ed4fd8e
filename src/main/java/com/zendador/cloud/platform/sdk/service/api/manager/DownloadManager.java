package com.zendador.cloud.platform.sdk.service.api.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.callback.RequestCallback;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Saves what a download call answers to a file (savePath/saveName), on the io scheduler; the
 * callbacks come on the main thread.
 */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Download post(DownloadRequest request) {
        return new Download(request);
    }

    public static final class DownloadRequest {
        final Context context;
        Observable<ResponseBody> observable;
        String savePath;
        String saveName;

        private DownloadRequest(Context context) {
            this.context = context;
        }

        public static DownloadRequest create(Context context) {
            return new DownloadRequest(context);
        }

        public DownloadRequest setDownloadObservable(Observable<ResponseBody> observable) {
            this.observable = observable;
            return this;
        }

        public DownloadRequest setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public DownloadRequest setSaveName(String saveName) {
            this.saveName = saveName;
            return this;
        }
    }

    private interface Progress {
        void update(long read, long length, boolean done);
    }

    public final class Download {
        private final DownloadRequest request;

        Download(DownloadRequest request) {
            this.request = request;
        }

        private void run(Progress progress, io.reactivex.functions.Consumer<ResponseBody> saved, io.reactivex.functions.Consumer<Throwable> failed) {
            request.observable.subscribeOn(Schedulers.io()).subscribe(body -> {
                File file = new File(request.savePath, request.saveName);
                file.getParentFile().mkdirs();
                long length = body.contentLength(), read = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        read += n;
                        final long r = read;
                        main.post(() -> progress.update(r, length, false));
                    }
                }
                final long total = read;
                main.post(() -> {
                    progress.update(total, length, true);
                    try {
                        saved.accept(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }, e -> main.post(() -> {
                try {
                    failed.accept(e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }));
        }

        public void execute(final DownloadProgressCallback<ResponseBody> callback) {
            run(callback::update, body -> callback.onComplete(new File(request.savePath, request.saveName).getAbsolutePath()),
                    e -> callback.onFailure(new ErrorResult(HttpExceptionEngine.handleException(e))));
        }

        public void execute(final RequestCallback<ResponseBody> callback) {
            callback.onStart();
            run((r, l, d) -> {
            }, body -> {
                callback.onSuccess(body);
                callback.onCompleted();
            }, e -> {
                callback.onFailure(new ErrorResult(HttpExceptionEngine.handleException(e)));
                callback.onCompleted();
            });
        }
    }
}
