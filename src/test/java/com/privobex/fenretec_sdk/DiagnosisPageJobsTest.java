package com.privobex.fenretec_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.evvania.router.Router;
import com.privobex.fenretec_core.ui.activity.FenreTecVehicleEcuSwitchActivityTest;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoDtcFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.obdInfo.OBDInfoScreenTest;
import com.zendador.cloud.platform.strategy.core.ui.fragments.DefaultPlayBackFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Diagnosis page jobs of the started SDK on the program's own controllers, each from its route: CAN recording and playback, an OBD code's detail, a DPF regeneration. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisPageJobsTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    private final List<ActivityController<FragmentActivity>> screens = new ArrayList<>();

    /** The box's engine ECU connected as 车辆诊断's ECU switch connects it. */
    @Before
    public void connectTheEngine() {
        FenreTecVehicleEcuSwitchActivityTest.connectTheBoxEngine();
    }

    /** The screens opened are closed (their polls of the box end with them). */
    @After
    public void closeTheScreens() {
        for (ActivityController<FragmentActivity> screen : screens) ScreenWait.close(screen);
    }

    /** Opens a route's screen as the router starts it. */
    private FragmentActivity open(String route) {
        Intent intent = Router.resolve(RuntimeEnvironment.getApplication(), route);
        @SuppressWarnings("unchecked")
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity((Class<FragmentActivity>) Router.getActivityClass(route), intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCanCollectionIsRecordedAndThePlaybackListsAndReadsIt() throws Exception {
        FragmentActivity can = open("detection$diagnosis$can_bus");
        BoxJobs.await(() -> can.findViewById(R.id.operationButton) != null);
        ((Spinner) can.findViewById(R.id.channel_spinner)).setSelection(1);   // CAN1
        ((Spinner) can.findViewById(R.id.baud_spinner)).setSelection(1);      // 250K
        can.findViewById(R.id.operationButton).performClick();
        BoxJobs.await(() -> ((ListView) can.findViewById(R.id.can_data_listView)).getCount() > 1);
        can.findViewById(R.id.operationButton).performClick();
        RmiCanBusController bus = ControllerSupportWrapper.getController(RmiCanBusController.ControllerName);
        assertTrue(BoxJobs.await(() -> !bus.$model().isOpened()));

        FragmentActivity playBack = open("app$play_back");
        DefaultPlayBackFragment page = (DefaultPlayBackFragment) playBack.getSupportFragmentManager().getFragments().get(0);
        DefaultPlayBackFragment.PlayBackJavaScriptInterface playback =
                (DefaultPlayBackFragment.PlayBackJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface("playback");
        JSONArray files = new JSONArray(playback.listFiles());
        JSONObject recorded = null;
        for (int i = 0; recorded == null && i < files.length(); i++) {
            if ("canBus".equals(files.getJSONObject(i).getString("category"))) recorded = files.getJSONObject(i);
        }
        assertNotNull(files.toString(), recorded);
        JSONArray rows = new JSONArray(playback.readFile(recorded.getString("path")));
        assertTrue(rows.length() > 0);
        assertTrue(rows.toString(), rows.toString().contains("18FEF100"));
    }

    @Test
    public void aTappedObdCodeOpensItsDetail() throws Exception {
        FragmentActivity obd = open("detection$obd_info");
        BoxJobs.await(() -> OBDInfoScreenTest.module(obd, DefaultOBDInfoDtcFragment.class) != null);
        DefaultOBDInfoDtcFragment codes = OBDInfoScreenTest.module(obd, DefaultOBDInfoDtcFragment.class);
        BoxJobs.await(() -> codes.getView() != null && ((Spinner) codes.getView().findViewById(R.id.dtc_spinner)).getCount() == 2);
        codes.getView().findViewById(R.id.btn_read).performClick();
        ListView list = codes.getView().findViewById(R.id.dtc_info_list_view);
        BoxJobs.await(() -> list.getAdapter().getCount() == 2);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent route = FenreTecSdkSetup.nextScreen();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(route.getComponent().getClassName());
        Activity item = Robolectric.buildActivity(type, route).setup().get();
        DtcInfoDataModel chosen = ((RmiDtcController) ControllerSupportWrapper.getController(RmiDtcController.ControllerName)).$model();
        assertTrue(BoxJobs.await(() -> texts(item.getWindow().getDecorView(), new ArrayList<>()).toString().contains("P0299")));
        assertEquals("P0299", chosen.getSelectedItem().code);
    }

    @Test
    public void aRegenerationRunsToItsEnd() {
        FragmentActivity dpf = open("detection$diagnosis$dpf");
        View stream = dpf.findViewById(R.id.rv_dpf_data_stream);
        BoxJobs.await(() -> texts(stream, new ArrayList<>()).contains("冷却液温度"));
        dpf.findViewById(R.id.btn_dpf_read_dtc).performClick();
        View condition = dpf.findViewById(R.id.btn_dpf_condition);
        assertTrue(BoxJobs.await(() -> condition.getVisibility() == View.VISIBLE));

        // The box judges the conditions from the engine's values: running and warm, so the start is offered.
        condition.performClick();
        View start = dpf.findViewById(R.id.btn_dpf_start);
        assertTrue(BoxJobs.await(() -> start.getVisibility() == View.VISIBLE));
        assertTrue(text(dpf, R.id.tv_dpf_condition_tips), text(dpf, R.id.tv_dpf_condition_tips).startsWith(dpf.getString(
                com.zendador.cloud.platform.strategy.technician.R.string.tips_dpf_condition_match)));

        // The regeneration: its progress told, then its end.
        start.performClick();
        assertTrue(BoxJobs.await(() -> text(dpf, R.id.tv_dpf_process_notification).startsWith("DPF再生中")));
        assertTrue(BoxJobs.await(() -> dpf.getString(R.string.tips_dpf_finish_successfully).equals(text(dpf, R.id.tv_dpf_process_tips))));
    }
}
