package com.zendador.sdk.knife;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.annotation.inject.ModuleInject;
import com.zendador.sdk.knife.support.ISupportController;
import com.zendador.sdk.knife.support.ISupportModule;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnifeTest {

    public static class DemoControllerImpl implements ISupportController {
    }

    public static class DemoModuleImpl implements ISupportModule {
    }

    static class Owner {
        @ControllerInject(name = "demoController")
        ISupportController controller;
        @ModuleInject(name = "IDemoModule")
        ISupportModule module;
        @ControllerInject(name = "unknownController")
        ISupportController unknown;
    }

    @Test
    public void initFindsTheLoadersAndInjectsControllersAndModules() {
        // the SDK's start sets the platform up before its loaders make the controllers
        BoxJobs.platform(RuntimeEnvironment.getApplication());
        Knife.init(RuntimeEnvironment.getApplication());
        Owner owner = new Owner();
        Knife.inject(owner);
        assertTrue(owner.controller instanceof DemoControllerImpl);
        assertTrue(owner.module instanceof DemoModuleImpl);
        assertNull(owner.unknown);
        assertSame(owner.controller, ControllerSupportWrapper.getController("demoController"));
    }
}
