/*
 * Records parameter-test data to CSV. Each recording start makes a new parameter-test collector
 * file and starts it with the selected items, adding the work-condition tag when applicable. Each
 * monitor update writes one row of values, then passes the model to the parent. create returns one
 * shared instance.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.param;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultParameterTestCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestCsvRecorder;

/**
 * 参数测量CSV采集器.
 */
public class ParameterTestCsvRecorder extends CurveChartTestCsvRecorder{

    public static ParameterTestCsvRecorder create(){
        return Inner.recorder;
    }

    /**
     * Null until the first recording start, so earlier monitor updates are ignored.
     */
    protected DefaultParameterTestCsvFileCollector collector;

    @Override
    protected void onRecordStart() {
        collector = new DefaultParameterTestCsvFileCollector();
        collector.createNewFile();
        super.onRecordStart();
        if(isOnWorkCondition && selectWorkCondition != null){
            collector.start(mSelectedParamItems,selectWorkCondition.getTag());
        }else{
            collector.start(mSelectedParamItems);
        }
    }

    @Override
    protected void onRecordMonitor(ParameterMonitorDataModel model) {
        // Reads the field once, so the null check and the write use the same collector even if a
        // restart replaces it.
        DefaultParameterTestCsvFileCollector collector = this.collector;
        if(collector == null) return;
        collector.writeLine(getValues(model));
        super.onRecordMonitor(model);
    }



    /**
     * Holder initialised on first access, giving a lazily created single instance.
     */
    private static class Inner{
        static ParameterTestCsvRecorder recorder = new ParameterTestCsvRecorder();
    }
}
