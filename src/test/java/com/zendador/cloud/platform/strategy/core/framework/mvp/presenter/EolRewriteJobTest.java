package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.standin.DiagClientEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** EOL rewrite: each rewrite uses up one of the expert's rewrite times on the server before the box writes the package. */
@RunWith(RobolectricTestRunner.class)
public class EolRewriteJobTest {

    /** The technician's EOL rewrite controller as strategy.technician registers it: the server's allowance, the box's write. */
    @RequiresDataModel(EolRewriteDataModel.class)
    public static class BoxEolRewriteController extends DefaultController<EolRewriteDataModel> implements RmiEolRewriteController {
        @Override
        public DataModelObservable<EolRewriteDataModel> selectEolFile(EolFileEntity file) {
            return DataModelObservable.put(emitter -> {
                $model().setEolFile(file);
                $model().setFileName(file.getFileName());
                java.io.File pkg = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), file.getFileName());
                java.nio.file.Files.write(pkg.toPath(), "S1130000285F245F".getBytes());   // the package as downloaded
                $model().setFileUrl(pkg.getPath());
                emitter.onNext($model());
            });
        }

        @Override
        public DataModelObservable<EolRewriteDataModel> reduceRewriteTimes() {
            return DataModelObservable.put(emitter -> {
                ResponseResult<String> result = ServiceApiProvider.getInstance().clientApiProvider()
                        .eolRecreaseRewriteTimesAction().decreaseRewriteTimes("e1", 1).blockingFirst();
                EolRewriteDataModel model = $model();
                model.setSuccessful(result.isSuccessful());
                model.setMessage(result.isSuccessful() ? null : result.getMsg());
                emitter.onNext(model);
            });
        }

        @Override
        public DataModelObservable<EolRewriteDataModel> startRewrite() {
            return DataModelObservable.put(emitter -> {
                WriteInfoJsonResult result = CarBoxManager.getInstance().getEolAction().writeEolFile($model().getFileUrl()).execute();
                $model().setSuccessful(result.enOK);
                $model().setMessage(null);
                emitter.onNext($model());
            });
        }

        @Override
        public MutableObservable<UpdateProgressInfoEntity> updateProgress() {
            return MutableObservable.create(emitter -> emitter.onNext(new UpdateProgressInfoEntity()));
        }

        @Override public DataModelObservable<EolRewriteDataModel> checkEolFile() { return null; }
        @Override public DataModelObservable<EolRewriteDataModel> startRewrite(EolRewriteDataModel model) { return startRewrite(); }
        @Override public DataModelObservable<EolRewriteDataModel> rewriteReturn() { return null; }
        @Override public DataModelObservable<EolRewriteDataModel> downloadEolFile(EolRewriteDataModel model) { return null; }
        @Override public boolean checkLimit() { return true; }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiEolRewriteController.ControllerName, new BoxEolRewriteController());
        }
    }

    /** The API providers, as the app's generated module loader registers them. */
    public static final class ProvidersLoader implements ModuleLoader {
        @Override
        public void loadInto(ModuleOptions options) {
            options.addSupport("IClientApiProvider", new DefaultClientApiProvider());
        }
    }

    static final class View implements IDefaultEolRewriteFunction.View {
        EolFileEntity shownFile;
        Boolean result;
        String resultMessage;
        final UiHelper ui = new UiHelper(null);

        @Override public void onUpdateProgress(UpdateProgressInfoEntity updateProgress) { }
        @Override public void onShowEolFile(EolFileEntity eolFile) { shownFile = eolFile; }
        @Override public void onShowRewriteResult(boolean success, String msg) { result = success; resultMessage = msg; }
        @Override public void onRewriteReturn() { }
        @Override public void onChangedDataModel(EolRewriteDataModel dataModel) { }
        @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        @Override public void onUpdateDataModel(EolRewriteDataModel value) { }
        @Override public UiHelper getUiHelper() { return ui; }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    private static long rewritesReported() {
        return MobclickAgent.recorded().stream().filter(e -> e.id.equals("detection.rewrite.eolOffline.action.rewrite")
                && "EDC17_v2.hex".equals(e.params.get("fileName")) && "刷写成功".equals(e.params.get("isSuccessful"))).count();
    }

    @Test
    public void aRewriteUsesUpOneTimeAndTheBoxWritesThePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, true);
        new DiagClientEndpoints().run();
        DiagnosisCloudServer.get().reset();
        new DiagClientEndpoints().run();
        Knife.registerKnifeLoader(ProvidersLoader.class);
        Knife.registerKnifeLoader(Loader.class);
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        http.newCall(new okhttp3.Request.Builder().url("http://127.0.0.1:" + DiagnosisCloudServer.PORT + "/api/client/cuser/add")
                .post(new okhttp3.FormBody.Builder().add("userName", "e1").add("displayName", "Expert One").add("rewriteTimes", "1").build())
                .build()).execute().close();

        DefaultEolRewritePresenterImpl presenter = new DefaultEolRewritePresenterImpl();
        presenter.setContext(app);
        presenter.create(null);
        View view = new View();
        presenter.takeView(view);
        EolFileEntity file = new EolFileEntity();
        file.setFileName("EDC17_v2.hex");
        presenter.selectEolFile(file);
        BoxJobs.await(() -> view.shownFile != null);
        assertEquals("EDC17_v2.hex", view.shownFile.getFileName());

        long before = rewritesReported();
        presenter.rewrite();
        BoxJobs.await(() -> rewritesReported() > before);
        assertEquals(before + 1, rewritesReported());

        // The expert's one time is used up: the next rewrite is refused with the server's message.
        presenter.rewrite();
        BoxJobs.await(() -> view.result != null);
        assertFalse(view.result);
        assertEquals("no rewrite times left", view.resultMessage);
        assertEquals(before + 1, rewritesReported());
        presenter.destroy();
    }
}
