/*
 * Records a dynamic test to CSV. When recording starts, a fresh per-test CSV collector is created
 * and started with the selected parameter items, adding the work-condition tag when one applies.
 * Each monitor update then writes one row of values before the model is passed on to the parent
 * recorder. Separately, recordSetting hands a block of setting lines (test project, parameter
 * states or values, test status) to the shared DataCsvFileCollector under a setting title. One
 * shared instance is returned by create.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultDynamicTestCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestCsvRecorder;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态测试CSV采集器。
 */
public class DynamicTestCsvRecorder extends CurveChartTestCsvRecorder{

    /**
     * Returns the single instance held by Inner. The holder class is initialised on first access,
     * so the instance is created lazily and only once.
     */
    public static DynamicTestCsvRecorder create(){
        return Inner.recorder;
    }

    /**
     * Replaced on every recording start and null until the first one, so onRecordMonitor writes
     * nothing before a start.
     */
    protected DefaultDynamicTestCsvFileCollector collector;

    @Override
    protected void onRecordStart() {
        // A new collector and file are made for each recording. start is called only after the
        // parent's onRecordStart has run, and it reads mSelectedParamItems and the work-condition
        // fields.
        collector = new DefaultDynamicTestCsvFileCollector();
        collector.createNewFile();
        super.onRecordStart();
        // The tagged start is used only when work-condition mode is on and a condition is chosen;
        // otherwise the plain start is used.
        if(isOnWorkCondition && selectWorkCondition != null){
            collector.start(mSelectedParamItems,selectWorkCondition.getTag());
        }else{
            collector.start(mSelectedParamItems);
        }
    }

    @Override
    protected void onRecordMonitor(ParameterMonitorDataModel model) {
        // Reads the field once, so the null check and the write use the same collector even if a
        // new start replaces the field.
        DefaultDynamicTestCsvFileCollector collector = this.collector;
        if(collector != null){
            // The row is written before the parent sees the model; with no collector, neither
            // happens.
            collector.writeLine(getValues(model));
            super.onRecordMonitor(model);
        }
    }

    public void recordSetting(final DynamicInfoEntity info,
                              final DynamicTestDataModel testDataModel){
        // The setting lines are built inside the task passed to execute and then recorded as one
        // block under the setting title.
        execute(() ->
                DataCsvFileCollector.getInstance().record(
                        getString(R.string.collector_csv_file_data_dynamic_test_setting_title),
                        _generate_csv_content(info,testDataModel)
                )
        );
    }

    /**
     * Builds the setting block: a project line with info.name first, then parameter lines, then a
     * status line. Exceptions while building parameter lines are printed and swallowed, so the
     * project and status lines are still returned.
     */
    private List<String> _generate_csv_content(DynamicInfoEntity info,
                                               DynamicTestDataModel testDataModel) {
        List<String> dataLines = new ArrayList<>();
        DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
        // A null list throws at source.size(); the exception is caught below, leaving only the
        // project and status lines.
        List<DynamicParameterInfoEntity> source = info.dynamicParameterInfos;
        dataLines.add(collector.generateLineCsvText(getString(R.string.collector_csv_file_data_dynamic_test_project),info.name));
        try {
            int sourceSize = source.size();
            if (sourceSize > 0) {
                String title = getString(R.string.collector_csv_file_data_dynamic_test_parameter);
                DynamicTestType testType = DynamicTestType.parseModeCode(info.modeCode);
                // For cylinder deactivation, the rows come from the selected term's parameters,
                // and info's own list only supplies the sid of the cylinder that is off.
                if (testType == DynamicTestType.CylinderDeactivation) {
                    //做缸禁用要特殊处理
                    final DynamicInfoEntity selectedTerm = testDataModel.getSelectedTerm();
                    List<DynamicParameterInfoEntity> dynamicParamInfos = selectedTerm.dynamicParameterInfos;
                    // Only the first entry is read; its sid is compared with each of the selected
                    // term's parameters.
                    DynamicParameterInfoEntity nowParamItem = source.get(0);
                    Integer nowSid = nowParamItem.sid;
                    if (nowSid == null || dynamicParamInfos == null) {
                    } else {
                        int size = dynamicParamInfos.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                DynamicParameterInfoEntity dynamicParameterInfo = dynamicParamInfos.get(i);
                                if (dynamicParameterInfo == null) continue;
                                // The title goes on index 0 only. For example, with sids 1, 2, 3
                                // and nowSid 2, the rows are (title, name1, "开 "), ("", name2,
                                // "关"), ("", name3, "开 ").
                                dataLines.add(collector.generateLineCsvText(i == 0 ? title : "",
                                        dynamicParameterInfo.name,
                                        nowSid.equals(dynamicParameterInfo.sid) ? "关" : "开 "));
                            }
                        }
                    }
                } else {
                    for (int index = 0; index < sourceSize; index++) {
                        DynamicParameterInfoEntity dynamicParameterInfoEntity = source.get(index);
                        if (dynamicParameterInfoEntity == null || dynamicParameterInfoEntity.value == null)
                            continue;
                        // Text before the underscore is the raw value and text after it is the
                        // unit. "1500_rpm" gives raw "1500" and unit "rpm", while "1500" gives an
                        // empty unit. Anything after a second underscore is dropped.
                        String[] split = dynamicParameterInfoEntity.value.split("_");//下划线后为表示单位的字符
                        // The raw value is resolved against the item's content; a null result
                        // omits the row.
                        String value = ItemStyleVerifyTools.getContentForValue(split[0], dynamicParameterInfoEntity.content, false);
                        if (value != null)
                            dataLines.add(collector.generateLineCsvText(
                                    title,
                                    dynamicParameterInfoEntity.name,
                                    value,
                                    split.length > 1 ? split[1] : ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The status line is appended outside the try, so it is present even when parameter lines
        // fail.
        dataLines.add(collector.generateLineCsvText(getString(R.string.collector_csv_file_data_dynamic_test_status),testDataModel.getStatus()));
        return dataLines;
    }

    /**
     * Lazy holder for the shared instance returned by create.
     */
    private static class Inner{
        static DynamicTestCsvRecorder recorder = new DynamicTestCsvRecorder();
    }
}
