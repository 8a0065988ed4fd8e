package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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

    private final AtomicReference<RemoteMessage> invitation = new AtomicReference<>();
    private volatile int answerCode;
    private Socket invited;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        // The session is on a connected ECU: the ECU connect keeps it as the target, which the invitation carries.
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setEcuName("WP10");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
        Knife.registerKnifeLoader(Loader.class);
        new CarBoxStandIn().run();
        RemoteManager.getInstance();
        MinaClientManager.getInstance().start(app);
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        ConversationFactory.ConversationGenerator.create().withReceiver("Technician@t1").remote();

        // The other side of the line: takes the invitation and answers it with its code.
        invited = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT);
        Thread peer = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(invited.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(invited.getOutputStream(), StandardCharsets.UTF_8);
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("{")) continue;
                    RemoteMessage call = RemoteMessage.fromJson(line);
                    if (!"invite".equals(call.getMethod())) continue;
                    invitation.set(call);
                    ResponseMsg answer = new ResponseMsg();
                    answer.code = answerCode;
                    answer.message = answerCode == 0 ? null : "the expert is busy";
                    out.write(call.createReply(answer).toJson() + "\n");
                    out.flush();
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        peer.setDaemon(true);
        peer.start();
        Thread.sleep(200);
    }

    @After
    public void tearDown() throws Exception {
        if (invited != null) invited.close();
        MinaClientManager.getInstance().closeConnect();
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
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
        assertTrue(invitation.get().toJson(), invitation.get().toJson().contains("Expert@e2"));
        assertTrue(invitation.get().toJson(), invitation.get().toJson().contains("WP10"));
    }

    @Test
    public void aRefusedInvitationShowsTheAnswer() throws Exception {
        answerCode = 1;
        TaskInviteDataModel model = invite();

        assertFalse(model.isSuccessful());
        assertEquals("the expert is busy", model.getMessage());
    }
}
