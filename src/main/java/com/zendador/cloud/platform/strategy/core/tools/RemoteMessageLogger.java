/*
 * Keeps one lazily created LogWriter that writes into a remote_message_log folder inside the app's
 * inner data directory. getInstance builds the writer on first use and builds it again whenever it
 * is null.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.logger.file.FileLogger;
import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.sdk.logger.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;

import java.io.File;

public class RemoteMessageLogger {
    private static final String LOGGER_KEY = "remote_message_log";

    private static volatile RemoteMessageLogger mInstance;

    private LogWriter logWriter;

    private RemoteMessageLogger() {
        File innerFile = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);

        File logFolder = new File(innerFile, LOGGER_KEY);
        // The folder is created before the writer is configured, because the config takes its
        // absolute path.
        if (!logFolder.exists()){
            logFolder.mkdirs();
        }

        WriterConfig config = WriterConfig.ConfigBuilder.newBuilder(LOGGER_KEY)
                .setLogFolderPath(logFolder.getAbsolutePath())
                .createConfig();

        logWriter = FileLogger.configLogWriter(BoxClientConfig.getInstance().getAppContext(), config);
    }


    public static RemoteMessageLogger getInstance(){
        // A null writer counts as missing too, so a failed configuration is tried again on the
        // next call; the check is repeated under the lock so threads that waited do not build a
        // second instance, and volatile makes the new instance visible to other threads.
        if(mInstance == null || mInstance.logWriter == null) {
            synchronized (RemoteMessageLogger.class) {
                if(mInstance == null || mInstance.logWriter == null) {
                    mInstance = new RemoteMessageLogger();
                }
            }
        }
        return mInstance;
    }

    public LogWriter getLogWriter(){
        return logWriter;
    }

}
