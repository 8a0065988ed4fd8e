package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecAuxDiagnosisContainerControllerImpl;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDtcInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import android.app.AlertDialog;
import com.google.android.material.tabs.TabLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's FenreTec screens against the box stand-in, each opened as its route opens it. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecScreensTest {

    /** The controllers these screens reach (the Core knife loader's and technician's, as the app registers them). */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("auxiliaryDiagnosisContainerController", new FenreTecAuxDiagnosisContainerControllerImpl());
            options.addSupport(RmiDtcController.ControllerName, new DefaultDtcInfoControllerImpl());
        }
    }

    /** Before a FenreTec screen (the start's {@code -Dbefore}): the box stand-in and the controllers. */
    public static final class Setup implements Runnable {
        @Override
        public void run() {
            new DiagnosisBoxSetup().run();
            Knife.registerKnifeLoader(Loader.class);
        }
    }

    @Rule
    public final TestRule box = DiagnosisBoxSetup.around(new Setup());

    @Test
    public void theAuxContainerShowsTheDetailOfTheCodeOfItsRoute() {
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

    @Test
    public void theEcuSwitchAsksForTheUnitBeforeConnectingAndOffersTheVehicleConfigurations() {
        PreferenceSettings.getInstance().saveEnumInfo(ClientType.Technician);
        List<VehicleInfoEntity> vehicles = CarBoxManager.getInstance().getAssistantAction().getVehicleInfoList().execute();
        CarBoxDataModel box = ((RmiCarBoxController) ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName)).$model();
        box.setVehicleInfos(vehicles);
        box.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicles));
        box.setSeries(vehicles.get(0).vehicleSeries);
        box.setModel(vehicles.get(0).vehicleModel);

        FenreTecVehicleEcuSwitchActivity screen = Robolectric.buildActivity(FenreTecVehicleEcuSwitchActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tb_connect);
        BoxJobs.await(() -> tabs.getTabCount() == 1);
        assertEquals(screen.getString(R.string.ecu_connection_standard), tabs.getTabAt(0).getText().toString());
        TextView assembly = screen.findViewById(R.id.ecu_switch_assembly);
        BoxJobs.await(() -> screen.findViewById(R.id.ecu_switch_button) != null);

        // Nothing chosen: the first empty field's tip, no connection.
        screen.findViewById(R.id.ecu_switch_button).performClick();
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.detection_switch_tips_vehicle_config_invalid), shadowOf(tip).getMessage().toString());

        // The vehicle's configurations are offered; the one chosen is shown.
        BoxJobs.await(() -> {
            // Until the presenter has the vehicle's configurations, a tap gives the tip again.
            assembly.performClick();
            return ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView() != null;
        });
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(vehicles.get(0).vehicleConfig, choices.getListView().getAdapter().getItem(0));
        shadowOf(choices).clickOnItem(0);
        BoxJobs.await(() -> assembly.getText().length() > 0);
        assertEquals(vehicles.get(0).vehicleConfig, assembly.getText().toString());
    }
}
