package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.zendador.cloud.platform.standin.DiagRoleUserEndpoints;
import com.zendador.cloud.platform.standin.DiagUserEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultExpertUserControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUpdatePasswordControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's screens, opened by their routes as the home and detection screens open them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("loginController", new DefaultUserInfoControllerImpl());
            options.addSupport("updatePasswordController", new DefaultUpdatePasswordControllerImpl());
            options.addSupport("expertUserController", new DefaultExpertUserControllerImpl());
        }
    }

    public static final class Providers implements ModuleLoader {
        @Override
        public void loadInto(ModuleOptions options) {
            options.addSupport("IClientApiProvider", new DefaultClientApiProvider());
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false).setMultiLanguage(true);
        Knife.registerKnifeLoader(Loader.class);
        Knife.registerKnifeLoader(Providers.class);
        new DiagRoleUserEndpoints().run();
        new DiagUserEndpoints().run();
        DiagnosisCloudServer.get().reset();
        DiagUserEndpoints.addTechnician("tech01", "secret1", "Ann Tech", "13800000000");
        // signed in as tech01 (what the login keeps)
        LoginInfoEntity login = new LoginInfoEntity();
        login.userName = "tech01";
        login.password = "secret1";
        LoginInfoEntityPreferencesFactory.get().setUserName("tech01");
        UserInfoDataModelHelper.getInstance().get().setLoginInfo(login);
        PreferenceSettings.getInstance().saveEnumInfo(ClientType.Technician);
        Router.register(routes -> {
            routes.put("user$login", DefaultUserLoginActivity.class);
            routes.put("user$detail", DefaultUserInfoActivity.class);
            routes.put("user$update_password", DefaultUpdatePasswordActivity.class);
            routes.put("user$expert_list", DefaultExpertUserListActivity.class);
            routes.put("user$expert_detail", DefaultExpertUserDetailActivity.class);
            routes.put("remote$calling", DefaultRemoteCallActivity.class);
        });
    }

    @SuppressWarnings("unchecked")
    private <A extends Activity> A open(String route) {
        Intent intent = Router.resolve(app, route);
        A screen = Robolectric.buildActivity((Class<A>) Router.getActivityClass(route.split("\\?")[0]), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    public static void expert(String userName, String name, boolean online, boolean idle) {
        JsonObject e = new JsonObject();
        e.addProperty("userName", userName);
        e.addProperty("realName", name);
        e.addProperty("clientId", "Expert@" + userName);
        e.addProperty("online", online);
        e.addProperty("idle", idle);
        DiagnosisCloudServer.get().table("experts").add(e);
    }

    private static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    @Test
    public void theUserDetailShowsTheSignedInUserFromTheServer() throws Exception {
        Activity screen = open("user$detail");
        assertTrue(BoxJobs.await(() -> "Ann Tech".equals(text(screen, R.id.user_info_real_name_textView))));
        assertEquals("tech01", text(screen, R.id.user_info_user_name_textView));
        assertEquals("13800000000", text(screen, R.id.user_info_phone_textView));
    }

    @Test
    public void thePasswordChangeChecksTheLengthThenChangesItOnTheServer() throws Exception {
        DiagRoleUserEndpoints.setPassword("tech01", "secret1");
        Activity screen = open("user$update_password");
        ((EditText) screen.findViewById(R.id.update_password_old_editText)).setText("secret1");
        ((EditText) screen.findViewById(R.id.update_password_new_editText)).setText("abc");
        ((EditText) screen.findViewById(R.id.update_password_sure_editText)).setText("abc");
        screen.findViewById(R.id.update_password_change_button).performClick();
        assertEquals("The new password must have 6 to 16 characters", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", DiagnosisCloudServer.get().values().get("password:tech01"));

        ((EditText) screen.findViewById(R.id.update_password_new_editText)).setText("secret22");
        ((EditText) screen.findViewById(R.id.update_password_sure_editText)).setText("secret22");
        screen.findViewById(R.id.update_password_change_button).performClick();
        assertTrue(BoxJobs.await(() -> "secret22".equals(DiagnosisCloudServer.get().values().get("password:tech01"))));
    }

    @After
    public void signOut() {
        // Neither the signed-in user (a line connected later signs him in again) nor the call asked for is left to the next tests.
        UserInfoDataModelHelper.getInstance().set(new UserInfoDataModel());
        RemoteAgency.getInstance().setRemoteCall(false);
    }

    @Test
    public void theExpertListShowsTheExpertsAndATapOpensTheExpert() throws Exception {
        UserInfoDataModelHelper.getInstance().get().setUserInfo(technician());
        expert("e1", "Bo Expert", true, true);
        expert("e2", "Cy Expert", false, false);
        Activity screen = open("user$expert_list");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(BoxJobs.await(() -> list.getAdapter().getItemCount() == 2));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        assertEquals("Bo Expert", String.valueOf(((TextView) first.findViewById(R.id.expert_user_name_textView)).getText()));
        assertEquals("Idle", String.valueOf(((TextView) first.findViewById(R.id.expert_user_status_textView)).getText()));
        first.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultExpertUserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Expert@e1", next.getStringExtra("clientId"));
    }

    @Test
    public void anIdleExpertCanBeAskedForRemoteAssistance() throws Exception {
        expert("e1", "Bo Expert", true, true);
        new NetworkLatencyManager(app, "127.0.0.1", DiagnosisCloudServer.PORT, null).start();
        assertTrue(BoxJobs.await(() -> NetworkLatencyManager.getCurrentDelay() > 0));
        Activity screen = open("user$expert_detail?clientId=Expert@e1");
        assertTrue(BoxJobs.await(() -> "Bo Expert".equals(text(screen, R.id.expert_user_name_textView))));
        View request = screen.findViewById(R.id.expert_user_request_button);
        assertEquals(View.VISIBLE, request.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.expert_user_invite_button).getVisibility());

        request.performClick();
        assertTrue(BoxJobs.await(screen::isFinishing));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultRemoteCallActivity.class.getName(), next.getComponent().getClassName());
        IUserInfoEntity asked = UserInfoDataModelHelper.getInstance().get().getRemoteUserInfo();
        assertNotNull(asked);
        assertEquals("Expert@e1", asked.getClientId());
    }

    @Test
    public void theRequestToAnExpertIsReportedWithHisUserId() throws Exception {
        expert("e1", "Bo Expert", true, true);
        ((JsonObject) DiagnosisCloudServer.get().table("experts").get(0)).addProperty("userId", "u-e1");
        Activity screen = open("user$expert_detail?clientId=Expert@e1");
        assertTrue(BoxJobs.await(() -> "Bo Expert".equals(text(screen, R.id.expert_user_name_textView))));
        screen.findViewById(R.id.expert_user_request_button).performClick();
        assertTrue(MobclickAgent.recorded().stream().anyMatch(e -> e.id.equals("app.remote.call.action.request")
                && "u-e1".equals(e.params.get("userId"))));
    }

    private static IUserInfoEntity technician() {
        com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity user =
                new com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity();
        user.setUserName("tech01");
        return user;
    }
}
