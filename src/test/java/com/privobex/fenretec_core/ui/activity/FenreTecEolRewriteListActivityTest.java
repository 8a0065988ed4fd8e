package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;
import com.privobex.fenretec_core.dao.EolRewritePackageDetailDao;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The EOL rewrite list (route detection$rewrite$eol_rewrite, the rewrite menu's "EOL刷写" entry): the packages
 * of the cloud's approved orders, as the order detail's download keeps them, with rewrites left; a VIN search;
 * a package chosen opens the rewrite screen (route eol_rewrite, its id and entity); the menu's apply and
 * record entries open the add and approval screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FenreTecEolRewriteListActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    /** The box's engine connected through the ECU switch, whose ECU the packages' orders name. */
    @Before
    public void connectTheEngine() {
        FenreTecVehicleEcuSwitchActivityTest.connectTheBoxEngine();
    }

    /** The cloud's approved order, saved as FenreTecEolOrderDetailFragment saves it once its package is downloaded. */
    private static void downloaded(int id, String vin, int rewritesLeft) throws Exception {
        Map<String, Object> order = EolOrderScreens.order(id, "tech01", 1);
        order.put("vin", vin);
        order.put("approvalRewriteTimes", rewritesLeft);
        order.put("approvalValidDate", "2099-12-31");
        order.put("license", Collections.singletonMap("eolFile", Collections.singletonMap("fileName", "EDC17_" + id + ".hex")));
        EolRewritePackageDetailEntity entity = GsonConvertFactory.getInstance().fromJson(
                GsonConvertFactory.getInstance().toJson(order), EolRewritePackageDetailEntity.class);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + "_发动机/EDC17_" + id + ".hex");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        entity.setLicenseJson(entity.getLicense());
        entity.setSavePath(file.getPath());
        EolRewritePackageDetailDao.get().save(entity);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = EolOrderScreens.row(list, i);
            rows.add(((TextView) row.findViewById(R.id.tv_item_vin)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_item_rom)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_item_rewrite_count)).getText());
        }
        return rows;
    }

    @Test
    public void theDownloadedPackagesAreListedSearchedAndOneOpensTheRewrite() throws Exception {
        // The DAO keeps its database for the whole test run: no package of another test.
        EolRewritePackageDetailDao.get().delete(EolRewritePackageDetailDao.get().query());
        downloaded(21, "LZZ1CLVB8JD123456", 2);
        downloaded(22, "LFV3A23C0J3000001", 1);
        downloaded(23, "LZZ1CLVB8JD123456", 0);

        FragmentActivity screen = DiagnosisBoxSetup.open("detection$rewrite$eol_rewrite");
        RecyclerView list = screen.findViewById(R.id.rv_eol_list);
        ScreenWait.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("VIN: LFV3A23C0J3000001 刷写包: EDC17_22.hex 可刷写次数: 1",
                "VIN: LZZ1CLVB8JD123456 刷写包: EDC17_21.hex 可刷写次数: 2"), rows(list));

        ((TextView) screen.findViewById(R.id.et_eol_search)).setText("LZZ1");
        screen.findViewById(R.id.btn_eol_file_search).performClick();
        ScreenWait.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("VIN: LZZ1CLVB8JD123456 刷写包: EDC17_21.hex 可刷写次数: 2"), rows(list));

        EolOrderScreens.row(list, 0).performClick();
        Intent rewrite = shadowOf(screen).getNextStartedActivity();
        assertEquals(FenreTecEolRewriteActivity.class.getName(), rewrite.getComponent().getClassName());
        assertEquals("21", rewrite.getStringExtra("id"));
        assertTrue(rewrite.getStringExtra("entity").contains("EDC17_21.hex"));

        DefaultTitleBarFragment<?, ?> page = (DefaultTitleBarFragment<?, ?>) screen.getSupportFragmentManager().getFragments().get(0);
        List<PopMenuItem> menu = page.getTitleBarDelegate().getMenuWrapper().getMenuItems();
        assertEquals("刷写申请", menu.get(1).getContent());
        menu.get(1).perform();
        assertEquals(FenreTecAddEolOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("申请记录", menu.get(2).getContent());
        menu.get(2).perform();
        assertEquals(FenreTecApproveEolOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Edit, select all, delete (the last action): the package found goes with its file and folder.
        menu.get(0).perform();
        EolOrderScreens.click(screen, "全选");
        TitleBar bar = page.getTitleBar();
        ViewGroup actions = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        ScreenWait.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_eol_list_empty).getVisibility());
        assertEquals(null, EolRewritePackageDetailDao.get().queryEntityById(21));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "21_发动机").exists());
        assertEquals(2, EolRewritePackageDetailDao.get().query().size());
    }
}
