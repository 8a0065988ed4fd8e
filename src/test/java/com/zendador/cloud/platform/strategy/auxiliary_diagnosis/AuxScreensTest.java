package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.strategyauxiliarydiagnosis.StrategyAuxiliaryDiagnosisRouterInitializer;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisQueryActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxModelInfoListActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDtcInfoSolutionListActivity;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The auxiliary diagnosis screens as a user opens them (with the extras their callers give), against
 * the knowledge stand-in: what each shows, and its main action.
 */
@RunWith(RobolectricTestRunner.class)
public class AuxScreensTest {

    @Before
    public void setUp() {
        new AuxKnife().run();
    }

    private static Activity open(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts shown, once they satisfy the condition (or after 5 s). */
    private static List<String> texts(Activity activity, Predicate<List<String>> until) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
            if (until.test(texts)) break;
            Thread.sleep(10);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void modelInfoListShowsTheCoverageAndSearches() throws Exception {
        Activity a = open(DefaultAuxModelInfoListActivity.class);
        List<String> t = texts(a, x -> x.contains("YC6"));
        assertTrue(t.toString(), t.contains("WP10") && t.contains("FT12") && t.contains("Partly covered"));
        ((TextView) view(a, "auto_text_model_info_search")).setText("M3");
        view(a, "btn_model_info_search").performClick();
        t = texts(a, x -> !x.contains("WP10"));
        assertTrue(t.toString(), t.contains("YC6"));
        assertFalse(t.toString(), t.contains("WP10"));
    }

    /**
     * The solution list as the query's part search routes it (the vehicle by its codes, the part model
     * of the assembly picked), for the codes the box stand-in reports: the knowledge of each code by type.
     */
    @Test
    public void dtcSolutionListShowsTheSolutionsOfTheBoxsCodesByType() throws Exception {
        new DiagnosisBoxSetup().run();
        List<DtcInfoEntity> codes;
        try {
            codes = CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute().infos;
        } finally {
            DiagnosisBoxSetup.release();
        }
        Router.register(new StrategyAuxiliaryDiagnosisRouterInitializer());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterWrapper.newBuilder(from).setRouterName("AUXILIARY_DIAGNOSIS_PARTS_LIST").setParams(RouterWrapper.ParameterBuilder.create()
                .addParam("vehicleBrandId", "ZK").addParam("vehicleSeriesId", "H").addParam("vehicleModelId", "H7")
                .addParam("assemblyId", "").addParam("elecSeriesId", "").addParam("assemblyMarkerId", "WP10")
                .addParam("type", 2).addParam("searchValue", codes.get(0).code).build()).build().start();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(DefaultDtcInfoSolutionListActivity.class, intent).setup().get();
        List<String> t = texts(a, x -> x.contains("燃油滤清器堵塞案例") && x.contains("维修案例"));
        assertEquals("P0087", codes.get(0).code);
        assertTrue(t.toString(), t.contains("轨压低的排查步骤") && t.contains("故障排查"));
        assertFalse(t.toString(), t.contains("增压不足的排查步骤"));
        // the second type, 维修案例 (one entry)
        androidx.recyclerview.widget.RecyclerView types = view(a, "dtc_solution_page_rv");
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(a.getResources().getIdentifier("text_solution_type", "id", a.getPackageName())).performClick();
        t = texts(a, x -> !x.contains("轨压低的排查步骤"));
        assertTrue(t.toString(), t.contains("燃油滤清器堵塞案例"));
        // the box's next code searched
        ((EditText) view(a, "et_diagnosis_info")).setText(codes.get(1).code);
        view(a, "text_diagnosis_search").performClick();
        t = texts(a, x -> x.contains("增压不足的排查步骤"));
        assertTrue(t.toString(), t.contains("增压不足的排查步骤"));
        assertFalse(t.toString(), t.contains("燃油滤清器堵塞案例"));
    }

    /** A type picked on the solution list keeps filtering it when its row is drawn again (as scrolling back to it does). */
    @Test
    public void thePickedTypeStaysPickedWhenItsRowIsDrawnAgain() throws Exception {
        Router.register(new StrategyAuxiliaryDiagnosisRouterInitializer());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterWrapper.newBuilder(from).setRouterName("AUXILIARY_DIAGNOSIS_PARTS_LIST").setParams(RouterWrapper.ParameterBuilder.create()
                .addParam("vehicleBrandId", "ZK").addParam("vehicleSeriesId", "H").addParam("vehicleModelId", "H7")
                .addParam("assemblyMarkerId", "WP10").addParam("type", 2).addParam("searchValue", "P0087").build()).build().start();
        Activity a = Robolectric.buildActivity(DefaultDtcInfoSolutionListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        texts(a, x -> x.contains("轨压低的排查步骤") && x.contains("维修案例"));
        androidx.recyclerview.widget.RecyclerView types = view(a, "dtc_solution_page_rv");
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(a.getResources().getIdentifier("text_solution_type", "id", a.getPackageName())).performClick();
        texts(a, x -> !x.contains("轨压低的排查步骤"));
        types.getAdapter().notifyItemChanged(1);
        int[] frames = {0};
        List<String> t = texts(a, x -> ++frames[0] > 100);
        assertTrue(t.toString(), t.contains("燃油滤清器堵塞案例"));
        assertFalse(t.toString(), t.contains("轨压低的排查步骤"));
    }

    @Test
    public void faultListFindsTheDtcOfTheVehicleAndSearchesAgain() throws Exception {
        Activity a = open(DefaultAuxDiagnosisListActivity.class, "type", 1, "searchValue", "P0087",
                "vehicleSeriesId", "H", "vehicleModelId", "H7");
        List<String> t = texts(a, x -> x.stream().anyMatch(s -> s.contains("燃油轨压力过低")));
        assertTrue(t.toString(), t.contains("P0087 157 + 1 WP10 燃油轨压力过低 "));
        ((EditText) view(a, "et_diagnosis_info")).setText("增压");
        view(a, "text_diagnosis_search").performClick();
        t = texts(a, x -> x.stream().anyMatch(s -> s.contains("涡轮增压不足")));
        assertTrue(t.toString(), t.contains("P0299 1127 + 18 WP10 涡轮增压不足 "));
        assertEquals(1, t.stream().filter(s -> s.contains("P0")).count());
    }

    @Test
    public void queryOffersTheBrandsOfTheKnowledgeService() throws Exception {
        Activity a = open(DefaultAuxDiagnosisQueryActivity.class);
        List<String> t = texts(a, x -> x.contains("*品牌"));
        assertTrue(t.toString(), t.contains("*品牌"));
        android.widget.AutoCompleteTextView brand = view(a, "et_diagnostick");
        assertEquals("重卡", brand.getAdapter().getItem(0));
    }
}
