package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.app.Application;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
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
import java.util.Arrays;
import java.util.Collections;

/** The technician's INI controller: the box's items read, only the changed ones written, nothing changed refused. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianIniInfoControllerTest {

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    private static IniInfoEntity item(IniInfoDataModel model, String code) {
        for (IniInfoEntity info : model.getInfos()) if (code.equals(info.code)) return info;
        throw new AssertionError("no " + code);
    }

    @Test
    public void onlyTheChangedItemIsWrittenToTheBox() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        // the reads are recorded as CSV under the SDK's folder tree: kept in the app's files
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "zendador"));
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        RmiIniInfoController controller = (RmiIniInfoController) ControllerSupportWrapper.getController("iniInfoController");

        IniInfoDataModel read = await(controller.readIniInfo());
        assertTrue(read.getMessage(), read.isSuccessful());
        assertEquals(box.getIniInfoAction().readIniInfo().execute().infos.size(), read.getInfos().size());
        IniInfoEntity vmax = item(read, "VMAX");
        String before = vmax.value;

        IniInfoEntity unchanged = new IniInfoEntity();
        unchanged.sid = vmax.sid;
        unchanged.value = before;
        IniInfoDataModel nothing = await(controller.writeIniInfo(Collections.singletonList(unchanged)));
        assertFalse(nothing.isSuccessful());

        IniInfoEntity changed = new IniInfoEntity();
        changed.sid = vmax.sid;
        String next = "100".equals(before) ? "101" : "100";
        changed.value = next;
        try {
            IniInfoDataModel written = await(controller.writeIniInfo(Arrays.asList(changed, unchanged)));
            assertTrue(written.getMessage(), written.isSuccessful());
            IniInfoEntity onBox = null;
            for (IniInfoEntity info : box.getIniInfoAction().readIniInfo().execute().infos) if ("VMAX".equals(info.code)) onBox = info;
            assertEquals(next, onBox.value);
        } finally {
            IniInfoEntity back = new IniInfoEntity();
            back.sid = vmax.sid;
            back.value = before;
            com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult restore = new com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult();
            restore.infos = Collections.singletonList(back);
            restore.enOK = true;
            box.getIniInfoAction().writeIniInfo(restore).execute();
        }
    }
}
