/*
 * Extends the shared offline rewrite presenter in two ways. It loads a chosen file for checking
 * and refreshes the view with the result. After a successful operation it reduces a stored
 * package's count, but only when eolEntityId has been set.
 */
package com.privobex.fenretec_core.ui.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewriteOfflinePresenterImpl;
import com.privobex.fenretec_core.dao.EolRewritePackageDetailDao;

import java.io.File;

public class FenreTecEolRewriteOfflinePresenterImpl
        extends DefaultEolRewriteOfflinePresenterImpl {
    /**
     * A value of -1 means no package is linked; while the field stays -1, no count is reduced.
     */
    public int eolEntityId = -1;


    public void showEolFile(String filePath) {
        currentEolFile = new File(filePath);
        // The check reports through a callback. The view is refreshed only if one is attached, and
        // progress is dismissed either way.
        $model().checkEolFile(currentEolFile, model -> {
            IDefaultEolRewriteOfflineFunction.View view = getViewType();
            if (view != null) {
                view.onUpdateDataModel($dataModel());
            }
            getUiHelper().dismissProgress();
        });
    }

    @Override
    protected void echoOperationResult(boolean result, String message) {
        super.echoOperationResult(result, message);
        // This runs after the base handling, and the count drops only when the operation
        // succeeded.
        if (eolEntityId != -1 && result) {
            EolRewritePackageDetailDao.get().reduceCountById(eolEntityId);
        }
    }
}
