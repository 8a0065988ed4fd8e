package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/** The SDK's FenreTec screens after the SDK's start, on the box stand-in, each opened as its route opens it. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecScreensTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Test
    public void theAuxContainerShowsTheDetailOfTheCodeOfItsRoute() {
        FenreTecVehicleEcuSwitchActivityTest.connectTheBoxEngine();
        RmiDtcController dtc = ControllerSupportWrapper.getController(RmiDtcController.ControllerName);
        dtc.readDtc(DtcType.A).execute(model -> { });
        BoxJobs.await(() -> dtc.$model().getDtcItems() != null && !dtc.$model().getDtcItems().isEmpty());
        List<DtcInfoEntity> current = CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos;

        Intent route = new Intent(RuntimeEnvironment.getApplication(), FenreTecAuxDiagnosisActivity.class)
                .putExtra("dtcItemPageType", "DTC_DETAIL").putExtra("id", current.get(0).id);
        FenreTecAuxDiagnosisActivity screen = Robolectric.buildActivity(FenreTecAuxDiagnosisActivity.class, route).setup().get();
        BoxJobs.await(() -> {
            TextView fmi = screen.findViewById(R.id.tv_dtc_fmi);
            return fmi != null && fmi.getText().length() > 0;
        });
        assertEquals(current.get(0).code + "  " + current.get(0).content, ((TextView) screen.findViewById(R.id.tv_dtc_fmi)).getText().toString());
        assertEquals(current.get(0).content, ((TextView) screen.findViewById(R.id.tv_dtc_desc)).getText().toString());
    }
}
