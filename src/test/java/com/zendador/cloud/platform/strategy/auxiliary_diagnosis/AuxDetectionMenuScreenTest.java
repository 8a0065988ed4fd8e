package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evvania.router.Router;
import com.evvania.router.strategyauxiliarydiagnosis.DefaultAuxDetectionMenuActivityHelper;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DetectionMenuScreensTest;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.sdk.update.UpdateType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The aux detection menu (route "detection$menu"): once configured it offers the box's firmware found
 * in the firmware folder, and its upgrade flashes the box stand-in to the end.
 */
@RunWith(RobolectricTestRunner.class)
public class AuxDetectionMenuScreenTest {

    private File firmware;

    @Before
    public void setUp() {
        new DetectionMenuScreensTest.Setup().run();
        Router.register(routes -> routes.put("detection$menu", DefaultAuxDetectionMenuActivity.class));
        firmware = new File(new CarBoxFirmwareUpdateOptions(RuntimeEnvironment.getApplication()).getFileDirectory(), "firmware");
        firmware.mkdirs();
    }

    @After
    public void tearDown() {
        DiagnosisBoxSetup.release();
        File[] files = firmware.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            if (i > 0 && done.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private static DefaultAuxDetectionMenuActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DefaultAuxDetectionMenuActivityHelper().start(from));
        Intent open = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(DefaultAuxDetectionMenuActivity.class, open).setup().get();
    }

    private static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    @Test
    public void theFirmwareFoundIsOfferedAndItsUpgradeFlashesTheBox() throws Exception {
        CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion("H1_CL");
        try (FileOutputStream out = new FileOutputStream(new File(firmware, "H1_box.obd"))) {
            out.write(new byte[2500]);
        }
        DefaultAuxDetectionMenuActivity menu = open();
        // a ProgressDialog (an AlertDialog too) may show before the offer
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.app_info_upgrade_firmware_upgrade), message(offer));
        assertEquals(menu.getString(R.string.app_info_upgrade_next_time), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = menu.getString(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips);
        await(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && done.equals(message(ShadowDialog.getLatestDialog())));
        assertEquals(done, message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void aForcedBoxWithoutADownloadedPackageIsOfferedNothing() {
        CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion("B2_X");
        // no box firmware downloaded (an update check of an earlier SDK start may have kept one)
        UpgradeInfoTableDao.getInstance().deleteHistoryUpgradeInfo(UpdateType.CarBoxFirmware);
        ShadowDialog.reset();
        open();
        for (int i = 0; i < 60; i++) await(() -> true);
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertTrue(shown instanceof ProgressDialog || !(shown instanceof AlertDialog));
    }
}
