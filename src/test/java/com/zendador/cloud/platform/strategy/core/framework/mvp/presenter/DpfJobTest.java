package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDpfFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** DPF regeneration: the presenter finds the box's DPF test and shows the parameters that test selects for monitoring. */
@RunWith(RobolectricTestRunner.class)
public class DpfJobTest {

    /** The technician's DPF controller as strategy.technician registers it: the DPF test and the parameters of the box. */
    @RequiresDataModel(DpfDataModel.class)
    public static class BoxDpfController extends DefaultController<DpfDataModel> implements RmiDpfController {
        @Override
        public DataModelObservable<DpfDataModel> readDpfTestInfo() {
            return DataModelObservable.put(emitter -> {
                DynamicTestInfoJsonResult result = CarBoxManager.getInstance().getDynamicTestAction().readDynamicTestInfo().execute();
                DpfDataModel model = $model();
                model.dpfDynamicInfoEntity = null;
                for (DynamicInfoEntity info : result.infos) {
                    if ("dpf".equals(info.classify)) model.dpfDynamicInfoEntity = info;
                }
                model.setSuccessful(model.dpfDynamicInfoEntity != null);
                emitter.onNext(model);
            });
        }

        @Override
        public DataModelObservable<DpfDataModel> readParamInfo() {
            return DataModelObservable.put(emitter -> {
                ParameterInfoJsonResult result = CarBoxManager.getInstance().getParameterTestAction().readParameterInfo().execute();
                DpfDataModel model = $model();
                model.parameterItemModelList.clear();
                for (ParameterInfoEntity info : result.infos) {
                    model.parameterItemModelList.add(GsonConvertFactory.getInstance().fromJson(GsonConvertFactory.getInstance().toJson(info), ParameterItemModel.class));
                }
                model.setSuccessful(result.enOK);
                emitter.onNext(model);
            });
        }

        @Override
        public DataModelObservable<DpfDataModel> readDtc() {
            return DataModelObservable.put(emitter -> {
                DtcInfoJsonResult result = CarBoxManager.getInstance().getDtcInfoAction().readDtc(DtcType.A).execute();
                DpfDataModel model = $model();
                model.dtcItems.clear();
                model.dtcItems.addAll(result.infos);
                model.setSuccessful(result.enOK);
                emitter.onNext(model);
            });
        }

        @Override public DataModelObservable<DpfDataModel> setNotificationCallback(int type, String callbackAddress) { return null; }
        @Override public DataModelObservable<DpfDataModel> startTest(int type, DynamicInfoEntity dynamicInfo) { return null; }
        @Override public DataModelObservable<DpfDataModel> getNotification() { return null; }
        @Override public ControllerDelegate getDelegate() { return null; }
        @Override public DataModelObservable<DpfDataModel> start() { return streaming(true); }
        @Override public DataModelObservable<DpfDataModel> stop() { return streaming(false); }
        @Override public DataModelObservable<DpfDataModel> changeTag(Integer index) { return null; }
        @Override public DataModelObservable<ParameterMonitorDataModel> recording() { return DataModelObservable.put(emitter -> { }); }
        @Override public ParameterMonitorType getParameterMonitorType() { return null; }

        private DataModelObservable<DpfDataModel> streaming(boolean on) {
            return DataModelObservable.put(emitter -> {
                DpfDataModel model = $model();
                model.setRecording(on);
                model.setSuccessful(true);
                emitter.onNext(model);
            });
        }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiDpfController.ControllerName, new BoxDpfController());
        }
    }

    static final class View implements IDefaultDpfFunction.View {
        List<ParameterItemModel> stream;
        List<String> dtcs;
        Boolean stopShown;
        final UiHelper ui = new UiHelper(null);

        @Override public void showDataStream(List<ParameterItemModel> parameterItemModels) { stream = parameterItemModels; }
        @Override public void updateDpfCondition(List<DpfConditionEntity> conditionEntities) { }
        @Override public void updateDpf() { }
        @Override public void updateViewWithDtc(List<String> faultCodeList) { dtcs = faultCodeList; }
        @Override public void finishDpf(boolean hasFault) { }
        @Override public void startTimer() { }
        @Override public void stopTimer() { }
        @Override public void setStopBtn() { stopShown = true; }
        @Override public void setReadBtn() { stopShown = false; }
        @Override public void onChangedDataModel(DpfDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public void onUpdateDataModel(DpfDataModel value) { }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void theDpfTestOfTheBoxIsFoundAndItsSelectedParametersAreShown() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);

        DefaultDpfPresenterImpl presenter = new DefaultDpfPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);

        presenter.readDpfTestInfo();
        BoxJobs.await(() -> view.stream != null);
        assertNotNull(view.stream);
        // The DPF regeneration test monitors both parameters and selects the coolant temperature (sid 2).
        assertEquals(1, view.stream.size());
        assertEquals(Integer.valueOf(2), view.stream.get(0).sid);
        assertEquals("冷却液温度", view.stream.get(0).name);
        assertEquals("DPF主动再生", presenter.$dataModel().dpfDynamicInfoEntity.name);
    }

    @Test
    public void afterTheDtcsAreReadTheRestartedStreamCanBeStopped() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);

        DefaultDpfPresenterImpl presenter = new DefaultDpfPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);

        // Reading the DTCs restarts the data stream.
        presenter.readDtc();
        BoxJobs.await(() -> view.dtcs != null && Boolean.TRUE.equals(view.stopShown));
        assertEquals("[P0087 燃油轨压力过低, P0299 涡轮增压不足]", view.dtcs.toString());
        assertTrue(presenter.isRecording());

        // Stopping it reads no DTCs again, so the stream stays stopped.
        presenter.stopReadDataStream();
        BoxJobs.await(() -> Boolean.FALSE.equals(view.stopShown));
        assertEquals(Boolean.FALSE, view.stopShown);
        assertFalse(presenter.isRecording());
    }
}
