package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privobex.fenretec_technician.ui.framework.mvp.model.FenreTecVehicleEcuSwitchModelImpl;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ECU switch: the woven presenter takes the app's ECU switch model from its aspect, not the default one. */
@RunWith(RobolectricTestRunner.class)
public class VehicleEcuSwitchModelAspectTest {

    /** The car box controller (the box link's model), as strategy.technician registers it. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiCarBoxController.ControllerName, new DiagnosisBoxSetup.BoxLinkController());
        }
    }

    @Test
    public void thePresenterWorksOnTheModelTheAppsAspectHandsIn() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        Knife.registerKnifeLoader(Loader.class);

        DefaultVehicleEcuSwitchPresenterImpl presenter = new DefaultVehicleEcuSwitchPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        assertTrue(presenter.$model() instanceof FenreTecVehicleEcuSwitchModelImpl);
        presenter.destroy();
    }
}
