package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evvania.router.Router;
import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.standin.DiagUserEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The login screen (route user$login): a sign-in at the message server stand-in, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginScreenTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("loginController", new DefaultUserInfoControllerImpl());
        }
    }

    public static final class Providers implements ModuleLoader {
        @Override
        public void loadInto(ModuleOptions options) {
            options.addSupport("IClientApiProvider", new DefaultClientApiProvider());
        }
    }

    /** For the start command (-Dbefore): the app's settings and controllers, the stand-ins and a technician tech01/secret1. */
    public static final class Setup implements Runnable {
        @Override
        public void run() {
            Application app = RuntimeEnvironment.getApplication();
            BoxJobs.platform(app).setEnabledSecurityRole(false).setMultiLanguage(true);
            Knife.registerKnifeLoader(Loader.class);
            Knife.registerKnifeLoader(Providers.class);
            new CarBoxStandIn().run();
            new DiagUserEndpoints().run();
            DiagnosisCloudServer.get().reset();
            DiagUserEndpoints.addTechnician("tech01", "secret1", "Ann Tech", "13800000000");
        }
    }

    @After
    public void tearDown() {
        MinaClientManager.getInstance().closeConnect();
        // signed out: a line connected later would sign the user in again
        UserInfoDataModelHelper.getInstance().set(new UserInfoDataModel());
    }

    @Test
    public void aWrongPasswordIsRefusedTheRightOneOpensTheHomeScreen() throws Exception {
        new Setup().run();
        Application app = RuntimeEnvironment.getApplication();
        UserInfoDataModelHelper.getInstance().get().setUserInfo(null);
        RemoteManager.getInstance();
        MinaClientManager.getInstance().start(app);
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        Router.register(routes -> {
            routes.put("user$login", DefaultUserLoginActivity.class);
            routes.put("app$home", DefaultHomePageActivity.class);
        });

        Intent intent = Router.resolve(app, "user$login");
        DefaultUserLoginActivity screen = Robolectric.buildActivity(DefaultUserLoginActivity.class, intent).setup().get();
        // half a second after it shows, the screen fills its fields with the last sign-in (none: emptied)
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        EditText account = screen.findViewById(R.id.user_login_account_editText);
        EditText password = screen.findViewById(R.id.user_login_password_editText);

        account.setText("tech01");
        password.setText("wrong");
        screen.findViewById(R.id.user_login_button).performClick();
        // the screen shows the refusal (and then clears it from the model)
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "the password is wrong".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        password.setText("secret1");
        screen.findViewById(R.id.user_login_button).performClick();
        assertTrue(await(screen::isFinishing));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DefaultHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tech01", LoginInfoEntityPreferencesFactory.get().getUserName());
        assertEquals("Ann Tech", UserInfoDataModelHelper.getInstance().get().obtainUserInfo().getRealName());
    }
}
