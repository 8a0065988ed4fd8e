package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

/** The CSV files of the CAN bus frames monitored (DATA/csv/canBus), kept as the parameter test's. */
public class DefaultCanBusCsvFileWriterImpl extends AbstractCsvFileWriterImpl {

    public static DefaultCanBusCsvFileWriterImpl createDataFileWriter() {
        return DefaultParameterTestCsvFileWriterImpl.createDataFileWriter(DefaultCanBusCsvFileWriterImpl.class);
    }

    @Override
    protected String getFileCategory() {
        return "canBus";
    }
}
