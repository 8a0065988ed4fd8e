package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorrazo.carbox.CarBoxStandIn;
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

    /** The technician's controller as the roles part registers it: reads the box's basic info. */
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

    /** Leaves the box as other tests expect it: no ECU connected, no box configured. */
    @After
    public void releaseTheBox() {
        CarBoxManager box = CarBoxManager.getInstance();
        box.getEcuAction().disconnectEcu().execute();
        box.getAssistantAction().configBox("127.0.0.1", 1).execute();
    }

    @Test
    public void thePresenterShowsTheBasicInfoReadFromTheBox() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        System.setProperty("zendador.carbox.host", "127.0.0.1");
        new CarBoxStandIn().run();
        CarBoxManager.initialize(app);
        CarBoxManager box = CarBoxManager.getInstance();
        assertTrue(box.getAssistantAction().configBox(CarBoxManager.Connection.HOST, CarBoxManager.Connection.PORT).execute().enOK);
        assertTrue(box.getEcuAction().connectEcu(box.getEcuAction().searchEcu("").execute().infos.get(0).ecuModel, 1).execute().enOK);
        Knife.registerKnifeLoader(Loader.class);

        DefaultBasicInfoPresenterImpl presenter = new DefaultBasicInfoPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);
        presenter.readBasicInfo();
        for (int i = 0; i < 100 && view.shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }

        assertNotNull(view.shown);
        assertTrue(view.updated.isSuccessful());
        BasicInfoJsonResult direct = box.getBasicInfoAction().readBasicInfo().execute();
        assertEquals(direct.infos.size(), view.shown.size());
        assertEquals(direct.infos.get(0).value, view.shown.get(0).value);
    }
}
