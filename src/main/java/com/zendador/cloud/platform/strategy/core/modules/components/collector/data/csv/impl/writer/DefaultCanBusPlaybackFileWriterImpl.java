/*
 * CSV writer for CAN bus playback data, built through DataFileWriterBridge with fixed size and age
 * limits. It names files by the current millisecond clock rather than by ECU, and its pattern
 * matches any name ending in ".csv".
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

public class DefaultCanBusPlaybackFileWriterImpl extends AbstractCsvFileWriterImpl {

    public static final String TAG = "DefaultCanBusPlaybackFileWriterImpl";

    public static IFileWriter createDataFileWriter(File directory){
        WriterConfig config= WriterConfig.Builder.create()
                .setFolderKey(TAG)
                .setFolderPath(directory.getAbsolutePath())
                .setSingleMaxSize(1024*1024*10L)
                .setTotalMaxSize(1024*1024*100L )
                .setLargestSaveNumberOfDays(30)
                .build();
        return DataFileWriterBridge.createFileWriter(BoxClientConfig.getInstance().getAppContext(),config, DefaultCanBusPlaybackFileWriterImpl.class);
    }

    @Override
    public String getFileRegexp() {
        return "*"+this.getFileSuffix();
    }

    @Override
    public String generateFileName() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public File copyFile(String fileSuffix){
        // Serialises callers on this instance; each call yields a fresh file named by the clock
        // and starting with the header bytes.
        synchronized(this){
            return createNewFile();
        }
    }

    @Override
    public String getFileSuffix(){
        return ".csv";
    }
}
