package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zendador.cloud.platform.strategy.core.framework.controller.impl.HomePageJobTest.collect;
import static com.zendador.cloud.platform.strategy.core.framework.controller.impl.HomePageJobTest.find;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.HomePageJobTest;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.adapter.NavigationMenuAdapterItem;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The expert's home screen: the drawer ends with the data playback entry, which opens the playback screen. */
@RunWith(RobolectricTestRunner.class)
public class ExpertHomePageControllerTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiHomePageController.ControllerName, new DefaultHomePageControllerImpl());
            options.addSupport(RmiUserInfoController.ControllerName, new DefaultUserInfoControllerImpl());
            options.addSupport(RmiUpgradeController.ControllerName, new HomePageJobTest.NoUpgradeController());
        }
    }

    @Test
    public void thePlaybackEntryOpensThePlaybackScreen() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        Knife.registerKnifeLoader(Loader.class);
        Router.register(routes -> routes.put("app$play_back", Activity.class));
        UserInfoDataModelHelper.getInstance().get().setUserInfo(null);
        ExpertUserEntity user = new ExpertUserEntity();
        user.setUserName("expert01");
        user.setRealName("Bo Expert");
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, user);

        DefaultHomePageActivity home = Robolectric.buildActivity(DefaultHomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView menu = find(home.getWindow().getDecorView(), ListView.class);
        assertNotNull(menu);
        assertEquals(5, menu.getAdapter().getCount());
        List<TextView> texts = new ArrayList<>();
        collect(home.getWindow().getDecorView(), texts);
        List<String> shown = new ArrayList<>();
        for (TextView t : texts) shown.add(String.valueOf(t.getText()));
        assertTrue(shown.toString(), shown.contains("Bo Expert"));
        assertEquals("Data playback", ((NavigationMenuAdapterItem) menu.getAdapter().getItem(4)).name);

        menu.performItemClick(null, 4, 4);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
    }
}
