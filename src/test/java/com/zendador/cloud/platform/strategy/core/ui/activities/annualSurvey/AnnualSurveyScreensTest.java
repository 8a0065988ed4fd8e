package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.privobex.ids.configuration.EnvConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.AnnualSurveyJobTest;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCarInfoFormFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The annual survey screens: the vehicle's form (route "detection$annual_survey") against the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnnualSurveyScreensTest {

    /** The box link the screens' bars read. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiCarBoxController.ControllerName, new DefaultCarBoxControllerImpl());
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // as the SDK's env init sets it from its EnvConfig
        BoxJobs.platform(app).setEnabledSecurityRole(false).setHasArbitrationOperation(EnvConfig.DEFAULT.hasArbitrationOperation());
        BoxJobs.connect(app, false);
        Knife.registerKnifeLoader(AnnualSurveyJobTest.Loader.class);
        Knife.registerKnifeLoader(Loader.class);
        PreferenceSettings.getInstance().saveEnumInfo(ClientFunctionMode.Vehicle);
        Router.register(routes -> routes.put("detection$annual_survey", AnnualSurveyCarInfoFormActivity.class));
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void theFormAsksItsAnswersThenReachesTheVehicleAndGoesOn() {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        RouterWrapper.newBuilder(from.get()).setRouterName("detection$annual_survey").build().start();
        Intent open = shadowOf(from.get()).getNextStartedActivity();
        ActivityController<AnnualSurveyCarInfoFormActivity> opened = Robolectric.buildActivity(AnnualSurveyCarInfoFormActivity.class, open).setup();
        AnnualSurveyCarInfoFormActivity form = opened.get();
        DefaultAnnualSurveyCarInfoFormFragment page = (DefaultAnnualSurveyCarInfoFormFragment) form.getSupportFragmentManager().getFragments().get(0);
        BoxJobs.await(() -> page.getPresenter().$model().getDataModel().getStep() == 1);
        assertEquals(1, page.getPresenter().$model().getDataModel().getStep());

        // the first step's questions unanswered: the first one is asked for
        form.findViewById(R.id.bt_next).performClick();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.text_annual_survey_type_checking), shadowOf(tip).getMessage().toString());
        tip.dismiss();

        ((RadioGroup) form.findViewById(R.id.rg_car_type)).check(R.id.rb_in_use_vehicle);
        ((RadioGroup) form.findViewById(R.id.rg_fuel_type)).check(R.id.rb_diesel);
        ((RadioGroup) form.findViewById(R.id.rg_dtc_lights_up_b_e_s)).check(R.id.rb_light_off_b_e_s);
        form.findViewById(R.id.bt_next).performClick();
        BoxJobs.await(() -> page.getPresenter().$model().getDataModel().getStep() >= 2);
        assertTrue(page.getPresenter().$model().getDataModel().getStep() >= 2);
        assertEquals(1, page.getPresenter().$model().getDataModel().getVehicleList().size());
        // then the engine's check: the box's readings polled until the engine is found running (the box's monitor
        // stopped and its ECU let go), and the screens closed
        BoxJobs.await(() -> page.getPresenter().$model().getDataModel().isEngineStarted());
        assertTrue(page.getPresenter().$model().getDataModel().isEngineStarted());
        ScreenWait.close(opened, from);
    }
}
