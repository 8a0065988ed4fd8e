package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.sdk.knife.Knife;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.sdk.knife.annotation.Controller;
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

/** CAN bus: the presenter opens the box's CAN channel and closes it through model and controller. */
@RunWith(RobolectricTestRunner.class)
public class CanBusJobTest {

    /** The technician's CAN bus controller as strategy.technician registers it: opens and closes the box's channel. */
    @Controller(name = "canBusController")
    @RequiresDataModel(CanBusDataModel.class)
    @RequiresRoleModule(power = PowerType.EngineCar)
    public static class BoxCanBusController extends DefaultController<CanBusDataModel> implements RmiCanBusController {
        @Override public ControllerDelegate getDelegate() { return null; }
        @Override public DataModelObservable<CanBusDataModel> changeTab(Integer position) { return DataModelObservable.put(e -> e.onNext($model())); }
        @Override public DataModelObservable<CanBusDataModel> prepareReturn() { return DataModelObservable.put(e -> e.onNext($model())); }
        @Override public DataModelObservable<CanBusDataModel> pauseDisplaying(boolean isPause) { return DataModelObservable.put(e -> e.onNext($model())); }
        @Override public DataModelObservable<CanBusDataModel> getSelectedDbcFile() { return DataModelObservable.put(e -> e.onNext($model())); }

        @Override
        public DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud) {
            return DataModelObservable.put(emitter -> {
                JsonResult result = CarBoxManager.getInstance().getCanBusAction().openCanChannel(channel, baud).execute();
                CanBusDataModel model = $model();
                model.setSuccessful(result.enOK);
                model.setOpened(result.enOK);
                emitter.onNext(model);
            });
        }

        @Override
        public DataModelObservable<CanBusDataModel> closeCanChannel() {
            return DataModelObservable.put(emitter -> {
                JsonResult result = CarBoxManager.getInstance().getCanBusAction().closeCanChannel().execute();
                CanBusDataModel model = $model();
                model.setSuccessful(result.enOK);
                model.setOpened(!result.enOK && model.isOpened());
                emitter.onNext(model);
            });
        }

        @Override
        public MutableObservable<List<String>> getCanMonitorResult() {
            return MutableObservable.create((io.reactivex.ObservableOnSubscribe<List<String>>) emitter -> {
                List<String> lines = new ArrayList<>();
                List<CanMonitorInfoEntity> frames = CarBoxManager.getInstance().getCanBusAction().readCanData().execute().infos;
                if (frames != null) for (CanMonitorInfoEntity f : frames) lines.add(f.time + "," + f.type + "," + f.canId + "," + f.data);
                emitter.onNext(lines);
            });
        }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiCanBusController.ControllerName, new BoxCanBusController());
        }
    }

    static final class View implements IDefaultCanDataFunction.View {
        Boolean status;
        final UiHelper ui = new UiHelper(null);

        @Override public void onShowCanChannelStatus(boolean visible) { status = visible; }
        @Override public void onSelectedCanChannel(CanBusType.Channel channel) { }
        @Override public void onSelectedCanBaud(CanBusType.Baud baud) { }
        @Override public void onChangedDataModel(CanBusDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public void onUpdateDataModel(CanBusDataModel value) { }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        CarBoxManager box = CarBoxManager.getInstance();
        box.getCanBusAction().closeCanChannel().execute();
        box.getEcuAction().disconnectEcu().execute();
        box.getAssistantAction().configBox("127.0.0.1", 1).execute();
    }

    @Test
    public void thePresenterOpensAndClosesTheBoxCanChannel() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());

        DefaultCanDataPresenterImpl presenter = new DefaultCanDataPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);

        presenter.openCanChannel(CanBusType.Channel.CAN1, CanBusType.Baud.Baud_500);
        BoxJobs.await(() -> view.status != null);
        assertEquals(Boolean.TRUE, view.status);
        assertTrue(box.getCanBusAction().readCanData().execute().enOK);

        view.status = null;
        presenter.closeCanChannel();
        BoxJobs.await(() -> view.status != null);
        assertEquals(Boolean.FALSE, view.status);
        assertFalse(box.getCanBusAction().readCanData().execute().enOK);
    }

    @Test
    public void theExpertsChannelIsClosedWhenThePageGoes() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        ClientSettingsAgency.save_target_info(ClientType.Expert);

        DefaultCanDataPresenterImpl presenter = new DefaultCanDataPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);

        // The expert opens the channel (no polling on this side) and leaves without closing it.
        presenter.openCanChannel(CanBusType.Channel.CAN1, CanBusType.Baud.Baud_500);
        BoxJobs.await(() -> view.status != null);
        assertEquals(Boolean.TRUE, view.status);
        presenter.dropView();
        presenter.destroy();
        BoxJobs.await(() -> !box.getCanBusAction().readCanData().execute().enOK);
        assertFalse(box.getCanBusAction().readCanData().execute().enOK);
    }
}
