package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.privobex.fenretec_core.R;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The add-order screen (route eol_add, as the EOL list's menu opens it): the form holds the technician, the
 * verified vehicle and the box link's ECU; the order submitted reaches the cloud, unreviewed.
 */
@RunWith(RobolectricTestRunner.class)
public class FenreTecAddEolOrderActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Before
    public void signIn() {
        EolOrderScreens.signInAndConnect();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theOrderOfTheFormReachesTheServerUnreviewed() {
        Activity screen = DiagnosisBoxSetup.open("eol_add");
        assertEquals("用户名: tech01", text(screen, R.id.tv_add_order_user_name));
        assertEquals("LZZ1CLVB8JD123456", text(screen, R.id.et_add_order_vin));
        assertEquals("H7", text(screen, R.id.tv_add_order_model));
        assertEquals(EolOrderScreens.link().getAssembly(), text(screen, R.id.tv_add_order_ecu_type));
        assertEquals(EolOrderScreens.link().getConfig(), text(screen, R.id.tv_add_order_ecu_model));

        // Without a rewrite count nothing is sent.
        screen.findViewById(R.id.btn_add_order).performClick();
        assertEquals("请输入刷写次数", ShadowToast.getTextOfLatestToast());
        List<Object> orders = DiagnosisCloudServer.get().table("sdk.eolOrders");
        assertTrue(orders.isEmpty());

        ((TextView) screen.findViewById(R.id.et_add_order_rewrite_count)).setText("3");
        screen.findViewById(R.id.btn_add_order).performClick();
        ScreenWait.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交成功, 待审核", shadowOf(tip).getMessage().toString());
        assertEquals(1, orders.size());
        Map<String, Object> order = (Map<String, Object>) orders.get(0);
        assertEquals("tech01", order.get("applicantUserName"));
        assertEquals("长沙服务站", order.get("applicantStation"));
        assertEquals("LZZ1CLVB8JD123456", order.get("vin"));
        assertEquals(EolOrderScreens.link().getAssembly(), order.get("ecuSeries"));
        assertEquals(EolOrderScreens.link().getConfig(), order.get("ecuModel"));
        assertEquals(3, order.get("applyRewriteTimes"));
        assertEquals(0, order.get("approvalStatus"));

        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenWait.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
