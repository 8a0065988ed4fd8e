package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDetectionMenuInfoAdapter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The variance DTC pages (detection$variance$dtc_info, opened from the variance management's DTC entry, and
 * detection$variance$dtc_item, opened from its list): the connected ECU's codes read from the box, one code's page,
 * and a remark noted on the code kept with the ECU's check and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class VarianceDtcScreensTest {

    private CarBoxManager box;

    @Before
    public void setUp() {
        box = VarianceBoxSetup.connect("A|A,D|D");
        // The technician's route table (its router initializer is not in yet) for the pages opened here.
        Router.register(routes -> {
            routes.put("detection$variance$dtc_info", DefaultVarianceDtcInfoActivity.class);
            routes.put("detection$variance$dtc_item", DefaultVarianceDtcItemActivity.class);
        });
    }

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    @Test
    public void theEcuCodesAreListedAndARemarkOnACodeIsKeptWithTheCheck() {
        // The management page's DTC entry opens the variance DTC list.
        DefaultVarianceManagementActivity management = Robolectric.buildActivity(DefaultVarianceManagementActivity.class).setup().get();
        RecyclerView menu = management.findViewById(com.zendador.cloud.platform.strategy.core.R.id.menu_recycleView);
        BoxJobs.await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 2);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        DefaultDetectionMenuInfoAdapter entries = (DefaultDetectionMenuInfoAdapter) menu.getAdapter();
        int dtcEntry = -1;
        for (int i = 0; i < entries.getItemCount(); i++)
            if ("detection$variance$dtc_info".equals(entries.getItem(i).getData())) dtcEntry = i;
        assertTrue(dtcEntry >= 0);
        menu.getLayoutManager().findViewByPosition(dtcEntry).performClick();
        BoxJobs.await(() -> shadowOf(management).peekNextStartedActivity() != null);
        Intent toDtcInfo = shadowOf(management).getNextStartedActivity();
        assertEquals(DefaultVarianceDtcInfoActivity.class.getName(), toDtcInfo.getComponent().getClassName());

        // The ECU's current codes, as the box reads them.
        List<DtcInfoEntity> codes = box.getDtcInfoAction().readDtc(DtcType.A).execute().infos;
        assertFalse(codes.isEmpty());
        DefaultVarianceDtcInfoActivity dtcInfo = Robolectric.buildActivity(DefaultVarianceDtcInfoActivity.class, toDtcInfo).setup().get();
        ListView list = dtcInfo.findViewById(com.zendador.cloud.platform.strategy.core.R.id.dtc_info_list_view);
        BoxJobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == codes.size());
        assertEquals(codes.size(), list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(codes.get(0).code + ":" + codes.get(0).content,
                ((TextView) first.findViewById(com.zendador.cloud.platform.strategy.core.R.id.dtc_item_name)).getText().toString());

        // A tap opens the code's variance page.
        first.performClick();
        BoxJobs.await(() -> shadowOf(dtcInfo).peekNextStartedActivity() != null);
        Intent toItem = shadowOf(dtcInfo).getNextStartedActivity();
        assertEquals(DefaultVarianceDtcItemActivity.class.getName(), toItem.getComponent().getClassName());
        DefaultVarianceDtcItemActivity item = Robolectric.buildActivity(DefaultVarianceDtcItemActivity.class, toItem).setup().get();
        ListView code = item.findViewById(R.id.variance_dtc_code_list);
        BoxJobs.await(() -> code.getAdapter() != null && code.getAdapter().getCount() == 1);
        VarianceInfoBaseEntity row = (VarianceInfoBaseEntity) code.getAdapter().getItem(0);
        assertEquals(codes.get(0).code, row.getName());
        assertEquals(codes.get(0).content, row.getValue());
        assertNull(row.getRemark());
        // The box gives this code no freeze frame.
        assertEquals(View.GONE, item.findViewById(R.id.variance_dtc_frame_view).getVisibility());

        // A remark noted on the code is stored with the ECU's check ...
        code.getAdapter().getView(0, null, code).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("content differs from the manual");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        VarianceInfoDao checks = VarianceInfoDao.newInstance();
        BoxJobs.await(() -> checks.getVarianceSize(checks.queryLastByEcu(), PowerType.DtcCode) == 1);
        assertEquals(1, checks.getVarianceSize(checks.queryLastByEcu(), PowerType.DtcCode));

        // ... and shown when the code's page opens again.
        DefaultVarianceDtcItemActivity again = Robolectric.buildActivity(DefaultVarianceDtcItemActivity.class, toItem).setup().get();
        ListView codeAgain = again.findViewById(R.id.variance_dtc_code_list);
        BoxJobs.await(() -> codeAgain.getAdapter() != null && codeAgain.getAdapter().getCount() == 1);
        assertEquals("content differs from the manual",
                ((TextView) codeAgain.getAdapter().getView(0, null, codeAgain).findViewById(R.id.variance_item_remark)).getText().toString());
    }
}
