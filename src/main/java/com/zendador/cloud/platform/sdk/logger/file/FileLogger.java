package com.zendador.cloud.platform.sdk.logger.file;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The LogWriters of the app, one per key.
 */
public final class FileLogger {

    private static final Map<String, LogWriter> WRITERS = new ConcurrentHashMap<>();

    private FileLogger() {
    }

    public static LogWriter configLogWriter(Context context, WriterConfig config) {
        LogWriter writer = new LogWriter(config);
        WRITERS.put(config.key, writer);
        return writer;
    }
}
