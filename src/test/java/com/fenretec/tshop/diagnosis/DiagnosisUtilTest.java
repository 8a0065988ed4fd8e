package com.fenretec.tshop.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvania.router.Router;
import com.privobex.fenretec_technician.ui.activity.FenreTecCarBoxConnectActivity;
import com.privobex.fenretec_technician.ui.activity.FenreTecHomeActivityTest;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxBench;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.ui.activity.FenreTecVehicleDiagnosisActivity;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.privobex.fenretec_sdk.RXDClientSettings;
import com.privobex.fenretec_sdk.action.RXDLoginAction;
import com.privobex.fenretec_sdk.ui.activity.FenreTecVerifyModelActivity;
import com.privobex.fenretec_technician.ui.activity.FenreTecHomeActivity;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.UserType;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The app's door into the diagnosis SDK: login with the user's info, then menu or order diagnosis. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisUtilTest {

    public static final String VIN = "LZZ1CLVB8JD123456";
    public static final String USER = "{\"token\":\"t-1\",\"roleType\":1,\"userId\":\"tech01\",\"userName\":\"张师傅\","
            + "\"phone\":\"13800000000\",\"station\":\"长沙服务站\"}";

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.begun();

    /** The SDK's own start, which the app's first action otherwise runs: client, routes and controllers; once only. */
    @Test
    public void theSdkInitRegistersTheClientItsRoutesAndControllers() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(Boolean.TRUE, FenreTecSdkSetup.init());
        assertTrue(RXDClient.getInstance().isRegistered());
        assertEquals("app-7", RXDClientSettings.getAppId(app));
        assertEquals(47, BoxClientConfig.getInstance().getMatchList().size());
        // each assembly is shown by its own name
        assertEquals("车道偏离预警（LDW）", BoxClientConfig.getInstance().matchNameById(27));
        assertEquals("电子稳定系统（ESP）", BoxClientConfig.getInstance().matchNameById(29));
        assertEquals("电器系统", BoxClientConfig.getInstance().matchNameById(33));
        assertFalse(BoxClientConfig.getInstance().isEnabledSecurityRole());
        assertEquals(FenreTecVehicleDiagnosisActivity.class, Router.getActivityClass("vehicle_diagnosis"));
        assertEquals(FenreTecHomeActivity.class, Router.getActivityClass("app$home"));
        assertEquals(FenreTecVerifyModelActivity.class, Router.getActivityClass("verity_car_model"));
        assertNotNull(ControllerSupportWrapper.getController("verifyCarModelController"));

        AtomicReference<Object> again = new AtomicReference<>();
        com.privobex.fenretec_sdk.RXDClient.init(app, "app-8", UserType.EXPERT, 8, 4, again::set);
        assertEquals(Boolean.TRUE, again.get());
        assertEquals("app-7", RXDClientSettings.getAppId(app));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loginInitializesTheSdkAndRegistersTheUserOnTheServer() {
        DiagnosisUtil.login(USER);
        List<Object> users = DiagnosisCloudServer.get().table("sdk.appUsers");
        BoxJobs.await(() -> !users.isEmpty());
        assertTrue(RXDClient.getInstance().isRegistered());
        assertTrue(FenreTecInfoUtil.get().isLogin);
        assertEquals("张师傅", FenreTecInfoUtil.get().userRealName);
        assertEquals("t-1", com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory.get().getToken());
        Map<String, Object> user = (Map<String, Object>) users.get(0);
        assertEquals("tech01", user.get("userName"));
        assertEquals("长沙服务站", user.get("serviceStation"));
        // login only: no toast, no screen
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A login action given its user through its own setters, with no params object, signs the user in. */
    @Test
    public void aLoginGivenOnlyItsUserSignsTheUserIn() {
        RXDLoginAction action = new RXDLoginAction(RuntimeEnvironment.getApplication());
        action.setUserId("tech02");
        action.setUserType(UserType.TECHNICIAN);
        AtomicReference<Object> result = new AtomicReference<>();
        action.setCallback(result::set);
        com.privobex.fenretec_sdk.RXDClient.startAction(action);
        BoxJobs.await(() -> result.get() != null);
        assertEquals("用户已登录：tech02", ((Exception) result.get()).getMessage());
        assertEquals("tech02", FenreTecInfoUtil.get().userId);
    }

    @Test
    public void menuDiagnosisOpensTheVerifyModelScreen() {
        DiagnosisUtil.diagnosis(USER);
        Intent screen = FenreTecSdkSetup.nextScreen();
        assertNotNull(screen);
        assertEquals(FenreTecVerifyModelActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(FenreTecInfoUtil.get().isOrderDiagnosis);
    }

    @Test
    public void orderDiagnosisChecksTheVinAndOpensTheHome() {
        DiagnosisUtil.orderDiagnosis(USER, VIN);
        Intent screen = FenreTecSdkSetup.nextScreen();
        assertNotNull(screen);
        assertEquals(FenreTecHomeActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(FenreTecInfoUtil.get().isOrderDiagnosis);
        assertEquals("H7", FenreTecInfoUtil.get().model);
        assertEquals("H系列", FenreTecInfoUtil.get().series);
    }

    /** From the door with the phone's Wi-Fi and hotspot and the box stand-in behind them (CarBoxBench) only. */
    @Test
    public void orderDiagnosisListsTheBoxVehiclesAndConnectingTheBoxOverWifiOpensTheVehicleDiagnosis() {
        new CarBoxBench().run();
        DiagnosisUtil.orderDiagnosis(USER, VIN);
        Intent diagnosis = connectOverWifi(FenreTecSdkSetup.nextScreen());
        assertEquals("H系列", FenreTecInfoUtil.get().series);
        assertEquals(FenreTecVehicleDiagnosisActivity.class.getName(), diagnosis.getComponent().getClassName());
    }

    /** On the home the door opened: the box's vehicle picked, the box connected over Wi-Fi (CarBoxBench); the screen opened next. */
    public static Intent connectOverWifi(Intent homeScreen) {
        return connectOverWifi(Robolectric.buildActivity(FenreTecHomeActivity.class, homeScreen).setup());
    }

    /** The same on a home already shown (resumed). */
    public static Intent connectOverWifi(ActivityController<FenreTecHomeActivity> home) {
        FenreTecHomeActivityTest.pickFirst(home.get().findViewById(com.privobex.fenretec_technician.R.id.tv_home_series));
        FenreTecHomeActivityTest.pickFirst(home.get().findViewById(com.privobex.fenretec_technician.R.id.tv_home_model));
        home.get().findViewById(com.privobex.fenretec_technician.R.id.ll_box_connect).performClick();

        Intent connect = FenreTecSdkSetup.nextScreen();
        assertEquals(FenreTecCarBoxConnectActivity.class.getName(), connect.getComponent().getClassName());
        home.pause();
        FenreTecCarBoxConnectActivity box = Robolectric.buildActivity(FenreTecCarBoxConnectActivity.class, connect).setup().get();
        ViewPager pages = box.findViewById(R.id.car_box_connect_slide_view_pager);
        BoxJobs.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        pages.setCurrentItem(1);   // Bluetooth, Wi-Fi
        RecyclerView[] networks = new RecyclerView[1];
        BoxJobs.await(() -> (networks[0] = box.findViewById(R.id.wifi_connect_result_recyclerView)) != null
                && networks[0].getAdapter() != null && networks[0].getAdapter().getItemCount() > 0);
        networks[0].measure(0, 0);
        networks[0].layout(0, 0, 1080, 1920);
        networks[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        View button = box.findViewById(R.id.wifi_connect_car_box_button);
        BoxJobs.await(button::isEnabled);
        button.performClick();
        BoxJobs.await(box::isFinishing);
        assertTrue(box.isFinishing());
        home.resume();
        return FenreTecSdkSetup.nextScreen();
    }

    @Test
    public void orderDiagnosisWithoutLoginTellsToLogInAndOpensNothing() {
        DiagnosisUtil.orderDiagnosisAction(VIN);
        BoxJobs.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.privobex.fenretec_sdk.R.string.login_tip_01),
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
