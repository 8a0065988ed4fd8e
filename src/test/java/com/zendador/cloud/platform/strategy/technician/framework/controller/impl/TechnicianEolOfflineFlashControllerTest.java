package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteOfflineController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The technician's offline EOL flash: the file is checked by the box, then written to the ECU from a working copy. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianEolOfflineFlashControllerTest {

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    private static EolRewriteDataModel await(AtomicReference<EolRewriteDataModel> result) {
        for (int i = 0; i < 250 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        return result.get();
    }

    @Test
    public void anEolFileIsCheckedThenWrittenAndItsWorkingCopyRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        RmiEolRewriteOfflineController controller = (RmiEolRewriteOfflineController) ControllerSupportWrapper.getController("eolRewriteOfflineController");

        File dir = new File(app.getFilesDir(), "eol");
        dir.mkdirs();
        AtomicReference<EolRewriteDataModel> missing = new AtomicReference<>();
        controller.checkEolFile(new File(dir, "none.hex").getPath(), missing::set);
        assertFalse(await(missing).isSuccessful());
        assertEquals(EolRewriteDataModel.OperationState.STOP, missing.get().getOperationState());

        File eol = new File(dir, "EDC17.hex");
        Files.write(eol.toPath(), ":10000000AABBCC\n".getBytes(StandardCharsets.UTF_8));
        AtomicReference<EolRewriteDataModel> checked = new AtomicReference<>();
        controller.checkEolFile(eol.getPath(), checked::set);
        assertTrue(await(checked).isSuccessful());
        assertEquals("EDC17.hex", checked.get().getFileName());
        assertEquals(EolRewriteDataModel.OperationState.READY, checked.get().getOperationState());

        AtomicReference<EolRewriteDataModel> written = new AtomicReference<>();
        controller.writeEolFile(eol.getPath(), written::set);
        assertNotNull(await(written));
        assertTrue(written.get().getMessage(), written.get().isSuccessful());
        assertEquals(EolRewriteDataModel.OperationState.COMPLETE, written.get().getOperationState());
        File[] left = dir.listFiles();
        assertEquals(1, left.length);
        assertEquals("EDC17.hex", left[0].getName());
    }
}
