package com.zendador.cloud.platform.sdk.logger.file;

/**
 * Where a LogWriter writes (one file a day in the folder) and whether it also logs to the console.
 */
public final class WriterConfig {

    final String key;
    final String logFolderPath;
    final boolean allowConsoleLog;

    private WriterConfig(ConfigBuilder b) {
        key = b.key;
        logFolderPath = b.logFolderPath;
        allowConsoleLog = b.allowConsoleLog;
    }

    public static final class ConfigBuilder {
        private final String key;
        private String logFolderPath;
        private boolean allowConsoleLog;

        private ConfigBuilder(String key) {
            this.key = key;
        }

        public static ConfigBuilder newBuilder(String key) {
            return new ConfigBuilder(key);
        }

        public ConfigBuilder setLogFolderPath(String logFolderPath) {
            this.logFolderPath = logFolderPath;
            return this;
        }

        public ConfigBuilder setAllowConsoleLog(boolean allowConsoleLog) {
            this.allowConsoleLog = allowConsoleLog;
            return this;
        }

        public WriterConfig createConfig() {
            return new WriterConfig(this);
        }
    }
}
