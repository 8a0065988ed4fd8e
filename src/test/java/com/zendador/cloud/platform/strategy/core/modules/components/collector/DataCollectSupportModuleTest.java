package com.zendador.cloud.platform.strategy.core.modules.components.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ModuleLoader;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The collection module the StrategyCore loader registers: the CAN bus frames monitored go to a CSV file, a row each. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectSupportModuleTest {

    @Test
    public void canBusFramesAreWrittenToANewCsvFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "rxd"));
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ModuleLoader.class);

        IDataCollectSupportModule module = (IDataCollectSupportModule) ModuleSupportWrapper.getModule("IDataCollectSupportModule");
        IDataFileCollector<List<String>> collector = module.csvFileCollectAction().canBusCsvFileCollector();
        File file = collector.createNewFile();
        assertTrue(file.getName(), file.getName().contains("#CANBUS") && file.getName().endsWith(".csv"));
        collector.recording(Arrays.asList("18FEF100,8,FF FF 00 00 00 00 00 00", "0CF00400,8,01 02 03 04 05 06 07 08"));
        collector.recording(null);

        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals((byte) 0xEF, bytes[0]);
        String text = new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
        assertEquals("18FEF100,8,FF FF 00 00 00 00 00 00\n0CF00400,8,01 02 03 04 05 06 07 08\n", text);
    }
}
