package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privobex.ids.configuration.EnvConfig;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDynamicTestControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Dynamic test curve chart: the chosen parameters monitored by the box, its readings recorded, the monitor stopped. */
@RunWith(RobolectricTestRunner.class)
public class CurveChartTestJobTest {

    /** The technician's dynamic test controller and the box's parameter list, as strategy.technician registers them. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiTestTemplateController.ControllerName, new ParameterTestJobTest.BoxTestTemplateController());
            options.addSupport("dynamicTestController", new DefaultDynamicTestControllerImpl());
        }
    }

    static final class View implements IDefaultCurveChartTestFunction.View<DynamicTestDataModel> {
        DynamicTestDataModel updated;
        boolean returned;
        final UiHelper ui = new UiHelper(null);

        @Override public void onPrepareReturn() { returned = true; }
        @Override public void onUpdateDataModel(DynamicTestDataModel value) { updated = value; }
        @Override public void onChangedDataModel(DynamicTestDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void theChosenParametersAreMonitoredRecordedAndStopped() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        // as the SDK's env init sets it from its EnvConfig
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false)
                .setHasArbitrationOperation(EnvConfig.DEFAULT.hasArbitrationOperation());
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);
        // the engine speed chosen on the template page
        RmiTestTemplateController template = ControllerSupportWrapper.getController(RmiTestTemplateController.ControllerName);
        TestTemplateDataModel parameters = template.listParameters().execute();
        parameters.getSelectedParamItems().add(parameters.getParameterItems().get(0));

        DefaultDynamicTestCurveChartPresenterImpl presenter = new DefaultDynamicTestCurveChartPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);
        List<ParameterMonitorDataModel> readings = new ArrayList<>();
        CurveChartTestEvent.recording().register(this, readings::add);

        presenter.start();
        BoxJobs.await(() -> view.updated != null);
        assertTrue(view.updated.isSuccessful());
        assertTrue(view.updated.isRecording());

        presenter.startRecord();
        BoxJobs.await(() -> readings.size() >= 2);
        presenter.stopRecord();
        // the box's engine speed rises 10 rpm a reading
        int first = Integer.parseInt(readings.get(0).getInfos().get(0).value);
        assertEquals(first + 10, Integer.parseInt(readings.get(1).getInfos().get(0).value));

        presenter.stop();
        BoxJobs.await(() -> view.returned);
        assertFalse(view.updated.isRecording());
        CurveChartTestEvent.recording().unregister(this);
        presenter.destroy();
    }
}
