package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.router.Router;
import com.google.gson.JsonObject;
import com.zendador.cloud.platform.standin.DiagFeedbackEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.AnnualSurveyJobTest;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAnnualSurveyCarInfoFormModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyReportFragment;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAnnualSurveyCheckControllerImpl;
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

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The annual survey check page (route "detection$annual_survey_check") and its report (route "detection$annual_survey_report"). */
@RunWith(RobolectricTestRunner.class)
public class AnnualSurveyReportScreenTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiAnnualSurveyCheckController.ControllerName, new DefaultAnnualSurveyCheckControllerImpl());
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        BoxJobs.connect(app, false);
        new DiagFeedbackEndpoints().run();
        // the app's file tree (the check keeps its CSV reports under data/csv)
        FileTreeHelper.getInstance().init(app.getFilesDir());
        Knife.registerKnifeLoader(AnnualSurveyJobTest.Loader.class);
        Knife.registerKnifeLoader(AnnualSurveyScreensTest.Loader.class);
        Knife.registerKnifeLoader(Loader.class);
        PreferenceSettings.getInstance().saveEnumInfo(ClientFunctionMode.Vehicle);
        TechnicianUserEntity user = new TechnicianUserEntity();
        user.setRealName("Ann Tech");
        user.setUserName("tech01");
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, user);
        Router.register(routes -> {
            routes.put("detection$annual_survey_check", AnnualSurveyCheckActivity.class);
            routes.put("detection$annual_survey_report", AnnualSurveyReportActivity.class);
        });
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theCheckReadsTheVehicleUploadsItsRecordAndShowsTheReport() {
        // the vehicle's ECUs as the car info form found them, handed on as the form does
        AtomicReference<AnnualSurveyCarInfoFormDataModel> form = new AtomicReference<>();
        new DefaultAnnualSurveyCarInfoFormModelImpl(app).checkEcuConnectState(form::set);
        BoxJobs.await(() -> form.get() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterWrapper.newBuilder(from).setRouterName("detection$annual_survey_check")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("ecuListJson", GsonHelper.toJson(form.get().getVehicleList()))
                        .addParam("mileageAfterMILLightsUp", "0")
                        .addParam("carType", 0).addParam("fuelType", 0)
                        .addParam("vinChecked", true).addParam("obdChecked", true).addParam("obdMILCheck", true)
                        .build())
                .build().start();
        AnnualSurveyCheckActivity check = Robolectric.buildActivity(AnnualSurveyCheckActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        BoxJobs.await(() -> {
            if (next.get() == null) next.set(shadowOf(check).getNextStartedActivity());
            return next.get() != null;
        });
        assertNotNull("the check opens its report", next.get());
        assertTrue(check.isFinishing());

        // the record went to the client service with the vehicle's VIN
        List<Object> records = DiagnosisCloudServer.get().table("year_check");
        assertFalse(records.isEmpty());
        JsonObject record = (JsonObject) records.get(records.size() - 1);
        assertEquals("LSTANDIN000000001", record.get("vin").getAsString());
        // with its CSV report, kept in the app's files
        assertTrue(record.get("file").getAsString().endsWith(".csv (" + new File(app.getFilesDir(), "data/csv/annual_survey").listFiles()[0].length() + " bytes)"));

        AnnualSurveyReportActivity page = Robolectric.buildActivity(AnnualSurveyReportActivity.class, next.get()).setup().get();
        AnnualSurveyReportDataModel report = ((DefaultAnnualSurveyReportFragment) page.getSupportFragmentManager().getFragments().get(0)).getReport();
        assertEquals("LSTANDIN000000001", report.getVin());
        assertEquals(1, report.getEcuList().size());
        assertEquals("Ann Tech", report.getCreator());
        assertEquals(app.getString(R.string.text_annual_survey_report_vin, "LSTANDIN000000001"), text(page, R.id.tv_report_vin));
        // the truck's stored codes: not qualified, as the report computes
        assertFalse(report.isQualified());
        assertEquals(app.getString(R.string.text_annual_survey_unqualified), text(page, R.id.tv_report_result));
        assertEquals(7, ((LinearLayout) page.findViewById(R.id.ll_report_items)).getChildCount());
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.ll_report_ecus)).getChildCount());
    }

    @Test
    public void theFormsUnqualifiedReportShowsEachCheckAndCloses() {
        AnnualSurveyReportDataModel unqualified = new AnnualSurveyReportDataModel();
        unqualified.setCreateTime(System.currentTimeMillis());
        unqualified.setCreator("Ann Tech");
        unqualified.setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType.PETROL.ordinal());
        unqualified.setVinChecked(true);
        // two ECUs, each with no more than two unfinished monitors (three in all)
        unqualified.setReadyStateItemList(Arrays.asList(Arrays.asList(new ReadyStateItem()),
                Arrays.asList(new ReadyStateItem(), new ReadyStateItem())));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterWrapper.newBuilder(from).setRouterName("detection$annual_survey_report")
                .setParams(RouterWrapper.ParameterBuilder.create().addParam("reportJson", GsonHelper.toJson(unqualified)).build())
                .build().start();
        AnnualSurveyReportActivity page = Robolectric.buildActivity(AnnualSurveyReportActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        assertEquals(app.getString(R.string.text_annual_survey_report_creator, "Ann Tech"), text(page, R.id.tv_report_creator));
        assertTrue(text(page, R.id.tv_report_vehicle).endsWith("Petrol"));
        LinearLayout items = page.findViewById(R.id.ll_report_items);
        // no ECU was read: its check fails; no trouble code was read: that one passes
        assertTrue(((TextView) items.getChildAt(0)).getText().toString().endsWith(app.getString(R.string.text_annual_survey_unqualified)));
        assertTrue(((TextView) items.getChildAt(3)).getText().toString().endsWith(app.getString(R.string.text_annual_survey_qualified)));
        // the ready state is judged per ECU: it passes
        assertTrue(((TextView) items.getChildAt(6)).getText().toString().endsWith(app.getString(R.string.text_annual_survey_qualified)));
        assertEquals(app.getString(R.string.text_annual_survey_unqualified), text(page, R.id.tv_report_result));

        page.findViewById(R.id.bt_report_finish).performClick();
        assertTrue(page.isFinishing());
    }
}
