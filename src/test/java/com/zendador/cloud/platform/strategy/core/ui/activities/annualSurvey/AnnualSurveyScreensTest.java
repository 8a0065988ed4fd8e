package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCarInfoFormFragment;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultAnnualSurveyCarInfoFormActivity;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The annual survey screens through the route "detection$annual_survey" after the SDK's start (the technician's
 * form), on the box stand-in: the form, the check on the box's ECU, the report. The SDK's start sets the env's
 * arbitration flag; the rule's end closes the screens left open once the engine check has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnualSurveyScreensTest {

    /** The box link the screens' bars read. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiCarBoxController.ControllerName, new DefaultCarBoxControllerImpl());
        }
    }

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    private static void tap(DefaultAnnualSurveyCarInfoFormActivity form, int id) {
        form.findViewById(id).performClick();
    }

    @Test
    public void theFilledFormReachesTheCheckOnTheBoxsEcuAndItsReport() {
        // the signed-in technician, as the check page reads it (the report's creator)
        TechnicianUserEntity user = new TechnicianUserEntity();
        user.setRealName("Ann Tech");
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, user);
        RouterWrapper.newBuilder(RuntimeEnvironment.getApplication()).setRouterName("detection$annual_survey").build().start();
        Intent route = FenreTecSdkSetup.nextScreen();
        assertEquals(DefaultAnnualSurveyCarInfoFormActivity.class.getName(), route.getComponent().getClassName());
        DefaultAnnualSurveyCarInfoFormActivity form = Robolectric.buildActivity(DefaultAnnualSurveyCarInfoFormActivity.class, route).setup().get();
        DefaultAnnualSurveyCarInfoFormFragment page = (DefaultAnnualSurveyCarInfoFormFragment) form.getSupportFragmentManager().getFragments().get(0);
        AnnualSurveyCarInfoFormDataModel filled = page.getPresenter().$model().getDataModel();
        TextView vin = form.findViewById(R.id.text_vin_code);
        String vinShown = form.getString(R.string.text_annual_survey_step_3_content, "LSTANDIN000000001");
        BoxJobs.await(() -> vinShown.contentEquals(vin.getText()) && filled.getStep() == 1);
        assertEquals(vinShown, vin.getText().toString());
        assertTrue(vinShown.contains("LSTANDIN000000001"));

        // a choice left empty: the form's own tip, no step further
        tap(form, R.id.rb_in_use_vehicle);
        tap(form, R.id.rb_diesel);
        tap(form, R.id.bt_next);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.text_annual_survey_dtc_light_checking), shadowOf(tip).getMessage().toString());
        tip.dismiss();
        assertEquals(1, filled.getStep());

        // all chosen: the box's ECU reached, the engine check ended with the engine found running, then the light
        // after the start asked
        tap(form, R.id.rb_light_on_b_e_s);
        tap(form, R.id.bt_next);
        View after = form.findViewById(R.id.tr_6);
        BoxJobs.await(() -> after.getVisibility() == View.VISIBLE && form.findViewById(R.id.bt_next).isEnabled());
        assertTrue(filled.isEngineStarted());
        assertEquals(AnnualSurveyCarInfoFormDataModel.CarType.IN_USE, filled.getCatType());
        assertTrue(filled.isDtcLightsUpBeforeEngineStart());
        assertEquals(form.getString(R.string.text_annual_survey_step_5_state_1), ((TextView) form.findViewById(R.id.tv_engine_start_state)).getText().toString());
        tap(form, R.id.rb_light_on_a_e_s);
        tap(form, R.id.bt_next);

        Intent checkRoute = FenreTecSdkSetup.nextScreen();
        assertEquals(AnnualSurveyCheckActivity.class.getName(), checkRoute.getComponent().getClassName());
        assertTrue(form.isFinishing());
        AnnualSurveyCheckActivity check = Robolectric.buildActivity(AnnualSurveyCheckActivity.class, checkRoute).setup().get();
        Intent reportRoute = FenreTecSdkSetup.nextScreen();
        assertEquals(AnnualSurveyReportActivity.class.getName(), reportRoute.getComponent().getClassName());
        assertTrue(check.isFinishing());

        AnnualSurveyReportActivity report = Robolectric.buildActivity(AnnualSurveyReportActivity.class, reportRoute).setup().get();
        assertEquals(form.getString(R.string.text_annual_survey_report_vin, "LSTANDIN000000001"),
                ((TextView) report.findViewById(R.id.tv_report_vin)).getText().toString());
        // the fuel the box's basic info tells: its truck a diesel one
        assertTrue(((TextView) report.findViewById(R.id.tv_report_vehicle)).getText().toString().contains("Diesel"));
        // the truck's stored codes: not qualified
        assertEquals(form.getString(R.string.text_annual_survey_unqualified),
                ((TextView) report.findViewById(R.id.tv_report_result)).getText().toString());
    }
}
