package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.google.gson.JsonParser;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.standin.DiagTestTemplateEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TabBarView;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ModuleLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameter test screen's menu: "create" keeps the parameters switched on as a template (the DAO), "select"
 * opens the template screen (route detection$parameter_template, category of the parameter test), which lists it;
 * a tap on it hands its parameters back to the test screen and closes. Its cloud tab lists the stand-in server's
 * templates of the chosen vehicle; one downloaded is listed on the local tab and chosen from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DefaultParameterTemplateActivityTest {

    /** Before the screen (the start's {@code -Dbefore} too): the box, its ECU, the controllers and API providers as the app registers them, the stand-in server. */
    public static class Setup implements Runnable {
        @Override
        public void run() {
            new DiagnosisBoxSetup().run();
            BoxClientConfig.getInstance().setParameterTestItemMaxNum(20).setParameterTestCurveMaxNum(4);
            Knife.registerKnifeLoader(Knife$$StrategyCore$$ControllerLoader.class);
            Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
            Knife.registerKnifeLoader(DiagnosisBoxSetup.Loader.class);
            Knife.registerKnifeLoader(Knife$$StrategyCore$$ModuleLoader.class);
            new DiagTestTemplateEndpoints().run();
            Router.init(null);
        }
    }

    @After
    public void releaseTheBox() {
        ParameterTemplateTableDao.get().delete(ParameterTemplateTableDao.get().queryLocalParameterTemplates(ParameterTemplateCategory.ParameterTest));
        DiagnosisBoxSetup.release();
    }

    private static List<Integer> chosen() {
        TestTemplateDataModel model = ((RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController")).$model();
        List<Integer> sids = new ArrayList<>();
        for (ParameterItemModel item : model.getSelectedParamItems()) sids.add(item.sid);
        return sids;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static PopMenuItem menu(BaseTitleBarFragment page, int textId) {
        String text = page.getString(textId);
        for (PopMenuItem item : page.getTitleBarDelegate().getMenuWrapper().getMenuItems()) if (text.equals(item.getContent())) return item;
        throw new AssertionError("no menu " + text);
    }

    private static ActivityController<DefaultParameterTestActivity> openTestScreen() throws Exception {
        ActivityController<DefaultParameterTestActivity> test = Robolectric.buildActivity(DefaultParameterTestActivity.class).setup();
        BoxJobs.await(() -> {
            ListView list = test.get().findViewById(R.id.parameter_list_view);
            return list != null && list.getChildCount() > 0;
        });
        return test;
    }

    /** The test screen's menu "select template": the template screen as it opens it. */
    private static ActivityController<DefaultParameterTemplateActivity> openTemplates(ActivityController<DefaultParameterTestActivity> test) throws Exception {
        menu(test.get().fragment, R.string.parameter_test_action_template_select).perform();
        Intent opened = shadowOf(test.get()).getNextStartedActivity();
        assertEquals(DefaultParameterTemplateActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("category"));
        return Robolectric.buildActivity(DefaultParameterTemplateActivity.class, opened).setup();
    }

    /** The list's row at a position (not a row the list is still animating away). */
    private static View row(RecyclerView rows, int i) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    private static String rowName(RecyclerView rows, int i) {
        View row = row(rows, i);
        return row == null ? null : ((TextView) row.findViewById(R.id.item_parameter_template_name_textView)).getText().toString();
    }

    @Test
    public void aTemplateCreatedOnTheTestScreenIsListedAndSelectedBack() throws Exception {
        new Setup().run();
        ActivityController<DefaultParameterTestActivity> test = openTestScreen();
        ListView list = test.get().findViewById(R.id.parameter_list_view);
        int first = ((ParameterItemModel) list.getAdapter().getItem(0)).sid;
        SimpleSwitchView firstSwitch = list.getChildAt(0).findViewById(R.id.item_parameter_param_switchView);

        // the first parameter switched on and kept as the template "Warm-up"
        tap(firstSwitch);
        BoxJobs.await(() -> chosen().size() == 1);
        menu(test.get().fragment, R.string.parameter_test_action_template_create).perform();
        BoxJobs.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_add_template_name)).setText("Warm-up");
        dialog.findViewById(R.id.dialog_add_template_save).performClick();
        BoxJobs.await(() -> ParameterTemplateTableDao.get().isExistParameterTemplate("Warm-up", ParameterTemplateCategory.ParameterTest));
        assertTrue(ParameterTemplateTableDao.get().isExistParameterTemplate("Warm-up", ParameterTemplateCategory.ParameterTest));
        // switched off again: no parameter chosen
        tap(firstSwitch);
        BoxJobs.await(() -> chosen().isEmpty());
        assertEquals(0, chosen().size());

        ActivityController<DefaultParameterTemplateActivity> templates = openTemplates(test);
        RecyclerView rows = templates.get().findViewById(R.id.parameter_template_listView);
        BoxJobs.await(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Warm-up", rowName(rows, 0));

        // the template chosen: the test screen's panel switches its parameter on, the template screen closes
        rows.getChildAt(0).performClick();
        assertTrue(templates.get().isFinishing());
        BoxJobs.await(() -> chosen().size() == 1);
        assertEquals("[" + first + "]", chosen().toString());
        assertTrue(firstSwitch.isSwitch());
        templates.pause().stop().destroy();
        test.pause().stop().destroy();
    }

    @Test
    public void aServerTemplateOfTheVehicleIsListedOnTheCloudTabDownloadedAndSelected() throws Exception {
        new Setup().run();
        DiagnosisCloudServer.get().reset();
        // the vehicle chosen, as the vehicle/ECU switch keeps it
        DiagnoseEcuInfoCompat target = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        target.setVehicleSeries("S1");
        target.setVehicleModel("M1");
        target.setVehicleConfig("C1");
        PreferenceSettings.getInstance().saveTargetInfo(target);
        ActivityController<DefaultParameterTestActivity> test = openTestScreen();
        ListView list = test.get().findViewById(R.id.parameter_list_view);
        int second = ((ParameterItemModel) list.getAdapter().getItem(1)).sid;
        // the back office's templates of the parameter test: one of this vehicle, one of another model
        DiagTestTemplateEndpoints.publishTemplate(JsonParser.parseString("{code:'T1',templateName:'Idle',category:'1',vehicleSeries:'S1',vehicleModel:'M1',"
                + "vehicleConfig:'C1',testTemplateItems:[{parameterValue:'" + second + "',showCurve:true}]}").getAsJsonObject());
        DiagTestTemplateEndpoints.publishTemplate(JsonParser.parseString("{code:'T2',templateName:'Other',category:'1',vehicleSeries:'S1',vehicleModel:'M2',"
                + "vehicleConfig:'C1',testTemplateItems:[]}").getAsJsonObject());

        ActivityController<DefaultParameterTemplateActivity> templates = openTemplates(test);
        TabBarView tabs = templates.get().findViewById(R.id.parameter_template_category);
        RecyclerView rows = templates.get().findViewById(R.id.parameter_template_listView);
        // shown (its local tab chosen), then the cloud tab
        BoxJobs.await(() -> tabs.getCurrentPosition() == 0);
        tabs.getChildAt(1).performClick();
        BoxJobs.await(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Idle", rowName(rows, 0));

        // downloaded into the local templates, then chosen there: the test screen switches its parameter on
        row(rows, 0).findViewById(R.id.item_parameter_template_download).performClick();
        String downloaded = templates.get().getString(R.string.parameter_test_tips_template_download_success);
        BoxJobs.await(() -> downloaded.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(downloaded, ShadowToast.getTextOfLatestToast());
        assertTrue(ParameterTemplateTableDao.get().isExistParameterTemplate("Idle", ParameterTemplateCategory.ParameterTest));
        tabs.getChildAt(0).performClick();
        BoxJobs.await(() -> rows.getAdapter().getItemCount() == 1 && rows.getAdapter().getItemViewType(0) == 0 && "Idle".equals(rowName(rows, 0)));
        row(rows, 0).performClick();
        assertTrue(templates.get().isFinishing());
        BoxJobs.await(() -> chosen().size() == 1);
        assertEquals("[" + second + "]", chosen().toString());
        templates.pause().stop().destroy();
        test.pause().stop().destroy();
    }
}
