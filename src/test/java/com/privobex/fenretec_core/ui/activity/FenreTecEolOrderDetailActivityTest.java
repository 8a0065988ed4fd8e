package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.evvania.router.Router;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The EOL order detail screen (route eol_order_detail, param "id", as the approval list opens it) shows the order the cloud keeps. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecEolOrderDetailActivityTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Before
    public void signIn() {
        EolOrderScreens.signInAndConnect();
    }

    @Test
    public void theOrderOfTheRouteIdIsShown() {
        EolOrderScreens.order(7, "tech01", 0);

        Activity screen = Robolectric.buildActivity(FenreTecEolOrderDetailActivity.class, Router.resolve(RuntimeEnvironment.getApplication(), "eol_order_detail?id=7")).setup().get();
        TextView vin = screen.findViewById(R.id.tv_order_detail_vin);
        ScreenWait.await(250, () -> vin.getText().length() > 0);
        assertEquals("LZZ1CLVB8JD123456", vin.getText().toString());
        assertEquals("张师傅", ((TextView) screen.findViewById(R.id.tv_order_detail_name)).getText().toString());
        assertEquals("待审核", ((TextView) screen.findViewById(R.id.tv_order_detail_status)).getText().toString());
    }
}
