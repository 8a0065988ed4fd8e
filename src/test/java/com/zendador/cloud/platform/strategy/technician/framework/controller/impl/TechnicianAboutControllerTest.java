package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The technician's about controller (aboutController): the versions of the app, the box's configuration and the last box, and the two menu entries. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianAboutControllerTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiAboutController.ControllerName, new DefaultAboutControllerImpl());
        }
    }

    @Test
    public void theAboutPageShowsTheBoxVersionsAndTheLastBox() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        BoxJobs.connect(app, false);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        Knife.registerKnifeLoader(Loader.class);
        CarBoxInfoSettingsPreferencesFactory.get().setWifiName("ESP_1A2B");
        CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion(null);

        RmiAboutController controller = (RmiAboutController) ControllerSupportWrapper.getController(RmiAboutController.ControllerName);
        AtomicReference<AboutDataModel> got = new AtomicReference<>();
        controller.loadData(app, got::set);
        shadowOf(Looper.getMainLooper()).idle();
        AboutDataModel model = got.get();
        assertNotNull(model);
        String infos = model.getVersionInfos();
        assertTrue(infos, infos.contains("Protocol configuration: 1.0.0") && infos.contains("Middle module: 1.0.0"));
        assertTrue(infos, infos.contains("Last box: ESP_1A2B"));
        // A box is known but its firmware was never reported.
        assertTrue(infos, infos.contains("Box firmware: unknown"));
        assertEquals("app$upgrade_menu", model.getItems().get(0).getRouterName());
        assertEquals("app$feed_back", model.getItems().get(1).getRouterName());
    }
}
