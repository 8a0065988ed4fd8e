/*
 * Plugs a package-specific model into the shared detection-menu presenter by overriding its model
 * factory hook.
 */
package com.privobex.fenretec_core.ui.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDetectionMenuPresenterImpl;
import com.privobex.fenretec_core.ui.framework.mvp.model.FenreTecVehicleDiagnosisModelImpl;

/**
 * Keeps the inherited detection-menu behaviour and only supplies
 * FenreTecVehicleDiagnosisModelImpl as its model.
 */
public class FenreTecVehicleDiagnosisPresenterImpl
        extends DefaultDetectionMenuPresenterImpl {
    /**
     * Called with a context from the base presenter; each call builds a new model instance from
     * that context.
     */
    @Override
    protected IDefaultDetectionMenuFunction.Model onCreateModel(Context context) {
        return new FenreTecVehicleDiagnosisModelImpl(context);
    }
}
