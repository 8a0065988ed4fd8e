/*
 * Base for text writers whose file name is supplied by the caller through setFileName rather than
 * generated. Instances are built through DataFileWriterBridge with a folder key equal to the
 * subclass's simple name.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

public abstract class AbstractTextFileWriterImpl extends BaseFileWriterImpl {

    private String fileName;

    protected static AbstractTextFileWriterImpl createDataFileWriter(File directory,Class<? extends AbstractTextFileWriterImpl> fWriterImpl){
        WriterConfig config= WriterConfig.Builder.create()
                .setFolderKey(fWriterImpl.getSimpleName())
                .setFolderPath(directory.getAbsolutePath())
                .setSingleMaxSize(1024*1024*10L)
                .setTotalMaxSize(1024*1024*100L )
                .setLargestSaveNumberOfDays(30)
                .build();
        return (AbstractTextFileWriterImpl) DataFileWriterBridge.createFileWriter(BoxClientConfig.getInstance().getAppContext(),config, fWriterImpl);
    }

    @Override
    public String getFileRegexp() {
        return "*"+this.getFileSuffix();
    }

    @Override
    public String generateFileName() {return fileName;}

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    @Override
    public String getFileSuffix(){
        return ".txt";
    }
}
