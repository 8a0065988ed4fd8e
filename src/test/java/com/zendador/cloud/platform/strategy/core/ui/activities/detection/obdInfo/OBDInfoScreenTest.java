package com.zendador.cloud.platform.strategy.core.ui.activities.detection.obdInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoBaseFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoDtcFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoMenuListAdapter;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoBaseControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoDtcControllerImpl;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TestRule;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The OBD info screen (route detection$obd_info) with the technician's OBD info controllers, on the
 * ECU connected through the box stand-in (DTC style "A|A,D|D"): its menu, the codes of a DTC type and
 * the parameters' values.
 */
@RunWith(RobolectricTestRunner.class)
public class OBDInfoScreenTest {

    /** The OBD info controllers as the technician's loader registers them. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiDefaultOBDInfoBaseController.ControllerName, new DefaultOBDInfoBaseControllerImpl());
            options.addSupport(RmiDefaultOBDInfoController.ControllerName, new DefaultOBDInfoController());
            options.addSupport(RmiDefaultOBDInfoDtcController.ControllerName, new DefaultOBDInfoDtcControllerImpl());
        }
    }

    /** Before the screen (the start's {@code -Dbefore}): the box and its ECU, these controllers, the route. */
    public static final class Setup implements Runnable {
        @Override
        public void run() {
            // The app's data folders: the codes read are exported there.
            DiagnosisBoxSetup.withScreens(Loader.class, routes -> routes.put("detection$obd_info", DefaultOBDInfoActivity.class));
        }
    }

    @Rule
    public final TestRule box = DiagnosisBoxSetup.around(new Setup());

    /** The OBD info screen's module of a type (null until it is shown). */
    public static <F extends Fragment> F module(FragmentActivity screen, Class<F> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DefaultOBDInfoFragment)) continue;
            for (Fragment m : f.getChildFragmentManager().getFragments()) if (type == m.getClass()) return type.cast(m);
        }
        return null;
    }

    @Test
    public void theMenuTheCodesOfATypeAndTheParametersValuesAreShown() {
        FragmentActivity screen = DiagnosisBoxSetup.open("detection$obd_info");

        // The menu: the ECU's readable DTC types (A, D), then the parameters; the first entry is opened.
        RecyclerView menu = screen.findViewById(R.id.obd_info_menu_list);
        BoxJobs.await(() -> menu.getAdapter().getItemCount() == 3 && module(screen, DefaultOBDInfoDtcFragment.class) != null);
        List<OBDInfoMenuInfo> menus = ((DefaultOBDInfoMenuListAdapter) menu.getAdapter()).getData();
        assertEquals(3, menus.size());
        assertEquals("A", menus.get(0).getClassify());
        assertEquals(OBDInfoKey.Classify.PARAMETER.getValue(), menus.get(2).getClassify());

        // Read: the box's current codes, one row each.
        DefaultOBDInfoDtcFragment codes = module(screen, DefaultOBDInfoDtcFragment.class);
        // The module's DTC types loaded (the ECU's A and D), its own chosen.
        BoxJobs.await(() -> codes.getView() != null && ((android.widget.Spinner) codes.getView().findViewById(R.id.dtc_spinner)).getCount() == 2);
        assertEquals(0, ((android.widget.Spinner) codes.getView().findViewById(R.id.dtc_spinner)).getSelectedItemPosition());
        List<DtcInfoEntity> onBox = CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos;
        assertFalse(onBox.isEmpty());
        codes.getView().findViewById(R.id.btn_read).performClick();
        ListView list = codes.getView().findViewById(R.id.dtc_info_list_view);
        BoxJobs.await(() -> list.getAdapter().getCount() == onBox.size());
        assertEquals(onBox.size(), list.getAdapter().getCount());
        assertEquals(onBox.get(0).code, ((ValueFormData) list.getAdapter().getItem(0)).getId());

        // The parameters entry: its rows, then a single read gives each its value.
        menu.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 800, 200);
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_tab).performClick();
        BoxJobs.await(() -> module(screen, DefaultOBDInfoBaseFragment.class) != null);
        DefaultOBDInfoBaseFragment<?> data = module(screen, DefaultOBDInfoBaseFragment.class);
        assertNotNull(data);
        RecyclerView rows = data.getView().findViewById(R.id.recycler_view);
        BoxJobs.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        data.getView().findViewById(R.id.btn_read).performClick();
        RmiDefaultOBDInfoBaseController<?> controller = com.zendador.sdk.knife.wrapper.ControllerSupportWrapper.getController(RmiDefaultOBDInfoBaseController.ControllerName);
        BoxJobs.await(() -> controller.$model().getValueList().size() == 2 && rows.getAdapter().getItemCount() == 2
                && data.getView().findViewById(R.id.btn_read).isEnabled());
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, 800);
        String ect = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("ECT".contentEquals(((android.widget.TextView) row.findViewById(R.id.tv_id)).getText())) {
                ect = ((android.widget.TextView) row.findViewById(R.id.tv_value)).getText().toString();
            }
        }
        assertNotNull(ect);
        int value = Integer.parseInt(ect);
        assertTrue(value >= 80 && value < 85);
    }
}
