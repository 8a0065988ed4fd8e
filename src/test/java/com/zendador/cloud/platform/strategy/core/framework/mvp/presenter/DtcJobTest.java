package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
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

import java.util.Arrays;
import java.util.List;

/** DTC read and clear: the presenter reads the ECU's codes and clears them through model and controller. */
@RunWith(RobolectricTestRunner.class)
public class DtcJobTest {

    /** The technician's DTC controller as strategy.technician registers it: reads and clears on the box. */
    @Controller(name = "dtcController")
    @RequiresDataModel(DtcInfoDataModel.class)
    @RequiresRoleModule(power = PowerType.EngineCar)
    public static class BoxDtcController extends DefaultController<DtcInfoDataModel> implements RmiDtcController {
        @Override public void initDtcType(List<DtcType> read, List<DtcType> clear) { }

        @Override
        public DataModelObservable<DtcInfoDataModel> readDtc(DtcType type) {
            return DataModelObservable.put(emitter -> {
                DtcInfoJsonResult result = CarBoxManager.getInstance().getDtcInfoAction().readDtc(type).execute();
                DtcInfoDataModel model = $model();
                model.setSuccessful(result.enOK);
                model.setDtcItems(result.enOK ? result.infos : java.util.Collections.emptyList());
                emitter.onNext(model);
            });
        }

        @Override public DataModelObservable<DtcInfoDataModel> readFreezeFrame(DtcType type) { return readDtc(type); }
        @Override public DataModelObservable<DtcInfoDataModel> readSubFreezeFrame(String id) { return null; }

        @Override
        public DataModelObservable<DtcInfoDataModel> clearDtc(DtcType type) {
            return DataModelObservable.put(emitter -> {
                JsonResult result = CarBoxManager.getInstance().getDtcInfoAction().clearDtc(type).execute();
                DtcInfoDataModel model = $model();
                model.setSuccessful(result.enOK);
                model.setMessage(null);
                emitter.onNext(model);
            });
        }

        @Override public DataModelObservable<DtcInfoDataModel> getFunction(ExecuteConsumer<DtcInfoDataModel> c) { return null; }
        @Override public void getPartsList(ExecuteConsumer<DtcInfoDataModel> c, String id) { }
        @Override public void getFaultPhenomena(String s, ExecuteConsumer<DtcInfoDataModel> c) { }
        @Override public DataModelObservable<DtcInfoDataModel> selectDtcItem(String id) { return null; }
        @Override public DataModelObservable<DtcInfoDataModel> closeItem() { return null; }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiDtcController.ControllerName, new BoxDtcController());
        }
    }

    /** The DTC screen as the presenter sees it: what it was last shown. */
    public static final class View implements IDefaultDtcInfoFunction.View {
        public List<DtcType> types;
        DtcType shownType;
        public List<DtcInfoEntity> shown;
        DtcInfoDataModel updated;
        final UiHelper ui = new UiHelper(null);

        @Override public void showDtcTypes(List<DtcType> dtcTypes) { types = dtcTypes; }
        @Override public void showDtcInfo(DtcType readType, List<DtcInfoEntity> dtcInfos) { shownType = readType; shown = dtcInfos; }
        @Override public void onChangedDataModel(DtcInfoDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public void onUpdateDataModel(DtcInfoDataModel value) { updated = value; }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    /** The DTC presenter over the loader's DTC controller on the box's connected ECU, the view taken. */
    public static DefaultDtcInfoPresenterImpl presenter(Class<? extends ControllerLoader> loader, View view) {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(loader);
        // The ECU's DTC style: current codes (A) are cleared as A, history codes (D) as D.
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setDtcStyle("A|A,D|D");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);

        DefaultDtcInfoPresenterImpl presenter = new DefaultDtcInfoPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        presenter.takeView(view);
        return presenter;
    }

    @Test
    public void thePresenterReadsTheEcuCodesAndClearsThem() {
        View view = new View();
        DefaultDtcInfoPresenterImpl presenter = presenter(Loader.class, view);
        CarBoxManager box = CarBoxManager.getInstance();

        presenter.initDtcTypes();
        BoxJobs.await(() -> view.types != null);
        assertEquals(Arrays.asList(DtcType.A, DtcType.D), view.types);
        assertEquals(Arrays.asList(DtcType.D), presenter.obtainClearOperations(DtcType.D));

        List<DtcInfoEntity> direct = box.getDtcInfoAction().readDtc(DtcType.A).execute().infos;
        presenter.readDtc();
        BoxJobs.await(() -> view.shown != null);
        assertEquals(DtcType.A, view.shownType);
        assertEquals(direct.size(), view.shown.size());
        for (int i = 0; i < direct.size(); i++) assertEquals(direct.get(i).code, view.shown.get(i).code);

        assertFalse(box.getDtcInfoAction().readDtc(DtcType.D).execute().infos.isEmpty());
        view.updated = null;
        DtcInfoEvent.clearDtcInfo().post(DtcType.D);
        BoxJobs.await(() -> view.updated != null);
        assertNotNull(view.updated);
        assertTrue(view.updated.isSuccessful());
        assertEquals(DataModel.MessageType.Alert, view.updated.getMessageType());
        assertTrue(box.getDtcInfoAction().readDtc(DtcType.D).execute().infos.isEmpty());
    }
}
