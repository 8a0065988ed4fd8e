/*
 * Singleton that logs a basic info read as a playback operation item. It wraps the data model in a
 * ReadBasicInfoMethod and tags it with the matching string resource through the inherited
 * generateTaskOperationLogItem.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.basic;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

public class BasicInfoOperationRecorder extends BasePlaybackRecorder {

    /**
     * Volatile so that a thread reading this outside the lock in getInstance sees a fully
     * constructed instance.
     */
    private static volatile BasicInfoOperationRecorder mInstance;

    private BasicInfoOperationRecorder() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each making one.
     */
    public static BasicInfoOperationRecorder getInstance() {
        if (mInstance == null) {
            synchronized (BasicInfoOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new BasicInfoOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    public void recordReadOperation(BasicInfoDataModel dataModel) {
        execute(()-> _record_read_operation(dataModel));
    }

    private void _record_read_operation(BasicInfoDataModel dataModel) {
        generateTaskOperationLogItem(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(dataModel),
                                                                     R.string.playback_operation_item_basic_info_read_basic_info);
    }

}
