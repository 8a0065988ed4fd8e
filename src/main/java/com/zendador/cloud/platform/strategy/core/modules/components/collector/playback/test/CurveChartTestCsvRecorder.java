/*
 * Base for CSV recorders of live parameter tests, driven in the order start, any number of monitor
 * calls, then stop. Start snapshots the selected parameters and work-condition settings from the
 * test template controller's model and opens realtime saving on the shared CSV collector. Monitor
 * forwards each sample to that collector. Stop closes realtime saving and clears the snapshot.
 * getValues builds one row from the snapshot, so it only returns data between start and stop.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.ExtentEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CurveChartTestCsvRecorder extends BaseCsvRecorder {

    /**
     * Set on start and never cleared by stop.
     */
    protected RmiTestTemplateController mController;
    /**
     * Defines the parameter columns and their order in every row built by getValues.
     */
    protected List<ParameterItemModel> mSelectedParamItems;
    protected WorkConditionEntity selectWorkCondition;
    /**
     * Keyed by parameter sid; gives the range table used to label a value when work condition is
     * on.
     */
    protected HashMap<Integer, WorkConditionRangeEntity> extentMap;
    /**
     * When true, each parameter contributes two columns, its value and its range label.
     */
    protected boolean isOnWorkCondition = false;

    //<editor-fold desc="1F -   ====Methods====">    /*............................. Methods .............................*/



    public void recordStart(){
        execute(this::onRecordStart);
    }

    public void recordStop(){
        execute(this::onRecordStop);
    }

    public void recordMonitor(ParameterMonitorDataModel dataModel){
        execute(()-> onRecordMonitor(dataModel));
    }
    //</editor-fold>

    protected void onRecordStart() {

        // Looked up by name and cast, so a registered controller of another type would throw
        // ClassCastException here.
        mController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        TestTemplateDataModel model = mController.$model();
        mSelectedParamItems = model.getSelectedParamItems();
        selectWorkCondition = model.getSelectWorkCondition();
        isOnWorkCondition = model.isWorkCondition();
        extentMap = model.getExtentMap();

        //实时保存开始
        DataCsvFileCollector.getInstance().realtimeParamStart();
    }

    /**
     * Stops realtime saving before clearing the snapshot; getValues returns an empty list from
     * then on.
     */
    protected void onRecordStop() {

        //实时保存停止
        DataCsvFileCollector.getInstance().realtimeParamStop();

        mSelectedParamItems = null;
        selectWorkCondition = null;
        isOnWorkCondition = false;
        extentMap = null;
    }


    protected void onRecordMonitor(ParameterMonitorDataModel dataModel) {
        //实时保存（回调）
        DataCsvFileCollector.getInstance().realtimeParamRecording(dataModel);
    }

    /**
     *  从dataModel中提取已选参数的值，开启工况时每个值后附加其范围值
     */
    protected List<String> getValues(ParameterMonitorDataModel model) {
        final List<String> values = new ArrayList<>();
        // With no selection, even the timestamp column is omitted and the list is empty.
        if( mSelectedParamItems != null && mSelectedParamItems.size()>0){
            Long timeStamp = model.getTimeStamp();
            // Tab-padded millisecond timestamp; the current time stands in when the sample carries
            // none.
            values.add("\t"+ (timeStamp==null? DateUtils.getNowTime("yyyy-MM-dd HH:mm:ss.SSS"):DateUtils.TimeStamp2Date(timeStamp.longValue(), "yyyy-MM-dd HH:mm:ss.SSS"))+"\t");
            for (ParameterItemModel item:mSelectedParamItems) {
                String value = model.getDefaultValueBySid(item.sid);
                // A missing value writes "NA", plus a second "NA" under work condition so every
                // row keeps the same column count.
                if(value == null){
                    values.add("NA");
                    if(isOnWorkCondition){
                        values.add("NA");
                    }
                }else {
                    values.add(value);

                    // Example: two items with work condition on, first value "12" whose range
                    // yields "low", second missing, gives [timestamp, "12", "low", "NA", "NA"].
                    if(isOnWorkCondition){
                        WorkConditionRangeEntity extent = extentMap.get(item.sid);
                        if(extent != null) {
                            // The range is picked from the value's string form; no matching range,
                            // no range entry and a null range value all write "NA".
                            ExtentEntity extentEntity = extent.getExtentValue(value);
                            if (extentEntity != null) {
                                String extentValue = extentEntity.getValue();
                                values.add(extentValue == null ? "NA" : extentValue);
                            } else {
                                values.add("NA");
                            }
                        }else{
                            values.add("NA");
                        }
                    }
                }
            }
        }
        return values;
    }
}
