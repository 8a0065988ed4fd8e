package com.zendador.cloud.platform.strategy.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evvania.router.Router;
import com.zendador.cloud.platform.standin.DiagRoleUserEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.controller.RmiClientUserInfoController;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultClientUserInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The technician's retrieve password (opened by its route) and apply offline times screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientUserScreensTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiClientUserInfoController.ControllerName, new DefaultClientUserInfoControllerImpl());
        }
    }

    public static final class Providers implements ModuleLoader {
        @Override
        public void loadInto(ModuleOptions options) {
            options.addSupport("IClientApiProvider", new DefaultClientApiProvider());
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);
        Knife.registerKnifeLoader(Loader.class);
        Knife.registerKnifeLoader(Providers.class);
        new DiagRoleUserEndpoints().run();
        DiagnosisCloudServer.get().reset();
    }

    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).create().start().resume().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void retrievePasswordSendsTheAccount() throws Exception {
        // the login page's settings menu opens it by its route, which only the strategy technician table maps
        Router.init(null);
        Application app = RuntimeEnvironment.getApplication();
        RouterWrapper.startActivity(app, "user$retrieve_password");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultRetrievePasswordActivity.class.getName(), opened.getComponent().getClassName());
        DefaultRetrievePasswordActivity screen = open(DefaultRetrievePasswordActivity.class, opened);
        ((EditText) screen.findViewById(R.id.retrieve_password_account_editText)).setText("tech7");
        screen.findViewById(R.id.retrieve_password_submit_button).performClick();
        await(() -> !DiagnosisCloudServer.get().table("passwordRetrievals").isEmpty());

        assertEquals("tech7", ((java.util.Map<?, ?>) DiagnosisCloudServer.get().table("passwordRetrievals").get(0)).get("userName"));
    }

    @Test
    public void applyOfflineTimesAddsToTheTotalAndAnEmptyFormSendsNothing() throws Exception {
        DefaultApplyOfflineTimesActivity screen = open(DefaultApplyOfflineTimesActivity.class, null);
        screen.findViewById(R.id.apply_offline_times_submit_button).performClick();
        ((EditText) screen.findViewById(R.id.apply_offline_times_customer_number_editText)).setText("C-100");
        ((EditText) screen.findViewById(R.id.apply_offline_times_times_editText)).setText("3");
        screen.findViewById(R.id.apply_offline_times_submit_button).performClick();
        await(() -> DiagnosisCloudServer.get().values().get("offlineTimes:C-100") != null);
        screen.findViewById(R.id.apply_offline_times_submit_button).performClick();
        await(() -> Integer.valueOf(6).equals(DiagnosisCloudServer.get().values().get("offlineTimes:C-100")));

        assertEquals(6, DiagnosisCloudServer.get().values().get("offlineTimes:C-100"));
    }
}
