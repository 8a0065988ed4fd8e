package com.privobex.fenretec_technician.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxBench;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car box connect screen (route app$car_box_connect) after the SDK's start: one tab and page per connect type the
 * SDK configures, in its order; on the Bluetooth page the paired box (CarBoxBench) is listed, and tapped, connected
 * over its serial link.
 */
@RunWith(RobolectricTestRunner.class)
public class FenreTecCarBoxConnectActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Test
    public void theConfiguredTypesBecomePagesAndThePairedBoxConnectsOverBluetooth() {
        new CarBoxBench().run();
        FragmentActivity screen = DiagnosisBoxSetup.open("app$car_box_connect");
        assertEquals(FenreTecCarBoxConnectActivity.class, screen.getClass());
        ViewPager pager = screen.findViewById(R.id.car_box_connect_slide_view_pager);
        BoxJobs.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        ViewGroup tabs = screen.findViewById(R.id.car_box_connect_fixed_indicator_view);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Bluetooth", textOf(tabs.getChildAt(0)));
        assertEquals("Wi-Fi", textOf(tabs.getChildAt(1)));

        RecyclerView[] boxes = new RecyclerView[1];
        BoxJobs.await(() -> (boxes[0] = screen.findViewById(R.id.bluetooth_connect_result_recyclerView)) != null && boxes[0].getChildCount() > 0);
        assertEquals(1, boxes[0].getAdapter().getItemCount());
        assertEquals(CarBoxBench.BOX_WIFI, ((TextView) boxes[0].getChildAt(0).findViewById(R.id.name_textView)).getText().toString());
        boxes[0].getChildAt(0).performClick();
        BoxJobs.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(CarBoxConnectType.BLUETOOTH, PreferenceSettings.getInstance().obtainEnumInfo(CarBoxConnectType.class));
        assertEquals(CarBoxBench.BOX_BLUETOOTH, CarBoxInfoSettingsPreferencesFactory.get().getBluetoothAddress());
        assertTrue(CarBoxManager.getInstance().getAssistantAction().checkBox().execute().enOK);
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
