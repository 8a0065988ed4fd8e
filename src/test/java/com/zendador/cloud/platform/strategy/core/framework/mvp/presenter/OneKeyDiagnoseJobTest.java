package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** One-key diagnosis: the presenter reads the whole vehicle's trouble codes from the box through model and controller. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyDiagnoseJobTest {

    /** The technician's one-key controller as strategy.technician registers it: reads the vehicle's codes on the box. */
    @RequiresDataModel(OneKeyDiagnoseDataModel.class)
    public static class BoxOneKeyDiagnoseController extends DefaultController<OneKeyDiagnoseDataModel> implements RmiOneKeyDiagnoseController {
        @Override
        public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
            return DataModelObservable.put(emitter -> {
                DtcInfoJsonResult result = CarBoxManager.getInstance().getVehicleInfoAction().readVehicleDtcInfo().execute();
                OneKeyDiagnoseDataModel model = $model();
                model.setSuccessful(result.enOK);
                model.setDtcItems(result.infos);
                emitter.onNext(model);
            });
        }

        @Override public DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(DtcInfoEntity dtcInfoEntity) { return null; }
        @Override public DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(int position) { return null; }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiOneKeyDiagnoseController.ControllerName, new BoxOneKeyDiagnoseController());
        }
    }

    static final class View implements IDefaultOneKeyDiagnoseFunction.View {
        boolean stopped;
        List<DtcInfoEntity> dtcs;
        List<VehicleInfoEntity> vehicles;
        final UiHelper ui = new UiHelper(null);

        @Override public void viewStopLoading() { stopped = true; }
        @Override public void setDtInfos(List<DtcInfoEntity> initDtcInfos, List<VehicleInfoEntity> currentSteamInfo) { dtcs = initDtcInfos; vehicles = currentSteamInfo; }
        @Override public void onChangedDataModel(OneKeyDiagnoseDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public void onUpdateDataModel(OneKeyDiagnoseDataModel value) { }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void thePresenterShowsTheVehiclesCodesReadFromTheBox() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, false);
        Knife.registerKnifeLoader(Loader.class);

        DefaultOneKeyDiagnosePresenterImpl presenter = new DefaultOneKeyDiagnosePresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);

        presenter.readVehicleDtcInfo();
        BoxJobs.await(() -> view.dtcs != null);
        assertTrue(view.stopped);
        assertNotNull(view.dtcs);
        List<DtcInfoEntity> direct = box.getVehicleInfoAction().readVehicleDtcInfo().execute().infos;
        assertEquals(direct.size(), view.dtcs.size());
        for (int i = 0; i < direct.size(); i++) assertEquals(direct.get(i).code, view.dtcs.get(i).code);
        // no vehicle read yet: the view gets an empty list, not null
        assertTrue(view.vehicles.isEmpty());
    }
}
