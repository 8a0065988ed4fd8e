package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.privobex.ids.assembly.RXDVehicleAssemblyMatch;
import com.zendador.cloud.platform.standin.DiagVhgEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The VHG's one-key diagnosis: the vehicle's codes and its modules with codes, then the codes of one module. */
@RunWith(RobolectricTestRunner.class)
public class VhgOneKeyDiagnoseControllerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false).setMatchList(Arrays.asList(
                new RXDVehicleAssemblyMatch(1, "EMS", 0, true), new RXDVehicleAssemblyMatch(3, "ABS", 0, false)));
        new DiagVhgEndpoints().run();
        DiagnosisCloudServer.get().reset();
    }

    private static OneKeyDiagnoseDataModel run(DataModelObservable<OneKeyDiagnoseDataModel> call) throws InterruptedException {
        AtomicReference<OneKeyDiagnoseDataModel> result = new AtomicReference<>();
        call.execute(result::set);
        for (int i = 0; i < 150 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void theVehiclesCodesAndModulesAreRead() throws Exception {
        DiagVhgEndpoints.setVehicle("VHG-8801",
                "[{\"id\":\"1\",\"code\":\"P0087\",\"style\":1},{\"id\":\"2\",\"code\":\"P0299\",\"style\":1},{\"id\":\"3\",\"code\":\"C0035\",\"style\":3}]",
                "[{\"sid\":1,\"style\":1},{\"sid\":3,\"style\":3},{\"sid\":9,\"style\":99}]", "[]");
        VHGCacheManager.getInstance().setVin("LZZ1CLVB8JD100002").setMcode("VHG-8801");
        DefaultVHGOneKeyDiagnoseControllerImpl controller = new DefaultVHGOneKeyDiagnoseControllerImpl();

        OneKeyDiagnoseDataModel model = run(controller.readVehicleDtcInfo());
        assertTrue(model.isSuccessful());
        assertFalse(model.isReading());
        assertEquals(3, model.getDtcItems().size());
        // the ABS has no codes to show: it is left out of the modules
        assertEquals(2, model.getVehicleInfoEntities().size());
        for (com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity m : model.getVehicleInfoEntities()) {
            assertTrue(m.assemblyStyle != 3);
        }

        model = run(controller.selectAssemblyStyle(1));
        assertEquals(2, model.getSelectedDtcItems().size());
        assertEquals("P0299", model.getSelectedDtcItems().get(1).code);
    }

    @Test
    public void aVhgThatDoesNotAnswerIsTold() throws Exception {
        VHGCacheManager.getInstance().setVin("LZZ1CLVB8JD100002").setMcode("VHG-0000");

        OneKeyDiagnoseDataModel model = run(new DefaultVHGOneKeyDiagnoseControllerImpl().readVehicleDtcInfo());
        assertFalse(model.isSuccessful());
        assertFalse(model.isReading());
        assertEquals("the VHG VHG-0000 does not answer", model.getMessage());
    }

    @Test
    public void aReplyWithoutDataEndsTheReading() throws Exception {
        VHGCacheManager.getInstance().setVin("LZZ1CLVB8JD100002").setMcode("VHG-8801");
        // The VHG answers the read successfully, but with nothing in it.
        DiagnosisCloudServer.get().register("GET", "/api/vhg/rxd-biz-pre-diagnosis/oneKeyDiagnose/getVehicleDtcInfo.do", (req, s) -> null);
        OneKeyDiagnoseDataModel model;
        try {
            model = run(new DefaultVHGOneKeyDiagnoseControllerImpl().readVehicleDtcInfo());
        } finally {
            new DiagVhgEndpoints().run();
        }
        assertTrue(model.isSuccessful());
        assertFalse(model.isReading());
    }
}
