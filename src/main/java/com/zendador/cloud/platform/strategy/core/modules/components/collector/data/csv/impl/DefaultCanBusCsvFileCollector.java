package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultCanBusCsvFileWriterImpl;

import java.util.List;

/** Writes the CAN bus frames monitored to CSV files under DATA/csv/canBus, one row per frame line. */
public class DefaultCanBusCsvFileCollector extends AbstractDataFileCollector<List<String>> {

    protected IFileWriter mWriter;

    @Override
    public IFileWriter getFileWriter() {
        if (mWriter == null) {
            mWriter = DefaultCanBusCsvFileWriterImpl.createDataFileWriter();
        }
        return mWriter;
    }

    @Override
    public void recording(List<String> lines) {
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            getFileWriter().writeFile(line + "\n");
        }
    }
}
