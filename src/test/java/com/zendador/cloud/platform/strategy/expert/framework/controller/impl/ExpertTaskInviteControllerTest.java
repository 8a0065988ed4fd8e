package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static com.zendador.cloud.platform.strategy.expert.TechnicianLine.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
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

/** The expert invites another expert: the invitation goes over the message line and the message server's answer decides the result. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTaskInviteControllerTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("assistantController", new DefaultAssistantControllerImpl());
            options.addSupport("carBoxController", new DefaultCarBoxControllerImpl());
        }
    }

    private TechnicianLine invited;

    @Before
    public void setUp() throws Exception {
        Knife.registerKnifeLoader(Loader.class);
        // The other side of the line: the invited expert e2's app, signed in, which answers no invitation.
        invited = new TechnicianLine(ClientType.Expert, "e2", call -> null);
        // The session is on a connected ECU: the ECU connect keeps it as the target, which the invitation carries.
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setEcuName("WP10");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
    }

    @After
    public void tearDown() throws Exception {
        if (invited != null) invited.close();
    }

    private TaskInviteDataModel invite(String clientId) throws InterruptedException {
        ExpertUserEntity user = new ExpertUserEntity();
        user.setClientId(clientId);
        AtomicReference<TaskInviteDataModel> result = new AtomicReference<>();
        new DefaultTaskInviteControllerImpl().invite(user).execute(result::set);
        assertTrue(await(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void anAcceptedInvitationIsTold() throws Exception {
        TaskInviteDataModel model = invite("Expert@e2");

        assertTrue(model.isSuccessful());
        assertEquals("Invitation sent", model.getMessage());
        String invitation = invited.call("invite").toJson();
        assertTrue(invitation, invitation.contains("Expert@e2"));
        assertTrue(invitation, invitation.contains("WP10"));
    }

    @Test
    public void aRefusedInvitationShowsTheAnswer() throws Exception {
        // e3 is not signed in: the message server refuses the invitation (2001)
        TaskInviteDataModel model = invite("Expert@e3");

        assertFalse(model.isSuccessful());
        assertEquals("专家不在线", model.getMessage());
    }
}
