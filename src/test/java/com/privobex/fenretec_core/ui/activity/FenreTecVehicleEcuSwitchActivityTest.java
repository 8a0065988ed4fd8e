package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDetectionMenuInfoAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's ECU switch as its vehicle diagnosis opens it (车辆诊断), on the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecVehicleEcuSwitchActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    /** The choice at this place the field offers (once the presenter has the list), chosen: its text. */
    public static String pick(FenreTecVehicleEcuSwitchActivity screen, int id, int index) {
        ScreenWait.await(() -> screen.findViewById(id) != null);
        TextView field = screen.findViewById(id);
        ScreenWait.await(() -> {
            field.performClick();
            return ShadowAlertDialog.getLatestAlertDialog().getListView() != null;
        });
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        String chosen = (String) choices.getListView().getAdapter().getItem(index);
        shadowOf(choices).clickOnItem(index);
        ScreenWait.await(() -> chosen.equals(field.getText().toString()));
        return chosen;
    }

    /** The switch as the vehicle diagnosis menu's 车辆诊断 opens it, on a first connect (no history tab). */
    private static FenreTecVehicleEcuSwitchActivity openFromTheMenu() {
        EcuConnectionDefaultTableDao.getInstance().delete(EcuConnectionDefaultTableDao.getInstance().query());
        Intent route = FenreTecVehicleDiagnosisActivityTest.choose(FenreTecVehicleDiagnosisActivityTest.open(), 0);
        return Robolectric.buildActivity(FenreTecVehicleEcuSwitchActivity.class, route).setup().get();
    }

    /** The box vehicle's configuration, engine ECU and protocol chosen and connected: the screen the switch starts. */
    private static Intent connectTheEngine(FenreTecVehicleEcuSwitchActivity screen, VehicleInfoEntity vehicle) {
        assertEquals(vehicle.vehicleConfig, pick(screen, R.id.ecu_switch_assembly, 0));
        assertEquals(vehicle.protocols.get(0).ecuName, pick(screen, R.id.ecu_switch_config, 0));
        assertEquals(vehicle.protocols.get(0).protocol, pick(screen, R.id.ecu_switch_protocol, 0));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.ecu_switch_button).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != before) prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = FenreTecSdkSetup.nextScreen();
        // The connection kept for the history tab would put that tab first on later switch screens.
        EcuConnectionDefaultTableDao.getInstance().delete(EcuConnectionDefaultTableDao.getInstance().query());
        return next;
    }

    /** The box vehicle's engine connected as 车辆诊断's ECU switch connects it: the vehicle page the switch starts. */
    public static Intent connectTheBoxEngine() {
        FenreTecVehicleEcuSwitchActivity screen = openFromTheMenu();
        RmiCarBoxController link = ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName);
        return connectTheEngine(screen, link.$model().getVehicleInfos().get(0));
    }

    /** Its choices walk series, model, vehicle config, ECU name, protocol (VehicleEcuSelectNodeModelWrapper's tree). */
    @Test
    public void choosingTheBoxVehiclesConfigurationConnectsIt() {
        FenreTecVehicleEcuSwitchActivity screen = openFromTheMenu();
        RmiCarBoxController link = ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName);
        VehicleInfoEntity vehicle = link.$model().getVehicleInfos().get(0);
        Intent next = connectTheEngine(screen, vehicle);
        // Connected: the box link holds the chosen vehicle with the chosen protocol; the vehicle page opens.
        assertEquals(FenreTecVehicleDiagnosisPageMenuActivity.class.getName(), next.getComponent().getClassName());
        VehicleInfoEntity connected = link.$model().getVehicleInfo();
        assertEquals(vehicle.vehicleConfig, connected.vehicleConfig);
        assertEquals(1, connected.protocols.size());
        assertEquals(vehicle.protocols.get(0).protocol, connected.protocols.get(0).protocol);
    }

    /** The connected vehicle's page: each entry of its menu opens its screen with the box's data (FenreTecDtcInfoActivityTest clears the codes). */
    @Test
    public void theConnectedVehiclesPageEntriesOpenWithTheBoxsData() {
        Activity page = Robolectric.buildActivity(FenreTecVehicleDiagnosisPageMenuActivity.class, connectTheBoxEngine()).setup().get();
        RecyclerView menu = page.findViewById(com.zendador.cloud.platform.strategy.core.R.id.menu_recycleView);
        ScreenWait.await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 1);
        DefaultDetectionMenuInfoAdapter entries = (DefaultDetectionMenuInfoAdapter) menu.getAdapter();
        Map<String, String> shows = new HashMap<>();
        shows.put("detection$diagnosis$basic_info", "LSTANDIN000000001");
        shows.put("detection$diagnosis$ini_info", "最高车速(km/h)");
        shows.put("detection$diagnosis$dtc_info", "P0087:燃油轨压力过低");
        shows.put("detection$diagnosis$parameter_test", "发动机转速(rpm)");
        shows.put("detection$diagnosis$dynamic_test", "断缸测试");
        shows.put("detection$diagnosis$code_info", "气缸1");
        shows.put("detection$diagnosis$dpf", "冷却液温度");
        List<String> routes = new ArrayList<>();
        for (int i = 0; i < entries.getItemCount(); i++) {
            String route = String.valueOf(entries.getItem(i).getData());
            routes.add(route.substring(route.lastIndexOf('$') + 1));
            menu.measure(0, 0);
            menu.layout(0, 0, 1080, 4000);
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent opened = FenreTecSdkSetup.nextScreen();
            assertNotNull(route, opened);
            ActivityController<Activity> screenOpened = Robolectric.buildActivity(classOf(opened), opened).setup();
            Activity entry = screenOpened.get();
            String data = shows.get(route);
            if (data != null) ScreenWait.await(() -> texts(entry.getWindow().getDecorView(), null).contains(data));
            if (data != null) assertTrue(route, texts(entry.getWindow().getDecorView(), null).contains(data));
            ScreenWait.close(screenOpened);
        }
        assertEquals(Arrays.asList("basic_info", "ini_info", "dtc_info", "parameter_test", "dynamic_test", "can_bus", "code_info",
                "eol_rewrite", "eol_offline", "dpf"), routes);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a window shows, laid out on a tall screen. */
    private static List<String> texts(View view, List<String> into) {
        if (into == null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);
            into = new ArrayList<>();
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    /** On a first connect one tab, the standard one; with nothing chosen the switch tips the first empty field. */
    @Test
    public void nothingChosenTheSwitchTipsTheFirstEmptyField() {
        FenreTecVehicleEcuSwitchActivity screen = openFromTheMenu();
        TabLayout tabs = screen.findViewById(R.id.tb_connect);
        ScreenWait.await(() -> tabs.getTabCount() == 1 && screen.findViewById(R.id.ecu_switch_button) != null);
        assertEquals(screen.getString(R.string.ecu_connection_standard), tabs.getTabAt(0).getText().toString());
        screen.findViewById(R.id.ecu_switch_button).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.detection_switch_tips_vehicle_config_invalid), shadowOf(tip).getMessage().toString());
    }

    /** The box's vehicle lists an aftertreatment ECU the truck lacks: connecting it opens the failed screen. */
    @Test
    public void anEcuTheTruckLacksOpensTheFailedScreenWhoseReconnectGoesBack() {
        FenreTecVehicleEcuSwitchActivity screen = openFromTheMenu();
        RmiCarBoxController link = ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName);
        VehicleInfoEntity vehicle = link.$model().getVehicleInfos().get(0);
        pick(screen, R.id.ecu_switch_assembly, 0);
        assertEquals(vehicle.protocols.get(1).ecuName, pick(screen, R.id.ecu_switch_config, 1));
        pick(screen, R.id.ecu_switch_protocol, 0);

        screen.findViewById(R.id.ecu_switch_button).performClick();
        Intent next = FenreTecSdkSetup.nextScreen();
        assertEquals(FenreTecEcuConnectFailedActivity.class.getName(), next.getComponent().getClassName());
        // Not connected, and the selection the switch committed for the connect is cleared for the next try.
        assertNull(link.$model().getVehicleInfo());
        assertEquals("", link.$model().getAssembly() + link.$model().getConfig() + link.$model().getProtocol());

        FenreTecEcuConnectFailedActivity failed = Robolectric.buildActivity(FenreTecEcuConnectFailedActivity.class, next).setup().get();
        failed.findViewById(R.id.btn_re_connect).performClick();
        assertTrue(failed.isFinishing());
        assertFalse(screen.isFinishing());
    }
}
