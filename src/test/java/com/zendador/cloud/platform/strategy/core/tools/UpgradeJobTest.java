package com.zendador.cloud.platform.strategy.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Pair;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateManager;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateInfo;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The automatic upgrade of the home screens: the client's new version found, downloaded and handed to the controller. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    static String applied;
    /** The software the controller offers: the Android client, or the box firmware. */
    static boolean firmware;

    /** The upgrade controller as strategy.technician registers it: the Android client, checked on the update server. */
    @RequiresDataModel(UpgradeDataModel.class)
    public static class ClientUpgradeController extends AbstractController<UpgradeDataModel> implements RmiUpgradeController {
        @Override
        public DataModelObservable<UpgradeDataModel> loadUpdateItems(Context context) {
            return DataModelObservable.put(emitter -> {
                List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items = new ArrayList<>();
                if (firmware) {
                    items.add(new Pair<>(new DefaultUpdateOptions(context, UpdateType.CarBoxFirmware), UpdateInfoEntity.class));
                } else {
                    items.add(new Pair<>(new AndroidClientUpdateOptions(context, UpdateType.ExpertAndroidClient), AndroidClientUpdateInfo.class));
                }
                $model().setItems(items);
                emitter.onNext($model());
            });
        }

        @Override
        public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> type, AbstractUpdateListener listener) {
            UpdateManager.getInstance().check(options, type, listener);
        }

        @Override
        public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity info, ExecuteConsumer consumer) {
            try {
                applied = new String(Files.readAllBytes(UpdateManager.getInstance().getDownloadFile(info, options).toPath()), StandardCharsets.UTF_8);
                UpdateProgressInfoEntity done = new UpdateProgressInfoEntity();
                done.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                consumer.accept(done);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiUpgradeController.ControllerName, new ClientUpgradeController());
        }
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Activity start() throws Exception {
        UpdateServerSetup.reset();
        // The box firmware's newer version is not the client's: each check asks for its own type only.
        UpdateServerSetup.publish("5", "box.bin", "9.0.0", "new box.bin", "firmware 9.0.0");
        UpdateServerSetup.publish("7", "expert.apk", "2.0.0", "new expert.apk", "client 2.0.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZendaDorSDK.getInstance().init(activity.getApplication());
        BoxClientConfig.getInstance().setAppContext(activity.getApplication()).setEnabledSecurityRole(false);
        Knife.registerKnifeLoader(Loader.class);
        applied = null;
        return activity;
    }

    /** The helper's checks as the home screen starts them; the question asked, if any. */
    private static AlertDialog check(AutoUpgradeHelper helper, AlertDialog before) throws InterruptedException {
        helper.onCreate(null);
        helper.onResume();
        AlertDialog ask = null;
        for (int i = 0; i < 100 && ask == null; i++) {
            idle(1);
            ask = ShadowAlertDialog.getLatestAlertDialog();
            if (ask == before) ask = null;
        }
        return ask;
    }

    @Test
    public void theClientsNewVersionIsDownloadedAndHandedToTheController() throws Exception {
        firmware = false;
        Activity activity = start();
        AutoUpgradeHelper helper = new AutoUpgradeHelper(activity);
        AlertDialog ask = check(helper, null);
        assertNotNull(ask);
        assertEquals("new expert.apk", shadowOf(ask).getMessage().toString());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 150 && applied == null; i++) idle(1);
        assertEquals("client 2.0.0", applied);
        assertTrue(helper.isCanFinish());
        // The helper checks without installing: no installer is started.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUpgradedFirmwareIsNotOfferedAgain() throws Exception {
        firmware = true;
        Activity activity = start();
        AlertDialog ask = check(new AutoUpgradeHelper(activity), null);
        assertEquals("new box.bin", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 150 && applied == null; i++) idle(1);
        assertEquals("firmware 9.0.0", applied);

        // The upgrade records hold 9.0.0 now: the next start finds nothing newer.
        assertNull(check(new AutoUpgradeHelper(activity), ask));
    }
}
