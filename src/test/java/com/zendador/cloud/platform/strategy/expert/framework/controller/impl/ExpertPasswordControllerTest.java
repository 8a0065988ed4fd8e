package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.standin.DiagRoleUserEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.sdk.knife.Knife;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The expert's password change through the client API: a wrong old password is refused; a right one changes it and logs out. */
@RunWith(RobolectricTestRunner.class)
public class ExpertPasswordControllerTest {

    static final AtomicInteger LOGOUTS = new AtomicInteger();

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiUserInfoController.ControllerName, (RmiUserInfoController) Proxy.newProxyInstance(
                    RmiUserInfoController.class.getClassLoader(), new Class[]{RmiUserInfoController.class},
                    (proxy, method, args) -> "logout".equals(method.getName())
                            ? DataModelObservable.<UserInfoDataModel>put(e -> { LOGOUTS.incrementAndGet(); e.onNext(new UserInfoDataModel()); })
                            : null));
        }
    }

    public static final class Providers implements ModuleLoader {
        @Override
        public void loadInto(ModuleOptions options) {
            options.addSupport("IClientApiProvider", new DefaultClientApiProvider());
        }
    }

    private static DefaultDataModel change(String oldPwd, String newPwd) throws Exception {
        AtomicReference<DefaultDataModel> got = new AtomicReference<>();
        new DefaultUpdatePasswordControllerImpl().updatePasswordController(got::set, oldPwd, newPwd);
        for (int i = 0; i < 200 && got.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return got.get();
    }

    @Test
    public void passwordChangesOnlyWithTheOldOne() throws Exception {
        BoxJobs.platform(RuntimeEnvironment.getApplication());
        Knife.registerKnifeLoader(Loader.class);
        Knife.registerKnifeLoader(Providers.class);
        new DiagRoleUserEndpoints().run();
        DiagnosisCloudServer.get().reset();
        String user = "expert1";
        LoginInfoEntityPreferencesFactory.get().setUserName(user);
        DiagRoleUserEndpoints.setPassword(user, "secret1");

        DefaultDataModel refused = change("wrong", "secret2");
        assertFalse(refused.isSuccessful());
        assertEquals(0, LOGOUTS.get());
        assertEquals("secret1", DiagnosisCloudServer.get().values().get("password:" + user));

        DefaultDataModel changed = change("secret1", "secret2");
        assertTrue(changed.isSuccessful());
        assertEquals(1, LOGOUTS.get());
        assertEquals("secret2", DiagnosisCloudServer.get().values().get("password:" + user));
    }
}
