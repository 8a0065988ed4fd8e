package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.privobex.ids.configuration.EnvConfig;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Parameter test: the ECU's parameters read from the box, then narrowed to those a dynamic test of the box monitors. */
@RunWith(RobolectricTestRunner.class)
public class ParameterTestJobTest {

    /** The technician's test template controller as strategy.technician registers it: the parameters of the box. */
    @RequiresDataModel(TestTemplateDataModel.class)
    public static class BoxTestTemplateController extends DefaultController<TestTemplateDataModel> implements RmiTestTemplateController {
        @Override
        public DataModelObservable<TestTemplateDataModel> listParameters() {
            return DataModelObservable.put(emitter -> {
                ParameterInfoJsonResult result = CarBoxManager.getInstance().getParameterTestAction().readParameterInfo().execute();
                List<ParameterItemModel> items = new ArrayList<>();
                for (ParameterInfoEntity info : result.infos) {
                    items.add(GsonConvertFactory.getInstance().fromJson(GsonConvertFactory.getInstance().toJson(info), ParameterItemModel.class));
                }
                TestTemplateDataModel model = $model();
                model.setAllParameters(items);
                model.setParameterItems(items);
                model.setSuccessful(result.enOK);
                emitter.onNext(model);
            });
        }

        @Override public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity condition) { return null; }
        @Override public DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption workCondition) { return null; }
        @Override public void selectTemplate(String templateId, String ecuId, String categoryId) { }
        @Override public DataModelObservable<TestTemplateDataModel> search(String keyword) { return null; }
        @Override public void selectAll(Boolean isSelectAll) { }
        @Override public void selectParameter(Integer parameterId, Boolean isSelected) { }
        @Override public void selectCurve(Integer id, Boolean isSelected) { }
        @Override public void showToChart(ParameterItemModel item) { }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiTestTemplateController.ControllerName, new BoxTestTemplateController());
        }
    }

    static final class View implements IDefaultTestTemplateParameterFunction.View {
        List<ParameterItemModel> items;
        TestTemplateDataModel updated;
        final UiHelper ui = new UiHelper(null);

        @Override public void showParameterItems(List<ParameterItemModel> list) { items = new ArrayList<>(list); }
        @Override public void onUpdateDataModel(TestTemplateDataModel value) { updated = value; }
        @Override public void loadDefaultTemplate() { }
        @Override public void queryWorkConditionRange(WorkConditionEntity entity) { }
        @Override public void updateWorkConditionRange() { }
        @Override public void selectTemplate(ParameterTemplateItemEntity template) { }
        @Override public void selectCurve(Integer position, Boolean isCheck) { }
        @Override public void selectParameter(Integer position, Boolean isCheck) { }
        @Override public void search(String keyword) { }
        @Override public void selectAll(Boolean isAll) { }
        @Override public void filtrateParameters(DynamicInfoEntity businessInfo) { }
        @Override public void listParameters() { }
        @Override public void showWorkConditionList(List<WorkConditionEntity> workConditions) { }
        @Override public void showTestTemplateName(String name) { }
        @Override public void onChangedDataModel(TestTemplateDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void theParametersOfTheEcuAreNarrowedToThoseTheDynamicTestMonitors() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        // as the SDK's env init sets them from its EnvConfig
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false)
                .setParameterTestItemMaxNum(EnvConfig.DEFAULT.parameterTestItemMaxNum())
                .setParameterTestCurveMaxNum(EnvConfig.DEFAULT.parameterTestCurveMaxNum());
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);

        DefaultTestTemplateParameterPresenterImpl presenter = new DefaultTestTemplateParameterPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);

        presenter.listParameters();
        BoxJobs.await(() -> view.items != null);
        assertEquals(2, view.items.size());
        assertEquals("发动机转速", view.items.get(0).name);
        assertEquals("冷却液温度", view.items.get(1).name);

        // The box's cylinder cut-out test monitors and selects the engine speed (sid 1) only.
        DynamicInfoEntity test = box.getDynamicTestAction().readDynamicTestInfo().execute().infos.get(0);
        view.items = null;
        presenter.filtrateParameters(test);
        BoxJobs.await(() -> view.items != null);
        assertEquals(1, view.items.size());
        assertEquals(Integer.valueOf(1), view.items.get(0).sid);
        assertEquals(1, view.updated.getSelectedParamItems().size());
        assertEquals("发动机转速", view.updated.getSelectedParamItems().get(0).name);
    }
}
