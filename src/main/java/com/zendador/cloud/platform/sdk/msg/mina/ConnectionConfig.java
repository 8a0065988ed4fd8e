package com.zendador.cloud.platform.sdk.msg.mina;

import android.content.Context;

/**
 * Where and how the message client connects; the Builder's field names are the keys of
 * msg.properties (see MinaServerPropertiesHelper).
 */
public class ConnectionConfig {

    private final Context context;
    private final String serverHostName;
    private final int serverHostPort;
    private final int connectTimeout;
    private final int readBufferSize;
    private final int keepAliveRequestInterval;
    private final int keepAliveRequestTimeout;
    private final long reconnectionWaitingTime;

    private ConnectionConfig(Builder b) {
        context = b.context;
        serverHostName = b.serverHostName;
        serverHostPort = b.serverHostPort;
        connectTimeout = b.connectTimeout;
        readBufferSize = b.readBufferSize;
        keepAliveRequestInterval = b.keepAliveRequestInterval;
        keepAliveRequestTimeout = b.keepAliveRequestTimeout;
        reconnectionWaitingTime = b.reconnectionWaitingTime;
    }

    public Context getContext() {
        return context;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public int getServerHostPort() {
        return serverHostPort;
    }

    /** Milliseconds. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    /** Seconds of idleness before a keep-alive request. */
    public int getKeepAliveRequestInterval() {
        return keepAliveRequestInterval;
    }

    /** Seconds to wait for the keep-alive answer. */
    public int getKeepAliveRequestTimeout() {
        return keepAliveRequestTimeout;
    }

    /** Milliseconds between two connection attempts. */
    public long getReconnectionWaitingTime() {
        return reconnectionWaitingTime;
    }

    public static class Builder {
        private final Context context;
        private String serverHostName;
        private int serverHostPort;
        private int connectTimeout = 10000;
        private int readBufferSize = 10240;
        private int keepAliveRequestInterval = 30;
        private int keepAliveRequestTimeout = 10;
        private long reconnectionWaitingTime = 5000;

        public Builder(Context context) {
            this.context = context;
        }

        public ConnectionConfig builder() {
            return new ConnectionConfig(this);
        }
    }
}
