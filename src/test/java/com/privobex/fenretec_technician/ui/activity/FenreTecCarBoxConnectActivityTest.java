package com.privobex.fenretec_technician.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashSet;

/** The car box connect screen shows one tab and page per configured connect type, in the configured order. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecCarBoxConnectActivityTest {

    @Test
    public void theConfiguredTypesBecomePages() throws Exception {
        BoxClientConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        BoxClientConfig.getInstance().setCarBoxTypes(new LinkedHashSet<>(Arrays.asList(
                CarBoxConnectType.BLUETOOTH.ordinal(), CarBoxConnectType.WIFI.ordinal())));
        FenreTecCarBoxConnectActivity screen = Robolectric.buildActivity(FenreTecCarBoxConnectActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.car_box_connect_slide_view_pager);
        for (int i = 0; i < 250 && (pager.getAdapter() == null || pager.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup tabs = screen.findViewById(R.id.car_box_connect_fixed_indicator_view);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Bluetooth", textOf(tabs.getChildAt(0)));
        assertEquals("Wi-Fi", textOf(tabs.getChildAt(1)));
    }

    private static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String s = textOf(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }
}
