/*
 * Downloads a file from a URL and streams it to disk, reporting progress, success or failure to a
 * listener. downloadFile starts an asynchronous Retrofit call. Retrofit runs its callbacks on a
 * two-thread pool, so the response body is read and written off the main thread. Every listener
 * call is posted to the main looper through one shared Handler. The single instance is created on
 * the first getInstance call.
 */
package com.privobex.fenretec_core.utils;

import android.os.Handler;
import android.os.Looper;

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

/**
 * 通用下载管理器
 */
public class CommonDownloadManager {

    /**
     * 下载progress 监听
     */
    public interface DownloadProgressListener {
        void onUpdate(long downloaded, long total);

        void onSuccess(File file);

        void onFailure(String msg);
    }

    /**
     * Used as Retrofit's callback executor, so the writing in onResponse runs here and at most two
     * downloads write to disk at the same time.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so each listener callback in this class runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static CommonDownloadManager instance;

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


    private interface DownloadApi {
        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String fileUrl);
    }

    public void downloadFile(String downloadUrl, final String dirPath, final String filename, final DownloadProgressListener listener) {
        // A new Retrofit instance is built for every download.
        Call<ResponseBody> call = getDownloadApi().downloadFile(downloadUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response reports only the HTTP status code as text, for example "404".
                if (response.isSuccessful()) {
                    writeResponseBodyToDisk(dirPath, filename, response.body(), listener);
                } else {
                    if (listener != null) {
                        handler.post(() -> listener.onFailure("" + response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    // Transport failures such as no connection or a timeout report a fixed message
                    // instead of the exception text.
                    handler.post(() -> listener.onFailure("请检查网络并重试"));
                }
            }
        });
    }

    private DownloadApi getDownloadApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://download.example/")
                .callbackExecutor(executorService)
                .build();

        return retrofit.create(DownloadApi.class);
    }

    /**
     * Streams the body into dirPath/filename in 4096-byte reads. It posts onUpdate after each read
     * and onSuccess at end of stream, then returns true. On an IOException it posts onFailure with
     * the exception message and returns false.
     */
    private boolean writeResponseBodyToDisk(String dirPath, String filename, ResponseBody body, final DownloadProgressListener listener) {

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File apkFile = new File(dirPath, filename);
            // Creates the parent directories and an empty file when the target is missing or is
            // not a regular file. An existing file is truncated when FileOutputStream opens it
            // below.
            if (!apkFile.exists() || !apkFile.isFile()) {
                apkFile.delete();
                apkFile.getParentFile().mkdirs();
                apkFile.createNewFile();
            }
            byte[] fileReader = new byte[4096];
            // OkHttp reports -1 when the length is unknown, and onUpdate receives that value
            // unchanged as the total.
            long fileSize = body.contentLength();
            long downloadedSize = 0;
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(apkFile);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    outputStream.flush();
                    if (listener != null) {
                        handler.post(() -> listener.onSuccess(apkFile));
                    }
                    return true;
                }
                outputStream.write(fileReader, 0, read);
                downloadedSize += read;
                if (listener != null) {
                    // Copied into an effectively final local because the posted lambda cannot
                    // capture the changing counter. For a 10000-byte body whose reads fill the
                    // buffer, onUpdate receives 4096, 8192 and then 10000.
                    long finalDownloadedSize = downloadedSize;
                    handler.post(() -> listener.onUpdate(finalDownloadedSize, fileSize));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                handler.post(() -> listener.onFailure(e.getMessage()));
            }
            return false;
        } finally {
            // Runs on every exit path, including the success return inside the loop. Errors while
            // closing are only printed.
            body.close();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
