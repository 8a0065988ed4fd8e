package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvania.router.Router;
import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultDiagnosticHomePageControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisQueryActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxHomePageActivity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.HomePageJobTest;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAssistantControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The aux home page (route "app$home"): its drawer ends with playback, auxiliary diagnosis and model info; the aux entry opens the query. */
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
    public void theDrawerOffersTheAuxDiagnosisWhichOpensTheQuery() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false).setClientFunctionMode(ClientFunctionMode.Vehicle);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        System.setProperty("zendador.carbox.host", "127.0.0.1");
        new CarBoxStandIn().run();
        CarBoxManager.initialize(app);
        CarBoxManager.getInstance().getAssistantAction().configBox(CarBoxManager.Connection.HOST, CarBoxManager.Connection.PORT).execute();
        Knife.registerKnifeLoader(Loader.class);
        Router.register(routes -> routes.put("app$auxiliary_diagnosis_query", DefaultAuxDiagnosisQueryActivity.class));

        DefaultAuxHomePageActivity home = Robolectric.buildActivity(DefaultAuxHomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView menu = find(home.getWindow().getDecorView(), ListView.class);
        assertEquals(7, menu.getAdapter().getCount());
        menu.performItemClick(null, 5, 5);
        assertEquals(DefaultAuxDiagnosisQueryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
