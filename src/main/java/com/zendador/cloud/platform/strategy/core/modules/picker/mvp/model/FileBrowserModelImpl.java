/*
 * Runs file loading and deletion off the main thread with RxJava: each result is computed on the
 * io scheduler and delivered to the caller's consumer on the Android main thread. Failures never
 * reach the consumer as errors, since a failed load yields an empty list and a failed delete
 * yields -1. The returned Disposable lets the caller cancel delivery.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.core.modules.picker.filter.FileFilter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserModelImpl extends BaseModel implements IFileBrowserFunction.Model {

    public FileBrowserModelImpl(Context context) {
        super(context);
    }

    @Override
    public Disposable loadFiles(ParamEntity paramEntity, ExecuteConsumer<List<File>> consumer) {
        // getFileList runs inside map, so any exception it throws is turned into an empty list by
        // the error handler.
        return Observable.just(paramEntity)
                .map(entity -> getFileList(entity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> consumer.accept(new ArrayList<>()));
    }

    @Override
    public Disposable deleteFiles(List<String> files, ExecuteConsumer<Integer> consumer) {
        return Observable.just(files)
                .map(fileList -> {
                    int deleteCount = 0;
                    if (fileList.size() > 0) {
                        for (String f : fileList) {
                            if (new File(f).delete()) {
                                deleteCount = deleteCount + 1;
                            }
                        }
                    }
                    // Zero successes map to -1, so an empty list, or one where no delete succeeds,
                    // gives -1. For example, three paths of which two are deleted give 2.
                    return deleteCount == 0 ? -1 : deleteCount;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> consumer.accept(-1));
    }

    /**
     * Explicit default files win: each entry that exists as a regular file is kept, and the list
     * is returned if any survive. Otherwise the default directory is listed with a filter that
     * rejects subdirectories. An empty or missing path, or one that is not a directory, yields an
     * empty list. For example, defaults {missing, b.txt} give [b.txt], while all-missing defaults
     * fall back to the directory.
     */
    private List<File> getFileList(ParamEntity paramEntity) {
        String[] defaultFiles = paramEntity.getDefaultFiles();
        if (defaultFiles != null && defaultFiles.length > 0) {
            List<File> fileList = new ArrayList<>();
            for (String filePath : defaultFiles) {
                File f = new File(filePath);
                if (f.exists() && f.isFile() && f.exists()) {
                    fileList.add(f);
                }
            }
            if (fileList.size() > 0) {
                return fileList;
            }
        }
        String path = paramEntity.getDefaultPath();
        if (Check.isEmpty(path)) {
            return new ArrayList<>();
        }
        File f = new File(path);
        if (!f.exists() || !f.isDirectory()) {
            return new ArrayList<>();
        }
        return FileUtils.getFileListByDirPath(path, new FileFilter(paramEntity.getFileTypes(), false));
    }
}
