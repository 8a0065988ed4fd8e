package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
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

import io.reactivex.schedulers.Schedulers;

/** The technician's EOL rewrite: the chosen file is checked by the box, then flashed from a working copy; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianEolRewriteControllerTest {

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    /** The call as the presenters make it: on a worker, its box answers coming on the main thread. */
    private static <M> M run(DataModelObservable<M> call) {
        AtomicReference<M> result = new AtomicReference<>();
        call.get().subscribeOn(Schedulers.io()).subscribe(result::set);
        for (int i = 0; i < 250 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        return result.get();
    }

    private static EolFileEntity file(File f) {
        EolFileEntity entity = new EolFileEntity();
        entity.setFileName(f.getName());
        entity.setSysFileName(f.getAbsolutePath());
        return entity;
    }

    @Test
    public void aChosenFileIsCheckedFlashedAndReturnedWhileAnEmptyOneIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        RmiEolRewriteController controller = (RmiEolRewriteController) ControllerSupportWrapper.getController("eolRewriteController");

        File dir = new File(app.getFilesDir(), "eol/cache");
        dir.mkdirs();
        File empty = new File(dir, "empty.hex");
        Files.write(empty.toPath(), new byte[0]);
        run(controller.selectEolFile(file(empty)));
        EolRewriteDataModel refused = run(controller.startRewrite());
        assertFalse(refused.isSuccessful());
        assertEquals(EolRewriteDataModel.OperationStep.STOP, refused.getOperationStep());

        File eol = new File(dir, "EDC17.hex");
        Files.write(eol.toPath(), ":10000000AABBCC\n".getBytes(StandardCharsets.UTF_8));
        run(controller.selectEolFile(file(eol)));
        EolRewriteDataModel flashed = run(controller.startRewrite());
        assertTrue(flashed.getMessage(), flashed.isSuccessful());
        assertEquals(EolRewriteDataModel.OperationState.COMPLETE, flashed.getOperationState());
        assertTrue(flashed.isHasExecRewrite());
        assertTrue(run(controller.rewriteReturn()).isSuccessful());
        assertFalse(run(controller.rewriteReturn()).isHasExecRewrite());
        assertEquals(2, dir.listFiles().length);
    }
}
