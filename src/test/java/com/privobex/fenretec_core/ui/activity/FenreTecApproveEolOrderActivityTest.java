package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The order approval list (route eol_approve, as the EOL list's menu opens it): the technician's orders on
 * the link's ECU with the state the cloud gave them; the reviewed ones are deleted on the cloud, an order
 * chosen opens its detail (route eol_order_detail, its id).
 */
@RunWith(RobolectricTestRunner.class)
public class FenreTecApproveEolOrderActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Before
    public void signIn() {
        EolOrderScreens.signInAndConnect();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = EolOrderScreens.row(list, i);
            rows.add(((TextView) row.findViewById(R.id.tv_item_apply_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_item_approve_status)).getText());
        }
        return rows;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theReviewedOrdersAreDeletedOnTheCloudAndAnOrderOpensItsDetail() {
        EolOrderScreens.order(11, "tech01", 1);
        EolOrderScreens.order(12, "tech01", 0);
        EolOrderScreens.order(13, "tech01", -1);
        EolOrderScreens.order(14, "tech02", 1);
        EolOrderScreens.order(15, "tech01", 1).put("ecuModel", "EDC7");

        Activity screen = DiagnosisBoxSetup.open("eol_approve");
        RecyclerView list = screen.findViewById(R.id.rv_approve_eol_order);
        ScreenWait.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("申请时间: 2026-12-03 10:00:00 已通过", "申请时间: 2026-12-04 10:00:00 未审核",
                "申请时间: 2026-12-05 10:00:00 已拒绝"), rows(list));

        // Edit, select all (the unreviewed order is left out), delete.
        EolOrderScreens.click(screen, "编辑");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_approve_eol_edit).getVisibility());
        screen.findViewById(R.id.tv_approve_eol_all_select).performClick();
        screen.findViewById(R.id.tv_approve_eol_delete).performClick();
        ScreenWait.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("申请时间: 2026-12-04 10:00:00 未审核"), rows(list));
        List<Object> kept = new ArrayList<>();
        for (Object o : DiagnosisCloudServer.get().table("sdk.eolOrders")) kept.add(((Map<String, Object>) o).get("id"));
        assertEquals(Arrays.asList(12, 14, 15), kept);

        EolOrderScreens.row(list, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(FenreTecEolOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("id"));
    }
}
