package com.privobex.ids.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.tools.UpdateServerSetup;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.sdk.update.UpdateType;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The SDK's update service, as the SDK's start starts it with its check: the box firmware that the update
 * server has is downloaded and kept, the technician is asked, and the box is flashed with the package's image.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    private static Dialog awaitDialog(Dialog other) throws InterruptedException {
        Dialog shown = null;
        for (int i = 0; i < 300 && (shown == null || shown == other); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = ShadowDialog.getLatestDialog();
        }
        return shown;
    }

    @Test
    public void theServersBoxFirmwareIsDownloadedOfferedAndFlashed() throws Exception {
        // This test's own database (the DAOs keep theirs in a static field): no upgrade recorded yet.
        java.lang.reflect.Field orm = BusinessTableDao.class.getDeclaredField("sOrm");
        orm.setAccessible(true);
        orm.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The box as its connection left it.
        CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion("H1.0");
        CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion("S1.0");

        // The update server has firmware 2.0.0: a package holding the box's image.
        UpdateServerSetup.reset();
        UpdateServerSetup.publish("5", "S2.0.zip", "2.0.0", "box firmware 2.0.0", "");
        ByteArrayOutputStream pkg = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(pkg)) {
            zip.putNextEntry(new ZipEntry("H1_box.obd"));
            zip.write("S2.0\n".getBytes(StandardCharsets.US_ASCII));   // the image's header names its version
            zip.write(new byte[3000]);
            zip.closeEntry();
        }
        // The package's bytes as uploaded (the publish form above takes text only).
        DiagnosisCloudServer.get().register("GET", "/data/files/5/2.0.0/S2.0.zip",
                (req, s) -> new DiagnosisCloudServer.Raw(200, "application/zip", pkg.toByteArray()));

        // The process's one application is this test's: the activity stack it tracks (a static kept from earlier tests).
        java.lang.reflect.Field stack = ForegroundCallbacks.class.getDeclaredField("INSTANCE");
        stack.setAccessible(true);
        Object earlier = stack.get(null);
        stack.set(null, null);
        UpdateAppLifeCycle.get().regist(app);
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = null;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (UpdateService.class.getName().equals(intent.getComponent().getClassName())) started = intent;
        }
        assertNotNull("the SDK's start starts the update service", started);
        assertTrue(started.getBooleanExtra(UpdateService.CHECK_UPDATE, false));
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);

        try {
            offeredAndFlashed(front);
        } finally {
            service.destroy();
            stack.set(null, earlier); // as the other tests found it
        }
    }

    private static void offeredAndFlashed(Activity front) throws Exception {
        AlertDialog ask = (AlertDialog) awaitDialog(null);
        assertNotNull(ask);
        assertEquals("box firmware 2.0.0", shadowOf(ask).getMessage().toString());
        UpgradeInfoEntity kept = UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(UpdateType.CarBoxFirmware);
        assertTrue(new File(kept.getFilePath()).isFile());
        assertEquals("2.0.0", kept.getUpdateInfo().getVersionName());

        // Upgrade: the image is flashed block by block (the progress), then the technician is told to restart the box.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog done = null;
        for (int i = 0; i < 300; i++) {
            done = awaitDialog(ask);
            if (done instanceof AlertDialog && !(done instanceof android.app.ProgressDialog)) break;
        }
        assertEquals(front.getString(R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips), shadowOf((AlertDialog) done).getMessage().toString());
        // The box runs the image written: it reports its version.
        assertEquals("S2.0", CarBoxManager.getInstance().getAssistantAction().checkBox().execute().info.softwareVersion);
    }
}
