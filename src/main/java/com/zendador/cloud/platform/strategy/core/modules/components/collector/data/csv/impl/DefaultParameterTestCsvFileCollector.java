package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultParameterTestCsvFileWriterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameter test's CSV file (DATA/csv/parameterTest): a header of the time and the selected
 * parameters (each followed by its work condition range column when a work condition is on), then
 * a row per monitored reading.
 */
public class DefaultParameterTestCsvFileCollector extends AbstractDataFileCollector<List<String>> {

    protected IFileWriter mWriter;

    @Override
    public IFileWriter getFileWriter() {
        if (mWriter == null) {
            mWriter = createFileWriter();
        }
        return mWriter;
    }

    protected IFileWriter createFileWriter() {
        return DefaultParameterTestCsvFileWriterImpl.createDataFileWriter();
    }

    public void start(List<ParameterItemModel> items) {
        start(items, null);
    }

    /** Writes the header; with a work condition tag each parameter has its range column after it. */
    public void start(List<ParameterItemModel> items, String workConditionTag) {
        List<String> header = new ArrayList<>();
        header.add(BoxClientConfig.getInstance().getAppContext().getString(R.string.collector_csv_file_curve_chart_column_time));
        if (items != null) {
            for (ParameterItemModel item : items) {
                String unit = item.unitName == null || item.unitName.isEmpty() ? "" : "(" + item.unitName + ")";
                header.add(item.name + unit);
                if (workConditionTag != null) header.add(item.name + "(" + workConditionTag + ")");
            }
        }
        writeLine(header);
    }

    public void writeLine(List<String> values) {
        if (values == null || values.isEmpty()) return;
        getFileWriter().writeFile(DataCsvFileCollector.getInstance().generateLineCsvText(values.toArray(new String[0])) + "\n");
    }

    @Override
    public void recording(List<String> values) {
        writeLine(values);
    }
}
