package com.zendador.cloud.platform.vhg.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lorrazo.carbox.CarBoxStandIn;
import com.privobex.ids.RXDClient;
import com.privobex.ids.RXDClientConfig;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;
import com.privobex.ids.configuration.UserType;
import com.privobex.ids.helper.RouterHelperImpl;
import com.privobex.ids.helper.SDKRegDataHelper;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The session start hands the registered box type to the router helper the SDK's init gives the client: a VHG
 * box's session opens the VHG screens under the generic diagnosis routes, any other box's the core screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VhgSessionRoutesTest {

    private static final String ROUTE = "detection$diagnosis$parameter_test";

    @Before
    public void aNewProcess() {
        VhgRoutes.generic();
    }

    @After
    public void stop() {
        RXDClient.getInstance().shutdown();
        SDKRegDataHelper.getInstance().saveBoxType(1);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        VhgRoutes.generic();
    }

    /** A technician's session on the box type registered, then the route as the detection menu opens it. */
    private static String sessionOpens(int boxType) {
        Application app = RuntimeEnvironment.getApplication();
        new CarBoxStandIn().run();
        SDKRegDataHelper.getInstance().saveBoxType(boxType);
        RXDClientConfig config = new RXDClientConfig.Builder()
                .setEnvConfig(new EnvConfig.Builder(EnvConfig.DEFAULT).setDataDir(new File(app.getFilesDir(), "rxd").getPath()).create())
                .setSupplierType(SupplierType.VEHICLE)
                .setModuleConfig(new ModuleConfig.Builder().create())
                .setProjectExtensionConfig(new ProjectExtensionConfig.Builder().create())
                .create();
        RXDClient.getInstance().setNeedRegistered(false).setUserType(UserType.TECHNICIAN)
                .init(app, "app-1", c -> { }, config, new RouterHelperImpl());
        RXDClient.getInstance().startup();
        RouterWrapper.startActivity(app, ROUTE);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aVhgBoxsSessionOpensTheVhgScreen() {
        assertEquals(DefaultVHGParameterTestActivity.class.getName(), sessionOpens(2));
    }

    @Test
    public void anotherBoxsSessionOpensTheCoreScreen() {
        assertEquals(DefaultParameterTestActivity.class.getName(), sessionOpens(1));
    }
}
