package com.zendador.cloud.platform.strategy.expert;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorrazo.carbox.CarBoxStandIn;
import com.privobex.ids.RXDClient;
import com.privobex.ids.RXDClientConfig;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;
import com.privobex.ids.configuration.UserType;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The session start binds the controllers of the signed-in role, whatever order knife's scan met the modules in. */
@RunWith(RobolectricTestRunner.class)
public class ExpertSessionControllersTest {

    @After
    public void stop() {
        RXDClient.getInstance().shutdown();
    }

    @Test
    public void anExpertGetsTheExpertsControllers() {
        Context context = RuntimeEnvironment.getApplication();
        new CarBoxStandIn().run();
        RXDClientConfig config = new RXDClientConfig.Builder()
                .setEnvConfig(new EnvConfig.Builder(EnvConfig.DEFAULT).setDataDir(new File(context.getFilesDir(), "rxd").getPath()).create())
                .setSupplierType(SupplierType.VEHICLE)
                .setModuleConfig(new ModuleConfig.Builder().create())
                .setProjectExtensionConfig(new ProjectExtensionConfig.Builder().create())
                .create();
        RXDClient.getInstance().setNeedRegistered(false).setUserType(UserType.EXPERT).init(context, "app-1", c -> { }, config, null);

        RXDClient.getInstance().startup();
        assertTrue(ControllerSupportWrapper.getController("assistantController")
                instanceof com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAssistantControllerImpl);
        assertTrue(ControllerSupportWrapper.getController("taskCancelController")
                instanceof com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskCancelControllerImpl);

    }
}
