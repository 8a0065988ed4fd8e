/*
 * Lazily created singleton that logs INI read and write operations as playback operation items.
 * Each public method passes a task to the base class's execute. That task wraps the data model in
 * the matching controller method object, either read or write. It then pairs that object with a
 * string-resource label through generateTaskOperationLogItem.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

/**
 * 主要功能：INI 信息 操作记录 管理器
 */
public class IniInfoOperationRecorder extends BasePlaybackRecorder {

    //<editor-fold desc="3F -   ====Singleton====">    /*..................... Singleton .............................*/
    private IniInfoOperationRecorder() {
    }

    /**
     * volatile makes the double-checked locking below work: other threads cannot see a reference
     * to a half-constructed instance.
     */
    private volatile static IniInfoOperationRecorder mInstance;
    public static IniInfoOperationRecorder getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // under the lock stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (IniInfoOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new IniInfoOperationRecorder();
                }
            }
        }
        return mInstance;
    }
    //</editor-fold>





    //<editor-fold desc="1F -   ====Methods====">    /*............................. Methods .............................*/

    public void recordReadOperation(IniInfoDataModel dataModel){
        execute(()-> _record_read_operation(dataModel));
    }

    public void recordWriteOperation(IniInfoDataModel dataModel){
        execute(()-> _record_write_operation(dataModel));
    }
    //</editor-fold>






    //<editor-fold desc="2F -   ====Private_Methods & Classes====">    /*............................. Private .............................*/
    private void _record_read_operation(IniInfoDataModel dataModel) {
        // The same data model object is wrapped, so the log item reflects its state when this task
        // runs.
        generateTaskOperationLogItem(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(dataModel),
                R.string.playback_operation_item_ini_info_read_ini_info);
    }

    private void _record_write_operation(IniInfoDataModel dataModel) {
        // Mirrors the read path, differing only in the method class and the label resource.
        generateTaskOperationLogItem(new IniInfoControllerHandler.Methods.WriteIniInfoMethod(dataModel),
                R.string.playback_operation_item_ini_info_write_ini_info);
    }
    //</editor-fold>
}
