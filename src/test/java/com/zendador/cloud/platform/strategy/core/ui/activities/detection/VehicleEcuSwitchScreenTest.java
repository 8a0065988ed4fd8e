package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import static com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The vehicle ECU switch as the connect step leaves the box link: the vehicle list the box gives (and its selection tree), its series and model chosen. */
@RunWith(RobolectricTestRunner.class)
public class VehicleEcuSwitchScreenTest {

    @After
    public void releaseTheBox() {
        EcuConnectionDefaultTableDao.getInstance().delete(EcuConnectionDefaultTableDao.getInstance().query());
        DiagnosisBoxSetup.release();
    }

    @Test
    public void theStandardTabShowsTheChosenVehicleAndOffersItsConfigurations() {
        new DiagnosisBoxSetup().run();
        PreferenceSettings.getInstance().saveEnumInfo(ClientType.Technician);
        List<VehicleInfoEntity> vehicles = CarBoxManager.getInstance().getAssistantAction().getVehicleInfoList().execute();
        RmiCarBoxController link = (RmiCarBoxController) ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName);
        CarBoxDataModel box = link.getDataModel().execute();
        box.setVehicleInfos(vehicles);
        box.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicles));
        box.setSeries(vehicles.get(0).vehicleSeries);
        box.setModel(vehicles.get(0).vehicleModel);

        DefaultVehicleEcuSwitchActivity screen = Robolectric.buildActivity(DefaultVehicleEcuSwitchActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tb_connect);
        await(() -> tabs.getTabCount() == 2);
        assertEquals(screen.getString(R.string.ecu_connection_standard), tabs.getTabAt(0).getText().toString());

        TextView series = screen.findViewById(R.id.ecu_switch_series);
        await(() -> series.getText().length() > 0);
        assertEquals(vehicles.get(0).vehicleSeries, series.getText().toString());
        assertEquals(vehicles.get(0).vehicleModel, ((TextView) screen.findViewById(R.id.ecu_switch_model)).getText().toString());

        // Its configurations are offered in a list; the one chosen is shown.
        TextView assembly = screen.findViewById(R.id.ecu_switch_assembly);
        assembly.performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, choices.getListView().getAdapter().getCount());
        assertEquals(vehicles.get(0).vehicleConfig, choices.getListView().getAdapter().getItem(0));
        shadowOf(choices).clickOnItem(0);
        await(() -> assembly.getText().length() > 0);
        assertEquals(vehicles.get(0).vehicleConfig, assembly.getText().toString());
    }

    @Test
    public void theHistoryTabNamesAnEarlierConnectionsVehicleWhenAnotherVehicleHasNoProtocols() {
        new DiagnosisBoxSetup().run();
        PreferenceSettings.getInstance().saveEnumInfo(ClientType.Technician);
        List<VehicleInfoEntity> vehicles = CarBoxManager.getInstance().getAssistantAction().getVehicleInfoList().execute();
        VehicleInfoEntity vehicle = vehicles.get(0);
        // A vehicle the box knows with no protocol yet, listed before the box's truck.
        VehicleInfoEntity noProtocols = new VehicleInfoEntity();
        noProtocols.vehicleSeries = vehicle.vehicleSeries;
        noProtocols.vehicleModel = vehicle.vehicleModel;
        noProtocols.protocols = new ArrayList<>();
        List<VehicleInfoEntity> known = new ArrayList<>();
        known.add(noProtocols);
        known.addAll(vehicles);
        RmiCarBoxController link = (RmiCarBoxController) ControllerSupportWrapper.getController(RmiCarBoxController.ControllerName);
        CarBoxDataModel box = link.getDataModel().execute();
        box.setVehicleInfos(known);
        box.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicles));
        box.setSeries(vehicle.vehicleSeries);
        box.setModel(vehicle.vehicleModel);

        // An earlier connection to the truck's first protocol.
        EcuConnectionInfoEntity earlier = new EcuConnectionInfoEntity();
        earlier.setEcuSeries(vehicle.vehicleSeries);
        earlier.setVehicleModel(vehicle.vehicleModel);
        earlier.setProtocol(vehicle.protocols.get(0).protocol);
        earlier.setCtime("2024-01-02 08:00:00");
        EcuConnectionDefaultTableDao.getInstance().save(earlier);

        ActivityController<DefaultVehicleEcuSwitchActivity> controller = Robolectric.buildActivity(DefaultVehicleEcuSwitchActivity.class).setup();
        DefaultVehicleEcuSwitchActivity screen = controller.get();
        TabLayout tabs = screen.findViewById(R.id.tb_connect);
        await(() -> tabs.getTabCount() == 2);
        assertEquals(screen.getString(R.string.ecu_connection_history), tabs.getTabAt(1).getText().toString());

        RecyclerView history = screen.findViewById(R.id.rcv_history);
        await(() -> history.getChildCount() == 1);
        assertEquals(vehicle.vehicleSeries, ((TextView) history.getChildAt(0).findViewById(R.id.tv_car_series)).getText().toString());
        assertEquals(vehicle.vehicleConfig, ((TextView) history.getChildAt(0).findViewById(R.id.tv_unit_type)).getText().toString());
        ScreenWait.close(controller);
    }
}
