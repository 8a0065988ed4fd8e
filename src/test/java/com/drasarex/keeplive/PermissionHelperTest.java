package com.drasarex.keeplive;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drasarex.keeplive.strategy.DefaultStrategy;
import com.drasarex.keeplive.strategy.OppoNavigateStrategy;
import com.drasarex.keeplive.strategy.XiaomiNavigateStrategy;
import com.drasarex.keeplive.type.ManufacturerType;
import com.drasarex.keeplive.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keep-alive: the maker's strategy is chosen from the manufacturer, and its tip names the app. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    @Test
    public void theMakersStrategyIsChosenAndItsTipNamesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionHelper.initManufacturerType(app, "not a maker");
        PermissionHelper helper = PermissionHelper.getInstance(app);
        assertTrue(helper.navigateStrategy instanceof DefaultStrategy);
        assertTrue(helper.getNavigateStrategy(app, ManufacturerType.XIAOMI) instanceof XiaomiNavigateStrategy);
        assertTrue(helper.getNavigateStrategy(app, ManufacturerType.OPPO) instanceof OppoNavigateStrategy);
        String tip = new XiaomiNavigateStrategy(app).startTip();
        assertTrue(tip, tip.contains("Autostart") && !tip.contains("%s"));
        // no maker's settings screen exists here, so there is no auto-start screen to open
        assertTrue(!helper.getNavigateStrategy(app, ManufacturerType.XIAOMI).hasAutoStartMode());
    }
}
