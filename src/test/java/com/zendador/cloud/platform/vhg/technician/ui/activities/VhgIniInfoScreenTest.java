package com.zendador.cloud.platform.vhg.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.standin.DiagVhgSocketServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCarBoxControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGIniInfoControllerImpl;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The VHG's INI information screen, as the menu opens it, lists the items the VHG session answers. */
@RunWith(RobolectricTestRunner.class)
public class VhgIniInfoScreenTest {

    // the loaders it registers (the VHG's controllers) are not left to the later tests
    @Rule
    public final TestRule controllers = FenreTecSdkSetup.controllersKept();

    /** The VHG's INI and box controllers under the names the VhgTechnician loader gives them. */
    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("carBoxController", new DefaultVHGCarBoxControllerImpl());
            options.addSupport("iniInfoController", new DefaultVHGIniInfoControllerImpl());
        }
    }

    @After
    public void endTheSession() {
        WebSocketHelper.getInstance().stop();
    }

    @Test
    public void theScreenListsTheItemsTheVhgRead() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "rxd"));
        new DiagVhgSocketServer().run();
        Knife.registerKnifeLoader(Loader.class);
        VHGCacheManager.getInstance().setVin("LZZ1CLVB8JD100004").setMcode("VHG-8803");
        DiagVhgSocketServer.setIniInfos("VHG-8803", "[{\"code\":\"VMAX\",\"name\":\"Speed limit\",\"value\":\"90\",\"classify\":\"Vehicle\"},"
                + "{\"code\":\"IDLE\",\"name\":\"Idle speed\",\"value\":\"650\",\"classify\":\"Engine\"}]");
        // The VHG session the connect screen started.
        WebSocketHelper.getInstance().start(app);
        ScreenWait.await(250, WebSocketHelper.getInstance()::isConnected);

        DefaultVHGIniInfoActivity screen = Robolectric.buildActivity(DefaultVHGIniInfoActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.ini_info_classify_listView);
        ScreenWait.await(250, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        IniInfoEntity vmax = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof IniInfoEntity && "VMAX".equals(((IniInfoEntity) item).code)) vmax = (IniInfoEntity) item;
        }
        assertNotNull(vmax);
        assertEquals("90", vmax.value);
    }
}
