package com.privobex.ids.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The SDK's crash settings as RXDInitializeExecutor gives them: a crash is logged into the crash folder and the open pages close. */
@RunWith(RobolectricTestRunner.class)
public class AppCrashConfigTest {

    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void aCrashIsLoggedAndTheOpenPagesAreFinished() throws Exception {
        // ForegroundCallbacks keeps its first instance: this test's application is registered with it.
        ActivityStackManager.getInstance().register(RuntimeEnvironment.getApplication(), ForegroundCallbacks.init(RuntimeEnvironment.getApplication()));
        File crashDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash");
        new AppCrashConfig.Builder().setContext(RuntimeEnvironment.getApplication()).setCrashDir(crashDir)
                .setEnable(true).setRestartApp(false).create();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("box lost"));

        File[] logs = crashDir.listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("box lost"));
        assertTrue(page.isFinishing());
    }
}
