/*
 * Keeps one shared recorder that turns DTC user actions into task operation log entries through
 * generateTaskOperationLogItem, each paired with a DtcControllerHandler method object built from
 * the data model. Every public method only wraps its private worker in execute, so message
 * formatting and any storage happen inside that call. Reading DTCs also writes the fault codes
 * onto the task record found by the current task item code. Freeze frame variants reuse
 * ReadDtcMethod and SelectDtcItemMethod, and both clear actions share ClearDtcMethod.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.List;

public class DtcOperationRecorder extends BasePlaybackRecorder {

    //region Singleton
    private static volatile DtcOperationRecorder mInstance;

    /**
     * Private so the only instance is the one created by getInstance.
     */
    private DtcOperationRecorder() {
        super();
    }

    /**
     * 获取实例对象
     */
    public static DtcOperationRecorder getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads each
        // creating one.
        if (mInstance == null) {
            synchronized (DtcOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new DtcOperationRecorder();
                }
            }
        }
        return mInstance;
    }       //endregion

    /**
     * 功能说明：输出读取DTC操作列表
     */
    public void recordReadDtcOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        // The public record methods only schedule work through execute; their arguments are
        // captured by the lambda and read when the worker runs.
        execute(() -> _record_read_dtc_operation(dtcType, dataModel));
    }

    /**
     * 功能说明：输出清除DTC操作列表
     */
    public void recordClearDtcOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        execute(() -> _record_clear_dtc_operation(dtcType, dataModel));
    }

    /**
     * 功能说明：输出读取DTC选中项详细信息
     */
    public void recordSelectDtcItemOperation(DtcInfoEntity selectedItem, DtcInfoDataModel dataModel) {
        execute(() -> _record_select_dtc_item_operation(selectedItem, dataModel));
    }

    /**
     * 功能说明：输出读取冻结帧列表
     */
    public void recordReadFreezeFrameOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        execute(() -> _record_read_freeze_frame_operation(dtcType, dataModel));
    }

    /**
     * 功能说明：输出清除冻结帧列表
     */
    public void recordClearFreezeFrameOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        execute(() -> _record_clear_freeze_frame_operation(dtcType, dataModel));
    }

    /**
     * 功能说明：输出读取子冻结帧详细数据
     */
    public void recordReadSubFreezeFrameOperation(DtcInfoEntity selectedItem, DtcInfoDataModel dataModel) {
        execute(() -> _record_read_sub_freeze_frame_operation(selectedItem, dataModel));
    }


    //region -- private methods -- --------------------

    private void _record_read_dtc_operation(DtcType dtcType, DtcInfoDataModel dataModel) {
        // A null item list counts as zero; that count is used both to decide whether codes are
        // saved and in the log message.
        int dtcSize = dataModel.getDtcItems() == null ? 0 : dataModel.getDtcItems().size();

        //如果有故障代码，进行保存
        String itemCode = TaskCodeManager.getInstance().obtainTaskItemCode();
        // The task row is looked up by the code from TaskCodeManager; with no matching row the
        // codes are not saved, but the log entry below is still written.
        List<TaskInfoEntity> dbEntities = TaskInfoTableDao.get().queryByCode(itemCode);
        if (!Check.isEmpty(dbEntities)) {
            // Only the first matching row is updated when several share the code.
            TaskInfoEntity taskInfoEntity = dbEntities.get(0);
            List<DtcInfoEntity> dtcItems = dataModel.getDtcItems();
            StringBuilder codeBuffer = new StringBuilder();
            // Codes are saved only when at least one item was read, so an empty read leaves the
            // stored codes unchanged.
            if (dtcSize > 0) {
                for (DtcInfoEntity item : dtcItems) {
                    // Each code is followed by a comma, so codes "P0101" and "P0300" are stored as
                    // "P0101,P0300," with a trailing comma.
                    codeBuffer.append(item.code);
                    codeBuffer.append(",");
                }

                taskInfoEntity.setDtCode(codeBuffer.toString());
                new TaskInfoTableDao().save(taskInfoEntity);
            }
        }

        String message = getString(R.string.playback_operation_item_dtc_info_read_dtc,
            dtcType.getDescription(), dtcSize);
        // The message is filled with the type description and item count, then logged with a
        // ReadDtcMethod wrapping the model.
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.ReadDtcMethod(dataModel), message);
    }

    private void _record_clear_dtc_operation(DtcType dtcType, DtcInfoDataModel dataModel) {
        String message = getString(R.string.playback_operation_item_dtc_info_clear_dtc, dtcType.getDescription());
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.ClearDtcMethod(dataModel), message);
    }

    private void _record_select_dtc_item_operation(DtcInfoEntity selectedItem, DtcInfoDataModel dataModel) {
        String message = getString(R.string.playback_operation_item_dtc_info_select_dtc_item,
            selectedItem.content, selectedItem.code);
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.SelectDtcItemMethod(dataModel), message);
    }

    private void _record_read_freeze_frame_operation(DtcType dtcType, DtcInfoDataModel dataModel) {
        // The count placed in the freeze frame message is taken from the model's DTC item list.
        int freezeFrameSize = dataModel.getDtcItems() == null ? 0 : dataModel.getDtcItems().size();
        String message = getString(R.string.playback_operation_item_dtc_info_read_freeze_frame,
            dtcType.getDescription(), freezeFrameSize);
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.ReadDtcMethod(dataModel), message);
    }

    private void _record_clear_freeze_frame_operation(DtcType dtcType, DtcInfoDataModel dataModel) {
        String message = getString(R.string.playback_operation_item_dtc_info_clear_freeze_frame, dtcType.getDescription());
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.ClearDtcMethod(dataModel), message);
    }

    /**
     * Formats the message from the selected item's content and code, and logs it with the same
     * SelectDtcItemMethod used for selecting a DTC item.
     */
    private void _record_read_sub_freeze_frame_operation(DtcInfoEntity selectedItem, DtcInfoDataModel dataModel) {
        String message = getString(R.string.playback_operation_item_dtc_info_read_sub_freeze_frame,
            selectedItem.content, selectedItem.code);
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.SelectDtcItemMethod(dataModel), message);
    }
    //endregion
}
