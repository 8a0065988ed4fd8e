package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static com.zendador.cloud.platform.strategy.expert.TechnicianLine.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.cloud.platform.strategy.expert.TechnicianLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The expert's remote controller: accepting puts the expert in remote mode once the technician has the new status; cancelling ends it. */
@RunWith(RobolectricTestRunner.class)
public class ExpertRemoteControllerTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("loginController", new DefaultUserInfoControllerImpl());
            options.addSupport("assistantController", new DefaultAssistantControllerImpl());
            options.addSupport("taskCancelController", new DefaultTaskCancelControllerImpl());
            options.addSupport("remoteController", new DefaultRemoteControllerImpl());
        }
    }

    @Test
    public void acceptingAndCancellingTheRemoteAssistance() throws Exception {
        Knife.registerKnifeLoader(Loader.class);
        // the technician's app answers none of the expert's messages
        try (TechnicianLine technician = new TechnicianLine(call -> null)) {
            RemoteAgency.getInstance().setRemoteMode(false);
            List<RemoteMessage> received = technician.received;

            DefaultRemoteControllerImpl controller = (DefaultRemoteControllerImpl) ControllerSupportWrapper.getController("remoteController");
            AtomicReference<RemoteDataModel> accepted = new AtomicReference<>();
            controller.acceptRemote().execute(accepted::set);
            assertTrue(await(() -> accepted.get() != null));
            assertTrue(accepted.get().<DataModel>getResult().isSuccessful());
            assertTrue(RemoteAgency.getInstance().isRemoteMode());
            assertTrue(received.toString(), "updateStatus".equals(received.get(0).getMethod()));

            AtomicReference<RemoteDataModel> cancelled = new AtomicReference<>();
            controller.cancelTask("no signal").execute(cancelled::set);
            assertTrue(await(() -> cancelled.get() != null));
            assertTrue(cancelled.get().<DataModel>getResult().isSuccessful());
            assertFalse(RemoteAgency.getInstance().isRemoteMode());
            // the line also passes on other clients' messages: the cancel is the one after the accept's status
            assertTrue(received.toString(), await(() -> received.stream().skip(1).anyMatch(m -> m.toJson().contains("no signal"))));
        }
    }
}
