/*
 * Binds the inherited auxiliary diagnosis fragment to DefaultAuxDiagnosisPresenter and adds no
 * behaviour of its own.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisPresenter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultAuxDiagnosisPresenter.class)
public class FenreTecAuxDiagnosisFragment extends DefaultAuxDiagnosisFragment {
}
