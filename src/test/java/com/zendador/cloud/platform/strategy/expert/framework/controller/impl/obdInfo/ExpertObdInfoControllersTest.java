package com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo;

import static com.zendador.cloud.platform.strategy.expert.TechnicianLine.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.expert.TechnicianLine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The expert's OBD info controllers call the technician's side over the message line (the box
 * stand-in's) and give their model once the technician answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertObdInfoControllersTest {

    /** The technician's side: answers every call that waits for an answer. */
    private TechnicianLine technician;

    @Before
    public void setUp() throws Exception {
        technician = new TechnicianLine(call -> call.isNeedCallback() ? new Object[0] : null);
    }

    @After
    public void tearDown() throws Exception {
        technician.close();
    }

    @Test
    public void theMenuListComesOnceTheTechnicianAnswered() throws Exception {
        AtomicReference<DefaultOBDInfoDataModel> result = new AtomicReference<>();
        new DefaultOBDInfoController().loadMenuList().execute(result::set);

        assertTrue(await(() -> result.get() != null));
        assertNotNull(technician.call("loadMenuList"));
    }

    @Test
    public void aReadGoesWithItsReadMethodAndComesBackAnswered() throws Exception {
        DefaultOBDInfoBaseControllerImpl controller = new DefaultOBDInfoBaseControllerImpl();
        controller.$model().setReadMethod(OBDInfoKey.ReadMethod.LOOP);
        AtomicReference<DefaultOBDInfoBaseDataModel> result = new AtomicReference<>();
        controller.read().execute(result::set);

        assertTrue(await(() -> result.get() != null));
        RemoteMessage read = technician.call("read");
        assertNotNull(read);
        assertTrue(read.toJson(), read.toJson().contains("LOOP"));
    }

    @Test
    public void theDtcTypesAreAskedForAfresh() throws Exception {
        DefaultOBDInfoDtcControllerImpl controller = new DefaultOBDInfoDtcControllerImpl();
        AtomicReference<DefaultOBDInfoDtcDataModel> result = new AtomicReference<>();
        controller.initDtcType().execute(result::set);

        assertTrue(await(() -> result.get() != null));
        assertNotNull(technician.call("initDtcType"));
        assertEquals(0, result.get().getDtcTypes().size());
    }
}
