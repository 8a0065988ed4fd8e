package com.zendador.cloud.platform.strategy.core.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

/** The CAN bus screens' service downloads the DBC file the partner chose (by its key on the data service) into the download folder. */
@RunWith(RobolectricTestRunner.class)
public class CanBusDataServiceTest {

    @Test
    public void theChosenDbcFileIsDownloadedUnderItsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "zendador"));
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        byte[] dbc = "BO_ 2364540158 EEC1: 8 Vector__XXX\n".getBytes(StandardCharsets.UTF_8);
        server.register("GET", "/api/data/*", (req, s) -> {
            if (!req.path.endsWith("9f2c")) throw new DiagnosisCloudServer.Failure(404, "no file " + req.path);
            return new DiagnosisCloudServer.Raw(200, "application/octet-stream", dbc);
        });

        CanBusDataService service = Robolectric.buildService(CanBusDataService.class).create().get();
        CanBusDataService bound = ((CanBusDataService.Binder) service.onBind(new Intent(app, CanBusDataService.class))).getService();
        AtomicReference<String> path = new AtomicReference<>();
        bound.setDownloadProgressCallback(new DownloadProgressCallback<ResponseBody>() {
            @Override public void update(long bytesRead, long contentLength, boolean done) { }
            @Override public void onComplete(String p) { path.set(p); }
        });
        bound.downloadFile("9f2c", "truck.dbc");
        for (int i = 0; i < 250 && path.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(path.get());
        File file = new File(path.get());
        assertEquals("truck.dbc", file.getName());
        assertTrue(file.getParentFile().getAbsolutePath().startsWith(app.getFilesDir().getAbsolutePath()));
        assertEquals(new String(dbc, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
