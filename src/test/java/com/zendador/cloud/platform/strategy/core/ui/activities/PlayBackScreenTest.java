package com.zendador.cloud.platform.strategy.core.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultCanBusCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.ui.fragments.DefaultPlayBackFragment;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** Data playback (route "app$play_back", as the home page's drawer opens it): a recorded CAN bus file played back. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackScreenTest {

    @Test
    public void aRecordedCanBusFileIsListedAndPlayedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        FileTreeHelper.getInstance().init(app.getFilesDir());
        // frames recorded as the CAN bus monitor records them
        DefaultCanBusCsvFileCollector collector = new DefaultCanBusCsvFileCollector();
        File recorded = collector.getFileWriter().createNewFile();
        collector.recording(Arrays.asList("0.010,18FEF100,8,FF FF 00 00 00 00 00 FF", "0.020,0CF00400,8,00 7D 7D 00 00 00 00 00"));

        Router.register(routes -> routes.put("app$play_back", DefaultPlayBackActivity.class));
        assertTrue(Router.startActivity(app, "app$play_back"));
        Intent open = shadowOf(app).getNextStartedActivity();
        DefaultPlayBackActivity page = Robolectric.buildActivity(DefaultPlayBackActivity.class, open).setup().get();
        DefaultPlayBackFragment fragment = (DefaultPlayBackFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(fragment.getPlayBackPath(), fragment.webView.getUrl());

        DefaultPlayBackFragment.PlayBackJavaScriptInterface playback =
                (DefaultPlayBackFragment.PlayBackJavaScriptInterface) shadowOf(fragment.webView).getJavascriptInterface("playback");
        JSONObject file = new JSONArray(playback.listFiles()).getJSONObject(0);
        assertEquals("canBus", file.getString("category"));
        assertEquals(recorded.getName(), file.getString("name"));
        JSONArray rows = new JSONArray(playback.readFile(file.getString("path")));
        assertEquals(2, rows.length());
        assertEquals("18FEF100", rows.getJSONArray(0).getString(1));
        assertEquals("00 7D 7D 00 00 00 00 00", rows.getJSONArray(1).getString(3));
        // nothing outside the recordings is read
        assertNull(playback.readFile(new File(app.getFilesDir(), "data/csv/../../shared_prefs").getPath()));

        // back asks the page to step back (Robolectric's web view runs no script: its url is then the script's);
        // on its home the page closes the screen
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:backLastPage()", shadowOf(fragment.webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        playback.close();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
