package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static com.zendador.cloud.platform.strategy.expert.TechnicianLine.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.expert.TechnicianLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The expert finishes the remote task: the finish goes over the message line to the technician. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTaskFinishControllerTest {

    @Test
    public void theFinishReachesTheTechnician() throws Exception {
        try (TechnicianLine technician = new TechnicianLine(call -> null)) {
            TaskFinishMsg msg = new TaskFinishMsg();
            msg.taskCode = "T-0042";
            msg.reason = "repaired";
            AtomicReference<TaskInfoDataModel> result = new AtomicReference<>();
            new DefaultTaskFinishControllerImpl().finish("T-0042", msg).execute(result::set);

            assertTrue(await(() -> result.get() != null && technician.call("finish") != null));
            assertTrue(result.get().isSuccessful());
            RemoteMessage received = technician.call("finish");
            assertNotNull(received);
            assertTrue(received.toJson(), received.toJson().contains("repaired"));
        }
    }

    @Test
    public void theFinishNamesTheConversationsTask() throws Exception {
        try (TechnicianLine technician = new TechnicianLine(call -> null)) {
            ConversationFactory.ConversationGenerator.obtainRemote().withTaskCode("T-0043").remote();
            TaskFinishMsg msg = new TaskFinishMsg();
            msg.reason = "repaired";
            new DefaultTaskFinishControllerImpl().finish(msg).execute(model -> { });

            assertTrue(await(() -> technician.call("finish") != null));
            assertTrue(technician.call("finish").toJson(), technician.call("finish").toJson().contains("T-0043"));
        }
    }
}
