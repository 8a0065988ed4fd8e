package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;

import java.io.File;

/** Base of the collectors: a new file is the writer's new file. */
public abstract class AbstractDataFileCollector<T> implements IDataFileCollector<T> {

    /** UTF-8 byte order mark that starts a CSV file. */
    protected static final byte[] HEADER_CSV_CONTENT_BYTE = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    @Override
    public File createNewFile() {
        return getFileWriter().createNewFile();
    }
}
