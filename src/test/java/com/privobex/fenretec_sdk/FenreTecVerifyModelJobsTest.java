package com.privobex.fenretec_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evvania.router.Router;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.ui.widget.HistoryEditText;
import com.privobex.fenretec_sdk.ui.activity.FenreTecVerifyModelActivity;
import com.privobex.fenretec_sdk.util.BoxConnectHelper;
import com.privobex.fenretec_technician.ui.activity.FenreTecHomeActivity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vehicle check by VIN against the cloud stand-in: the verify-model screen and the SDK's BoxConnectHelper. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecVerifyModelJobsTest {

    private static final String VIN = "LZZ1CLVB8JD123456";

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Before
    public void setUp() {
        clearWorkOrders();
    }

    /** Before and after: no work orders (the business database outlives a test). */
    private static void clearWorkOrders() {
        WorkOrderInfoTableDao.get().delete(WorkOrderInfoTableDao.get().query());
    }

    @After
    public void tearDown() {
        clearWorkOrders();
    }

    @Test
    public void theScreenShowsTheSeriesAndModelOfTheVinChecked() {
        // The SDK's route table (SDKRouterInitializer, loaded by the SDK's start) opens the screen.
        Intent route = Router.resolve(RuntimeEnvironment.getApplication(), "verity_car_model");
        assertEquals(FenreTecVerifyModelActivity.class.getName(), route.getComponent().getClassName());
        FenreTecVerifyModelActivity screen = Robolectric.buildActivity(FenreTecVerifyModelActivity.class, route).setup().get();
        // The technician's session gets its work order as the screen opens.
        assertEquals(1, WorkOrderInfoTableDao.get().query().size());
        ((HistoryEditText) screen.findViewById(R.id.et_vin)).setText(VIN);
        screen.findViewById(R.id.btn_check).performClick();
        TextView model = screen.findViewById(R.id.tv_model);
        BoxJobs.await(() -> model.getText().length() > 0);
        assertEquals("H7", model.getText().toString());
        assertEquals("H系列", ((TextView) screen.findViewById(R.id.tv_series)).getText().toString());
        assertEquals(VIN, FenreTecInfoUtil.get().vin);
    }

    @Test
    public void theHelperKeepsTheVerifiedVehicleOnTheBoxLinkAndOpensTheHome() {
        BoxConnectHelper.getInstance().verifyCarModel(VIN, message -> { });
        RmiCarBoxController link = ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName);
        BoxJobs.await(() -> "H7".equals(link.$model().getModel()));
        assertEquals("H系列", link.$model().getSeries());
        assertEquals(VIN, FenreTecInfoUtil.get().vin);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(FenreTecHomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
