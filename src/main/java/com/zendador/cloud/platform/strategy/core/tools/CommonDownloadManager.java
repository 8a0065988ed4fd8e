/*
 * Downloads a file over HTTP with Retrofit and streams it to disk while reporting progress.
 * downloadFile enqueues a streaming GET; Retrofit delivers the response on a two-thread pool,
 * where writeResponseBodyToDisk copies the body in 4096-byte chunks. Every listener callback is
 * posted to the main looper. The latest call is kept in a shared field. cancelDownload cancels
 * that call and nulls the field, which the copy loop checks before each read so it can stop early.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class CommonDownloadManager {
    private static CommonDownloadManager instance;
    /**
     * Used as Retrofit's callback executor so the disk copy runs off the main thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(2);
    private Handler handler = new Handler(Looper.getMainLooper());

    private CommonDownloadManager() {
    }

    public static CommonDownloadManager getInstance() {
        if (instance == null) {
            synchronized (CommonDownloadManager.class) {
                if (instance == null) {
                    instance = new CommonDownloadManager();
                }
            }
        }
        return instance;
    }

    public interface DownloadProgressListener {
        // 失败时
        public void onFailure(String message);

        /**
         * @param read        已经下载的大小
         * @param count       下载的总大小
         */
        public void onUpdate(long read, long count);

        /**
         * 下载成功
         */
        public void onSuccess(File file);
    }

    /**
     * One field for all downloads: a new downloadFile replaces it, so cancelDownload acts only on
     * the latest call.
     */
    Call<ResponseBody> call;

    /**
     * 异步下载文件
     *
     * @param downloadUrl 下载文件的网络路径
     * @param saveDir     下载到本地文件的目录
     * @param saveName    下载到本地文件的目名
     */
    public void downloadFile(final String downloadUrl, final String saveDir, final String saveName,
                             final CommonDownloadManager.DownloadProgressListener listener) {
        // A new Retrofit instance and API proxy are built on each download.
        DownloadApi downloadApi = getDownloadApi();
        call = downloadApi.downloadFile(downloadUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    writeResponseBodyToDisk(saveDir, saveName, response.body(), listener);
                } else {
                    if (listener != null) {
                        // A non-2xx reply is reported with its status code as the message, e.g.
                        // "404".
                        handler.post(() -> listener.onFailure(response.code() + ""));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    // Transport errors, and also a call cancelled through Retrofit, arrive here;
                    // nothing is reported when no app context is available.
                    Context appContext = BoxClientConfig.getInstance().getAppContext();
                    if (appContext != null) {
                        handler.post(() ->
                                listener.onFailure(appContext.getString(R.string.repository_check_the_network)));
                    }
                }
            }
        });
    }

    public void cancelDownload() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private DownloadApi getDownloadApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.downloads.example/")
                .callbackExecutor(executorService)
                .build();
        return retrofit.create(DownloadApi.class);
    }

    private interface DownloadApi {
        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String downloadUrl);
    }

    /**
     * 读写并保存文件到磁盘
     *
     * @param saveDir  保存文件目录
     * @param saveName 保存文件名
     * @param body     响应结果
     */
    private boolean writeResponseBodyToDisk(String saveDir,
                                            String saveName, ResponseBody body, CommonDownloadManager.DownloadProgressListener listener) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File file = new File(saveDir, saveName);
            // A path that is missing or not a plain file is deleted and recreated as an empty
            // file, creating parent directories first.
            if (!file.exists() || !file.isFile()) {
                file.delete();
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            byte[] fileReader = new byte[4096];
            // contentLength is -1 when the server sends no length, and that value is passed on as
            // the total.
            long fileSize = body.contentLength(); //文件大小
            long fileSizeDownloaded = 0; //已经下载的大小
            is = body.byteStream();
            os = new FileOutputStream(file);
            while (true) {
                // A nulled call means cancelDownload ran, so the loop breaks and the method
                // returns false without calling the listener.
                if (call == null) break;
                int read = is.read(fileReader);
                //已经下载完成的话：
                if (read == -1) {
                    os.flush();
                    if (listener != null) {
                        handler.post(() -> listener.onSuccess(file));
                    }
                    return true;
                }

                //回调显示进度：
                os.write(fileReader, 0, read);
                fileSizeDownloaded += read;
                if (listener != null) {
                    // The running total is copied to a local so each posted lambda reports the
                    // count at that moment.
                    long downloaded = fileSizeDownloaded;
                    handler.post(() -> listener.onUpdate(downloaded, fileSize));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                handler.post(() -> listener.onFailure(e.getMessage()));
            }
        } finally {
            // The body and both streams are closed on every exit, including success and
            // cancellation.
            body.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a cancellation or an IOException.
        return false;
    }
}
