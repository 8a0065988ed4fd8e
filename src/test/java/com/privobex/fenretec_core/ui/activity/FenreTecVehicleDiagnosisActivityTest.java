package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The SDK's vehicle diagnosis screen (route vehicle_diagnosis) after the SDK's start, on the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecVehicleDiagnosisActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    /**
     * The screen as the technician home opens it once the box is connected (the route, no extras), the box's
     * vehicle chosen there and its VIN verified (FenreTecInfoUtil).
     */
    public static FenreTecVehicleDiagnosisActivity open() {
        VehicleInfoEntity vehicle = CarBoxManager.getInstance().getAssistantAction().getVehicleInfoList().execute().get(0);
        FenreTecInfoUtil.get().series = vehicle.vehicleSeries;
        FenreTecInfoUtil.get().model = vehicle.vehicleModel;
        FenreTecInfoUtil.get().vin = "LZZ1CLVB8JD123456";
        RouterWrapper.newBuilder(RuntimeEnvironment.getApplication()).setRouterName("vehicle_diagnosis").build().start();
        Intent route = FenreTecSdkSetup.nextScreen();
        return Robolectric.buildActivity(FenreTecVehicleDiagnosisActivity.class, route).setup().get();
    }

    /** The screen's menu, laid out once it holds more than this many entries. */
    private static RecyclerView menu(Activity screen, int more) {
        RecyclerView menu = screen.findViewById(R.id.rv_vehicle_diagnosis);
        ScreenWait.await(() -> menu.getAdapter().getItemCount() > more);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        return menu;
    }

    /** The menu's entry at this place, tapped: the screen it starts. */
    public static Intent choose(Activity screen, int position) {
        menu(screen, position).findViewHolderForAdapterPosition(position).itemView.performClick();
        return FenreTecSdkSetup.nextScreen();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theVerifiedVehicleItsMenuAndTheDiagnosisEntryOpeningTheEcuSwitch() {
        FenreTecVehicleDiagnosisActivity screen = open();
        assertEquals("车系 :H系列", text(screen, R.id.tv_car_series_label));
        assertEquals("车型 : H7", text(screen, R.id.tv_car_model_label));
        assertEquals("VIN : LZZ1CLVB8JD123456", text(screen, R.id.tv_car_vin_label));
        // The fragment's vehicle read: the box link's model holds the box's vehicles.
        RmiCarBoxController link = ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName);
        ScreenWait.await(() -> link.$model().getVehicleInfos() != null);
        List<VehicleInfoEntity> vehicles = link.$model().getVehicleInfos();
        assertEquals(1, vehicles.size());
        assertEquals("EDC17", vehicles.get(0).ecuModel);

        RecyclerView menu = menu(screen, 0);
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals("车辆诊断", ((Button) menu.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("一键诊断", ((Button) menu.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        Intent next = choose(screen, 0);
        assertEquals(FenreTecVehicleEcuSwitchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DetectionType.Diagnosis, ClientSettingsAgency.INSTANCE.get_detection_type());
    }
}
