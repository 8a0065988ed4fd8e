package com.zendador.cloud.platform.strategy.core.ui.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.strategycore.StrategyCoreRouterInitializer;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.sdk.update.UpdateType;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The about page shows the version and the entries its controller gives; an entry opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    /** The about controller as a role registers it: the version text and the update entry. */
    @RequiresDataModel(AboutDataModel.class)
    @Controller(name = "aboutController")
    public static class VersionAboutController extends AbstractController<AboutDataModel> implements RmiAboutController {
        @Override
        public void loadData(Context context, ExecuteConsumer<AboutDataModel> consumer) {
            AboutDataModel model = $model();
            model.setVersionInfos("<p>Software version</p><p>1.2.3</p>");
            model.setItems(Collections.singletonList(new AboutMenuItemEntity("Check for updates", "1.2.3", "app$upgrade_menu")));
            try {
                consumer.accept(model);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public int getVersionCode(Context context, UpdateType updateType) { return 123; }
        @Override public String getVersionName(Context context, UpdateType updateType) { return "1.2.3"; }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiAboutController.ControllerName, new VersionAboutController());
        }
    }

    @Test
    public void theAboutPageShowsTheVersionAndOpensTheUpdateEntry() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        Knife.registerKnifeLoader(Loader.class);
        Router.register(new StrategyCoreRouterInitializer());

        DefaultAboutActivity activity = Robolectric.buildActivity(DefaultAboutActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.about_version_infos_textView);
        // The page displays half a second after it resumes (a real-time timer).
        ScreenWait.await(() -> version.getText().length() > 0);
        assertTrue(version.getText().toString().contains("1.2.3"));

        ListView entries = activity.findViewById(R.id.about_menu_items_listView);
        assertEquals(1, entries.getAdapter().getCount());
        FormSimpleItemView entry = (FormSimpleItemView) entries.getAdapter().getView(0, null, entries);
        assertEquals("Check for updates", entry.getItemNameView().getText().toString());
        entry.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DefaultUpgradeActivity.class.getName(), next.getComponent().getClassName());
    }
}
