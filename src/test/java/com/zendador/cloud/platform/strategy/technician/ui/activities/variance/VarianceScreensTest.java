package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.standin.DiagRoleUserEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDetectionMenuInfoAdapter;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceManagementFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/**
 * The checker's variance management (route detection$variance$management) on the connected ECU:
 * a remark noted on the box's basic info is counted on its entry, and the check is submitted and
 * checked out on the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class VarianceScreensTest {

    private CarBoxManager box;

    @Before
    public void setUp() {
        box = VarianceBoxSetup.connect(null);
        new DiagRoleUserEndpoints().run();
        DiagnosisCloudServer.get().reset();
        // The technician's route table (its router initializer is not in yet) for the pages opened here.
        Router.register(routes -> {
            routes.put("detection$variance$basic_info", DefaultVarianceCommonActivity.class);
            routes.put("detection$variance$ini_info", DefaultVarianceCommonActivity.class);
        });
    }

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    private static DefaultDetectionMenuInfoAdapter menus(DefaultVarianceManagementActivity screen, int basicInfoCount) {
        RecyclerView list = screen.findViewById(com.zendador.cloud.platform.strategy.core.R.id.menu_recycleView);
        BoxJobs.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && ((DefaultDetectionMenuInfoAdapter) list.getAdapter()).getItem(0).getVarianceNum() == basicInfoCount);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return (DefaultDetectionMenuInfoAdapter) list.getAdapter();
    }

    private static String status(String ecu) {
        for (Object o : DiagnosisCloudServer.get().table("variances")) {
            Map<?, ?> v = (Map<?, ?>) o;
            if (ecu.equals(v.get("ecu"))) return (String) v.get("status");
        }
        return null;
    }

    @Test
    public void aRemarkOnTheBasicInfoIsCountedAndTheCheckSubmittedAndCheckedOut() throws Exception {
        DefaultVarianceManagementActivity management = Robolectric.buildActivity(DefaultVarianceManagementActivity.class).setup().get();
        DefaultDetectionMenuInfoAdapter adapter = menus(management, 0);
        // The ECU's checked functions, basic info first, none with a variance yet.
        assertEquals("detection$variance$basic_info", adapter.getItem(0).getData());
        RecyclerView list = management.findViewById(com.zendador.cloud.platform.strategy.core.R.id.menu_recycleView);
        list.getLayoutManager().findViewByPosition(0).performClick();
        BoxJobs.await(() -> shadowOf(management).peekNextStartedActivity() != null);
        Intent toBasicInfo = shadowOf(management).getNextStartedActivity();
        assertEquals(DefaultVarianceCommonActivity.class.getName(), toBasicInfo.getComponent().getClassName());

        // The basic info page: the box's items, no remark; one noted.
        DefaultVarianceCommonActivity basicInfo = Robolectric.buildActivity(DefaultVarianceCommonActivity.class, toBasicInfo).setup().get();
        ListView items = basicInfo.findViewById(R.id.variance_common_list);
        BoxJobs.await(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        assertEquals(box.getBasicInfoAction().readBasicInfo().execute().infos.size(), items.getAdapter().getCount());
        VarianceInfoBaseEntity first = (VarianceInfoBaseEntity) items.getAdapter().getItem(0);
        assertNull(first.getRemark());
        items.getAdapter().getView(0, null, items).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("differs from the label");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        VarianceInfoDao checks = VarianceInfoDao.newInstance();
        BoxJobs.await(() -> checks.getVarianceSize(checks.queryLastByEcu(), PowerType.EngineCar) == 1);
        assertEquals(1, checks.getVarianceSize(checks.queryLastByEcu(), PowerType.EngineCar));
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("differs from the label", ((TextView) row.findViewById(R.id.variance_item_remark)).getText().toString());

        // Back on the management page the entry counts it; the check goes to the platform and is checked out.
        DefaultVarianceManagementActivity again = Robolectric.buildActivity(DefaultVarianceManagementActivity.class).setup().get();
        assertEquals(1, menus(again, 1).getItem(0).getVarianceNum());
        DefaultVarianceManagementFragment page = (DefaultVarianceManagementFragment) again.getSupportFragmentManager().getFragments().get(0);
        List<PopMenuItem> actions = page.getTitleBarDelegate().getMenuWrapper().getMenuItems();
        assertEquals(again.getString(R.string.variance_label_submit), actions.get(0).getContent());
        actions.get(0).perform();
        BoxJobs.await(() -> "submitted".equals(status("EDC17")));
        assertEquals("submitted", status("EDC17"));
        actions.get(1).perform();
        BoxJobs.await(() -> "checkedOut".equals(status("EDC17")));
        assertEquals("checkedOut", status("EDC17"));
    }
}
