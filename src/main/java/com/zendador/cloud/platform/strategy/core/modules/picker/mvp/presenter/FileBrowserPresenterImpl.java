/*
 * Connects the file-browser view to FileBrowserModelImpl by registering two tasks with the base
 * presenter, one for loading and one for deleting, each keyed by a TaskEnums ordinal. A public
 * call such as loadFiles starts its task with the argument. The task factory wraps the model call
 * in an Observable that emits the model's result, and the view callback receives it; errors reach
 * the view as an empty list or -1. The model is created in onCreate, so no task may run before
 * that.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.model.FileBrowserModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserPresenterImpl extends BasePresenter<IFileBrowserFunction.View> implements IFileBrowserFunction.Presenter {

    protected IFileBrowserFunction.Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new FileBrowserModelImpl(getContext());
    }

    @Override
    protected void onCreateTask() {
        super.restartableFirst(TaskEnums.LOAD_FILES.ordinal(),
                args -> {
                    // args[0] is the value passed to start in loadFiles.
                    ParamEntity paramEntity = (ParamEntity) args[0];
                    return Observable.create(emitter -> model.loadFiles(paramEntity, emitter::onNext));
                },
                IFileBrowserFunction.View::onShowFiles,
                (view, throwable) -> view.onShowFiles(new ArrayList<>()));

        // A null list becomes an empty one, which the model reports as -1.
        super.restartableFirst(TaskEnums.DELETE_FILES.ordinal(),
                args -> Observable.create(emitter -> model.deleteFiles(args[0] == null
                                ? new ArrayList<>()
                                : (List<String>) args[0],
                        emitter::onNext)),
                IFileBrowserFunction.View::onDeleteFileCount,
                (view, throwable) -> view.onDeleteFileCount(-1));
    }

    @Override
    public void loadFiles(ParamEntity paramEntity) {
        start(TaskEnums.LOAD_FILES.ordinal(), paramEntity);
    }

    @Override
    public void openFile(String file) {
        FileUtils.openFile(getContext(), new File(file));
    }

    @Override
    public void shareFile(String file) {
        FileUtils.shareFile(getContext(), "Share", new File(file));
    }

    @Override
    public void deleteFiles(List<String> files) {
        start(TaskEnums.DELETE_FILES.ordinal(), files);
    }

    /**
     * The ordinal is the task id, so each start call and its registration must name the same
     * constant.
     */
    protected enum TaskEnums {
        LOAD_FILES, DELETE_FILES
    }
}
