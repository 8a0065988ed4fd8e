package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcInfoPresenterImpl;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DtcJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void readsTheEcuCodesSelectsOneAndClearsThem() {
        DtcJobTest.View view = new DtcJobTest.View();
        DefaultDtcInfoPresenterImpl presenter = DtcJobTest.presenter(Loader.class, view);
        CarBoxManager box = CarBoxManager.getInstance();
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
