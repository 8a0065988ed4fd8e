package com.zendador.cloud.platform.sdk.msg.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageSentException;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallbackBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteMessagesTest {

    static class Channel {
        int canIndex;
        int baud;
    }

    static class OpenMethod extends BaseControllerMethod {
        OpenMethod(Channel channel) {
            super("canBusController", "openCanChannel", channel);
        }
    }

    private static RemoteMessage message(BaseControllerMethod method) {
        return RemoteMessage.newBuilder().withBean(method.getControllerName()).withMethod(method.getMethodName())
                .withArgs(method.getArgs()).build();
    }

    @Test
    public void routesReceivedCallsToTheirListenerAndAnswersToTheirCallback() {
        final List<Channel> opened = new ArrayList<>();
        MessageHandler.registerListener("canBusController", "openCanChannel", new DefaultMessageListener() {
            @Override
            protected void accept(List<Object> args) {
                opened.add(obtainParameter(args, 0, Channel.class));
            }
        });
        Channel ch = new Channel();
        ch.canIndex = 2;
        ch.baud = 500;
        RemoteManager.getInstance().onMessageReceived(message(new OpenMethod(ch)).toJson());
        assertEquals(1, opened.size());
        assertEquals(500, opened.get(0).baud);

        final List<Object> answers = new ArrayList<>();
        RemoteMessageCallback callback = new RemoteMessageCallback() {
            @Override
            public void onSuccess(RemoteMessage data) {
                answers.add(data.getArgs().get(0));
            }

            @Override
            public void onFailure(Throwable err) {
                answers.add(err);
            }
        };
        RemoteMessageCallbackBridge bridge = new RemoteMessageCallbackBridge();
        MinaClientManager.getInstance().closeConnect(); // a session another test left open
        RemoteMessage notSent = message(new OpenMethod(ch));
        bridge.subscribeMessageCallback(notSent, callback);
        assertTrue(answers.get(0) instanceof RemoteMessageSentException);

        new CarBoxStandIn().run();
        MinaClient.getInstance().init(MinaServerPropertiesHelper.createConnectionConfig(RuntimeEnvironment.getApplication()));
        assertTrue(RemoteManager.getInstance().isConnected() || MinaClientManager.getInstance().connect());
        RemoteMessage sent = message(new OpenMethod(ch));
        bridge.subscribeMessageCallback(sent, callback);
        assertEquals(1, answers.size());
        RemoteManager.getInstance().onMessageReceived(sent.createReply(Collections.singletonMap("successful", true)).toJson());
        assertEquals(2, answers.size());
        assertEquals(true, ((java.util.Map<?, ?>) answers.get(1)).get("successful"));
        MinaClientManager.getInstance().closeConnect();
    }
}
