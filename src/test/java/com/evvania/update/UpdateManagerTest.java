package com.evvania.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zendador.cloud.platform.strategy.core.tools.UpdateServerSetup;
import com.zendador.sdk.update.AbsUpdateOptions;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.VersionTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    static class Options extends AbsUpdateOptions {
        final String local;

        Options(Context context, String local) {
            super(context);
            this.local = local;
        }

        @Override
        public String getLocalVersionName() {
            return local;
        }

        @Override
        public int getLocalVersionCode() {
            return VersionTools.parseVersion(local);
        }

        @Override
        public String getKey() {
            return "firmware:" + local;
        }
    }

    static class Listener extends AbstractUpdateListener {
        UpdateInfo shown;
        boolean none;
        Throwable error;
        boolean finished;

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void onShowUpdateUI(UpdateInfo updateInfo) {
            shown = updateInfo;
        }

        @Override
        public void onShowNoUpdateUI() {
            none = true;
        }

        @Override
        public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int progress) {
        }

        @Override
        public void onError(Throwable t) {
            error = t;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    private static Listener check(String local) throws InterruptedException {
        Listener listener = new Listener();
        UpdateManager.getInstance().check(new Options(RuntimeEnvironment.getApplication(), local), UpdateInfoEntity.class, listener);
        for (int i = 0; i < 100 && !listener.finished; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return listener;
    }

    @Test
    public void reportsANewerVersionFromTheServer() throws Exception {
        UpdateServerSetup.reset();
        UpdateServerSetup.publish("5", "box.bin", "2.1.0", "new firmware", "firmware");

        Listener older = check("1.9.9");
        assertNull(older.error);
        assertEquals("2.1.0", older.shown.getVersionName());
        assertEquals("new firmware", older.shown.getUpdateTips());

        Listener same = check("2.1.0");
        assertNull(same.shown);
        assertEquals(true, same.none);

        UpdateManager.getInstance().skipVersion(new Options(RuntimeEnvironment.getApplication(), "1.9.9"), older.shown);
        assertEquals(true, check("1.9.9").none);
    }

    @Test
    public void installHandsTheInstallerAContentLink() {
        Context app = RuntimeEnvironment.getApplication();
        UpdateManager.install(app, new java.io.File(app.getCacheDir(), "update_2.1.0"));
        assertEquals("content", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getScheme());
    }
}
