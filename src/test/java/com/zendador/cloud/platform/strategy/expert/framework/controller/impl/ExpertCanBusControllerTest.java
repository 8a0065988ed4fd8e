package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static com.zendador.cloud.platform.strategy.expert.TechnicianLine.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.expert.TechnicianLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The expert opens and closes the technician's CAN channel over the message line; leaving is refused while it is open. */
@RunWith(RobolectricTestRunner.class)
public class ExpertCanBusControllerTest {

    private static CanBusDataModel run(DataModelObservable<CanBusDataModel> call) throws InterruptedException {
        AtomicReference<CanBusDataModel> result = new AtomicReference<>();
        call.execute(result::set);
        assertTrue(await(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void theChannelIsOpenedAndClosedOnTheTechniciansSide() throws Exception {
        try (TechnicianLine technician = new TechnicianLine(call -> new Object[]{Collections.singletonMap("successful", true)})) {
            List<RemoteMessage> calls = technician.received;
            DefaultCanBusControllerImpl controller = new DefaultCanBusControllerImpl();
            CanBusDataModel model = run(controller.openCanChannel(CanBusType.Channel.values()[0], CanBusType.Baud.values()[0]));
            assertTrue(model.isOpened());
            assertNotNull(calls.get(0).toJson(), calls.get(0).toJson().contains("openCanChannel") ? calls.get(0) : null);
            assertFalse(run(controller.prepareReturn()).isSuccessful());

            model = run(controller.closeCanChannel());
            assertFalse(model.isOpened());
            assertTrue(run(controller.prepareReturn()).isSuccessful());
        }
    }
}
