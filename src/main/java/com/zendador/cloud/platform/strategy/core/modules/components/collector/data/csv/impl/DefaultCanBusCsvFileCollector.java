package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.AbstractCsvFileWriterImpl;

import java.io.File;
import java.util.List;

/** Writes the CAN bus frames monitored to CSV files under DATA/csv/canBus, one row per frame line. */
public class DefaultCanBusCsvFileCollector extends AbstractDataFileCollector<List<String>> {

    protected IFileWriter mWriter;

    @Override
    public IFileWriter getFileWriter() {
        if (mWriter == null) {
            File dir = new File(new File(FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA), "csv"), "canBus");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            WriterConfig config = WriterConfig.Builder.create()
                    .setFolderKey(Writer.class.getSimpleName())
                    .setFolderPath(dir.getAbsolutePath())
                    .setSingleMaxSize(10485760L)
                    .setTotalMaxSize(104857600L)
                    .setLargestSaveNumberOfDays(30)
                    .build();
            mWriter = DataFileWriterBridge.createFileWriter(BoxClientConfig.getInstance().getAppContext(), config, Writer.class);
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

    /** The CSV writer of the CAN bus files (category CANBUS in the name). */
    public static class Writer extends AbstractCsvFileWriterImpl {
        @Override
        protected String getFileCategory() {
            return "canBus";
        }
    }
}
