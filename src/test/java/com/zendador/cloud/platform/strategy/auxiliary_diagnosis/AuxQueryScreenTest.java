package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.strategyauxiliarydiagnosis.DefaultAuxDiagnosisQueryActivityHelper;
import com.evvania.router.strategyauxiliarydiagnosis.StrategyAuxiliaryDiagnosisRouterInitializer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisQueryActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The fault search as the home drawer and the ECU connect screen open it (route
 * "app$auxiliary_diagnosis_query"): the vehicle picked level by level from the knowledge stand-in and
 * a code searched open the fault list of that vehicle, whose fault opens its guided diagnosis steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AuxQueryScreenTest {

    @Before
    public void setUp() {
        new DiagnosisBoxSetup().run();
        new AuxKnife().run();
        Router.register(new StrategyAuxiliaryDiagnosisRouterInitializer());
    }

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    private static List<View> views(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static boolean shows(Activity a, String text) {
        for (View v : views(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        }
        return false;
    }

    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** The level-th vehicle field of the query's detail panel (brand, series, model, assembly). */
    private static AutoCompleteTextView level(Activity query, int level) {
        ViewGroup panel = view(query, "ll_layout");
        if (panel.getChildCount() <= level) return null;
        return panel.getChildAt(level).findViewById(query.getResources().getIdentifier("et_diagnostick", "id", query.getPackageName()));
    }

    /** Picks an offered name of a vehicle field, as a tap on its drop-down does. */
    private static void pick(Activity query, int level, String name) {
        ScreenWait.await(400, () -> level(query, level) != null && level(query, level).getAdapter() != null && level(query, level).getAdapter().getCount() > 0);
        AutoCompleteTextView field = level(query, level);
        assertNotNull("no field " + level, field);
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (name.equals(field.getAdapter().getItem(i))) {
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered at level " + level);
    }

    @Test
    public void theVehiclesCodeFoundOpensItsFaultAndItsGuidedSteps() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DefaultAuxDiagnosisQueryActivityHelper().start(from));
        DefaultAuxDiagnosisQueryActivity query = AuxWebScreensTest.next(from, DefaultAuxDiagnosisQueryActivity.class);
        ScreenWait.await(400, () -> shows(query, "品牌"));

        // the vehicle, level by level: 重卡, H系列, H7
        view(query, "text_search_detail").performClick();
        pick(query, 0, "重卡");
        pick(query, 1, "H系列");
        pick(query, 2, "H7");
        ScreenWait.await(400, () -> level(query, 3) != null);
        // each level asks for the query type again: faults, whose codes of that vehicle are then offered
        view(query, "cb_fault").performClick();
        AutoCompleteTextView code = view(query, "et_dtc_new");
        ScreenWait.await(400, () -> code.getAdapter() != null && code.getAdapter().getCount() > 0);
        assertEquals(3, code.getAdapter().getCount());
        code.setText("P0087");
        view(query, "btn_search").performClick();

        DefaultAuxDiagnosisListActivity list = AuxWebScreensTest.next(query, DefaultAuxDiagnosisListActivity.class);
        ScreenWait.await(400, () -> shows(list, "燃油轨压力过低"));
        assertTrue(shows(list, "P0087 157 + 1 WP10 燃油轨压力过低"));
        View row = null;
        for (View v : views(list.getWindow().getDecorView(), new ArrayList<>())) {
            if (v.getId() == list.getResources().getIdentifier("dtc_root_layout", "id", list.getPackageName())) row = v;
        }
        assertNotNull(row);
        row.performClick();

        // the fault's guided diagnosis: the steps of its DTC tree in the drawer
        DefaultAuxDiagnosisActivity diagnosis = AuxWebScreensTest.next(list, DefaultAuxDiagnosisActivity.class);
        ListView steps = view(diagnosis, "dtc_tree");
        ScreenWait.await(400, () -> steps.getAdapter() != null && steps.getAdapter().getCount() > 0);
        assertEquals(4, steps.getAdapter().getCount());
        assertTrue(((TextView) view(diagnosis, "dtc_tree_id_tv")).getText().toString().length() > 0);
    }
}
