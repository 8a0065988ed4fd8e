/*
 * Defines the contract for offline EOL writing from local files. Model operations check and write
 * a File, rewrite between two paths, export a log and stream progress entries through a callback.
 * Presenter methods mostly take no file argument. The View shows the chosen file, progress and a
 * success flag with a message.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

import java.io.File;
import java.util.List;

/** EOL离线写入业务【默认】功能模型 */
public interface IDefaultEolRewriteOfflineFunction {
    interface Model extends IDefaultModel<EolRewriteDataModel> {
        /**
         * Reports through the data model callback, while the Presenter's prepareReturn answers
         * with a Boolean.
         */
        void writeEolReturn(ExecuteConsumer<EolRewriteDataModel> callback);

        void checkEolFile(File file, ExecuteConsumer<EolRewriteDataModel> callback);

        void writeEolFile(File target, ExecuteConsumer<EolRewriteDataModel> callback);

        /**
         * Takes target and source as path strings, whereas checkEolFile and writeEolFile take File
         * objects.
         */
        void rewriteEol(String targetEolPath, String sourceEolPath, ExecuteConsumer<EolRewriteDataModel> callback);

        void exportRewriteLog(List<UpdateProgressInfoEntity> entities, ExecuteConsumer<EolRewriteDataModel> callback);

        /**
         * Its callback receives UpdateProgressInfoEntity, which matches the single argument of
         * Presenter.updateProgress.
         */
        void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> callback);
    }

    interface Presenter{
        void prepareReturn(ExecuteConsumer<Boolean> callback);

        /**
         * Takes no file, unlike the Model's checkEolFile and writeEolFile.
         */
        void selectEolFile();
        void rewrite();
        void updateProgress(UpdateProgressInfoEntity progressInfo);
        void exportRewriteLog(List<UpdateProgressInfoEntity> entities);

    }


    interface View extends IDefaultView<EolRewriteDataModel>{
        void showEolFile(EolFileEntity eolFile);

        void updateProgress(UpdateProgressInfoEntity updateProgress);

        void showResult(boolean success, String msg);
    }
}
