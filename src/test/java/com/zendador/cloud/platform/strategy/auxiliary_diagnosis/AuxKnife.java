package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import android.app.Application;

import com.zendador.cloud.platform.standin.DiagAuxEndpoints;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.*;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyAuxiliaryDiagnosis$$ModuleLoader;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.robolectric.RuntimeEnvironment;

/**
 * The screens' controllers under the names Knife$$StrategyAuxiliaryDiagnosis$$ControllerLoader gives
 * them, while that loader is out of the build (it also names the home page and DTC item controllers,
 * which extend technician's); then the cloud stand-in's endpoints. Start: -Dbefore=...AuxKnife.
 */
public class AuxKnife implements Runnable {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("auxiliaryDiagnosisContainerController", new DefaultAuxDiagnosisContainerControllerImpl());
            options.addSupport("auxDiagnosisController", new DefaultAuxDiagnosisControllerImpl());
            options.addSupport("auxiliaryDiagnosisDtcListController", new DefaultAuxDiagnosisDtcListControllerImpl());
            options.addSupport("DiagnosticKnowledgeController", new DefaultAuxDiagnosisTypeControllerImpl());
            options.addSupport("DiagnosticKnowledgeOldController", new DefaultAuxDiagnosisTypeOldController());
            options.addSupport("auxModelInfoListController", new DefaultAuxModelInfoListControllerImpl());
            options.addSupport("structAuxiliaryDiagnosisDtcListController", new DefaultStructAuxDiagnosisErrorTreeController());
            options.addSupport("structAuxDiagnosisKnowledgeDetailController", new DefaultStructAuxDiagnosisKnowledgeDetailController());
            options.addSupport("structAuxiliaryDiagnosisKnowledgeDtcListController", new DefaultStructAuxDiagnosisKnowledgeDtcListController());
            options.addSupport("structAuxDiagnosisTreeNodeController", new DefaultStructAuxDiagnosisTreeNodeController());
            options.addSupport("dtcInfoSolutionListController", new RmiDtcInfoSolutionListControllerImpl());
        }
    }

    @Override
    public void run() {
        // what the SDK's start sets up for the screens
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);
        Knife.registerKnifeLoader(Knife$$StrategyAuxiliaryDiagnosis$$ModuleLoader.class);
        Knife.registerKnifeLoader(Loader.class);
        new DiagAuxEndpoints().run();
    }
}
