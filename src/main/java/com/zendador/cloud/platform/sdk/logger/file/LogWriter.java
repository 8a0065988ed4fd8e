package com.zendador.cloud.platform.sdk.logger.file;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends time-stamped lines to the day's file of its folder (writes are serialized).
 */
public class LogWriter {

    private final WriterConfig config;

    LogWriter(WriterConfig config) {
        this.config = config;
    }

    public void writeLog(String message) {
        writeLog(null, message);
    }

    public synchronized void writeLog(String tag, String message) {
        Date now = new Date();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + (tag == null ? "" : " [" + tag + "]") + " " + message;
        if (config.allowConsoleLog) Log.d(config.key, line);
        if (config.logFolderPath == null) return;
        File folder = new File(config.logFolderPath);
        folder.mkdirs();
        File file = new File(folder, config.key + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (Writer out = new FileWriter(file, true)) {
            out.write(line);
            out.write('\n');
        } catch (Exception e) {
            Log.e(config.key, "can't write log", e);
        }
    }
}
