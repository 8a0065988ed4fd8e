package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import static com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup.await;
import static com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup.publish;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup;
import com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryControllersTest;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultKnowledgeAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultPopHistoryAdapter;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.sdk.knife.Knife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older knowledge base home page (no screen of the app shows it): tabs per category, a search kept in the user's history. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryHomePageFragmentTest {

    /** A plain screen holding the page. */
    public static class Host extends DefaultFragmentActivity {
        @Override
        protected Fragment onProvideFragment() {
            return new RepositoryHomePageFragment();
        }
    }

    @Test
    public void aSearchListsTheArticlesAndIsKeptInTheHistory() throws Exception {
        RepositoryCloudSetup.start();
        Knife.registerKnifeLoader(RepositoryControllersTest.BoxLinkLoader.class);
        LoginInfoEntity login = new LoginInfoEntity();
        login.userName = "li.na";
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, login);
        publish("title", "Rail pressure too low", "pcode", "P0087", "typeId", "1", "typeName", "Fault cases",
                "vehicleBrand", "JF", "vehicleSeries", "J6", "vehicleModel", "J6P", "ecuModel", "EDC17");
        publish("title", "Boost leak check", "pcode", "P0299", "typeId", "1", "typeName", "Fault cases",
                "vehicleBrand", "JF", "vehicleSeries", "J7", "vehicleModel", "J7H", "ecuModel", "EDC17");
        publish("title", "Injector wiring", "pcode", "P0087", "typeId", "2", "typeName", "Repair guides",
                "vehicleBrand", "DF", "vehicleSeries", "KL", "vehicleModel", "KL5", "ecuModel", "DCM3.7");

        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        Host screen = host.get();
        RecyclerView articles = screen.findViewById(R.id.recyclerRepositoryHistory);
        DefaultKnowledgeAdapter list = (DefaultKnowledgeAdapter) articles.getAdapter();
        // The categories become tabs; the first one's articles are listed.
        await(() -> list.getItemCount() == 2);
        assertEquals(2, list.getItemCount());

        EditText code = screen.findViewById(R.id.repository_input_dt_phenomen_et);
        code.setText(" P0087 ");
        screen.findViewById(R.id.repository_search_fancybtn).performClick();
        await(() -> list.getItemCount() == 1);
        assertEquals("Rail pressure too low", list.getList().get(0).getTitle());

        // The code searched is the first of the user's code history, shown in its pop-up.
        screen.findViewById(R.id.repository_show_search_history_iv).performClick();
        RepositoryHomePageFragment page = (RepositoryHomePageFragment) screen.getSupportFragmentManager().getFragments().get(0);
        DefaultPopHistoryAdapter history = page.viewHolder.popHistoryAdapter;
        await(() -> history.getCount() > 0);
        assertEquals("P0087", history.getItem(0).getHis_keyword());
        ScreenWait.close(host);
    }
}
