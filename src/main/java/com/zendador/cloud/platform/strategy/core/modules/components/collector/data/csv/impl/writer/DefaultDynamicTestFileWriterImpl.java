package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

/** The dynamic test's CSV files (DATA/csv/dynamicTest), kept as the parameter test's. */
public class DefaultDynamicTestFileWriterImpl extends DefaultParameterTestCsvFileWriterImpl {

    public static DefaultDynamicTestFileWriterImpl createDataFileWriter() {
        return createDataFileWriter(DefaultDynamicTestFileWriterImpl.class);
    }

    @Override
    protected String getFileCategory() {
        return "dynamicTest";
    }
}
