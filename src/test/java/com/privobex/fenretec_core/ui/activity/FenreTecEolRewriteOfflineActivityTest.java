package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;
import com.privobex.fenretec_core.dao.EolRewritePackageDetailDao;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The offline rewrite screen (route detection$rewrite$eol_offline, extras "filePath" and "id" as the
 * EOL rewrite screen gives them): the downloaded package is checked, written to the ECU through the box
 * and the result shown; a success uses up one of the package's approved rewrites.
 */
@RunWith(RobolectricTestRunner.class)
public class FenreTecEolRewriteOfflineActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    private File pkg;

    /** The box's engine connected through the ECU switch; a downloaded package with two approved rewrites. */
    @Before
    public void setUp() throws Exception {
        FenreTecVehicleEcuSwitchActivityTest.connectTheBoxEngine();
        pkg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "EDC17_v2.hex");
        Files.write(pkg.toPath(), "S00F000068656C6C6F202020202000003C\nS9030000FC\n".getBytes(StandardCharsets.US_ASCII));
        EolRewritePackageDetailEntity entity = new EolRewritePackageDetailEntity();
        entity.setId(7);
        entity.setApprovalRewriteTimes(2);
        EolRewritePackageDetailDao.get().save(entity);
    }

    /** The screen as the EOL rewrite screen opens it (its route, the package's path and id). */
    private DefaultScreen open() {
        RouterWrapper.newBuilder(RuntimeEnvironment.getApplication()).setRouterName("detection$rewrite$eol_offline").setParams(
                RouterWrapper.ParameterBuilder.create().addParam("filePath", pkg.getPath()).addParam("id", "7").build()).build().start();
        DefaultScreen screen = new DefaultScreen(Robolectric.buildActivity(FenreTecEolRewriteOfflineActivity.class, FenreTecSdkSetup.nextScreen()).setup().get());
        BoxJobs.await(() -> screen.text(R.id.tv_eol_file_name).length() > 0);
        assertEquals("EDC17_v2.hex", screen.text(R.id.tv_eol_file_name));
        return screen;
    }

    @Test
    public void thePackageIsWrittenToTheEcuAndUsesUpOneRewrite() {
        DefaultScreen screen = open();
        screen.rewrite();
        BoxJobs.await(() -> screen.text(R.id.tv_eol_flash_log).contains("操作成功"));
        assertEquals("EDC17 <- EDC17_v2.hex (" + pkg.length() + " bytes)\n操作成功", screen.text(R.id.tv_eol_flash_log));
        assertTrue(screen.activity.findViewById(R.id.btn_eol_rewrite).isEnabled());
        assertEquals(1, EolRewritePackageDetailDao.get().queryEntityById(7).getApprovalRewriteTimes());
        assertFalse("the unpacked copy is removed", new File(pkg.getParentFile(), "EDC17_v2").exists());
    }

    @Test
    public void withoutTheEcuTheWriteFailsAndNoRewriteIsUsed() {
        DefaultScreen screen = open();
        CarBoxManager.getInstance().getEcuAction().disconnectEcu().execute();
        screen.rewrite();
        BoxJobs.await(() -> screen.text(R.id.tv_eol_flash_log).length() > 0);
        assertEquals("ECU not connected", screen.text(R.id.tv_eol_flash_log));
        assertEquals(2, EolRewritePackageDetailDao.get().queryEntityById(7).getApprovalRewriteTimes());
    }

    /** The screen as its user works it: the rewrite button, then the confirmation. */
    static final class DefaultScreen {
        final android.app.Activity activity;

        DefaultScreen(android.app.Activity activity) {
            this.activity = activity;
        }

        String text(int id) {
            return ((TextView) activity.findViewById(id)).getText().toString();
        }

        void rewrite() {
            activity.findViewById(R.id.btn_eol_rewrite).performClick();
            BoxJobs.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }
}
