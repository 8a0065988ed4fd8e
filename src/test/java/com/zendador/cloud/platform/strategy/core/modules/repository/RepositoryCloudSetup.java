package com.zendador.cloud.platform.strategy.core.modules.repository;

import android.app.Application;

import com.zendador.cloud.platform.standin.DiagRepositoryEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ModuleLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Before a knowledge base test: the SDK with the StrategyCore loaders, and the cloud stand-in's knowledge base, empty. */
public final class RepositoryCloudSetup {
    private RepositoryCloudSetup() {
    }

    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ModuleLoader.class);
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ControllerLoader.class);
        new DiagRepositoryEndpoints().run();
        DiagnosisCloudServer.get().reset();
    }

    /** Publishes an article (field, value, ...) as the back office does. */
    public static void publish(String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + DiagnosisCloudServer.PORT
                + "/api/client/cyclopedia/publish").post(form.build()).build()).execute().close();
    }

    /** Runs the main looper until done (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
