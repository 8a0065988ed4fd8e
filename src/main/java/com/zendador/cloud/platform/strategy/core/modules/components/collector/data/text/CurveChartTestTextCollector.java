/*
 * Collector that writes each ParameterMonitorDataModel as JSON into a file named after the model's
 * time, using a CurveChartTestTextFileWriterImpl created for the given directory. The writer's
 * stored file name is shared state, and write sets it before creating the file.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractTextFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl.AbstractTextFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl.CurveChartTestTextFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import java.io.File;

public class CurveChartTestTextCollector extends AbstractTextFileCollector {

    private AbstractTextFileWriterImpl writer;

    protected CurveChartTestTextCollector(File directory) {
        this.writer =  CurveChartTestTextFileWriterImpl.createDataFileWriter(directory);
    }

    public static CurveChartTestTextCollector create(File directory){
        return new CurveChartTestTextCollector(directory);
    }

    @Override
    public IFileWriter getFileWriter() {
        return writer;
    }

    @Override
    public File createNewFile(){
        return this.writer.createNewFile();
    }

    public void write(ParameterMonitorDataModel model){
        // The name must be set before createNewFile, because the writer's generateFileName returns
        // only the stored name. Two models with the same time string therefore get the same file
        // name.
        this.writer.setFileName(model.getTime().toString());
        createNewFile();

        // The JSON is written only after the new file has been created for this model's name.
        String json = ObservableModelAssistant.toJson(model);
        writer.writeFile(json);
    }

    public String getFileSuffix(){
        return this.writer.getFileSuffix();
    }

    @Override
    public void recording(Object object) {

    }
}
