package com.privobex.ids.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.fenretec.tshop.diagnosis.DiagnosisUtil;
import com.fenretec.tshop.diagnosis.DiagnosisUtilTest;
import com.privobex.fenretec_core.ui.activity.EolOrderScreens;
import com.privobex.fenretec_core.ui.activity.FenreTecVehicleDiagnosisActivity;
import com.privobex.fenretec_technician.ui.activity.FenreTecHomeActivity;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.tools.UpdateServerSetup;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.cloud.platform.strategy.core.ui.activities.app.DefaultAboutActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.app.DefaultUpgradeActivity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxBench;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.sdk.update.UpdateType;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The SDK's update service, as the SDK's start starts it with its check: the box firmware that the update
 * server has is downloaded and kept, the technician is asked, and the box is flashed with the package's image;
 * with none of the SDK's screens open yet, the box connect that follows flashes it, as it flashes the one downloaded
 * on the upgrade screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.begun();
    private Object trackerBefore;

    @Before
    public void asInANewProcess() throws Exception {
        // This test's own database (the DAOs keep theirs in a static field): no upgrade recorded yet.
        Field orm = BusinessTableDao.class.getDeclaredField("sOrm");
        orm.setAccessible(true);
        orm.set(null, null);
        // The process's one application is this test's: the activity stack that the update service tracks once it
        // starts (statics kept from earlier tests).
        trackerBefore = tracker().get(null);
        tracker().set(null, null);
        Field registered = UpdateAppLifeCycle.class.getDeclaredField("isRegist");
        registered.setAccessible(true);
        registered.setBoolean(UpdateAppLifeCycle.get(), false);
    }

    @After
    public void asFound() throws Exception {
        // The box back on the firmware it began with, no firmware downloaded, none on the update server.
        File pkg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "S1.0.zip");
        try (FileOutputStream out = new FileOutputStream(pkg)) {
            out.write(firmware("S1.0"));
        }
        AtomicBoolean flashed = new AtomicBoolean();
        CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(pkg.getPath(), false,
                r -> flashed.compareAndSet(false, r.getRewriteStatus() != RewriteStatus.REWRITING));
        BoxJobs.await(flashed::get);
        UpgradeInfoTableDao.getInstance().deleteHistoryUpgradeInfo(UpdateType.CarBoxFirmware);
        UpdateServerSetup.reset();
        tracker().set(null, trackerBefore);
    }

    private static Field tracker() throws Exception {
        Field stack = ForegroundCallbacks.class.getDeclaredField("INSTANCE");
        stack.setAccessible(true);
        return stack;
    }

    /** A box firmware package: the box's image, whose header names its version. */
    private static byte[] firmware(String version) throws IOException {
        ByteArrayOutputStream pkg = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(pkg)) {
            zip.putNextEntry(new ZipEntry("H1_box.obd"));
            zip.write((version + "\n").getBytes(StandardCharsets.US_ASCII));
            zip.write(new byte[3000]);
            zip.closeEntry();
        }
        return pkg.toByteArray();
    }

    /** The update server has the box firmware of this version (num) and image version. */
    private static void publish(String num, String version) throws IOException {
        UpdateServerSetup.reset();
        UpdateServerSetup.publish("5", version + ".zip", num, "box firmware " + num, "");
        byte[] pkg = firmware(version);
        // The package's bytes as uploaded (the publish form takes text only).
        DiagnosisCloudServer.get().register("GET", "/data/files/5/" + num + "/" + version + ".zip",
                (req, s) -> new DiagnosisCloudServer.Raw(200, "application/zip", pkg));
    }

    /** The update service that the SDK's start asked for, as the system creates and starts it. */
    private static ServiceController<UpdateService> startedService() {
        Intent started = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (UpdateService.class.getName().equals(intent.getComponent().getClassName())) started = intent;
        }
        assertNotNull("the SDK's start starts the update service", started);
        assertTrue(started.getBooleanExtra(UpdateService.CHECK_UPDATE, false));
        return Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
    }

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
        FenreTecSdkSetup.init();
        Application app = RuntimeEnvironment.getApplication();
        // The box as its connection left it.
        CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion("H1.0");
        CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion("S1.0");

        // The update server has firmware 2.0.0: a package holding the box's image.
        publish("2.0.0", "S2.0");
        UpdateAppLifeCycle.get().regist(app);
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceController<UpdateService> service = startedService();
        try {
            offeredAndFlashed(front);
        } finally {
            service.destroy();
        }
    }

    /** A new client taken first: once it is downloaded, the check goes on to the box firmware, which is offered. */
    @Test
    public void afterTheClientsDownloadTheBoxFirmwareIsCheckedToo() throws Exception {
        FenreTecSdkSetup.init();
        CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion("H1.0");
        CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion("S1.0");
        publish("2.0.0", "S2.0");
        UpdateServerSetup.publish("6", "technician.apk", "99.0.0", "new client", "client 99.0.0");
        UpdateAppLifeCycle.get().regist(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        ServiceController<UpdateService> service = startedService();
        try {
            awaitMessage("new client").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            awaitMessage("box firmware 2.0.0");
        } finally {
            service.destroy();
        }
    }

    /** From the door: the start's check downloads the firmware while no screen of the SDK is open; the box connect writes it. */
    @Test
    public void aFirmwareDownloadedAtTheStartIsWrittenOnTheBoxConnect() throws Exception {
        new CarBoxBench().run();
        publish("2.3.1", "2.3.1");
        DiagnosisUtil.orderDiagnosis(DiagnosisUtilTest.USER, DiagnosisUtilTest.VIN);
        Intent home = FenreTecSdkSetup.nextScreen();
        ServiceController<UpdateService> service = startedService();
        try {
            BoxJobs.await(() -> UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(UpdateType.CarBoxFirmware) != null);
            FenreTecVehicleDiagnosisActivity diagnosis = Robolectric.buildActivity(FenreTecVehicleDiagnosisActivity.class,
                    DiagnosisUtilTest.connectOverWifi(home)).setup().get();
            awaitMessage(diagnosis.getString(R.string.app_info_upgrade_firmware_upgrade)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            awaitMessage(diagnosis.getString(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips));
            assertEquals("2.3.1", CarBoxManager.getInstance().getAssistantAction().checkBox().execute().info.softwareVersion);
        } finally {
            service.destroy();
        }
    }

    /**
     * From the door: the box firmware offered on the upgrade screen (the home's About, Check for updates) is only
     * downloaded there; the box connect that follows writes it, as it writes the start's download.
     */
    @Test
    public void aFirmwareDownloadedOnTheUpgradeScreenIsWrittenOnTheNextBoxConnect() throws Exception {
        new CarBoxBench().run();
        DiagnosisUtil.orderDiagnosis(DiagnosisUtilTest.USER, DiagnosisUtilTest.VIN);
        ActivityController<FenreTecHomeActivity> home = Robolectric.buildActivity(FenreTecHomeActivity.class, FenreTecSdkSetup.nextScreen()).setup();
        // The home's own check has found no box firmware; the update server has 2.3.1 after it.
        SharedPreferences checks = RuntimeEnvironment.getApplication().getSharedPreferences("evvania_update", Context.MODE_PRIVATE);
        assertTrue(BoxJobs.await(() -> checks.getAll().keySet().stream().anyMatch(key -> key.startsWith("last:") && key.endsWith("type=5"))));
        publish("2.3.1", "S2.3.1");

        EolOrderScreens.click(home.get(), "关于");
        home.pause().stop();
        Intent aboutScreen = FenreTecSdkSetup.nextScreen();
        assertEquals(DefaultAboutActivity.class.getName(), aboutScreen.getComponent().getClassName());
        DefaultAboutActivity about = Robolectric.buildActivity(DefaultAboutActivity.class, aboutScreen).setup().get();
        ListView entries = about.findViewById(com.zendador.cloud.platform.strategy.core.R.id.about_menu_items_listView);
        BoxJobs.await(() -> entries.getAdapter() != null && entries.getAdapter().getCount() > 0);
        entries.getAdapter().getView(0, null, entries).performClick();
        Intent upgradeMenu = FenreTecSdkSetup.nextScreen();
        assertEquals(DefaultUpgradeActivity.class.getName(), upgradeMenu.getComponent().getClassName());
        DefaultUpgradeActivity upgrade = Robolectric.buildActivity(DefaultUpgradeActivity.class, upgradeMenu).setup().get();
        ListView items = upgrade.findViewById(com.zendador.cloud.platform.strategy.core.R.id.upgrade_items_listView);
        BoxJobs.await(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        FormSimpleItemView firmware = null;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            FormSimpleItemView item = (FormSimpleItemView) items.getAdapter().getView(i, null, items);
            if (UpdateType.CarBoxFirmware.getName().equals(item.getItemNameView().getText().toString())) firmware = item;
        }
        firmware.performClick();
        awaitMessage("box firmware 2.3.1").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMessage(upgrade.getString(R.string.app_info_upgrade_downloaded_box_and_connect_box)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("S1.0", CarBoxManager.getInstance().getAssistantAction().checkBox().execute().info.softwareVersion);

        // Back on the home: the box connected over Wi-Fi offers the firmware and writes it.
        home.restart().resume();
        FenreTecVehicleDiagnosisActivity diagnosis = Robolectric.buildActivity(FenreTecVehicleDiagnosisActivity.class,
                DiagnosisUtilTest.connectOverWifi(home)).setup().get();
        awaitMessage(diagnosis.getString(R.string.app_info_upgrade_firmware_upgrade)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMessage(diagnosis.getString(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips));
        assertEquals("S2.3.1", CarBoxManager.getInstance().getAssistantAction().checkBox().execute().info.softwareVersion);
    }

    private static AlertDialog awaitMessage(String message) {
        assertTrue(message, BoxJobs.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()))));
        return (AlertDialog) ShadowDialog.getLatestDialog();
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
