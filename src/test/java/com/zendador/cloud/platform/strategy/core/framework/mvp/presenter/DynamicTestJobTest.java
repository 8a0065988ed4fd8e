package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Dynamic tests: the presenter reads the ECU's tests from the box, sets one, and starts the curve only with a parameter chosen. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTestJobTest {

    /** The technician's dynamic test controller as strategy.technician registers it: reads and sets tests on the box. */
    @RequiresDataModel(DynamicTestDataModel.class)
    public static class BoxDynamicTestController extends DefaultController<DynamicTestDataModel> implements RmiDynamicTestController {
        @Override
        public DataModelObservable<DynamicTestDataModel> readTestInfos() {
            return DataModelObservable.put(emitter -> {
                DynamicTestInfoJsonResult result = CarBoxManager.getInstance().getDynamicTestAction().readDynamicTestInfo().execute();
                DynamicTestDataModel model = $model();
                model.setInfos(result.infos);
                model.setSuccessful(result.enOK);
                emitter.onNext(model);
            });
        }

        @Override
        public DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity testInfo) {
            return DataModelObservable.put(emitter -> {
                DynamicSetTestInfoJsonResult result = CarBoxManager.getInstance().getDynamicTestAction().setTest(testInfo).execute();
                DynamicTestDataModel model = $model();
                model.setSelectedTerm(testInfo);
                model.setSuccessful(result.enOK);
                model.setStatus(result.infos.get(0).name + " " + result.infos.get(0).value);
                emitter.onNext(model);
            });
        }

        @Override public ControllerDelegate getDelegate() { return null; }
        @Override public DataModelObservable<DynamicTestDataModel> start() { return null; }
        @Override public DataModelObservable<DynamicTestDataModel> stop() { return null; }
        @Override public DataModelObservable<DynamicTestDataModel> changeTag(Integer index) { return null; }
        @Override public DataModelObservable<ParameterMonitorDataModel> recording() { return null; }
        @Override public ParameterMonitorType getParameterMonitorType() { return null; }
        @Override public DataModelObservable<DynamicTestDataModel> getNotification() { return DataModelObservable.put(e -> e.onNext($model())); }
        @Override public DataModelObservable<DynamicTestDataModel> setNotificationCallback(int version, String scanRate, boolean isCheck) { return null; }
        @Override public DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer testTerm) { return null; }
    }

    /** The parameters chosen for the curve (the test template page's controller). */
    @RequiresDataModel(TestTemplateDataModel.class)
    public static class TemplateController extends DefaultController<TestTemplateDataModel> implements RmiTestTemplateController {
        @Override public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity condition) { return null; }
        @Override public DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption workCondition) { return null; }
        @Override public DataModelObservable<TestTemplateDataModel> listParameters() { return null; }
        @Override public void selectTemplate(String templateId, String ecuId, String categoryId) { }
        @Override public DataModelObservable<TestTemplateDataModel> search(String keyword) { return null; }
        @Override public void selectAll(Boolean isSelectAll) { }
        @Override public void selectParameter(Integer parameterId, Boolean isSelected) { }
        @Override public void selectCurve(Integer id, Boolean isSelected) { }
        @Override public void showToChart(ParameterItemModel item) { }
    }

    static final TemplateController TEMPLATE = new TemplateController();

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiDynamicTestController.ControllerName, new BoxDynamicTestController());
            options.addSupport(RmiTestTemplateController.ControllerName, TEMPLATE);
        }
    }

    static final class View implements IDefaultDynamicTestFunction.View {
        DynamicTestDataModel shown, updated;
        Boolean statusOk;
        String status;
        final UiHelper ui = new UiHelper(null);

        @Override public void onShowDynamicInfo(DynamicInfoEntity dynamicInfo) { }
        @Override public void onShowTestInfos(DynamicTestDataModel dynamicInfos) { shown = dynamicInfos; }
        @Override public DynamicInfoEntity getDynamicInfo() { return null; }
        @Override public void showNotification(DynamicTestDataModel testInfos) { }
        @Override public void dismissNotification() { }
        @Override public void onUpdateValues(Map<Integer, String> infoMap) { }
        @Override public void onShowTestStatus(boolean isSuccess, String message) { statusOk = isSuccess; status = message; }
        @Override public void changeTestTerm(Integer term) { }
        @Override public void readTestInfos() { }
        @Override public void setting() { }
        @Override public void onChangedDataModel(DynamicTestDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public void onUpdateDataModel(DynamicTestDataModel value) { updated = value; }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void thePresenterReadsTheTestsSetsOneAndStartsTheCurveOnlyWithAParameterChosen() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        PreferenceSettings.getInstance().saveEnumInfo(ClientType.Expert);
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);
        AtomicBoolean curveStarted = new AtomicBoolean();
        CurveChartTestEvent.start().register(this, v -> curveStarted.set(true));

        DefaultDynamicTestPresenterImpl presenter = new DefaultDynamicTestPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);

        presenter.readTestInfos();
        BoxJobs.await(() -> view.shown != null);
        assertNotNull(view.shown);
        DynamicInfoEntity test = view.shown.getInfos().get(0);
        assertEquals(Integer.valueOf(1), test.sid);
        assertEquals("断缸测试", test.name);

        // The ECU's parameter is offered but not chosen for the curve: the test is set, the curve
        // start is refused with a toast.
        ParameterItemModel speed = new ParameterItemModel();
        TEMPLATE.$model().getSource().add(speed);
        view.updated = null;
        presenter.setting(test);
        BoxJobs.await(() -> view.status != null && view.updated != null && view.updated.getMessageType() == DataModel.MessageType.Toast);
        assertEquals(Boolean.TRUE, view.statusOk);
        assertEquals("发动机转速 700", view.status);
        assertFalse(curveStarted.get());
        assertEquals(app.getString(R.string.detection_dynamic_test_tips_no_parameters), view.updated.getMessage());

        // One parameter chosen: setting the test starts the curve.
        TEMPLATE.$model().getSelectedParamItems().add(speed);
        presenter.setting(test);
        BoxJobs.await(curveStarted::get);
        assertTrue(curveStarted.get());
        CurveChartTestEvent.start().unregister(this);
    }
}
