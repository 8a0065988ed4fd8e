/*
 * Turns an INI info data model into CSV lines and hands them to the shared CSV file collector
 * under the INI-info title. recordReadOperation passes the work to the base class's execute. The
 * private builder emits a header row of type and content column labels, then one row per info
 * entry. Entries whose style parses to OPTION or SWITCH have their value mapped to display content
 * first; every other entry records its raw value.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能：INI 信息 Csv 记录
 */
public class IniInfoCsvRecorder extends BaseCsvRecorder {

    //<editor-fold desc="1F -   ====Create====">    /*............................. Create .............................*/


    public static IniInfoCsvRecorder create(){
        // Returns a new instance on each call, so callers do not share one recorder the way the
        // singleton recorders do.
        return new IniInfoCsvRecorder();
    }
    //</editor-fold>





    //<editor-fold desc="1F -   ====Methods====">    /*............................. Methods .............................*/

    public void recordReadOperation(IniInfoDataModel dataModel){
        // The title lookup and the CSV generation both happen inside the task handed to execute,
        // so the data model is only read when that task runs.
        execute(()->{
            DataCsvFileCollector.getInstance().record(
                    getString(R.string.collector_csv_file_data_ini_info_title),
                    /*记录内容*/
                    _generate_csv_text(dataModel));
        });
    }
    //</editor-fold>






    private List<String> _generate_csv_text(IniInfoDataModel dataModel) {

        final List<String> newLines = new ArrayList<>();
        final DataCsvFileCollector csvFileCollector = DataCsvFileCollector.getInstance();
        // The header row is always added, so a null or empty info list still yields a one-line
        // list.
        newLines.add(csvFileCollector.generateLineCsvText(
                getString(R.string.collector_csv_file_data_ini_info_column_type),
                getString(R.string.collector_csv_file_data_ini_info_column_content)));

        final List<IniInfoEntity> dataList = dataModel.getInfos();
        if (dataList != null && dataList.size() > 0) {
            for (IniInfoEntity item : dataList){
                ItemStyleType itemStyleType = ItemStyleVerifyTools.parseStyle(item.style);
                // OPTION and SWITCH entries are resolved against item.content to get a readable
                // text for item.value.
                if(itemStyleType == ItemStyleType.OPTION ||
                        itemStyleType == ItemStyleType.SWITCH){
                    String content = ItemStyleVerifyTools.getContentForValue(item.value, item.content, true);
                    newLines.add(csvFileCollector.generateLineCsvText(item.name, content));
                }else {
                    // Every other style, including one that parses to something else, writes the
                    // stored value unchanged.
                    newLines.add(csvFileCollector.generateLineCsvText(item.name, item.value));
                }
            }
        }
        return newLines;
    }
}
