/*
 * Static factory for the twelve helpers in this package. Each getter creates a new helper whose
 * constructor fixes its route key. Every one of those keys has an entry in
 * StrategyAuxiliaryDiagnosisRouterInitializer. A caller gets a helper here, chains its with
 * methods to add values, and then uses whatever launch method ActivityHelper provides. Because no
 * instance is cached, values set for one navigation cannot carry into the next.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

public class StrategyAuxiliaryDiagnosisRouterHelper {

    /**
     * Each getter follows the same pattern: a new instance per call, with no shared or static
     * state.
     */
    public static CommWebViewActivityHelper getCommWebViewActivityHelper() {
        return new CommWebViewActivityHelper();
    }

    public static DefaultAuxDetectionMenuActivityHelper getDefaultAuxDetectionMenuActivityHelper() {
        return new DefaultAuxDetectionMenuActivityHelper();
    }

    public static DefaultAuxDiagnosisActivityHelper getDefaultAuxDiagnosisActivityHelper() {
        return new DefaultAuxDiagnosisActivityHelper();
    }

    public static DefaultAuxDiagnosisListActivityHelper getDefaultAuxDiagnosisListActivityHelper() {
        return new DefaultAuxDiagnosisListActivityHelper();
    }

    public static DefaultAuxDiagnosisListDetailsActivityHelper getDefaultAuxDiagnosisListDetailsActivityHelper() {
        return new DefaultAuxDiagnosisListDetailsActivityHelper();
    }

    public static DefaultAuxDiagnosisQueryActivityHelper getDefaultAuxDiagnosisQueryActivityHelper() {
        return new DefaultAuxDiagnosisQueryActivityHelper();
    }

    public static DefaultAuxEcuConnectActivityHelper getDefaultAuxEcuConnectActivityHelper() {
        return new DefaultAuxEcuConnectActivityHelper();
    }

    public static DefaultAuxHomePageActivityHelper getDefaultAuxHomePageActivityHelper() {
        return new DefaultAuxHomePageActivityHelper();
    }

    public static DefaultAuxModelInfoListActivityHelper getDefaultAuxModelInfoListActivityHelper() {
        return new DefaultAuxModelInfoListActivityHelper();
    }

    public static DefaultCommLazyWebViewActivityHelper getDefaultCommLazyWebViewActivityHelper() {
        return new DefaultCommLazyWebViewActivityHelper();
    }

    public static DefaultDtcInfoSolutionListActivityHelper getDefaultDtcInfoSolutionListActivityHelper() {
        return new DefaultDtcInfoSolutionListActivityHelper();
    }

    public static DefaultDtcNewItemActivityHelper getDefaultDtcNewItemActivityHelper() {
        return new DefaultDtcNewItemActivityHelper();
    }
}
