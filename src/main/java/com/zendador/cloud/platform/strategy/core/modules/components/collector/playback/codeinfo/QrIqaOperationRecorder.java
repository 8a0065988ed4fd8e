/*
 * Singleton that logs code-info reads and writes as playback operation items. Each one wraps the
 * data model in the matching CodeInfoControllerHandler method and tags it with its own string
 * resource via generateTaskOperationLogItem.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.codeinfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

public class QrIqaOperationRecorder extends BasePlaybackRecorder {

    /**
     * Volatile so that the unlocked first check in getInstance sees a completely built instance.
     */
    private static volatile QrIqaOperationRecorder mInstance;

    private QrIqaOperationRecorder() {
    }

    /**
     * Double-checked locking creates one instance lazily; the second null test inside the lock
     * stops racing threads from each building one.
     */
    public static QrIqaOperationRecorder getInstance() {
        if (mInstance == null) {
            synchronized (QrIqaOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new QrIqaOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    public void recordReadOperation(CodeInfoDataModel dataModel) {
        execute(()-> _record_read_operation(dataModel));
    }

    public void recordWriteOperation(CodeInfoDataModel dataModel) {
        execute(()-> _record_write_operation(dataModel));
    }

    private void _record_read_operation(CodeInfoDataModel dataModel) {
        generateTaskOperationLogItem(new CodeInfoControllerHandler.Methods.ReadMethod(dataModel),
                                                                                      R.string.playback_operation_item_code_info_read_code_info);
    }

    /**
     * Mirrors the read path with WriteMethod and the write label, so reads and writes appear as
     * separate kinds of log item.
     */
    private void _record_write_operation(CodeInfoDataModel dataModel) {
        generateTaskOperationLogItem(new CodeInfoControllerHandler.Methods.WriteMethod(dataModel),
                                                                                       R.string.playback_operation_item_code_info_write_code_info);
    }
}
