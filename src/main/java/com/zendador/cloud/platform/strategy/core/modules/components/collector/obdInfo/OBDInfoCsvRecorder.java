/*
 * Turns OBD info models into CSV rows. start creates a new file, then writes a header row of a
 * time column followed by each monitored parameter's quoted name. Each later read appends, through
 * execute, a row of a timestamp followed by each value from the model's value list. Columns line
 * up only when the value list follows the same order and length as the monitor parameter list used
 * for the header.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OBDInfoCsvRecorder extends BaseCsvRecorder {

    /**
     * Stays null until start runs; reads that arrive before start are dropped.
     */
    private OBDInfoCsvFileCollector collector;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public OBDInfoCsvRecorder() {
        super();
    }

    public void start(DefaultOBDInfoBaseDataModel model) {
        collector = new OBDInfoCsvFileCollector();
        collector.createNewFile();

        List<String> headerTextList = getHeaderText(model);
        final String columnTime = getString(R.string.collector_csv_file_curve_chart_column_time);
        // Inserted at index 0 so the header's first column matches the timestamp that generateText
        // puts first in every data row.
        headerTextList.add(0, columnTime);

        collector.recording(headerTextList);
    }

    public void recordReadOperation(DefaultOBDInfoBaseDataModel model) {
        if (collector == null) {
            return;
        }

        execute(() -> {
            // Copied into a local so the null check and the recording call act on the same
            // collector.
            OBDInfoCsvFileCollector collector = this.collector;
            if (collector != null) {
                List<String> content = generateText(model);
                collector.recording(content);
            }
        });
    }

    /**
     * Empty body: the collector stays in place after stop.
     */
    public void stop() {
    }

    /**
     * 获取数据表头文本
     */
    private List<String> getHeaderText(DefaultOBDInfoBaseDataModel model) {
        List<String> headerTextList = new ArrayList<>();
        if (model == null) {
            return headerTextList;
        }

        List<ValueFormData> paramList = model.getMonitorParamList();
        if (paramList == null || paramList.isEmpty()) {
            return headerTextList;
        }

        for (ValueFormData param : paramList) {
            // Each name is wrapped in double quotes, so a parameter named RPM becomes the cell
            // "RPM".
            headerTextList.add("\"" + param.getName() + "\"");
        }

        return headerTextList;
    }

    /**
     * 生成每行数据文本
     */
    private List<String> generateText(DefaultOBDInfoBaseDataModel model) {
        List<String> dataLineList = new ArrayList<>();
        if (model == null) {
            return dataLineList;
        }

        List<ValueFormData> paramList = model.getValueList();
        // A null value list gives an empty list, which recording skips, so no row is written.
        if (paramList == null) {
            return dataLineList;
        }

        Long dateTime = System.currentTimeMillis();

        /* 时间列前加制表符 */
        dataLineList.add("\t" + dateFormat.format(dateTime));

        // An empty value list still yields a row holding only the timestamp.
        if (paramList.isEmpty()) {
            return dataLineList;
        }

        for (ValueFormData param : paramList) {
            dataLineList.add(param.getValue());
        }

        return dataLineList;
    }
}
