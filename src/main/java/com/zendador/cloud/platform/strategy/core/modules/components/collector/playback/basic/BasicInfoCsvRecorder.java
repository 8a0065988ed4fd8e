/*
 * Builds a two-column name/value CSV from the basic info entries of a data model and passes it,
 * under the basic info title, to the shared DataCsvFileCollector. recordReadOperation wraps the
 * work in execute, so the rows are built inside the task it hands over rather than in the caller.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.basic;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoCsvRecorder extends BaseCsvRecorder {

    /**
     * Returns a new recorder on each call; nothing is cached here.
     */
    public static BasicInfoCsvRecorder create() {
        return new BasicInfoCsvRecorder();
    }

    public void recordReadOperation(BasicInfoDataModel dataModel) {
        execute(()->                    DataCsvFileCollector.getInstance().record(getString(R.string.collector_csv_file_data_basic_info_title),
                                                                                  _generate_csv_text(dataModel)));
    }

    /**
     * The header row is added unconditionally, so a model whose infos are null still yields a
     * one-line list holding just the name and value labels.
     */
    private List<String> _generate_csv_text(BasicInfoDataModel dataModel) {
        List<String> contents = new ArrayList<>();
        contents.add(DataCsvFileCollector.getInstance().generateLineCsvText(getString(R.string.collector_csv_file_data_basic_info_column_name),
                                                                            getString(R.string.collector_csv_file_data_basic_info_column_value)));
        if (dataModel.getInfos() != null) {
            for (BasicInfoEntity info : dataModel.getInfos()) {
                contents.add(DataCsvFileCollector.getInstance().generateLineCsvText(info.name,info.value));
            }
        }
        return contents;
    }
}
