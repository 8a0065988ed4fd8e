package com.zendador.cloud.platform.strategy.technician.ui.activities;

import static com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.strategytechnician.StrategyTechnicianRouterInitializer;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DetectionMenuScreensTest;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.onekey.DefaultClientVehicleDtcItemFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The one-key DTC list's code opens the technician's item screen, whose "more" menu FenreTec's aspect hides. */
@RunWith(RobolectricTestRunner.class)
public class ClientVehicleDtcItemScreenTest {

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    @Test
    public void aCodeOfTheOneKeyListOpensTheTechnicianItemWithoutItsMoreMenu() {
        new DetectionMenuScreensTest.Setup().run();
        Router.register(new StrategyTechnicianRouterInitializer());
        DefaultVehicleDtcInfoActivity codes = DetectionMenuScreensTest.firstAssemblyCodes();
        ListView list = codes.findViewById(R.id.one_key_dtcs_list_view);
        DtcInfoEntity first = (DtcInfoEntity) list.getAdapter().getItem(0);

        Intent toItem = DetectionMenuScreensTest.firstCodeTapped(codes);
        assertEquals(DefaultClientVehicleDtcItemActivity.class.getName(), toItem.getComponent().getClassName());
        DefaultClientVehicleDtcItemActivity item = Robolectric.buildActivity(DefaultClientVehicleDtcItemActivity.class, toItem).setup().get();
        TextView code = item.findViewById(R.id.tv_dtc_name);
        await(() -> code.getText().length() > 0);
        assertEquals(first.code, code.getText().toString());

        // The fragment adds "add maintenance schedule" behind the title bar's more button, and the aspect
        // then takes that button away: the title bar has no action left that opens the menu.
        DefaultClientVehicleDtcItemFragment fragment = (DefaultClientVehicleDtcItemFragment)
                item.getSupportFragmentManager().getFragments().get(0);
        assertEquals(0, fragment.getTitleBar().getActionCount());
        List<PopMenuItem> menu = fragment.getTitleBarDelegate().getMenuWrapper().getMenuItems();
        assertEquals(1, menu.size());
        assertEquals(item.getString(com.zendador.cloud.platform.strategy.technician.R.string.label_action_add_maintenance_schedule),
                menu.get(0).getContent());
    }
}
