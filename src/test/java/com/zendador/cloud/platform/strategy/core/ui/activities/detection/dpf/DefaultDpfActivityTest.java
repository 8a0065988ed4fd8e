package com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDpfControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The DPF regeneration screen (route detection$diagnosis$dpf): the parameters its test monitors, then the DTCs read before a regeneration. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDpfActivityTest {

    /** The box stand-in with its ECU and the technician's DPF controller, as strategy.technician registers it. */
    public static final class Setup implements Runnable {
        @Override
        public void run() {
            new DiagnosisBoxSetup().run();
            Knife.registerKnifeLoader(Loader.class);
        }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("dpfController", new DefaultDpfControllerImpl());
        }
    }

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void theDpfTestsParametersThenTheEcusCodesAreShown() {
        new Setup().run();
        ActivityController<DefaultDpfActivity> controller = Robolectric.buildActivity(DefaultDpfActivity.class).setup();
        Activity screen = controller.get();
        View stream = screen.findViewById(R.id.rv_dpf_data_stream);
        BoxJobs.await(() -> texts(stream, new ArrayList<>()).contains("冷却液温度"));
        // the box's DPF regeneration test selects the coolant temperature (sid 2) for monitoring
        assertEquals("[冷却液温度, --]", texts(stream, new ArrayList<>()).toString());

        screen.findViewById(R.id.btn_dpf_read_dtc).performClick();
        View dtc = screen.findViewById(R.id.ll_dpf_dtc);
        BoxJobs.await(() -> dtc.getVisibility() == View.VISIBLE);
        BoxJobs.await(() -> texts(dtc, new ArrayList<>()).size() > 1);
        assertEquals("[Dpf has dtc, P0087 燃油轨压力过低, P0299 涡轮增压不足]", texts(dtc, new ArrayList<>()).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_dpf_parameter_setting).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_dpf_condition).getVisibility());
        controller.pause().stop().destroy();
    }
}
