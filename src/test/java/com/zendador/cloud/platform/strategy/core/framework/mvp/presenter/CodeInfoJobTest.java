package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Code info: codes imported from a file take the places of the ECU's codes read before. */
@RunWith(RobolectricTestRunner.class)
public class CodeInfoJobTest {

    /** The controller the roles part registers; here it keeps the codes it is given. */
    @Controller(name = "codeInfoController")
    @RequiresDataModel(CodeInfoDataModel.class)
    @RequiresRoleModule(power = PowerType.QrIQa)
    public static class KeepingCodeInfoController extends DefaultController<CodeInfoDataModel> implements RmiCodeInfoController {
        List<CodeInfoEntity> imported;

        private DataModelObservable<CodeInfoDataModel> answer(List<CodeInfoEntity> infos) {
            return DataModelObservable.put(emitter -> {
                CodeInfoDataModel model = $model();
                model.setInfos(infos);
                model.setSuccessful(true);
                emitter.onNext(model);
            });
        }

        @Override public DataModelObservable<CodeInfoDataModel> readCodeInfo() { return answer($model().getInfos()); }
        @Override public DataModelObservable<CodeInfoDataModel> exportCodeInfo(List<CodeInfoEntity> infos) { return answer(infos); }
        @Override public DataModelObservable<CodeInfoDataModel> importCodeInfo(List<CodeInfoEntity> infos) { imported = infos; return answer(infos); }
        @Override public DataModelObservable<CodeInfoDataModel> writeCodeInfo(List<CodeInfoEntity> infos) { return answer(infos); }
    }

    static final KeepingCodeInfoController CONTROLLER = new KeepingCodeInfoController();

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiCodeInfoController.ControllerName, CONTROLLER);
        }
    }

    static final class View implements IDefaultCodeInfoFunction.View {
        List<CodeInfoEntity> shown;
        final UiHelper ui = new UiHelper(null);

        @Override public void showCodeInfo(List<CodeInfoEntity> codeInfos, List<CodeParameterInfoEntity> parameterInfos) { shown = codeInfos; }
        @Override public void onChangedDataModel(CodeInfoDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public void onUpdateDataModel(CodeInfoDataModel value) { }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    private static CodeInfoEntity code(String cylinder, String value) {
        CodeInfoEntity e = new CodeInfoEntity();
        e.cylinder = cylinder;
        e.value = value;
        return e;
    }

    @Test
    public void importedCodesReplaceTheCodesReadInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "rxd"));
        Knife.registerKnifeLoader(Loader.class);
        // The file the app exports: the supplier (8: Bosch), the count, then one code a line.
        File file = new File(app.getFilesDir(), "codes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("8\r\n2\r\n1111\r\n2222\r\n".getBytes(StandardCharsets.UTF_8));
        }

        DefaultCodeInfoPresenterImpl presenter = new DefaultCodeInfoPresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);
        // The codes read from the ECU once the page is open.
        List<CodeInfoEntity> read = new ArrayList<>();
        read.add(code("1", "AAAA"));
        read.add(code("2", "BBBB"));
        CONTROLLER.$model().setInfos(read);
        presenter.importCodeInfo(file);
        BoxJobs.await(() -> view.shown != null);

        assertNotNull(view.shown);
        assertEquals(2, CONTROLLER.imported.size());
        assertEquals("1111", view.shown.get(0).value);
        assertEquals("1", view.shown.get(0).cylinder);
        assertEquals("2222", view.shown.get(1).value);
        assertTrue(CONTROLLER.$model().isSuccessful());
    }
}
