package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** INI info: the ECU's configuration items read from the box, grouped by their class, one written and read back. */
@RunWith(RobolectricTestRunner.class)
public class IniInfoJobTest {

    /** The technician's INI controller as strategy.technician registers it: reads and writes the box's items. */
    @RequiresDataModel(IniInfoDataModel.class)
    public static class BoxIniInfoController extends DefaultController<IniInfoDataModel> implements RmiIniInfoController {
        @Override
        public DataModelObservable<IniInfoDataModel> readIniInfo() {
            return DataModelObservable.put(emitter -> {
                IniInfoJsonResult result = CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute();
                $model().setInfos(result.infos);
                $model().traversalValue();
                $model().setSuccessful(result.enOK);
                emitter.onNext($model());
            });
        }

        @Override
        public DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> items) {
            return DataModelObservable.put(emitter -> {
                IniInfoJsonResult infos = new IniInfoJsonResult();
                infos.infos = items;
                WriteInfoJsonResult result = CarBoxManager.getInstance().getIniInfoAction().writeIniInfo(infos).execute();
                $model().setSuccessful(result.enOK);
                $model().setMessage(null);
                emitter.onNext($model());
            });
        }

        @Override public DataModelObservable<IniInfoDataModel> exportIniInfo(File file) { return null; }
        @Override public DataModelObservable<IniInfoDataModel> importIniInfo(File file) { return null; }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiIniInfoController.ControllerName, new BoxIniInfoController());
        }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    private static <T> T await(AtomicReference<T> ref) {
        for (int i = 0; i < 150 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        return ref.get();
    }

    @Test
    public void theItemsAreGroupedByClassAndAWrittenValueIsReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Loader.class);
        DefaultIniInfoModelImpl model = new DefaultIniInfoModelImpl(app);

        AtomicReference<IniInfoDataModel> read = new AtomicReference<>();
        model.readIniInfo(read::set);
        List<IniInfoEntity> infos = await(read).getInfos();
        assertEquals(3, infos.size());

        // Grouped by class; inside a group the items follow their index.
        AtomicReference<List<ClassifyItemEntity<IniInfoEntity>>> groups = new AtomicReference<>();
        model.doClassify(new ArrayList<>(infos), groups::set);
        List<String> names = new ArrayList<>();
        for (ClassifyItemEntity<IniInfoEntity> group : groups.get()) {
            if ("车速".equals(group.getClassifyName())) {
                for (IniInfoEntity item : group.getClassifyItems()) names.add(item.name);
            }
        }
        assertEquals(2, groups.get().size());
        assertEquals(java.util.Arrays.asList("巡航车速上限", "最高车速"), names);

        IniInfoEntity vmax = infos.stream().filter(i -> "VMAX".equals(i.code)).findFirst().get();
        vmax.value = "100";
        AtomicReference<IniInfoDataModel> written = new AtomicReference<>();
        model.writeIniInfo(Collections.singletonList(vmax), written::set);
        assertTrue(await(written).isSuccessful());
        assertEquals(app.getString(R.string.dialog_message_info_write_success), written.get().getMessage());

        read.set(null);
        model.readIniInfo(read::set);
        assertEquals("100", await(read).getInfos().stream().filter(i -> "VMAX".equals(i.code)).findFirst().get().value);
    }
}
