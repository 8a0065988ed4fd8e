package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DiagnosisJobsTest;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DtcJobTest;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Before a diagnosis screen (the start's {@code -Dbefore}, and the screen tests): the box stand-in
 * runs, an ECU of it is connected, and the technician's controllers as strategy.technician registers
 * them (basic info, DTC and its items, CAN bus) read from the box.
 */
public class DiagnosisBoxSetup implements Runnable {

    /** The box link as the screens' bars read it: its model only (the technician's controller drives the box). */
    @Controller(name = "carBoxController")
    @RequiresDataModel(CarBoxDataModel.class)
    @RequiresRoleModule(power = PowerType.EngineCar)
    public static class BoxLinkController extends DefaultController<CarBoxDataModel> implements RmiCarBoxController {
        private DataModelObservable<CarBoxDataModel> current() { return DataModelObservable.put(e -> e.onNext($model())); }
        /** Like the roles' car box controllers: a screen's presenter keeps the link's model (the chosen vehicle). */
        @Override public DataModelObservable<CarBoxDataModel> initDataModel() { return super.getDataModel(); }
        @Override public DataModelObservable<CarBoxDataModel> getBoxInfo() { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> configConnect(String ip, int port) { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> setObdChannel(String channel) { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> check() { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> update(File firmwareFile) { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> connectSearchEcu(String path) { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> connectEcu(String ecuName, int ecuType) { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity vehicle) { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> connectEcu(EcuInfoEntity ecuInfo) { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> disconnectEcu() { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> disconnect() { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> searchEcu(String path) { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> configCanResistance(boolean isCanTerminal, boolean terminalOpen) { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> getVehicleInfos() { return current(); }
        @Override public DataModelObservable<CarBoxDataModel> getEcuInfos() { return current(); }
    }

    /** The DTC controller of DtcJobTest, which also selects an item of the codes read and closes it. */
    public static class BoxDtcItemController extends DtcJobTest.BoxDtcController {
        @Override
        public DataModelObservable<DtcInfoDataModel> selectDtcItem(String id) {
            return DataModelObservable.put(emitter -> {
                DtcInfoDataModel model = $model();
                model.setSelectedItemId(id);
                model.setSuccessful(model.getSelectedItem() != null);
                emitter.onNext(model);
            });
        }

        @Override
        public DataModelObservable<DtcInfoDataModel> closeItem() {
            return DataModelObservable.put(emitter -> emitter.onNext($model()));
        }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiCarBoxController.ControllerName, new BoxLinkController());
            options.addSupport(RmiDtcController.ControllerName, new BoxDtcItemController());
        }
    }

    @Override
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        // As the app's environment (EnvInit) sets it: the box has four CAN channels.
        BoxClientConfig.getInstance().setHasCanBusFourWays(true);
        BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);
        Knife.registerKnifeLoader(DiagnosisJobsTest.Loader.class);
        Knife.registerKnifeLoader(CanBusScreenTest.Loader.class);
        // The connected ECU: current codes (A) and history codes (D), each cleared as itself.
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setDtcStyle("A|A,D|D");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
    }

    /** Leaves the box as other tests expect it: no ECU connected, no box configured. */
    public static void release() {
        BoxJobs.release();
    }

    /** A screen test's rule: {@code setup} before each test, the box released after it. */
    public static TestRule around(Runnable setup) {
        return new ExternalResource() {
            @Override
            protected void before() {
                setup.run();
            }

            @Override
            protected void after() {
                release();
            }
        };
    }

    /** Before a screen that exports to the app's data folders: this set-up, those folders, its controllers and routes. */
    public static void withScreens(Class<? extends ControllerLoader> loader, RouterInitializer routes) {
        new DiagnosisBoxSetup().run();
        FileTreeHelper.getInstance().init(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rxd"));
        Knife.registerKnifeLoader(loader);
        Router.register(routes);
    }

    /** Opens a route's screen as the router starts it. */
    public static FragmentActivity open(String route) {
        Intent intent = Router.resolve(RuntimeEnvironment.getApplication(), route);
        assertNotNull(route, intent);
        return (FragmentActivity) Robolectric.buildActivity(Router.getActivityClass(route), intent).setup().get();
    }
}
