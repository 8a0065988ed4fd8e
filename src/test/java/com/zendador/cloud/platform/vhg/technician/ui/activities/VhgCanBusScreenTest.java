package com.zendador.cloud.platform.vhg.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.standin.DiagVhgEndpoints;
import com.zendador.cloud.platform.standin.DiagVhgSocketServer;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.ui.services.CanBusDataService;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanDbcFileControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanFilterControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanMessageControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCanBusControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCarBoxControllerImpl;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The VHG's CAN bus screen opens the VHG's channel, shows the frames streamed over the monitor websocket and closes it. */
@RunWith(RobolectricTestRunner.class)
public class VhgCanBusScreenTest {

    // the loaders it registers (the VHG's controllers) are not left to the later tests
    @Rule
    public final TestRule controllers = FenreTecSdkSetup.controllersKept();

    /** The VHG's CAN bus and box controllers, with the technician's CAN pages' controllers the VHG module has none of. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("carBoxController", new DefaultVHGCarBoxControllerImpl());
            options.addSupport("canBusController", new DefaultVHGCanBusControllerImpl());
            options.addSupport("dbcFileController", new DefaultCanDbcFileControllerImpl());
            options.addSupport("canFilterController", new DefaultCanFilterControllerImpl());
            options.addSupport("canMessageController", new DefaultCanMessageControllerImpl());
        }
    }

    private static boolean hasFrame(ListView frames, String canId) {
        for (int i = 0; i < frames.getCount(); i++) {
            if (canId.equals(((CanMonitorInfoEntity) frames.getAdapter().getItem(i)).canId)) return true;
        }
        return false;
    }

    @Test
    public void theScreenOpensTheVhgChannelShowsItsFramesAndClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false).setHasCanBusFourWays(true);
        // The SDK's data folders (the CAN lines are recorded there), as its file tree init sets them.
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "rxd"));
        new DiagVhgEndpoints().run();
        new DiagVhgSocketServer().run();
        DiagnosisCloudServer.get().reset();
        Knife.registerKnifeLoader(Loader.class);
        VHGCacheManager.getInstance().setVin("LZZ1CLVB8JD100003").setMcode("VHG-8802");
        DiagVhgEndpoints.setCanFrames("VHG-8802", "[\"0.100,Rx,0CF00400,F0 7D 82 3C 14 00 F4 82\"]");

        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CanBusDataService.class),
                Robolectric.buildService(CanBusDataService.class).create().get().onBind(null));

        ActivityController<DefaultVHGCanBusActivity> screen = Robolectric.buildActivity(DefaultVHGCanBusActivity.class).setup();
        DefaultVHGCanBusActivity activity = screen.get();
        ScreenWait.await(300, () -> activity.findViewById(R.id.operationButton) != null);
        ((Spinner) activity.findViewById(R.id.channel_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.baud_spinner)).setSelection(2);
        activity.findViewById(R.id.operationButton).performClick();

        // The frames the VHG streams come in on the CAN page.
        ScreenWait.await(300, () -> activity.findViewById(R.id.can_data_listView) != null && hasFrame(activity.findViewById(R.id.can_data_listView), "0CF00400"));
        RmiCanBusController controller = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        JsonObject channel = DiagVhgEndpoints.openCanChannel("VHG-8802");
        assertTrue(controller.$model().isOpened());
        assertEquals(String.valueOf(controller.$model().getCanIndex()), channel.get("channelId").getAsString());
        assertTrue(hasFrame(activity.findViewById(R.id.can_data_listView), "0CF00400"));

        activity.findViewById(R.id.operationButton).performClick();
        ScreenWait.await(300, () -> !controller.$model().isOpened());
        assertNull(DiagVhgEndpoints.openCanChannel("VHG-8802"));
        assertEquals(activity.getString(R.string.detection_can_bus_label_open_channel),
                ((TextView) activity.findViewById(R.id.operationButton)).getText().toString());
        assertFalse(controller.$model().isOpened());
        screen.pause().stop().destroy();
    }
}
