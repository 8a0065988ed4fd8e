package com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

/** The maintenance schedule pages (route hybrid$maintenance_schedule): the page of the route's target, and the page's links to the others. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceScheduleScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        Router.register(routes -> routes.put("hybrid$maintenance_schedule", DefaultMaintenanceScheduleActivity.class));
        LoginInfoEntityPreferencesFactory.get().setUserName("tech01");
    }

    private static String loaded(Activity screen) throws InterruptedException {
        WebView web = screen.findViewById(screen.getResources().getIdentifier("web_view", "id", screen.getPackageName()));
        for (int i = 0; i < 300 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return shadowOf(web).getLastLoadedUrl();
    }

    private static void callPage(Activity screen, String function, Object... args) throws Exception {
        WebView web = screen.findViewById(screen.getResources().getIdentifier("web_view", "id", screen.getPackageName()));
        Object js = shadowOf(web).getJavascriptInterface("client");
        assertNotNull(js);
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(function)) {
                m.setAccessible(true);
                m.invoke(js, args);
                return;
            }
        }
        throw new AssertionError("no " + function);
    }

    @Test
    public void theHandleListOpensAnItemToEditAndTheHistoryOverItself() throws Exception {
        Activity list = Robolectric.buildActivity(DefaultMaintenanceScheduleActivity.class,
                new Intent(app, DefaultMaintenanceScheduleActivity.class).putExtra("target", "0")).setup().get();
        String url = loaded(list);
        assertTrue(url, url.startsWith("http://127.0.0.1:18080") && url.contains("/handleList.html?userName=tech01"));
        // FenreTec's DynamicWebViewAspect: the page's web view draws on the hardware layer
        assertEquals(View.LAYER_TYPE_HARDWARE, list.findViewById(list.getResources().getIdentifier("web_view", "id", list.getPackageName())).getLayerType());

        callPage(list, "forwardItemEdit", "7");
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(DefaultMaintenanceScheduleActivity.class.getName(), edit.getComponent().getClassName());
        Activity item = Robolectric.buildActivity(DefaultMaintenanceScheduleActivity.class, edit).setup().get();
        assertTrue(loaded(item).contains("/index.html?id=7"));

        callPage(list, "forwardHistoryList");
        Intent history = shadowOf(list).getNextStartedActivity();
        Activity historyList = Robolectric.buildActivity(DefaultMaintenanceScheduleActivity.class, history).setup().get();
        assertTrue(loaded(historyList).contains("/historicalRecordList.html?userName=tech01"));
        assertFalse(list.isFinishing());
    }
}
