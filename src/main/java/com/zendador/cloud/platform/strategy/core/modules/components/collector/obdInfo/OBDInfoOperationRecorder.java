/*
 * Keeps a single process-wide recorder that logs OBD info read operations as playback entries.
 * Callers get it through get, and each read model is queued through the inherited execute.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

public class OBDInfoOperationRecorder
        extends BasePlaybackRecorder {

    /**
     * volatile makes a fully built instance visible to threads that pass the unlocked null check
     * in get.
     */
    private static volatile OBDInfoOperationRecorder mInstance;

    private OBDInfoOperationRecorder() {
        super();
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from creating two instances.
     */
    public static OBDInfoOperationRecorder get() {
        if (mInstance == null) {
            synchronized (OBDInfoOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new OBDInfoOperationRecorder();
                }
            }
        }

        return mInstance;
    }

    public void recordReadOperation(DefaultOBDInfoBaseDataModel model) {
        // The model is captured by the lambda and only turned into a log item when execute runs
        // the task.
        execute(() -> _record_read_operation(model));
    }

    private void _record_read_operation(DefaultOBDInfoBaseDataModel model) {
        // Wraps the model in a ReadMethod and passes the read data stream string resource as the
        // title of the operation log item.
        generateTaskOperationLogItem(new ObdInfoBaseControllerHandler.Methods.ReadMethod(model),
                R.string.csv_title_read_data_stream);
    }
}
