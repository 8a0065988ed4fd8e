package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import static com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup.await;
import static com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup.publish;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultNewKnowledgeHistoryAdapter;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

/** The knowledge base home page (route repository$home_page): recently read on opening; a search switches to the result state. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRepositoryHomePageActivityTest {

    @Test
    public void showsRecentlyReadThenEntersTheSearch() throws Exception {
        RepositoryCloudSetup.start();
        publish("title", "Rail pressure too low", "pcode", "P0087", "typeId", "1", "typeName", "Fault cases",
                "vehicleBrand", "JF", "vehicleSeries", "J6", "vehicleModel", "J6P");
        publish("title", "Boost leak check", "pcode", "P0299", "typeId", "2", "typeName", "Repair guides",
                "vehicleBrand", "JF", "vehicleSeries", "J7", "vehicleModel", "J7H");
        publish("title", "Injector wiring", "pcode", "P0087", "typeId", "2", "typeName", "Repair guides",
                "vehicleBrand", "DF", "vehicleSeries", "KL", "vehicleModel", "KL5");
        RmiRepositoryNewController controller = (RmiRepositoryNewController) ControllerSupportWrapper.getController(RmiRepositoryNewController.ControllerName);
        AtomicBoolean read = new AtomicBoolean();
        controller.addRecentlyRecord(2, m -> read.set(true));
        await(read::get);

        ActivityController<DefaultRepositoryHomePageActivity> page = Robolectric.buildActivity(DefaultRepositoryHomePageActivity.class).setup();
        DefaultRepositoryHomePageActivity screen = page.get();
        // RepositoryNewHomePageFragmentAspect titles the page
        assertEquals("维修资料", ((TitleBar) screen.findViewById(R.id.title_bar)).getTitle().toString());
        DefaultNewKnowledgeHistoryAdapter recent = (DefaultNewKnowledgeHistoryAdapter)
                ((RecyclerView) screen.findViewById(R.id.recyclerRepositoryHistory)).getAdapter();
        // row 0 of both lists is their title row
        await(() -> recent.getList().size() > 1);
        assertEquals(2, recent.getList().size());
        assertEquals("Boost leak check", recent.getList().get(1).getCyclopedia().getTitle());

        ((SearchView) screen.findViewById(R.id.svRepositoryInputSearch)).setText("P0087");
        screen.findViewById(R.id.tvRepositoryStartSearch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llRepositorySearchResult).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerRepositoryHistory).getVisibility());
        // the search runs once the brand, series and model lists are in: the code's two articles, under the title row
        DefaultNewKnowledgeAdapter found = (DefaultNewKnowledgeAdapter)
                ((RecyclerView) screen.findViewById(R.id.recyclerRepositorySearchResult)).getAdapter();
        await(() -> found.getItemCount() > 1);
        assertEquals(3, found.getItemCount());
        ScreenWait.close(page);
    }
}
