package com.zendador.cloud.platform.strategy.expert;

import static org.junit.Assert.assertTrue;

import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.UserType;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.RemoteClientStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session start binds the controllers of the signed-in role, whatever order knife's scan met the modules in. */
@RunWith(RobolectricTestRunner.class)
public class ExpertSessionControllersTest {

    @After
    public void stop() {
        RemoteClientStartTest.endClient();
        // the role the session saved stays in the settings: the later classes' screens run as a technician's
        PreferenceSettings.getInstance().saveEnumInfo(ClientType.Technician);
    }

    @Test
    public void anExpertGetsTheExpertsControllers() {
        RemoteClientStartTest.initClient(UserType.EXPERT);

        RXDClient.getInstance().startup();
        assertTrue(ControllerSupportWrapper.getController("assistantController")
                instanceof com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAssistantControllerImpl);
        assertTrue(ControllerSupportWrapper.getController("taskCancelController")
                instanceof com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskCancelControllerImpl);

    }
}
