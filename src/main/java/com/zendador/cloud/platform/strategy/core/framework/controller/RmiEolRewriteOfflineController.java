/*
 * Declares an offline EOL rewrite controller that works from file paths. It checks and writes an
 * EOL file, prepares and runs a rewrite given an EOL file path and a canPath, and reports
 * progress.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

public interface RmiEolRewriteOfflineController extends RmiController<EolRewriteDataModel> {
    String ControllerName = "eolRewriteOfflineController";

    void checkEolFile(String path, ExecuteConsumer<EolRewriteDataModel> eolRewriteConsumer);
    void writeEolFile(String path, ExecuteConsumer<EolRewriteDataModel> eolRewriteConsumer);
    DataModelObservable<EolRewriteDataModel> writeEolReturn();

    void prepareRewrite();
    DataModelObservable<EolRewriteDataModel> rewrite(String eolFilePath, String canPath);
    /**
     * Progress comes back through an ExecuteConsumer of UpdateProgressInfoEntity, not
     * EolRewriteDataModel.
     */
    void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> eolRewriteConsumer);
}
