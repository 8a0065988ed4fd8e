/*
 * Declares an EOL rewrite controller over EolRewriteDataModel that checks, selects and downloads
 * EOL files, runs the rewrite, and tracks a rewrite count and limit. Progress is exposed
 * separately as a MutableObservable of UpdateProgressInfoEntity rather than through the data
 * model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

public interface RmiEolRewriteController extends RmiController<EolRewriteDataModel> {
    String ControllerName = "eolRewriteController";

    DataModelObservable<EolRewriteDataModel> checkEolFile();

    /**
     * Overloaded with the no-argument startRewrite below; this form takes an EolRewriteDataModel
     * as its input, and the other takes none.
     */
    DataModelObservable<EolRewriteDataModel> startRewrite(EolRewriteDataModel eolRewriteModel);
    DataModelObservable<EolRewriteDataModel> rewriteReturn();

    DataModelObservable<EolRewriteDataModel> selectEolFile(EolFileEntity eolFileEntity);
    DataModelObservable<EolRewriteDataModel> reduceRewriteTimes();
    DataModelObservable<EolRewriteDataModel> startRewrite();

    DataModelObservable<EolRewriteDataModel> downloadEolFile(EolRewriteDataModel eolRewriteModel);
    MutableObservable<UpdateProgressInfoEntity> updateProgress();

    boolean checkLimit();
}
