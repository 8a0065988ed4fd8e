package com.zendador.cloud.platform.strategy.core.ui.activities.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.evvania.router.Router;
import com.evvania.router.strategycore.StrategyCoreRouterInitializer;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.cloud.platform.strategy.core.tools.UpdateServerSetup;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyExpert$$ControllerLoader;
import com.zendador.sdk.update.UpdateType;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The about page's "check update" entry opens the upgrade menu, whose client row offers the server's new version. */
@RunWith(RobolectricTestRunner.class)
public class DefaultUpgradeActivityTest {

    /** The expert's controllers, the core routes and the client's version 3.1.0 on the update server stand-in. */
    public static final class Setup implements Runnable {
        @Override
        public void run() {
            try {
                Application app = RuntimeEnvironment.getApplication();
                ZendaDorSDK.getInstance().init(app);
                BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
                UpdateServerSetup.reset();
                UpdateServerSetup.publish("7", "expert.apk", "3.1.0", "expert 3.1.0", "apk 3.1.0");
                Knife.registerKnifeLoader(Knife$$StrategyExpert$$ControllerLoader.class);
                Router.register(new StrategyCoreRouterInitializer());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void theClientsNewVersionIsOfferedDownloadedAndInstalled() throws Exception {
        new Setup().run();
        Application app = RuntimeEnvironment.getApplication();
        DefaultAboutActivity about = Robolectric.buildActivity(DefaultAboutActivity.class).setup().get();
        ListView entries = about.findViewById(R.id.about_menu_items_listView);
        ScreenWait.await(200, () -> entries.getAdapter().getCount() > 0);
        entries.getAdapter().getView(0, null, entries).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(DefaultUpgradeActivity.class.getName(), next.getComponent().getClassName());

        DefaultUpgradeActivity upgrade = Robolectric.buildActivity(DefaultUpgradeActivity.class, next).setup().get();
        ListView items = upgrade.findViewById(R.id.upgrade_items_listView);
        ScreenWait.await(200, () -> items.getAdapter().getCount() > 0);
        // The expert's one option: its client, at the installed version.
        assertEquals(1, items.getAdapter().getCount());
        FormSimpleItemView client = (FormSimpleItemView) items.getAdapter().getView(0, null, items);
        assertEquals(UpdateType.ExpertAndroidClient.getName(), client.getItemNameView().getText().toString());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                client.getItemValueView().getText().toString());

        AlertDialog aboutsProgress = ShadowAlertDialog.getLatestAlertDialog();
        client.performClick();
        ScreenWait.await(200, () -> ShadowAlertDialog.getLatestAlertDialog() != aboutsProgress);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("expert 3.1.0", shadowOf(offer).getMessage().toString());

        // Downloading it: the installer is handed the downloaded package.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        ScreenWait.await(200, () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app.getExternalFilesDir("update"), "expert.apk");
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".rxd.fileProvider", apk), install[0].getData());
        assertEquals("apk 3.1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
