package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Basic info: the presenter reads it through its model and the registered controller from the box. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisJobsTest {

    /** The technician's controller as strategy.technician registers it: reads the box's basic info. */
    @Controller(name = "productBasicInfoController")
    @RequiresDataModel(BasicInfoDataModel.class)
    @RequiresRoleModule(power = PowerType.EngineCar)
    public static class BoxBasicInfoController extends DefaultController<BasicInfoDataModel> implements RmiBasicInfoController {
        @Override
        public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
            return DataModelObservable.put(emitter -> {
                BasicInfoJsonResult result = CarBoxManager.getInstance().getBasicInfoAction().readBasicInfo().execute();
                BasicInfoDataModel model = $model();
                model.setSuccessful(result.enOK);
                if (!result.enOK) {
                    model.setMessageType(DataModel.MessageType.Alert);
                    model.setMessage(result.message);
                } else {
                    model.setInfos(result.infos);
                }
                emitter.onNext(model);
            });
        }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiBasicInfoController.ControllerName, new BoxBasicInfoController());
        }
    }

    static final class View implements IDefaultBasicInfoFunction.View {
        List<BasicInfoEntity> shown;
        BasicInfoDataModel updated;
        final UiHelper ui = new UiHelper(null);

        @Override public void showBasicInfo(List<BasicInfoEntity> basicInfos) { shown = basicInfos; }
        @Override public void onChangedDataModel(BasicInfoDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public void onUpdateDataModel(BasicInfoDataModel value) { updated = value; }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void thePresenterShowsTheBasicInfoReadFromTheBox() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);

        DefaultBasicInfoPresenterImpl presenter = new DefaultBasicInfoPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);
        presenter.readBasicInfo();
        BoxJobs.await(() -> view.shown != null);

        assertNotNull(view.shown);
        assertTrue(view.updated.isSuccessful());
        BasicInfoJsonResult direct = box.getBasicInfoAction().readBasicInfo().execute();
        assertEquals(direct.infos.size(), view.shown.size());
        assertEquals(direct.infos.get(0).value, view.shown.get(0).value);
    }
}
