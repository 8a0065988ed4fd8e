package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The SDK's ECU switch as its vehicle diagnosis opens it (车辆诊断), on the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecVehicleEcuSwitchActivityTest {

    @Before
    public void setUp() throws Exception {
        FenreTecSdkSetup.begin();
        FenreTecSdkSetup.init();
    }

    @After
    public void tearDown() {
        // The connection kept for the history tab would put that tab first on later switch screens.
        EcuConnectionDefaultTableDao.getInstance().delete(EcuConnectionDefaultTableDao.getInstance().query());
        FenreTecSdkSetup.end();
    }

    /** The first choice the field offers (once the presenter has the list), chosen: its text. */
    private static String pick(FenreTecVehicleEcuSwitchActivity screen, int id) {
        ScreenWait.await(() -> screen.findViewById(id) != null);
        TextView field = screen.findViewById(id);
        ScreenWait.await(() -> {
            field.performClick();
            return ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView() != null;
        });
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String first = (String) choices.getListView().getAdapter().getItem(0);
        shadowOf(choices).clickOnItem(0);
        ScreenWait.await(() -> first.equals(field.getText().toString()));
        return first;
    }

    /** Its choices walk series, model, vehicle config, ECU name, protocol (VehicleEcuSelectNodeModelWrapper's tree). */
    @Test
    public void choosingTheBoxVehiclesConfigurationConnectsIt() {
        Intent route = FenreTecVehicleDiagnosisActivityTest.choose(FenreTecVehicleDiagnosisActivityTest.open(), 0);
        FenreTecVehicleEcuSwitchActivity screen = Robolectric.buildActivity(FenreTecVehicleEcuSwitchActivity.class, route).setup().get();
        RmiCarBoxController link = ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName);
        VehicleInfoEntity vehicle = link.$model().getVehicleInfos().get(0);

        assertEquals(vehicle.vehicleConfig, pick(screen, R.id.ecu_switch_assembly));
        assertEquals(vehicle.protocols.get(0).ecuName, pick(screen, R.id.ecu_switch_config));
        assertEquals(vehicle.protocols.get(0).protocol, pick(screen, R.id.ecu_switch_protocol));

        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.ecu_switch_button).performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != before) prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = FenreTecSdkSetup.nextScreen();
        // Connected: the box link holds the chosen vehicle with the chosen protocol; the vehicle page opens.
        assertEquals(FenreTecVehicleDiagnosisPageMenuActivity.class.getName(), next.getComponent().getClassName());
        VehicleInfoEntity connected = link.$model().getVehicleInfo();
        assertEquals(vehicle.vehicleConfig, connected.vehicleConfig);
        assertEquals(1, connected.protocols.size());
        assertEquals(vehicle.protocols.get(0).protocol, connected.protocols.get(0).protocol);
    }
}
