/*
 * Defines the contract for writing an EOL file to an ECU. It covers file selection, the write
 * itself, reconnecting, decrementing a remaining-write count, validating the file, progress
 * updates and exporting a write log. Model operations report an EolRewriteDataModel through a
 * callback, except progress, which streams UpdateProgressInfoEntity values. The View is split into
 * a content part, holding the file display and rewrite button, and a progress part that owns the
 * log list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.widget.button.EolRewriteButton;

import java.util.List;

/** EOL写入业务【默认】功能模型 */
public interface IDefaultEolRewriteFunction {

    interface Model extends IDefaultModel<EolRewriteDataModel> {

        void selectEolFile(EolFileEntity eolFile, ExecuteConsumer<EolRewriteDataModel> callback);

        void rewrite(ExecuteConsumer<EolRewriteDataModel> callback);

        /**
         * This overload takes an explicit data model; the no-argument form works from whatever
         * state the Model already holds.
         */
        void rewrite(EolRewriteDataModel eolRewriteDataModel, ExecuteConsumer<EolRewriteDataModel> callback);

        void reconnectEcu(ExecuteConsumer<EolRewriteDataModel> callback);

        void reduceRewriteTimes(ExecuteConsumer<EolRewriteDataModel> callback);

        void checkEolFile(ExecuteConsumer<EolRewriteDataModel> callback);

        /**
         * Its callback carries UpdateProgressInfoEntity rather than the data model, matching
         * onUpdateProgress on the View and ProgressView.
         */
        void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> callback);

        void exportRewriteLog(List<UpdateProgressInfoEntity> entities, ExecuteConsumer<EolRewriteDataModel> callback);

        /**
         * Answers synchronously with a boolean, so a caller can test the limit before it starts a
         * rewrite.
         */
        boolean checkLimit();
    }

    interface Presenter{

        void rewrite();

        /**
         * rewriteReturn has no Model counterpart; its View-side partner is onRewriteReturn.
         */
        void rewriteReturn();

        void exportRewriteLog(List<UpdateProgressInfoEntity> entities);

        void selectEolFile(EolFileEntity eolFile);

        void rewrite(EolRewriteDataModel eolRewriteDataModel);

        boolean checkLimit();
    }


    interface View extends IDefaultView<EolRewriteDataModel>{

        void onUpdateProgress(UpdateProgressInfoEntity updateProgress);

        void onShowEolFile(EolFileEntity eolFile);

        void onShowRewriteResult(boolean success, String msg);

        void onRewriteReturn();

        /**
         * Neither ContentView nor ProgressView extends View, so each can be implemented by a
         * separate widget.
         */
        interface ContentView{

            void onShowEolFile(EolFileEntity eolFile);

            void setRewriteButtonVisibility(boolean visibility);

            /**
             * The action is supplied as a callback receiving the Android View that was tapped.
             */
            void setSelectEolFileAction(ExecuteConsumer<android.view.View> callback);

            void setRewriteHandleListener(EolRewriteButton.RewriteHandleListener listener);

            void onResetRewriteButton();
        }

        interface ProgressView{

            void onUpdateProgress(UpdateProgressInfoEntity updateProgress);

            void onClearRewriteLogs();

            /**
             * Returns the same element type that exportRewriteLog accepts.
             */
            List<UpdateProgressInfoEntity> getRewriteLogs();
        }
    }
}
