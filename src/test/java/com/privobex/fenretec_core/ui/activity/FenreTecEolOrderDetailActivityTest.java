package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecEolOrderDetailController;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.standin.DiagSdkEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

/** The EOL order detail screen (route eol_order_detail, extra "id") shows the order the cloud keeps. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecEolOrderDetailActivityTest {

    /** The detail controller, as the SDK's knife loader (Knife$$Core$$ControllerLoader, not yet in the build) registers it. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("eolOrderDetailController", new FenreTecEolOrderDetailController());
        }
    }

    @Test
    public void theOrderOfTheRouteIdIsShown() throws Exception {
        ZendaDorSDK.getInstance().init(RuntimeEnvironment.getApplication());
        PreferenceSettingsManager.init(RuntimeEnvironment.getApplication(), new PreferenceParserImpl());
        BoxClientConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        Knife.registerKnifeLoader(Loader.class);
        DiagnosisCloudServer.get().run();
        DiagnosisCloudServer.get().reset();
        new DiagSdkEndpoints().run();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", 7);
        order.put("applicantRealName", "张师傅");
        order.put("vin", "LZZ1CLVB8JD123456");
        order.put("applyRewriteTimes", 3);
        order.put("approvalStatus", 0);
        DiagnosisCloudServer.get().table("sdk.eolOrders").add(order);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenreTecEolOrderDetailActivity.class).putExtra("id", "7");
        ActivityController<FenreTecEolOrderDetailActivity> screen = Robolectric.buildActivity(FenreTecEolOrderDetailActivity.class, intent).setup();
        TextView vin = screen.get().findViewById(R.id.tv_order_detail_vin);
        for (int i = 0; i < 250 && vin.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("LZZ1CLVB8JD123456", vin.getText().toString());
        assertEquals("张师傅", ((TextView) screen.get().findViewById(R.id.tv_order_detail_name)).getText().toString());
        assertEquals("待审核", ((TextView) screen.get().findViewById(R.id.tv_order_detail_status)).getText().toString());
    }
}
