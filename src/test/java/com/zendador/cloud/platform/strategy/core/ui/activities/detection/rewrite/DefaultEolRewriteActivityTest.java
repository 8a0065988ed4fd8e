package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.standin.DiagClientEndpoints;
import com.zendador.cloud.platform.standin.DiagRepositoryEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.framework.controller.EolRewriteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$Technician$$ControllerLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The remote EOL rewrite screen on the technician's side (route detection$rewrite$eol_remote, no extras):
 * the expert's rewrite message names a package on the platform, which is downloaded from the stand-in
 * server, written to the ECU through the box stand-in, and its rewrite log is kept and then handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultEolRewriteActivityTest {

    static final String PACKAGE = "S00F000068656C6C6F202020202000003C\nS9030000FC\n";

    /** Box stand-in with its ECU, the app's EOL file rules, the technician's controllers, the package on the platform, a remote session with expert e1. */
    public static final class Setup implements Runnable {
        @Override
        public void run() {
            new DiagnosisBoxSetup().run();
            BoxClientConfig.getInstance().setEolFileDefaultRule("ZIP").setEolFileRules("HEX,ECU,EOL,S19");
            Knife.registerKnifeLoader(Knife$$Technician$$ControllerLoader.class);
            new DiagClientEndpoints().run();
            DiagnosisCloudServer.get().reset();
            new DiagClientEndpoints().run();
            new DiagRepositoryEndpoints().run();
            try {
                OkHttpClient http = new OkHttpClient();
                String base = "http://127.0.0.1:" + DiagnosisCloudServer.PORT;
                http.newCall(new Request.Builder().url(base + "/api/client/eolfile/publish").post(new FormBody.Builder()
                        .add("fileName", "EDC17_v2.hex").add("ecuModel", "EDC17").build()).build()).execute().close();
                http.newCall(new Request.Builder().url(base + "/api/data/eol/EDC17/EDC17_v2.hex")
                        .put(RequestBody.create(MediaType.parse("application/octet-stream"), PACKAGE.getBytes(StandardCharsets.US_ASCII))).build()).execute().close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // no rewrite logs left by earlier tests
            EolRewriteLogTableDao.get().delete(EolRewriteLogTableDao.get().query());
            LoginInfoEntityPreferencesFactory.get().setToken("t1");
            RemoteAgency.getInstance().setRemoteMode(true);
            ConversationFactory.ConversationGenerator.create().withReceiver("Expert@e1").remote();
        }
    }

    @After
    public void tearDown() {
        RemoteAgency.getInstance().setRemoteMode(false);
        DiagnosisBoxSetup.release();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theExpertsPackageIsDownloadedWrittenAndItsLogHandedIn() {
        new Setup().run();
        ActivityController<DefaultEolRewriteActivity> controller = Robolectric.buildActivity(DefaultEolRewriteActivity.class).setup();
        Activity screen = controller.get();
        // shown half a second after its first resume; the technician's side in a session: the expert starts the rewrite
        BoxJobs.await(() -> screen.findViewById(R.id.btn_eol_rewrite) != null);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_eol_rewrite).getVisibility());

        EolRewriteDataModel start = new EolRewriteDataModel();
        start.setFileName("EDC17_v2.hex");
        start.setFileUrl("eol/EDC17/EDC17_v2.hex");
        RemoteManager.getInstance().onMessageReceived(GsonConvertFactory.getInstance().toJson(ConversationFactory.RemoteMessageGenerator
                .create(new EolRewriteControllerHandler.Methods.RewriteMethod(start)).get()));
        BoxJobs.await(() -> text(screen, R.id.tv_eol_flash_log).contains("操作成功") && text(screen, R.id.tv_eol_flash_log).contains(" <- "));
        assertEquals("EDC17_v2.hex", text(screen, R.id.tv_eol_file_name));
        String log = text(screen, R.id.tv_eol_flash_log);
        assertTrue(log, log.startsWith("Download file: EDC17_v2.hex\nDownloading...\nDownload Complete!\nCheck eol file...\n"));
        // the box's outcome: the downloaded package, copied beside itself, written to the connected ECU
        assertTrue(log, log.contains("EDC17 <- EDC17_v2.hex (" + PACKAGE.length() + " bytes)"));
        assertEquals(1, EolRewriteLogTableDao.get().query().size());
        assertTrue(EolRewriteLogTableDao.get().query().get(0).isSuccessful());

        // the collection service hands the log in
        EolRewriteLogSubmitExecuteBuilder.create().build().execute();
        BoxJobs.await(() -> EolRewriteLogTableDao.get().query().isEmpty());
        assertEquals(1, DiagnosisCloudServer.get().table("eolflushlog").size());
        controller.pause().stop().destroy();
    }
}
