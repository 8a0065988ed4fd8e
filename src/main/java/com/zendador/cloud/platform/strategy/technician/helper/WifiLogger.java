/*
 * Lazily creates one process-wide file log writer that writes into a "wifi_log" folder under the
 * app's inner data directory and echoes to the console; CarBoxSocketHelper uses it to record
 * socket state. getInstance builds a new instance whenever the current one holds a null writer, so
 * a writer that failed to configure is tried again on the next call.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import com.zendador.cloud.platform.sdk.logger.file.FileLogger;
import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.sdk.logger.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;

import java.io.File;

public class WifiLogger {
    /**
     * Serves both as the log folder name and as the key of the writer configuration.
     */
    private static final String WIFI_LOGGER_KEY = "wifi_log";
    private LogWriter logWriter;

    private WifiLogger() {
        FileTreeHelper fileTreeHelper = FileTreeHelper.getInstance();
        File wifiLogFolder = new File(fileTreeHelper.getInnerDir(FileTreeHelper.InnerDir.DATA),
                WIFI_LOGGER_KEY);
        // The folder is created only when it doesn't exist yet.
        if (!wifiLogFolder.exists()) {
            wifiLogFolder.mkdirs();
        }

        WriterConfig config = WriterConfig.ConfigBuilder
                .newBuilder(WIFI_LOGGER_KEY)
                .setLogFolderPath(wifiLogFolder.getAbsolutePath())
                .setAllowConsoleLog(true)
                .createConfig();

        // Uses the application context held by BoxClientConfig rather than one passed in by a
        // caller.
        logWriter = FileLogger.configLogWriter(BoxClientConfig.getInstance().getAppContext(), config);
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile WifiLogger mInstance;

    public static WifiLogger getInstance() {
        // Treats an instance whose writer is null like a missing one, so construction is repeated
        // until a writer is obtained.
        if (mInstance == null || mInstance.logWriter == null) {
            synchronized (WifiLogger.class) {
                if (mInstance == null || mInstance.logWriter == null) {
                    mInstance = new WifiLogger();
                }
            }
        }
        return mInstance;
    }

    public LogWriter getLogWriter() {
        return logWriter;
    }

}
