package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl;

import java.io.File;

/** Writes the curve chart test's monitored values, one text file each, in the given folder. */
public class CurveChartTestTextFileWriterImpl extends AbstractTextFileWriterImpl {

    public static AbstractTextFileWriterImpl createDataFileWriter(File directory) {
        return createDataFileWriter(directory, CurveChartTestTextFileWriterImpl.class);
    }
}
