package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evvania.update.UpdateManager;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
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
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The technician's upgrade controller installs a downloaded protocol database and reloads the box. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianUpgradeControllerTest {

    @After
    public void releaseTheBox() {
        CarBoxManager.getInstance().getAssistantAction().configBox("127.0.0.1", 1).execute();
    }

    @Test
    public void theProtocolDatabaseIsUnpackedIntoTheFilesAndTheVarianceChecksDropped() throws Exception {
        // This test's own database (the DAOs keep theirs in a static field).
        java.lang.reflect.Field orm = BusinessTableDao.class.getDeclaredField("sOrm");
        orm.setAccessible(true);
        orm.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false).setAutoReloadCarBox(true);
        CarBoxManager box = BoxJobs.connect(app, false);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);

        VarianceInfoDao dao = VarianceInfoDao.newInstance();
        VarianceInfoEntity check = dao.queryLastByEcu();
        assertTrue(dao.saveEntity(check, new VarianceInfoBaseEntity(PowerType.EngineCar.getPowerName(), "VIN", "VIN", "X")) > 0);

        ProtocolConfigDataBaseUpdateOptions options = new ProtocolConfigDataBaseUpdateOptions(app, false);
        ProtocolConfigDataBaseUpdateInfo info = new ProtocolConfigDataBaseUpdateInfo();
        File download = UpdateManager.getInstance().getDownloadFile(info, options);
        download.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(download))) {
            zip.putNextEntry(new ZipEntry("carbox.db"));
            zip.write("protocols v2".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }

        RmiUpgradeController controller = (RmiUpgradeController) ControllerSupportWrapper.getController("upgradeController");
        AtomicBoolean done = new AtomicBoolean();
        controller.upgrade(options, info, result -> done.set(true));
        // The consumer is told already at the first progress (REWRITING); the records go at SUCCESS.
        for (int i = 0; i < 250 && (!done.get() || dao.getVarianceSize(check, PowerType.EngineCar) > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(done.get());
        assertEquals("protocols v2", new String(Files.readAllBytes(new File(app.getFilesDir(), "carbox.db").toPath()), StandardCharsets.UTF_8));
        assertEquals(0, dao.getVarianceSize(check, PowerType.EngineCar));
        assertEquals(0, dao.query().size());
    }
}
