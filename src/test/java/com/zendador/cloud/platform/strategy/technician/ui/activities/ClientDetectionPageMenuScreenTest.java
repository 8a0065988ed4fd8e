package com.zendador.cloud.platform.strategy.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.ids.configuration.ModuleConfig;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDetectionMenuInfoAdapter;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultRouterControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultStatusLightControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The technician's assembly detection page (routes detection$diagnosis$assembly and
 * detection$rewrite$assembly, opened by the ECU connect screen): the connected ECU's functions,
 * and leaving it disconnects the ECU first.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientDetectionPageMenuScreenTest {

    /** The page's controllers as the technician loader registers them. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("menuController", new DefaultDetectionPageMenuControllerImpl());
            options.addSupport("carBoxController", new DefaultCarBoxControllerImpl());
            options.addSupport("lightController", new DefaultStatusLightControllerImpl());
            options.addSupport("routerController", new DefaultRouterControllerImpl());
        }
    }

    @Before
    public void setUp() {
        new DiagnosisBoxSetup().run();
        Knife.registerKnifeLoader(Loader.class);
        BoxClientConfig.getInstance().setModuleMap(new ModuleConfig.Builder().create().getModuleMap());
        ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
    }

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    @Test
    public void theEcuFunctionsAreListedAndLeavingDisconnectsTheEcu() {
        DefaultClientDetectionPageMenuActivity screen = Robolectric.buildActivity(DefaultClientDetectionPageMenuActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.menu_recycleView);
        BoxJobs.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        DefaultDetectionMenuInfoAdapter menus = (DefaultDetectionMenuInfoAdapter) list.getAdapter();
        // The connected ECU's functions, from basic info on.
        assertEquals("detection$diagnosis$basic_info", menus.getItem(0).getData());
        assertTrue(CarBoxManager.getInstance().getBasicInfoAction().readBasicInfo().execute().enOK);

        screen.finish();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.detection_connect_tips_quit_diagnosis), shadowOf(ask).getMessage().toString());
        assertFalse(screen.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BoxJobs.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertFalse(CarBoxManager.getInstance().getBasicInfoAction().readBasicInfo().execute().enOK);
    }

    @Test
    public void inATechniciansSessionTheRewritePageForwardsTheExpertToTheRewriteRoute() {
        ClientSettingsAgency.save_target_info(DetectionType.Rewrite);
        ClientType type = BoxClientConfig.getInstance().getClientType();
        BoxClientConfig.getInstance().setClientType(ClientType.Technician);
        RemoteAgency.getInstance().setRemoteMode(true);
        try {
            Robolectric.buildActivity(DefaultClientDetectionPageMenuActivity.class).setup();
            RmiRouterController router = (RmiRouterController) ControllerSupportWrapper.getController("routerController");
            assertTrue(BoxJobs.await(() -> "detection$rewrite$assembly".equals(router.$model().getRouterName())));
        } finally {
            RemoteAgency.getInstance().setRemoteMode(false);
            BoxClientConfig.getInstance().setClientType(type);
        }
    }
}
