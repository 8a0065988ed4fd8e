package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.evvania.update.AbstractUpdateListener;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuBuilder;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen: its controller fills the drawer, shows the signed-in user and the role's first page; ForegroundCallbacks follows it. */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {

    static final Fragment FIRST_PAGE = new Fragment();
    static final List<Integer> picked = new ArrayList<>();

    /** A role's home controller: one page of its own after the user items. */
    public static class RoleHomePageController extends BaseHomePageControllerImpl {
        @Override
        protected NavigationMenuBuilder generateNavigationMenuItems(Context context) {
            return super.generateNavigationMenuItems(context).addNoCheck("Vehicle", 0);
        }

        @Override protected Fragment getDefaultFragment() { return FIRST_PAGE; }

        @Override public void onSelectedItem(DefaultHomePageActivity activity, int position) { picked.add(position); }
    }

    /** The role's upgrade controller, with nothing to update: the home screen's upgrade check ends at once. */
    @RequiresDataModel(UpgradeDataModel.class)
    public static class NoUpgradeController extends AbstractController<UpgradeDataModel> implements RmiUpgradeController {
        @Override
        public DataModelObservable<UpgradeDataModel> loadUpdateItems(Context context) {
            return DataModelObservable.put(emitter -> {
                $model().setItems(new ArrayList<>());
                emitter.onNext($model());
            });
        }

        @Override public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> type, AbstractUpdateListener listener) { }

        @Override public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity info, ExecuteConsumer consumer) { }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiHomePageController.ControllerName, new RoleHomePageController());
            options.addSupport(RmiUserInfoController.ControllerName, new DefaultUserInfoControllerImpl());
            options.addSupport(RmiUpgradeController.ControllerName, new NoUpgradeController());
        }
    }

    @Test
    public void theHomeScreenShowsTheUserTheMenuAndThePageOfTheRole() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        Knife.registerKnifeLoader(Loader.class);
        UserInfoDataModelHelper.getInstance().get().setUserInfo(null);
        UserInfoEntityImpl user = new UserInfoEntityImpl();
        user.setUserName("tech01");
        user.setRealName("Ann Tech");
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, user);

        ForegroundCallbacks foreground = ForegroundCallbacks.get(app);
        ActivityStackManager.getInstance().register(app, foreground);
        List<String> heard = new ArrayList<>();
        foreground.addListener(new ForegroundCallbacks.Listener() {
            @Override public void onForeground() { heard.add("foreground"); }
            @Override public void onBackground() { heard.add("background"); }
        });

        ActivityController<DefaultHomePageActivity> screen = Robolectric.buildActivity(DefaultHomePageActivity.class).setup();
        DefaultHomePageActivity home = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(FIRST_PAGE, home.getSupportFragmentManager().getFragments().get(0));
        List<TextView> texts = new ArrayList<>();
        collect(home.getWindow().getDecorView(), texts);
        List<String> shown = new ArrayList<>();
        for (TextView t : texts) shown.add(String.valueOf(t.getText()));
        assertTrue(shown.toString(), shown.contains("Ann Tech") && shown.contains("tech01")
                && shown.contains("About") && shown.contains("Exit"));

        ListView menu = find(home.getWindow().getDecorView(), ListView.class);
        assertNotNull(menu);
        assertEquals(5, menu.getAdapter().getCount());
        menu.performItemClick(null, 4, 4);
        menu.performItemClick(null, 0, 0);
        assertEquals(java.util.Collections.singletonList(0), picked);

        assertTrue(foreground.isForeground() && foreground.isAppVisible());
        assertSame(home, foreground.getTopActivity());
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ForegroundCallbacks.CHECK_DELAY));
        assertFalse(foreground.isForeground() || foreground.isAppVisible());
        assertEquals(java.util.Arrays.asList("foreground", "background"), heard);
    }

    /** The text views under a view (the home screen tests' reading of a page). */
    public static void collect(android.view.View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The first view of a type under a view, or null. */
    public static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
