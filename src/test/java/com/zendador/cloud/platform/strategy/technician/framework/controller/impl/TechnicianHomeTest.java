package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;
import static com.zendador.cloud.platform.strategy.core.framework.controller.impl.HomePageJobTest.find;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.HomePageJobTest;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultVehicleHomeFragment;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.DefaultHomePageFragment;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The technician's home (homePageController): the vehicle home in vehicle mode, the box card else; the drawer ends with data playback. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianHomeTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiHomePageController.ControllerName, new DefaultHomePageControllerImpl());
            options.addSupport(RmiUserInfoController.ControllerName, new DefaultUserInfoControllerImpl());
            options.addSupport(RmiUpgradeController.ControllerName, new HomePageJobTest.NoUpgradeController());
            options.addSupport("assistantController", new DefaultAssistantControllerImpl());
            options.addSupport("carBoxController", new DefaultCarBoxControllerImpl());
        }
    }

    @After
    public void vehicleModeAgain() {
        BoxClientConfig.getInstance().setClientFunctionMode(ClientFunctionMode.Vehicle);
        // The home screen opens a work order for the session: this test's are not left to the next.
        WorkOrderInfoTableDao.get().delete(WorkOrderInfoTableDao.get().query());
    }

    private static DefaultHomePageActivity open(ClientFunctionMode mode) {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false).setClientFunctionMode(mode);
        BoxJobs.connect(app, false);
        Knife.registerKnifeLoader(Loader.class);
        DefaultHomePageActivity home = Robolectric.buildActivity(DefaultHomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void inVehicleModeTheHomeOffersTheBoxVehiclesBySeriesAndModel() throws Exception {
        DefaultHomePageActivity home = open(ClientFunctionMode.Vehicle);
        Fragment page = home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof DefaultVehicleHomeFragment);

        CompatSpinner series = home.findViewById(R.id.vehicle_home_series_spinner);
        await(() -> series.getAdapter().getCount() > 1);
        assertEquals(2, series.getAdapter().getCount());
        assertEquals("H系列", series.getAdapter().getItem(1));
        series.setSelection(1);
        CompatSpinner model = home.findViewById(R.id.vehicle_home_model_spinner);
        await(() -> model.getAdapter().getCount() > 1);
        assertEquals("H7", model.getAdapter().getItem(1));

        // The drawer: the separator and three user entries, then data playback.
        ListView menu = find(home.getWindow().getDecorView(), ListView.class);
        assertEquals(5, menu.getAdapter().getCount());
    }

    @Test
    public void outsideVehicleModeTheHomeIsTheBoxCard() {
        DefaultHomePageActivity home = open(ClientFunctionMode.Assembly);
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof DefaultHomePageFragment);
        assertTrue(home.findViewById(R.id.home_page_car_box_layout).isClickable());
    }
}
