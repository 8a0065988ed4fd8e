package com.zendador.cloud.platform.vhg.technician.ui.activities;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;

/** The routes as Router.init leaves them in a new process: the generic screens again after a VHG session's table. */
final class VhgRoutes {

    private static final String[] TABLES = {"core.CoreRouterInitializer", "sdk.SDKRouterInitializer",
            "technician.TechnicianRouterInitializer", "strategyauxiliarydiagnosis.StrategyAuxiliaryDiagnosisRouterInitializer",
            "strategycore.StrategyCoreRouterInitializer", "strategytechnician.StrategyTechnicianRouterInitializer"};

    private VhgRoutes() {
    }

    static void generic() {
        for (String table : TABLES) {
            try {
                Router.register((RouterInitializer) Class.forName("com.evvania.router." + table).newInstance());
            } catch (ReflectiveOperationException notInTheBuild) {
                // that module's table is not in the build yet
            }
        }
    }
}
