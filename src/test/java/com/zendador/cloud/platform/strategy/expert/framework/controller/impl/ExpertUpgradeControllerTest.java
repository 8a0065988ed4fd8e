package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateOptions;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.tools.UpdateServerSetup;
import com.zendador.sdk.update.UpdateInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The expert's upgrade: its one item is the expert client, whose new version the update server offers. */
@RunWith(RobolectricTestRunner.class)
public class ExpertUpgradeControllerTest {

    @Test
    public void theExpertClientsNewVersionIsOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        UpdateServerSetup.reset();
        UpdateServerSetup.publish("7", "expert.apk", "3.1.0", "expert 3.1.0", "apk");

        DefaultUpgradeControllerImpl controller = new DefaultUpgradeControllerImpl();
        AtomicReference<UpgradeDataModel> model = new AtomicReference<>();
        controller.loadUpdateItems(app).execute(model::set);
        for (int i = 0; i < 50 && model.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items = model.get().getItems();
        assertEquals(1, items.size());

        AtomicReference<UpdateInfo> offered = new AtomicReference<>();
        controller.checkUpdate(items.get(0).first, items.get(0).second, new AbstractUpdateListener() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public void onShowUpdateUI(UpdateInfo updateInfo) {
                offered.set(updateInfo);
            }

            @Override
            public void onShowNoUpdateUI() {
            }

            @Override
            public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int progress) {
            }
        });
        for (int i = 0; i < 150 && offered.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(offered.get());
        assertEquals("expert 3.1.0", ((UpdateInfoEntity) offered.get()).getUpdateTips());
    }
}
