/*
 * Declares the file-browser contract: the presenter takes user actions, and the model loads or
 * deletes files asynchronously, handing each result to an ExecuteConsumer. The view is then given
 * the loaded list or the delete result.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public interface IFileBrowserFunction {
    interface View extends IBaseView {

        void onShowFiles(List<File> result);

        /**
         * In the model shown, the count is -1 when nothing was deleted or the delete failed.
         */
        void onDeleteFileCount(int deleteResult);

    }

    interface Model {
        Disposable loadFiles(ParamEntity paramEntity, ExecuteConsumer<List<File>> consumer);

        Disposable deleteFiles(List<String> files, ExecuteConsumer<Integer> consumer);
    }

    interface Presenter {
        void loadFiles(ParamEntity paramEntity);

        void openFile(String file);

        void shareFile(String file);

        void deleteFiles(List<String> files);

    }
}
