/*
 * Configures and creates the file writer used for OBD info CSV files, placed in a csv/obdInfo
 * folder under the app's DATA inner directory.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.AbstractCsvFileWriterImpl;

import java.io.File;

public class OBDInfoCsvFileWriterImpl
        extends AbstractCsvFileWriterImpl {

    public static IFileWriter createDataFileWriter() {
        // OBD读数记录目录
        final File cacheParentDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        // Resolves to DATA/csv/obdInfo; the directories are created when missing, and the result
        // of mkdirs is not checked.
        final File cacheDir = new File(new File(cacheParentDir, "csv"), "obdInfo");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        WriterConfig writerConfig;
        // The folder key is the class's simple name. 10485760 bytes is 10 MiB, set as the single
        // size limit, and 104857600 bytes is 100 MiB, set as the total limit; 30 is passed as the
        // largest number of days to save.
        writerConfig = WriterConfig.Builder.create()
                .setFolderKey(OBDInfoCsvFileWriterImpl.class.getSimpleName())
                .setFolderPath(cacheDir.getAbsolutePath())
                .setSingleMaxSize(10485760L)
                .setTotalMaxSize(104857600L)
                .setLargestSaveNumberOfDays(30)
                .build();
        return DataFileWriterBridge.createFileWriter(BoxClientConfig.getInstance().getAppContext(), writerConfig, OBDInfoCsvFileWriterImpl.class);
    }

    @Override
    protected String getFileCategory() {
        return "obdInfo";
    }
}
