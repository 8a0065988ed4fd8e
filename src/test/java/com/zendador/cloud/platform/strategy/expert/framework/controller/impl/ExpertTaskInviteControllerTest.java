package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static com.zendador.cloud.platform.strategy.expert.TechnicianLine.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.cloud.platform.strategy.expert.TechnicianLine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The expert invites another expert: the invitation goes over the message line and its answer decides the result. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTaskInviteControllerTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("assistantController", new DefaultAssistantControllerImpl());
            options.addSupport("carBoxController", new DefaultCarBoxControllerImpl());
        }
    }

    private volatile int answerCode;
    private TechnicianLine invited;

    @Before
    public void setUp() throws Exception {
        Knife.registerKnifeLoader(Loader.class);
        // The other side of the line: takes the invitation and answers it with its code.
        invited = new TechnicianLine(call -> {
            if (!"invite".equals(call.getMethod())) return null;
            ResponseMsg answer = new ResponseMsg();
            answer.code = answerCode;
            answer.message = answerCode == 0 ? null : "the expert is busy";
            return new Object[]{answer};
        });
        // The session is on a connected ECU: the ECU connect keeps it as the target, which the invitation carries.
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setEcuName("WP10");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
    }

    @After
    public void tearDown() throws Exception {
        if (invited != null) invited.close();
    }

    private TaskInviteDataModel invite() throws InterruptedException {
        ExpertUserEntity user = new ExpertUserEntity();
        user.setClientId("Expert@e2");
        AtomicReference<TaskInviteDataModel> result = new AtomicReference<>();
        new DefaultTaskInviteControllerImpl().invite(user).execute(result::set);
        assertTrue(await(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void anAcceptedInvitationIsTold() throws Exception {
        answerCode = 0;
        TaskInviteDataModel model = invite();

        assertTrue(model.isSuccessful());
        assertEquals("Invitation sent", model.getMessage());
        String invitation = invited.call("invite").toJson();
        assertTrue(invitation, invitation.contains("Expert@e2"));
        assertTrue(invitation, invitation.contains("WP10"));
    }

    @Test
    public void aRefusedInvitationShowsTheAnswer() throws Exception {
        answerCode = 1;
        TaskInviteDataModel model = invite();

        assertFalse(model.isSuccessful());
        assertEquals("the expert is busy", model.getMessage());
    }
}
