/*
 * Logs the start of a parameter test as a playback operation item. After the parent's start
 * handling, it adds an item built from the parameter test controller's start method with a fixed
 * string resource. getInstance returns one shared instance.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.param;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestOperationRecorder;

/**
 * 参数测试-操作记录器.
 */
public class ParameterTestOperationRecorder extends CurveChartTestOperationRecorder<ParameterTestDataModel> {

    private static volatile ParameterTestOperationRecorder mInstance = null;
    private ParameterTestOperationRecorder() {}
    /**
     * Double-checked locking on the class with a volatile field, so at most one instance is
     * created.
     */
    public static ParameterTestOperationRecorder getInstance() {
        if (mInstance == null) {
            synchronized (ParameterTestOperationRecorder.class) {
                if (mInstance == null)
                    mInstance = new ParameterTestOperationRecorder();
            }
        }
        return mInstance;
    }


    @Override
    protected void onRecordStart(ParameterTestDataModel dataModel) {
        // The parent's start handling runs first, then the log item is added.
        super.onRecordStart(dataModel);
        generateTaskOperationLogItem(
                new ParameterTestControllerHandler.Methods.StartMethod(dataModel)
                , R.string.playback_operation_item_parameter_test_start
        );
    }

}
