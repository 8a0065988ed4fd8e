package com.zendador.cloud.platform.vhg.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.tshop.diagnosis.DiagnosisUtil;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.privobex.fenretec_sdk.RXDClientSettings;
import com.privobex.fenretec_technician.ui.activity.FenreTecCarBoxConnectActivity;
import com.privobex.ids.helper.SDKRegDataHelper;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.standin.DiagVhgVehicleEndpoints;
import com.zendador.cloud.platform.standin.DiagVhgEndpoints;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultClientDetectionPageMenuActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultEcuConnectActivity;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Diagnosis on a VHG box, from the SDK's start as the app's door runs it: the connect route opens the VHG's
 * connect screen, the vehicle's VIN is checked and its VHG switched to diagnose mode, the ECU connect connects
 * the VHG to an ECU, whose DTC page reads the codes through the VHG; an unknown VIN is refused. Any other box
 * keeps the SDK's own connect screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VhgConnectScreenTest {

    private static final String VIN = "LZZ1CLVB8MA123456", MCODE = "MC7781";
    private static final String USER = "{\"token\":\"t-1\",\"roleType\":1,\"userId\":\"tech01\",\"userName\":\"张师傅\"}";

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.begun();

    /** A new process on the box type saved: the technician's login through the door is the SDK's first action. */
    private static void startOn(int boxType) {
        RXDClientSettings._UserType = null;
        VHGCacheManager.getInstance().setVehicleEntity(null);
        SDKRegDataHelper.getInstance().saveBoxType(boxType);
        new DiagVhgVehicleEndpoints().run();
        new DiagVhgEndpoints().run();
        DiagVhgVehicleEndpoints.addVehicle(VIN, MCODE, true);
        DiagnosisUtil.login(USER);
        BoxJobs.await(() -> FenreTecInfoUtil.get().isLogin);
    }

    /** The connect route with the vehicle's VIN, as its callers open it. */
    private static Intent connectRoute(String vin) {
        Application app = RuntimeEnvironment.getApplication();
        RouterWrapper.startActivity(app, "app$car_box_connect?vin=" + vin);
        return shadowOf(app).getNextStartedActivity();
    }

    private static DefaultVHGConnectActivity connect(String vin) {
        Intent route = connectRoute(vin);
        assertEquals(DefaultVHGConnectActivity.class.getName(), route.getComponent().getClassName());
        DefaultVHGConnectActivity screen = Robolectric.buildActivity(DefaultVHGConnectActivity.class, route).setup().get();
        screen.findViewById(com.zendador.cloud.platform.vhg.technician.R.id.car_box_layout).performClick();
        BoxJobs.await(screen::isFinishing);
        return screen;
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.dtc_item_name)).getText().toString();
    }

    @Test
    public void theVehiclesVhgGoesToDiagnoseModeConnectsItsEcuAndItsDtcPageReadsTheVhgsCodes() throws Exception {
        DiagVhgEndpoints.setLibrary("[]", "[{\"sid\":7,\"name\":\"发动机\",\"model\":\"EDC17\",\"series\":\"Bosch\","
                + "\"dtcstyle\":\"A|A,D|D\",\"protocols\":[{\"id\":3,\"name\":\"J1939\"}]}]");
        DiagVhgEndpoints.setFaultCodes(MCODE, DtcType.A.ordinal(), "[{\"id\":\"1\",\"code\":\"P0234\",\"content\":\"Turbo overboost\"},"
                + "{\"id\":\"2\",\"code\":\"P0401\",\"content\":\"EGR flow insufficient\"}]");
        DiagVhgEndpoints.setFaultCodes(MCODE, DtcType.D.ordinal(), "[{\"id\":\"3\",\"code\":\"U0101\",\"content\":\"Lost communication with TCM\"}]");
        startOn(2);

        DefaultVHGConnectActivity screen = connect(VIN);
        assertTrue(screen.isFinishing());
        assertEquals("diagnose", DiagVhgVehicleEndpoints.mode(VIN));

        // The VHG's ECU connect offers the VHG service's ECUs; 车辆诊断 connects the VHG to the one chosen.
        DefaultEcuConnectActivity ecus = (DefaultEcuConnectActivity) DiagnosisBoxSetup.open("detection$menu$assembly");
        TextView protocol = ecus.findViewById(R.id.ecu_connect_protocol_select);
        BoxJobs.await(() -> "J1939".equals(protocol.getText().toString()));
        ecus.findViewById(R.id.ecu_connect_diagnosis_button).performClick();
        assertEquals(DefaultClientDetectionPageMenuActivity.class.getName(), FenreTecSdkSetup.nextScreen().getComponent().getClassName());
        assertEquals("EDC17", DiagVhgEndpoints.connectedEcu(MCODE).get("model").getAsString());

        DefaultVHGDtcInfoActivity page = (DefaultVHGDtcInfoActivity) DiagnosisBoxSetup.open("detection$diagnosis$dtc_info");
        ListView list = page.findViewById(R.id.dtc_info_list_view);
        // The connected ECU's current codes on opening, then its history codes as the title's type list picks them
        // (reads closer than 1.5 s are dropped).
        ScreenWait.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("P0234:Turbo overboost", row(list, 0));
        assertEquals("P0401:EGR flow insufficient", row(list, 1));
        Thread.sleep(1600);
        DtcInfoEvent.readDtcInfo().post(DtcType.D);
        ScreenWait.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("U0101:Lost communication with TCM", row(list, 0));
    }

    @Test
    public void anUnknownVinIsRefusedAndNoVhgIsSwitched() {
        startOn(2);

        connect("LZZ9XXXX0MA000001");
        ShadowLooper.idleMainLooper();
        // the controller shows the request's display message (the HTTP status the VHG service refused with)
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(404)"));
        assertEquals("run", DiagVhgVehicleEndpoints.mode(VIN));
    }

    @Test
    public void anotherBoxKeepsTheSdksConnectScreen() {
        startOn(1);

        assertEquals(FenreTecCarBoxConnectActivity.class.getName(), connectRoute(VIN).getComponent().getClassName());
    }
}
