package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.cloud.platform.standin.DiagVhgEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The VHG's test template: the parameters listed are those the vehicle's VHG monitors. */
@RunWith(RobolectricTestRunner.class)
public class VhgTestTemplateControllerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        new DiagVhgEndpoints().run();
        DiagnosisCloudServer.get().reset();
    }

    private static TestTemplateDataModel list(String mcode) throws InterruptedException {
        VHGCacheManager.getInstance().setVin("LZZ1CLVB8JD100002").setMcode(mcode);
        AtomicReference<TestTemplateDataModel> result = new AtomicReference<>();
        new DefaultVHGTestTemplateControllerImpl().listParameters().execute(result::set);
        for (int i = 0; i < 150 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void theVhgsParametersAreListedWithTheirUnits() throws Exception {
        DiagVhgEndpoints.setParamInfos("VHG-8801", "[{\"sid\":12,\"name\":\"Engine speed\",\"unitname\":\"rpm\"},"
                + "{\"sid\":13,\"name\":\"Coolant temperature\",\"unitname\":\"°C\"}]");

        TestTemplateDataModel model = list("VHG-8801");

        assertEquals(2, model.getParameterItems().size());
        assertEquals("Engine speed(rpm)", model.getParameterItems().get(0).getDisplayName());
        assertEquals(Integer.valueOf(13), model.getAllParameters().get(1).sid);
    }

    @Test
    public void aVhgWithoutParametersIsRefused() throws Exception {
        TestTemplateDataModel model = list("VHG-0000");

        assertFalse(model.isSuccessful());
        assertEquals("no parameters are known for the VHG VHG-0000", model.getMessage());
    }
}
