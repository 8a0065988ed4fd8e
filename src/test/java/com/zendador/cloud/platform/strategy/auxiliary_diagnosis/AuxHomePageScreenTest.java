package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvania.router.Router;
import com.evvania.router.strategyauxiliarydiagnosis.StrategyAuxiliaryDiagnosisRouterInitializer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultDiagnosticHomePageControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisQueryActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxHomePageActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxModelInfoListActivity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.HomePageJobTest;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAssistantControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The aux home page (route "app$home"): its drawer ends with playback, auxiliary diagnosis and model info; the aux entry opens the query when online, model info the coverage. */
@RunWith(RobolectricTestRunner.class)
public class AuxHomePageScreenTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiHomePageController.ControllerName, new DefaultDiagnosticHomePageControllerImpl());
            options.addSupport(RmiUserInfoController.ControllerName, new DefaultUserInfoControllerImpl());
            options.addSupport(RmiUpgradeController.ControllerName, new HomePageJobTest.NoUpgradeController());
            options.addSupport("assistantController", new DefaultAssistantControllerImpl());
            options.addSupport("carBoxController", new DefaultCarBoxControllerImpl());
        }
    }

    @After
    public void noWorkOrderLeft() {
        WorkOrderInfoTableDao.get().delete(WorkOrderInfoTableDao.get().query());
    }

    @Test
    public void theDrawerOffersTheAuxDiagnosisWhichOpensTheQueryOnline() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false).setClientFunctionMode(ClientFunctionMode.Vehicle);
        // offline mode stops the aux entry with a toast (another test may have left it set)
        PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.ONLINE_CONNECTION_MODE);
        BoxJobs.connect(app, false);
        new AuxKnife().run();
        Knife.registerKnifeLoader(Loader.class);
        Router.register(new StrategyAuxiliaryDiagnosisRouterInitializer());

        DefaultAuxHomePageActivity home = Robolectric.buildActivity(DefaultAuxHomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView menu = HomePageJobTest.find(home.getWindow().getDecorView(), ListView.class);
        assertEquals(7, menu.getAdapter().getCount());
        // offline, the aux diagnosis only says it needs the network
        PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.OFFLINE_CONNECTION_MODE);
        menu.performItemClick(null, 5, 5);
        assertNull(shadowOf(home).getNextStartedActivity());
        PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.ONLINE_CONNECTION_MODE);
        menu.performItemClick(null, 5, 5);
        assertEquals(DefaultAuxDiagnosisQueryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the model info entry opens the model coverage of the knowledge stand-in
        menu.performItemClick(null, 6, 6);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DefaultAuxModelInfoListActivity.class.getName(), open.getComponent().getClassName());
        DefaultAuxModelInfoListActivity models = Robolectric.buildActivity(DefaultAuxModelInfoListActivity.class, open).setup().get();
        ScreenWait.await(300, () -> find(models.getWindow().getDecorView(), "FT12") != null);
        assertNotNull(find(models.getWindow().getDecorView(), "FT12"));
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
