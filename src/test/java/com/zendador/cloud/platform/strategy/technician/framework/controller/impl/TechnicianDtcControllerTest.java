package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The technician's DTC controller under the DTC presenter: codes read from the box, one selected, then cleared. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianDtcControllerTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiDtcController.ControllerName, new DefaultDtcInfoControllerImpl());
        }
    }

    static final class View implements IDefaultDtcInfoFunction.View {
        List<DtcType> types;
        List<DtcInfoEntity> shown;
        final UiHelper ui = new UiHelper(null);

        @Override public void showDtcTypes(List<DtcType> dtcTypes) { types = dtcTypes; }
        @Override public void showDtcInfo(DtcType readType, List<DtcInfoEntity> dtcInfos) { shown = dtcInfos; }
        @Override public void onChangedDataModel(DtcInfoDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public void onUpdateDataModel(DtcInfoDataModel value) { }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void readsTheEcuCodesSelectsOneAndClearsThem() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setDtcStyle("A|A,D|D");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);

        DefaultDtcInfoPresenterImpl presenter = new DefaultDtcInfoPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);
        presenter.initDtcTypes();
        await(() -> view.types != null);

        List<DtcInfoEntity> direct = box.getDtcInfoAction().readDtc(DtcType.A).execute().infos;
        presenter.readDtc();
        await(() -> view.shown != null);
        assertNotNull(view.shown);
        assertFalse(direct.isEmpty());
        assertEquals(direct.size(), view.shown.size());
        assertEquals(DtcType.A, view.shown.get(0).dtcType);

        RmiDtcController controller = (RmiDtcController) ControllerSupportWrapper.getController(RmiDtcController.ControllerName);
        AtomicReference<DtcInfoDataModel> selected = new AtomicReference<>();
        controller.selectDtcItem(view.shown.get(0).id).execute(selected::set);
        await(() -> selected.get() != null);
        assertTrue(selected.get().isSuccessful());
        assertEquals(direct.get(0).code, selected.get().getSelectedItem().code);
        AtomicReference<DtcInfoDataModel> unknown = new AtomicReference<>();
        controller.selectDtcItem("no-such-code").execute(unknown::set);
        await(() -> unknown.get() != null);
        assertFalse(unknown.get().isSuccessful());

        AtomicReference<DtcInfoDataModel> cleared = new AtomicReference<>();
        controller.clearDtc(DtcType.A).execute(cleared::set);
        await(() -> cleared.get() != null);
        assertTrue(cleared.get().isSuccessful());
        assertTrue(cleared.get().getDtcItems().isEmpty());
        assertTrue(box.getDtcInfoAction().readDtc(DtcType.A).execute().infos.isEmpty());
    }
}
