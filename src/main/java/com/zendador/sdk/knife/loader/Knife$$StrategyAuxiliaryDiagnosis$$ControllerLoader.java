/*
 * Registers thirteen auxiliary-diagnosis controllers into a ControllerOptions registry, with one
 * new instance per key on each loadInto call. Every class except the last comes from the Default
 * prefixed controllers; dtcInfoSolutionListController maps to
 * RmiDtcInfoSolutionListControllerImpl. Keys are plain strings, so a caller must look a controller
 * up by exactly the key written here, not by its class name.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

public final class Knife$$StrategyAuxiliaryDiagnosis$$ControllerLoader implements ControllerLoader {

    @Override
    public void loadInto(ControllerOptions options) {
        // When options is null the method returns before any instance is created.
        if (options == null) return;
                // This key is also registered by the Core loader, and homePageController and
                // dtcController are also registered by the StrategyTechnician loader. For these
                // keys the registry's final entry depends on loader order and on how addSupport
                // handles a repeat.
                options.addSupport("auxiliaryDiagnosisContainerController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisContainerControllerImpl());
        options.addSupport("auxDiagnosisController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisControllerImpl());
        options.addSupport("auxiliaryDiagnosisDtcListController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisDtcListControllerImpl());
        options.addSupport("DiagnosticKnowledgeController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisTypeControllerImpl());
        // DiagnosticKnowledgeController and DiagnosticKnowledgeOldController are separate keys
        // backed by separate classes, so both are registered together.
        options.addSupport("DiagnosticKnowledgeOldController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisTypeOldController());
        options.addSupport("auxModelInfoListController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxModelInfoListControllerImpl());
        options.addSupport("homePageController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultDiagnosticHomePageControllerImpl());
        options.addSupport("dtcController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultDtcNewItemControllerImpl());
        // Key and class names differ here: structAuxiliaryDiagnosisDtcListController is backed by
        // DefaultStructAuxDiagnosisErrorTreeController.
        options.addSupport("structAuxiliaryDiagnosisDtcListController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisErrorTreeController());
        options.addSupport("structAuxDiagnosisKnowledgeDetailController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisKnowledgeDetailController());
        options.addSupport("structAuxiliaryDiagnosisKnowledgeDtcListController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisKnowledgeDtcListController());
        options.addSupport("structAuxDiagnosisTreeNodeController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultStructAuxDiagnosisTreeNodeController());
        options.addSupport("dtcInfoSolutionListController", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.RmiDtcInfoSolutionListControllerImpl());
          }
}
