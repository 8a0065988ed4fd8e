package com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The DPF screen's parameter button opens the parameter template screen (route detection$diagnosis$dpf_parameter):
 * the ECU's parameters from the box, the DPF test's own (coolant temperature) switched on; one more switched on and
 * the screen left, the DPF regeneration monitors both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DefaultDpfParameterTemplateActivityTest {

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    private static List<String> names(ListView list, boolean switchedOn) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((SimpleSwitchView) row.findViewById(R.id.item_parameter_param_switchView)).isSwitch() == switchedOn) {
                names.add(((TextView) row.findViewById(R.id.item_parameter_name_textView)).getText().toString());
            }
        }
        return names;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void theDpfTestsParametersAreChosenAndKept() {
        new DiagnosisBoxSetup().run();
        // As the SDK's initialize sets them: all parameters may be selected at once, at most 20, 4 curves.
        BoxClientConfig.getInstance().setParameterTestCanSelectAll(true).setParameterTestCanCancelAll(true)
                .setParameterTestItemMaxNum(20).setParameterTestCurveMaxNum(4);
        // The controllers as the app registers them (core, then the technician's role), the box link kept.
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        Knife.registerKnifeLoader(DiagnosisBoxSetup.Loader.class);
        Router.init(null);
        ActivityController<DefaultDpfActivity> dpf = Robolectric.buildActivity(DefaultDpfActivity.class).setup();
        DpfDataModel model = ((RmiDpfController) ControllerSupportWrapper.getController("dpfController")).$model();
        BoxJobs.await(() -> model.selectedParamItems.size() == 1);

        dpf.get().findViewById(R.id.btn_dpf_parameter_setting).performClick();
        Intent opened = shadowOf(dpf.get()).getNextStartedActivity();
        assertEquals(DefaultDpfParameterTemplateActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<DefaultDpfParameterTemplateActivity> template =
                Robolectric.buildActivity(DefaultDpfParameterTemplateActivity.class, opened).setup();
        BoxJobs.await(() -> {
            ListView list = template.get().findViewById(R.id.parameter_list_view);
            return list != null && !names(list, true).isEmpty();
        });
        ListView list = template.get().findViewById(R.id.parameter_list_view);
        assertEquals("[冷却液温度(°C)]", names(list, true).toString());
        assertEquals("[发动机转速(rpm)]", names(list, false).toString());
        // the engine speed switched on too: the switch tells its row once its slide has run (a frame later)
        for (int i = 0; i < list.getChildCount(); i++) {
            SimpleSwitchView on = list.getChildAt(i).findViewById(R.id.item_parameter_param_switchView);
            if (!on.isSwitch()) tap(on);
        }
        TestTemplateDataModel chosen = ((RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController")).$model();
        ScreenWait.await(50, () -> chosen.getSelectedParamItems().size() >= 2);
        // the title bar's back arrow leaves the screen, handing the DPF screen the parameters switched on
        ((TitleBar) template.get().fragment.getView().findViewById(R.id.title_bar)).getChildAt(0).performClick();
        assertTrue(template.get().isFinishing());
        List<String> kept = new ArrayList<>();
        for (ParameterItemModel item : model.selectedParamItems) kept.add(item.getDisplayName());
        assertEquals(names(list, true), kept);
        template.pause().stop().destroy();
        dpf.pause().stop().destroy();
    }
}
