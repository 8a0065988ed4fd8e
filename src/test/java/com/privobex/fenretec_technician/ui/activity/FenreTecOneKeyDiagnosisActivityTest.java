package com.privobex.fenretec_technician.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.privobex.fenretec_core.ui.activity.FenreTecVehicleDiagnosisActivityTest;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.privobex.fenretec_technician.ui.adapter.FenreTecOneKeyDiagnoseAdapter;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEcuAction;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's one-key diagnosis (route detection$one_key), opened from the vehicle diagnosis menu. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecOneKeyDiagnosisActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Test
    public void theScanOverTheBoxEcusShowsTheirCodeCountsAndAnAssemblyOpensItsCodes() {
        Intent route = FenreTecVehicleDiagnosisActivityTest.choose(FenreTecVehicleDiagnosisActivityTest.open(), 1);
        assertEquals(FenreTecOneKeyDiagnosisActivity.class.getName(), route.getComponent().getClassName());
        FenreTecOneKeyDiagnosisActivity screen = Robolectric.buildActivity(FenreTecOneKeyDiagnosisActivity.class, route).setup().get();

        // The ECU channels of the vehicle's ECUs set on the box, then their codes read: one assembly, the box's count.
        GridView grid = screen.findViewById(R.id.assembly_dtc_gridView);
        ScreenWait.await(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() > 0);
        int codes = CarBoxManager.getInstance().getVehicleInfoAction().readVehicleDtcInfo("EDC17").execute().infos.size();
        assertEquals(1, grid.getAdapter().getCount());
        View assembly = grid.getAdapter().getView(0, null, grid);
        assertEquals(String.valueOf(codes), ((TextView) assembly.findViewById(R.id.one_key_diagnose_tv_num_item)).getText().toString());
        assertEquals(View.VISIBLE, assembly.findViewById(R.id.one_key_diagnose_tv_num_item).getVisibility());

        grid.performItemClick(assembly, 0, 0);
        Intent codesScreen = FenreTecSdkSetup.nextScreen();
        assertEquals(DefaultVehicleDtcInfoActivity.class.getName(), codesScreen.getComponent().getClassName());
        assertEquals(String.valueOf(grid.getAdapter().getItem(0)), codesScreen.getStringExtra("assemblyStyle"));
    }

    @Test
    public void aScanAgainAfterTheCodesAreClearedCountsNone() {
        Intent route = FenreTecVehicleDiagnosisActivityTest.choose(FenreTecVehicleDiagnosisActivityTest.open(), 1);
        FenreTecOneKeyDiagnosisActivity screen = Robolectric.buildActivity(FenreTecOneKeyDiagnosisActivity.class, route).setup().get();
        GridView grid = screen.findViewById(R.id.assembly_dtc_gridView);
        ScreenWait.await(() -> grid.getAdapter().getCount() > 0 && ((FenreTecOneKeyDiagnoseAdapter) grid.getAdapter()).getCurrentDtcodeNum(0) > 0);
        ICarBoxEcuAction ecu = CarBoxManager.getInstance().getEcuAction();
        try {
            // The ECU's codes cleared (it is connected for that), then the scan run again.
            ecu.connectEcu("EDC17", 0).execute();
            CarBoxManager.getInstance().getDtcInfoAction().clearDtc(DtcType.A).execute();
            CarBoxManager.getInstance().getDtcInfoAction().clearDtc(DtcType.D).execute();
            ecu.disconnectEcu().execute();
            screen.findViewById(R.id.diagnosis_button).performClick();
            ScreenWait.await(() -> ((FenreTecOneKeyDiagnoseAdapter) grid.getAdapter()).getCurrentDtcodeNum(0) == 0);
            assertEquals(0, ((FenreTecOneKeyDiagnoseAdapter) grid.getAdapter()).getCurrentDtcodeNum(0));
        } finally {
            // A connect stores the truck's codes again, for the later tests.
            ecu.connectEcu("EDC17", 0).execute();
            ecu.disconnectEcu().execute();
        }
    }
}
