package com.zendador.cloud.platform.strategy.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.technician.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The technician's ECU connect screen (detection$menu$assembly) after the SDK's start: the box's ECU offered, 车辆诊断 connects it and opens its diagnosis page. */
@RunWith(RobolectricTestRunner.class)
public class EcuConnectScreenTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Test
    public void theBoxEcuIsOfferedAndDiagnosisConnectsItAndOpensItsPage() {
        DefaultEcuConnectActivity screen = (DefaultEcuConnectActivity) DiagnosisBoxSetup.open("detection$menu$assembly");
        TextView protocol = screen.findViewById(R.id.ecu_connect_protocol_select);
        BoxJobs.await(() -> protocol.getText().length() > 0);
        // The first level is the ECU kind (the SDK's tree of the box's ECUs), then the ECU, then its protocols.
        assertTrue(((TextView) screen.findViewById(R.id.ecu_connect_series_select)).getText().length() > 0);
        assertEquals("发动机", ((TextView) screen.findViewById(R.id.ecu_connect_model_select)).getText().toString());
        assertEquals("J1939", protocol.getText().toString());

        screen.findViewById(R.id.ecu_connect_diagnosis_button).performClick();
        Intent next = FenreTecSdkSetup.nextScreen();
        assertEquals(DefaultClientDetectionPageMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EDC17", PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuModel());
        assertTrue(CarBoxManager.getInstance().getBasicInfoAction().readBasicInfo().execute().enOK);
    }
}
