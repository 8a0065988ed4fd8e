/*
 * Collector that owns one CAN bus playback CSV writer, created for the given directory when the
 * collector is built, and forwards file creation and line writing to it. Instances are obtained
 * only through create.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultCanBusPlaybackFileWriterImpl;

import java.io.File;
import java.util.List;

public class CanBusPlaybackFileCollector extends AbstractDataFileCollector {

    private IFileWriter writer;

    private CanBusPlaybackFileCollector(File directory) {
        this.writer =  DefaultCanBusPlaybackFileWriterImpl.createDataFileWriter(directory);
    }

    public static CanBusPlaybackFileCollector create(File directory){
        return new CanBusPlaybackFileCollector(directory);
    }

    @Override
    public IFileWriter getFileWriter() {
        return writer;
    }

    @Override
    public File createNewFile(){
        return this.writer.createNewFile();
    }

    /**
     * A null list writes nothing. For ["a","b"] the writer receives "a\n" and then "b\n".
     */
    public void recording(List<String> orgStringList){
        if(orgStringList==null){
            return;
        }
        for(String line : orgStringList){
            // One row per entry, in list order.
            this.writer.writeFile(line + "\n");
        }
    }

    public String getFileSuffix(){
        // The cast holds because createDataFileWriter asks the bridge for a
        // DefaultCanBusPlaybackFileWriterImpl, which answers ".csv".
        return ((DefaultCanBusPlaybackFileWriterImpl)this.writer).getFileSuffix();
    }

    @Override
    public void recording(Object object){

    }
}
