package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The expert cancels the remote task: the cancel goes out and the expert leaves remote mode at once. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTaskCancelControllerTest {

    @Test
    public void cancellingLeavesRemoteMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        ConversationFactory.ConversationGenerator.create().withReceiver("Technician@t1").remote();
        RemoteAgency.getInstance().setRemoteMode(true);

        AtomicReference<TaskInfoDataModel> result = new AtomicReference<>();
        new DefaultTaskCancelControllerImpl().cancel(null).execute(result::set);
        for (int i = 0; i < 50 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(result.get().isSuccessful());
        assertFalse(RemoteAgency.getInstance().isRemoteMode());
    }
}
