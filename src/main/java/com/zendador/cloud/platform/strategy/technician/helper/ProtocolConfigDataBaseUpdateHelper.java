/*
 * Unpacks a compressed protocol database archive into a "carbox" folder beside it, then copies
 * each extracted file into the app's internal files directory. Progress goes to a caller-supplied
 * consumer on the main thread as NotificationInfoJsonResult objects holding a position out of a
 * total of 100 and a rewriting, success or error status. The work runs on an IO thread inside
 * Observable.create. Progress is published directly from the copy loop and throttled through the
 * singleton's lastRefreshUiTime, while the Observable itself only carries the final error.
 * Extraction or copy failures end as one ERROR result carrying the exception's message.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.exception.DataBaseInitException;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProtocolConfigDataBaseUpdateHelper {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ProtocolConfigDataBaseUpdateHelper mInstance;

    private ProtocolConfigDataBaseUpdateHelper() {
    }

    public static ProtocolConfigDataBaseUpdateHelper getInstance() {
        if (mInstance == null) {
            synchronized (ProtocolConfigDataBaseUpdateHelper.class) {
                if (mInstance == null) {
                    mInstance = new ProtocolConfigDataBaseUpdateHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Time in ms of the last published progress; starts at 0, so the first chunk copied in the
     * first run is always published.
     */
    private long lastRefreshUiTime;

    public void updateDataBase(Context context, String filePath, ExecuteConsumer<NotificationInfoJsonResult> publishProcess) {
        // The emitter only ever signals an error or completion, never an item, so all progress
        // reaches publishProcess directly from inside this block.
        Observable.<Integer>create(emitter -> {
            File protocolDb = new File(filePath);
            try {
                // Publishes a 0% REWRITING result on the main thread before the old folder is
                // deleted and extraction starts.
                Observable.just(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.trampoline())
                        .subscribe(integer -> {
                            NotificationInfoJsonResult jsonResult = new NotificationInfoJsonResult();
                            jsonResult.position = integer;
                            jsonResult.total = 100;
                            jsonResult.statusCode = RewriteStatus.REWRITING.getStatusCode();
                            publishProcess.accept(jsonResult);
                        }, e -> {
                            e.printStackTrace();
                        });
                // Extraction target is a folder named carbox in the archive's parent directory.
                String sourcePath = protocolDb.getParent() + "/carbox";
                // 删除源目录
                FileUtils.delAllFile(sourcePath);
                // 解压压缩文件到源目录
                CompressWrapper.extract(protocolDb.getAbsolutePath(), sourcePath);
                File sourceFile = new File(sourcePath);
                File[] selects = sourceFile.listFiles();
                // No extracted files means the archive produced nothing usable, which is reported
                // as DataBaseInitException.
                if (Check.isEmpty(selects)) {
                    emitter.onError(new DataBaseInitException());
                } else {
                    // The sum of all file sizes is the progress denominator, so progress runs
                    // across all files together and reaches 100 only at the last byte of the last
                    // file.
                    long total = 0;
                    for (File file : selects) {
                        total += file.length();
                    }
                    long size = 0;
                    for (File file : selects) {
                        String name = file.getName();
                        // Copies keep their names and go flat into the files directory, and an
                        // existing file with the same name is truncated and overwritten.
                        File newFile = new File(context.getFilesDir(), name);
                        FileInputStream in = null;
                        FileOutputStream out = null;
                        try {
                            in = new FileInputStream(file);
                            out = new FileOutputStream(newFile);
                            byte[] buffer = new byte[4096];
                            // Starts at 1 so the loop runs at least once; read returns -1 at end
                            // of file, which stops it.
                            int count = 1;
                            while (count > 0) {
                                count = in.read(buffer);
                                if (count > 0) {
                                    out.write(buffer, 0, count);
                                    size += count;
                                    // With two files of 4096 bytes each, total is 8192, so the
                                    // first 4096-byte chunk gives 50.0 and the last gives 100.0;
                                    // if every file is empty, no bytes are read and nothing beyond
                                    // the initial 0 is published.
                                    double progress = (double) (size) * 1.0 / total * 100D;
                                    // Publishes at most once per 500 ms, but always when the
                                    // integer progress reaches 100, so the SUCCESS result is never
                                    // skipped by the throttle.
                                    if (System.currentTimeMillis() - lastRefreshUiTime >= 500 || (int) progress == 100) {
                                        // Hops to the main thread without waiting for delivery, so
                                        // the copy keeps going while the result is handled.
                                        Observable.just((int) (progress)).observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.trampoline())
                                                .subscribe(integer -> {
                                                    NotificationInfoJsonResult jsonResult = new NotificationInfoJsonResult();
                                                    jsonResult.position = integer;
                                                    jsonResult.total = 100;
                                                    // Reaching 100 is the only success signal the caller
                                                    // gets, because onComplete below does nothing.
                                                    if (integer == 100) {
                                                        jsonResult.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                                                    } else {
                                                        jsonResult.statusCode = RewriteStatus.REWRITING.getStatusCode();
                                                    }
                                                    publishProcess.accept(jsonResult);
                                                }, e -> {
                                                    e.printStackTrace();
                                                });
                                        lastRefreshUiTime = System.currentTimeMillis();
                                    }
                                }
                            }
                            out.flush();
                        } catch (Exception e) {
                            // Deletes the partial copy whose copy failed.
                            if (out != null && newFile.exists()) {
                                newFile.delete();
                            }
                            // Stops at the first failed file; files already copied stay in the
                            // files directory.
                            emitter.onError(new DataBaseInitException(e));
                            return;
                        } finally {
                            // Both streams are closed whether the copy succeeded or failed.
                            FileUtils.closeIo(in);
                            FileUtils.closeIo(out);
                        }
                    }
                    emitter.onComplete();
                }
            } catch (Exception throwable) {
                emitter.onError(throwable);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        NotificationInfoJsonResult jsonResult = new NotificationInfoJsonResult();
                        jsonResult.position = integer;
                        jsonResult.total = 100;
                        if (integer == 100) {
                            jsonResult.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                        } else {
                            jsonResult.statusCode = RewriteStatus.REWRITING.getStatusCode();
                        }
                        try {
                            publishProcess.accept(jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        NotificationInfoJsonResult jsonResult = new NotificationInfoJsonResult();
                        jsonResult.position = -1;
                        jsonResult.total = -1;
                        jsonResult.statusCode = RewriteStatus.ERROR.getStatusCode();
                        jsonResult.message = throwable.getLocalizedMessage();
                        try {
                            publishProcess.accept(jsonResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies one file to carbox.db in the files directory, deleting the partial copy and wrapping
     * the IOException in DataBaseInitException if the copy fails.
     */
    private File updateDataBase(Context context, File file) throws DataBaseInitException {
        File newFile = new File(context.getFilesDir(), "carbox.db");
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(newFile);
            byte[] buffer = new byte[4096];
            int count = 1;
            while (count > 0) {
                count = in.read(buffer);
                if (count > 0) {
                    out.write(buffer, 0, count);
                }
            }
            out.flush();
            // Streams are closed here on success; the finally block closes the input again, which
            // has no effect on an already closed FileInputStream.
            out.close();
            in.close();
        } catch (IOException e) {
            if (newFile.exists()) {
                newFile.delete();
            }
            throw new DataBaseInitException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return newFile;
    }

}
