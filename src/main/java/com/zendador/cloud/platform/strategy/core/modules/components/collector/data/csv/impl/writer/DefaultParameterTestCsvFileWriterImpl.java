package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

/**
 * The parameter test's CSV files (DATA/csv/parameterTest, the category in each name): 10 MiB a
 * file, 100 MiB the folder, kept 30 days.
 */
public class DefaultParameterTestCsvFileWriterImpl extends AbstractCsvFileWriterImpl {

    public static DefaultParameterTestCsvFileWriterImpl createDataFileWriter() {
        return createDataFileWriter(DefaultParameterTestCsvFileWriterImpl.class);
    }

    protected static <T extends AbstractCsvFileWriterImpl> T createDataFileWriter(Class<T> writerClass) {
        T writer;
        try {
            writer = writerClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(writerClass.getName(), e);
        }
        String category = writer.getFileCategory();
        File dir = new File(new File(FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA), "csv"), category);
        if (!dir.exists()) dir.mkdirs();
        WriterConfig config = WriterConfig.Builder.create()
                .setFolderKey(category)
                .setFolderPath(dir.getAbsolutePath())
                .setSingleMaxSize(10485760L)
                .setTotalMaxSize(104857600L)
                .setLargestSaveNumberOfDays(30)
                .build();
        return DataFileWriterBridge.createFileWriter(BoxClientConfig.getInstance().getAppContext(), config, writerClass);
    }

    @Override
    protected String getFileCategory() {
        return "parameterTest";
    }
}
