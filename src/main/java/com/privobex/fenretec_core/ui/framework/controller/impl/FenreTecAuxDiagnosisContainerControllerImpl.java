/*
 * Chooses which fragments the DTC container shows, as a map from page type value to fragment class
 * name, and stores that map in the model. The emitter gets the model once and is then completed,
 * so subscribers see a single result.
 */
package com.privobex.fenretec_core.ui.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisContainerControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecAuxDiagnosisFragment;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecDtcItemDetailFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 辅助诊断的控制器
 */
@RequiresDataModel(DefaultAuxDiagnosisDataModel.class)
@Controller(name = "auxiliaryDiagnosisContainerController")
public class FenreTecAuxDiagnosisContainerControllerImpl extends DefaultAuxDiagnosisContainerControllerImpl {
    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> initContainer(String pageType) {
        return DataModelObservable.put(emitter -> {
            // HashMap keeps no insertion order, so the two-entry case below has no defined order.
            Map<String, String> fragmentNames = new HashMap<>();
            // A known page type yields only its own fragment; the constant.equals(pageType) form
            // means a null pageType does not throw and falls through to the last branch.
            if (DtcItemPageType.DTC_DETAIL.getValue().equals(pageType)) {
                fragmentNames.put(DtcItemPageType.DTC_DETAIL.getValue(), FenreTecDtcItemDetailFragment.class.getName());
            } else if (DtcItemPageType.AUX_DIAGNOSIS.getValue().equals(pageType)) {
                fragmentNames.put(DtcItemPageType.AUX_DIAGNOSIS.getValue(), FenreTecAuxDiagnosisFragment.class.getName());
            } else {
                // Any other page type, null included, always gets the detail fragment, and aux
                // diagnosis is added only for a Technician client that is not in remote mode; e.g.
                // a technician in remote mode gets only the detail entry.
                fragmentNames.put(DtcItemPageType.DTC_DETAIL.getValue(), FenreTecDtcItemDetailFragment.class.getName());
                boolean isRemoteMode = RemoteAgency.getInstance().isRemoteMode();
                if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician && !isRemoteMode) {
                    fragmentNames.put(DtcItemPageType.AUX_DIAGNOSIS.getValue(), FenreTecAuxDiagnosisFragment.class.getName());
                }
            }
            $model().setContainer(fragmentNames);
            emitter.onNext($model());
            emitter.onComplete();
        });
    }
}
