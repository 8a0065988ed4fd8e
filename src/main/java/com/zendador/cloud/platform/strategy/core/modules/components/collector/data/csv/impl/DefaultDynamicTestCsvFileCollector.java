package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultDynamicTestFileWriterImpl;

/** The dynamic test's CSV file (DATA/csv/dynamicTest), laid out as the parameter test's. */
public class DefaultDynamicTestCsvFileCollector extends DefaultParameterTestCsvFileCollector {

    @Override
    protected IFileWriter createFileWriter() {
        return DefaultDynamicTestFileWriterImpl.createDataFileWriter();
    }
}
