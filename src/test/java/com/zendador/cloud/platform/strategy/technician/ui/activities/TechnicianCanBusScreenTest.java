package com.zendador.cloud.platform.strategy.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.services.CanBusDataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The technician's CAN bus screen binds the DBC download service while it is open, and lets it go when it closes. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianCanBusScreenTest {

    @After
    public void releaseTheBox() {
        CarBoxManager.getInstance().getCanBusAction().closeCanChannel().execute();
        DiagnosisBoxSetup.release();
    }

    @Test
    public void theDbcServiceIsBoundWhileTheScreenIsOpen() {
        new DiagnosisBoxSetup().run();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CanBusDataService.class),
                Robolectric.buildService(CanBusDataService.class).create().get().onBind(null));

        ActivityController<DefaultCanBusActivity> screen = Robolectric.buildActivity(DefaultCanBusActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        assertNotNull(connection);

        screen.pause().stop().destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }
}
