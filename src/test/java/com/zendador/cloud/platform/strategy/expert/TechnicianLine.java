package com.zendador.cloud.platform.strategy.expert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.LoginControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * What the expert's message-line tests share: the expert's SDK set up, its message line (the box stand-in's)
 * connected in a remote session with Technician@t1, and the technician's side of that line (signed in as
 * Technician@t1, or as the client the test names), which keeps every call it receives and answers it with the
 * reply arguments the test's function gives (null: no answer).
 */
public final class TechnicianLine implements Closeable {

    public final List<RemoteMessage> received = new CopyOnWriteArrayList<>();
    private final Socket socket;

    /** Sets up the expert's side, then joins the line as the technician. */
    public TechnicianLine(Function<RemoteMessage, Object[]> answer) throws Exception {
        this(ClientType.Technician, "t1", answer);
    }

    /** Sets up the expert's side, then joins the line as the app of that client type and user. */
    public TechnicianLine(ClientType type, String user, Function<RemoteMessage, Object[]> answer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        new CarBoxStandIn().run();
        RemoteManager.getInstance();
        MinaClientManager.getInstance().start(app);
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        ConversationFactory.ConversationGenerator.create().withReceiver("Technician@t1").remote();

        socket = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        // a keep-alive answered: the message line knows this peer, signed in, before the expert's first call
        out.write(signIn(type, user) + "\n");
        out.write("0x11\n");
        out.flush();
        while (!"0x12".equals(in.readLine())) { }
        Thread peer = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("{")) continue;
                    RemoteMessage call = RemoteMessage.fromJson(line);
                    if (call.getReplyId() != null) continue;   // an answer (its sign-in's), no call
                    received.add(call);
                    Object[] reply = answer.apply(call);
                    if (reply != null) {
                        out.write(call.createReply(reply).toJson() + "\n");
                        out.flush();
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        peer.setDaemon(true);
        peer.start();
    }

    /** The sign-in on the message line of the app of that client type and user (its loginController call), as the app sends it. */
    public static String signIn(ClientType type, String user) {
        LoginInfoMsg login = new LoginInfoMsg();
        login.setClientId(type, user);
        return RemoteMessageFactory.createRemoteMessage(new LoginControllerHandler.Methods.LoginMethod(login)).toJson();
    }

    /** The first call received under this method or operation name, or null. */
    public RemoteMessage call(String method) {
        for (RemoteMessage m : received) if (method.equals(m.getMethod()) || method.equals(m.getOperation())) return m;
        return null;
    }

    /** Runs the main looper until {@code done} holds, for five seconds at the most. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Override
    public void close() throws IOException {
        socket.close();
        MinaClientManager.getInstance().closeConnect();
    }
}
