package com.privobex.fenretec_sdk.action;

import static com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup.publish;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;

import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.privobex.fenretec_sdk.RXDClient;
import com.zendador.cloud.platform.standin.DiagRepositoryEndpoints;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryHomePageActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeHistoryAdapter;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

/** The SDK's repository action (RXDClient.startRepositoryAction): the knowledge base home opens with the server's records. */
@RunWith(RobolectricTestRunner.class)
public class RXDRepositoryActionTest {

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Before
    public void setUp() {
        new DiagRepositoryEndpoints().run();
    }

    @Test
    public void theRepositoryHomeOpensWithTheArticlesReadBefore() throws Exception {
        publish("title", "Rail pressure too low", "pcode", "P0087", "typeId", "1", "typeName", "Fault cases",
                "vehicleBrand", "重卡", "vehicleSeries", "H系列", "vehicleModel", "H7");
        RmiRepositoryNewController repository = ControllerSupportWrapper.getController(RmiRepositoryNewController.ControllerName);
        AtomicBoolean read = new AtomicBoolean();
        repository.addRecentlyRecord(1, m -> read.set(true));
        ScreenWait.await(read::get);

        RXDClient.startRepositoryAction(RuntimeEnvironment.getApplication());
        Intent route = FenreTecSdkSetup.nextScreen();
        assertEquals(DefaultRepositoryHomePageActivity.class.getName(), route.getComponent().getClassName());
        ActivityController<DefaultRepositoryHomePageActivity> page = Robolectric.buildActivity(DefaultRepositoryHomePageActivity.class, route).setup();
        DefaultRepositoryHomePageActivity screen = page.get();
        DefaultNewKnowledgeHistoryAdapter recent = (DefaultNewKnowledgeHistoryAdapter)
                ((RecyclerView) screen.findViewById(R.id.recyclerRepositoryHistory)).getAdapter();
        // row 0 is the list's title row
        ScreenWait.await(() -> recent.getList().size() > 1);
        assertEquals(2, recent.getList().size());
        assertEquals("Rail pressure too low", recent.getList().get(1).getCyclopedia().getTitle());
        ScreenWait.close(page);
    }
}
