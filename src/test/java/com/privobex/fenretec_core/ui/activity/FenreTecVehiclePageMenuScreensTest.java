package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDetectionMenuInfoAdapter;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultSimpleDetectionPageMenuFragment;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The vehicle's diagnosis and rewrite menus (routes detection$diagnosis$vehicle and
 * detection$rewrite$vehicle) on a vehicle connected through the box stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FenreTecVehiclePageMenuScreensTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    private VehicleInfoEntity vehicle;
    private Intent page;

    /** The box's vehicle connected through 车辆诊断's ECU switch, in this test's own database (the DAOs keep theirs in a static field). */
    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field orm = BusinessTableDao.class.getDeclaredField("sOrm");
        orm.setAccessible(true);
        orm.set(null, null);
        page = FenreTecVehicleEcuSwitchActivityTest.connectTheBoxEngine();
        vehicle = CarBoxManager.getInstance().getAssistantAction().getVehicleInfoList().execute().get(0);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static DefaultDetectionMenuInfoAdapter menus(android.app.Activity screen) {
        RecyclerView list = screen.findViewById(R.id.menu_recycleView);
        BoxJobs.await(() -> list.getAdapter() != null && ((DefaultDetectionMenuInfoAdapter) list.getAdapter()).isConnected()
                && list.getAdapter().getItemCount() > 1);
        return (DefaultDetectionMenuInfoAdapter) list.getAdapter();
    }

    @Test
    public void theDiagnosisMenuShowsTheConnectedVehicleItsEcuFunctionsAndItsCsvFiles() throws Exception {
        // The technician's car box controller mapped a data file to the ECU when it connected.
        PreferenceSettings.getInstance().saveEnumInfo(ClientType.Technician);
        List<DataFileEntity> ecuFiles = DataFileTableDao.getInstance().queryByEcu();

        FenreTecVehicleDiagnosisPageMenuActivity screen = Robolectric.buildActivity(FenreTecVehicleDiagnosisPageMenuActivity.class, page).setup().get();
        DefaultDetectionMenuInfoAdapter adapter = menus(screen);

        // The vehicle panel: series and VIN of the FenreTec session, configuration of the vehicle connected.
        assertEquals("控制单元诊断", ((TitleBar) screen.findViewById(R.id.title_bar)).getTitle().toString());
        assertEquals(FenreTecInfoUtil.get().series, text(screen, R.id.tv_vehicle_series));
        assertEquals(vehicle.vehicleConfig, text(screen, R.id.tv_vehicle_config));
        assertEquals(FenreTecInfoUtil.get().vin, text(screen, R.id.tv_vehicle_vin));

        // The ECU's functions, basic info first; the online rewrite is FenreTec's entry.
        assertEquals("detection$diagnosis$basic_info", adapter.getItem(0).getData());
        MenuInfo eol = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("detection$rewrite$eol_rewrite".equals(adapter.getItem(i).getData())) eol = adapter.getItem(i);
        }
        assertEquals(com.privobex.fenretec_core.R.string.menu_detection_eol_rewrite, eol.getNameResId());

        // The technician's CSV item opens the file browser on the ECU's data files, in delete mode.
        DefaultSimpleDetectionPageMenuFragment<?> page = (DefaultSimpleDetectionPageMenuFragment<?>) screen.getSupportFragmentManager().getFragments().get(0);
        PopMenuItem share = page.getTitleBarDelegate().getMenuWrapper().getMenuItems().get(0);
        assertEquals(screen.getString(R.string.collector_csv_title_action_detection_menu_page), share.getContent());
        share.perform();
        Intent browse = shadowOf(screen).getNextStartedActivity();
        ParamEntity param = (ParamEntity) browse.getSerializableExtra(ParamEntity.KEY);
        assertEquals(1, ecuFiles.size());
        assertArrayEquals(new String[]{ecuFiles.get(0).getFilePath()}, param.getDefaultFiles());
    }

    @Test
    public void theRewriteMenuAsksBeforeLeavingTheRewrite() {
        FenreTecVehicleRewritePageMenuActivity screen = Robolectric.buildActivity(FenreTecVehicleRewritePageMenuActivity.class).setup().get();
        menus(screen);
        assertEquals(DetectionType.Rewrite, ClientSettingsAgency.INSTANCE.get_detection_type());

        screen.finish();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.detection_connect_tips_quit_rewrite), shadowOf(ask).getMessage().toString());
        assertFalse(screen.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BoxJobs.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
