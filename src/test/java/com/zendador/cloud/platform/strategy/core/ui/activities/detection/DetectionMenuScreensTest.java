package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import static com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.privobex.ids.configuration.ModuleConfig;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDetectionMenuControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultOneKeyDiagnoseControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultRouterControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultStatusLightControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The vehicle detection menu and the one-key diagnosis it opens, against the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetectionMenuScreensTest {

    /** The controllers of the menu, its status lamp, the router and the one-key read. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("detectionMenuController", new DefaultDetectionMenuControllerImpl());
            options.addSupport("lightController", new DefaultStatusLightControllerImpl());
            options.addSupport("routerController", new DefaultRouterControllerImpl());
            options.addSupport("oneKeyDiagnoseController", new DefaultOneKeyDiagnoseControllerImpl());
        }
    }

    /** Before the menu or one-key screen (the start's {@code -Dbefore}): the box and these controllers. */
    public static final class Setup implements Runnable {
        @Override
        public void run() {
            new DiagnosisBoxSetup().run();
            Knife.registerKnifeLoader(Loader.class);
            BoxClientConfig.getInstance().setModuleMap(new ModuleConfig.Builder().create().getModuleMap());
            Router.register(routes -> {
                routes.put("detection$one_key", DefaultOneKeyDiagnoseActivity.class);
                routes.put("detection$one_key$dtc_info", DefaultVehicleDtcInfoActivity.class);
                routes.put("detection$one_key$dtc_item", DefaultVehicleDtcItemActivity.class);
            });
        }
    }

    @Rule
    public final TestRule box = DiagnosisBoxSetup.around(new Setup());

    @Test
    public void theMenuListsTheLocalEntriesInOrderAndItsOneKeyButtonOpensTheOneKeyScreen() {
        DefaultDetectionMenuActivity menu = Robolectric.buildActivity(DefaultDetectionMenuActivity.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // The vehicle navigation modules usable locally, by their index: diagnosis, rewrite,
        // remote, annual survey, OBD info (the auxiliary ones are neither local nor remote).
        assertEquals(5, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Button first = (Button) list.getLayoutManager().findViewByPosition(0);
        assertEquals(menu.getString(R.string.detection_main_menu_label_diagnosis), first.getText().toString());

        menu.findViewById(R.id.one_key_button).performClick();
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(DefaultOneKeyDiagnoseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theOneKeyScreenReadsTheVehicleCodesOnOpeningAndAgainOnItsButton() {
        DefaultOneKeyDiagnoseActivity oneKey = Robolectric.buildActivity(DefaultOneKeyDiagnoseActivity.class).setup().get();
        GridView grid = oneKey.findViewById(R.id.assembly_dtc_gridView);
        await(() -> grid.getAdapter().getCount() > 0);

        // The stand-in's truck has one assembly (style 0); its count is the codes the box reads.
        List<DtcInfoEntity> codes = CarBoxManager.getInstance().getVehicleInfoAction().readVehicleDtcInfo().execute().infos;
        assertEquals(1, grid.getAdapter().getCount());
        TextView num = grid.getAdapter().getView(0, null, grid).findViewById(R.id.one_key_diagnose_tv_num_item);
        assertEquals(String.valueOf(codes.size()), num.getText().toString());

        Button read = oneKey.findViewById(R.id.diagnosis_button);
        assertTrue(read.isEnabled());
        read.performClick();
        await(() -> read.isEnabled());
        assertEquals(1, grid.getAdapter().getCount());
    }

    /** The one-key screen's first assembly tapped: the codes screen it starts, once it lists them. */
    public static DefaultVehicleDtcInfoActivity firstAssemblyCodes() {
        DefaultOneKeyDiagnoseActivity oneKey = Robolectric.buildActivity(DefaultOneKeyDiagnoseActivity.class).setup().get();
        GridView grid = oneKey.findViewById(R.id.assembly_dtc_gridView);
        await(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent toCodes = shadowOf(oneKey).getNextStartedActivity();
        assertEquals(DefaultVehicleDtcInfoActivity.class.getName(), toCodes.getComponent().getClassName());
        DefaultVehicleDtcInfoActivity codes = Robolectric.buildActivity(DefaultVehicleDtcInfoActivity.class, toCodes).setup().get();
        ListView list = codes.findViewById(R.id.one_key_dtcs_list_view);
        await(() -> list.getAdapter().getCount() > 0);
        return codes;
    }

    /** The codes screen's first code tapped: the item screen it starts. */
    public static Intent firstCodeTapped(DefaultVehicleDtcInfoActivity codes) {
        ListView list = codes.findViewById(R.id.one_key_dtcs_list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(() -> shadowOf(codes).peekNextStartedActivity() != null);
        return shadowOf(codes).getNextStartedActivity();
    }

    @Test
    public void aTappedAssemblyListsItsCodesAndATappedCodeShowsItsDetail() {
        DefaultVehicleDtcInfoActivity codes = firstAssemblyCodes();
        ListView list = codes.findViewById(R.id.one_key_dtcs_list_view);
        List<DtcInfoEntity> read = CarBoxManager.getInstance().getVehicleInfoAction().readVehicleDtcInfo().execute().infos;
        assertEquals(read.size(), list.getAdapter().getCount());
        DtcInfoEntity first = (DtcInfoEntity) list.getAdapter().getItem(0);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.dtc_item_name);
        assertEquals(first.code + ":" + first.content, row.getText().toString());

        Intent toItem = firstCodeTapped(codes);
        assertEquals(DefaultVehicleDtcItemActivity.class.getName(), toItem.getComponent().getClassName());
        DefaultVehicleDtcItemActivity item = Robolectric.buildActivity(DefaultVehicleDtcItemActivity.class, toItem).setup().get();
        TextView code = item.findViewById(R.id.tv_dtc_name);
        await(() -> code.getText().length() > 0);
        assertEquals(first.code, ((TextView) item.findViewById(R.id.tv_dtc_name)).getText().toString());
        assertEquals(first.content, ((TextView) item.findViewById(R.id.tv_dtc_content)).getText().toString());
    }
}
