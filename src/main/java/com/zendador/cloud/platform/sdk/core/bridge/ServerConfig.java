package com.zendador.cloud.platform.sdk.core.bridge;

/**
 * Address of one server, read from its properties file (see {@link ServerPropertiesHelper}).
 */
public class ServerConfig {

    public enum Protocol {
        HTTP("http"), HTTPS("https");

        private final String protocolValue;

        Protocol(String protocolValue) {
            this.protocolValue = protocolValue;
        }

        public String getProtocolValue() {
            return protocolValue;
        }

        public static Protocol of(String value) {
            for (Protocol p : values()) {
                if (p.protocolValue.equalsIgnoreCase(value) || p.name().equalsIgnoreCase(value)) return p;
            }
            return HTTP;
        }
    }

    private final ConfigInfo configInfo;

    public ServerConfig() {
        this(new ConfigInfo());
    }

    public ServerConfig(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public ConfigInfo gainConfigInfo() {
        return configInfo;
    }

    public static class ConfigInfo {
        /** Field names are the keys of the properties file. */
        String protocol = "http";
        String hostName = "127.0.0.1";
        String hostPort = "80";
        String webContext = "";
        long timeout = 30;

        public Protocol getProtocol() {
            return Protocol.of(protocol);
        }

        public String getHostName() {
            return hostName;
        }

        public String getHostPort() {
            return hostPort;
        }

        public String getWebContext() {
            return webContext == null ? "" : webContext;
        }

        public long getTimeout() {
            return timeout;
        }

        /** protocol://host:port/webContext/ */
        public String gainServerAddress() {
            String context = getWebContext();
            if (!context.isEmpty() && !context.startsWith("/")) context = "/" + context;
            String url = getProtocol().getProtocolValue() + "://" + hostName + ":" + hostPort + context;
            return url.endsWith("/") ? url : url + "/";
        }
    }
}
