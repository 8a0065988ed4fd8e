package com.zendador.cloud.platform.sdk.msg.mina;

import com.zendador.cloud.platform.sdk.msg.mina.bus.MinaBusProvider;
import com.zendador.cloud.platform.sdk.msg.mina.filter.ClientKeepAliveFilter;
import com.zendador.cloud.platform.sdk.msg.mina.filter.KeepAliveMessageFactoryImpl;
import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The MINA message client: one text-line session (UTF-8, one message a line) to the message
 * server, kept alive with the keep-alive filter ("0x11" asked, "0x12" answered).
 */
final class MinaClient {

    private static final class Holder {
        static final MinaClient INSTANCE = new MinaClient();
    }

    static MinaClient getInstance() {
        return Holder.INSTANCE;
    }

    private ConnectionConfig config;
    private NioSocketConnector connector;
    private volatile IoSession session;
    private volatile ClientEventListener listener;
    /**
     * Set by disconnect (the user ended the line); the login clears it after its shutdown so that the
     * line connects again once the reconnection wait is over.
     */
    private volatile boolean mIsDisconnectedOperation = true;
    /** The connect the last disconnect scheduled (void once the client is set up again). */
    private Disposable reconnect;

    private MinaClient() {
    }

    synchronized void init(ConnectionConfig config) {
        if (reconnect != null) reconnect.dispose();
        closeConnect();
        if (connector != null) connector.dispose();
        this.config = config;
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(config.getConnectTimeout());
        connector.getSessionConfig().setReadBufferSize(config.getReadBufferSize());
        TextLineCodecFactory codec = new TextLineCodecFactory(Charset.forName("UTF-8"), LineDelimiter.UNIX, LineDelimiter.AUTO);
        codec.setDecoderMaxLineLength(Integer.MAX_VALUE);
        codec.setEncoderMaxLineLength(Integer.MAX_VALUE);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        connector.getFilterChain().addLast("keepAlive", new ClientKeepAliveFilter(
                config.getKeepAliveRequestInterval(), config.getKeepAliveRequestTimeout()));
        connector.setHandler(new Handler());
        mIsDisconnectedOperation = false;
    }

    void setClientEventListener(ClientEventListener listener) {
        this.listener = listener;
    }

    ConnectionConfig getConnectionConfig() {
        return config;
    }

    /** Whether the client is set up and not disconnected, so that reconnecting makes sense. */
    boolean isAvailable() {
        return !mIsDisconnectedOperation && connector != null && !connector.isDisposed();
    }

    boolean isConnected() {
        IoSession s = session;
        return s != null && s.isConnected();
    }

    /** Connects unless connected (or always, with force); true when a session is open. */
    synchronized boolean connect(boolean force) {
        if (!isAvailable()) return false;
        if (isConnected()) {
            if (!force) return true;
            closeConnect();
        }
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(config.getServerHostName(), config.getServerHostPort()));
            future.awaitUninterruptibly();
            session = future.getSession();
        } catch (RuntimeException e) {
            session = null;
        }
        return isConnected();
    }

    void closeConnect() {
        IoSession s = session;
        session = null;
        if (s != null) s.closeNow().awaitUninterruptibly(3000);
    }

    /**
     * Closes the line and keeps it closed while the flag is set; the connector is kept, and after the
     * reconnection wait the line connects again if the flag has been cleared meanwhile.
     */
    synchronized void disconnect() {
        mIsDisconnectedOperation = true;
        closeConnect();
        if (reconnect != null) reconnect.dispose();
        if (config != null) {
            reconnect = Schedulers.io().scheduleDirect(() -> connect(false), config.getReconnectionWaitingTime(), TimeUnit.MILLISECONDS);
        }
    }

    boolean sendMessage(String msg) {
        IoSession s = session;
        if (s == null || !s.isConnected() || msg == null) return false;
        return s.write(msg).awaitUninterruptibly(config.getConnectTimeout()) && s.isConnected();
    }

    private final class Handler extends IoHandlerAdapter {
        @Override
        public void sessionOpened(IoSession s) {
            // the line's own from here: the listeners (the sign-in) send on it before connect() has its future's session
            session = s;
            MinaBusProvider.SESSION_CONNECTING.post(true);
            ClientEventListener l = listener;
            if (l != null) l.onSessionOpened();
        }

        @Override
        public void sessionClosed(IoSession s) {
            if (session == s) session = null;
            MinaBusProvider.SESSION_CLOSED.post(true);
            ClientEventListener l = listener;
            if (l != null) l.onSessionClosed();
        }

        @Override
        public void messageReceived(IoSession s, Object message) {
            if (KeepAliveMessageFactoryImpl.RESPONSE.equals(message) || KeepAliveMessageFactoryImpl.REQUEST.equals(message)) return;
            ClientEventListener l = listener;
            if (l != null) l.onMessageReceived(String.valueOf(message));
        }

        @Override
        public void exceptionCaught(IoSession s, Throwable cause) {
            cause.printStackTrace();
        }
    }
}
