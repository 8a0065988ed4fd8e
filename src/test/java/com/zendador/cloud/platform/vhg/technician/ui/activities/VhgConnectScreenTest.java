package com.zendador.cloud.platform.vhg.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.app.Application;
import android.content.Intent;

import com.zendador.cloud.platform.standin.DiagRolesVhgEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.framework.controller.RmiVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The VHG connect screen: a known, online vehicle's VHG is switched to diagnose mode; an unknown one is refused. */
@RunWith(RobolectricTestRunner.class)
public class VhgConnectScreenTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiVHGConnectController.ControllerName, new DefaultVHGConnectController());
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);
        Knife.registerKnifeLoader(Loader.class);
        new DiagRolesVhgEndpoints().run();
        DiagnosisCloudServer.get().reset();
        DiagRolesVhgEndpoints.addVehicle("LZZ1CLVB8JD100001", "VHG-7731", true);
    }

    private static DefaultVHGConnectActivity connect(String vin) {
        VHGCacheManager.getInstance().setVin(vin).setMcode("VHG-7731");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultVHGConnectActivity.class).putExtra("vin", vin);
        DefaultVHGConnectActivity screen = Robolectric.buildActivity(DefaultVHGConnectActivity.class, intent).create().start().resume().visible().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.car_box_layout).performClick();
        return screen;
    }

    @Test
    public void aKnownVehiclesVhgGoesToDiagnoseModeAndTheScreenCloses() throws Exception {
        DefaultVHGConnectActivity screen = connect("LZZ1CLVB8JD100001");
        await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("diagnose", DiagRolesVhgEndpoints.mode("LZZ1CLVB8JD100001"));
    }

    @Test
    public void anUnknownVehicleIsRefusedAndNoVhgIsSwitched() throws Exception {
        DefaultVHGConnectActivity screen = connect("LZZ1CLVB8JD999999");
        await(screen::isFinishing);
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        // the controller shows the request's display message (the HTTP status the VHG service refused with)
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(404)"));
        assertEquals("run", DiagRolesVhgEndpoints.mode("LZZ1CLVB8JD100001"));
    }
}
