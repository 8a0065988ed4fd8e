package com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the collectors' file writers: one writer for each class and folder, so that every caller
 * appends to the same current file.
 */
public final class DataFileWriterBridge {

    private static final Map<String, BaseFileWriterImpl> WRITERS = new HashMap<>();

    private DataFileWriterBridge() {}

    public static synchronized <T extends BaseFileWriterImpl> T createFileWriter(Context context, WriterConfig config, Class<T> writerClass) {
        String key = writerClass.getName() + "|" + config.getFolderPath() + "|" + config.getFolderKey();
        BaseFileWriterImpl writer = WRITERS.get(key);
        if (null == writer) {
            try {
                writer = writerClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("no writer " + writerClass.getName(), e);
            }
            WRITERS.put(key, writer);
        }
        writer.setConfig(config);
        return writerClass.cast(writer);
    }
}
