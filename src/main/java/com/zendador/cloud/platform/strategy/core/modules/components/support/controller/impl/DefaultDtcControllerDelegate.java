/*
 * Logs fault-code actions: reading codes, clearing them, selecting one entry, and reading freeze
 * frames and their data groups. Each action goes first to the operation recorder. Every action
 * except clearing then goes to a CSV recorder obtained by calling create() for that call. Any
 * custom listener set through the setters is handed to that recorder before its record call. Each
 * recorder write sits in its own try block and exceptions are only printed. However, create() and
 * the listener setting run outside those blocks, so an exception there reaches the caller.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc.DtcInfoCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc.DtcOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IDtcControllerDelegate;

public class DefaultDtcControllerDelegate extends ControllerDelegate implements IDtcControllerDelegate {

    /**
     * Optional hooks, one for each CSV-recorded action; a null hook means the recorder is used as
     * create() returns it.
     */
    protected DtcInfoCsvRecorder.CustomReadDtcRecordListener customReadDtcRecordListener;
    protected DtcInfoCsvRecorder.CustomSelectDtcItemRecordListener customSelectDtcItemRecordListener;
    protected DtcInfoCsvRecorder.CustomReadFreezeFrameRecordListener customReadFreezeFrameRecordListener;
    protected DtcInfoCsvRecorder.CustomReadSubFreezeFrameRecordListener customReadSubFreezeFrameRecordListener;

    public DefaultDtcControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    /**
     * The stored listener is applied on every later read-codes action, not only the next one;
     * passing null stops it from being applied.
     */
    public void setCustomReadDtcRecordListener(DtcInfoCsvRecorder.CustomReadDtcRecordListener customReadDtcRecordListener) {
        this.customReadDtcRecordListener = customReadDtcRecordListener;
    }

    public void setCustomSelectDtcItemRecordListener(DtcInfoCsvRecorder.CustomSelectDtcItemRecordListener customSelectDtcItemRecordListener) {
        this.customSelectDtcItemRecordListener = customSelectDtcItemRecordListener;
    }

    public void setCustomReadFreezeFrameRecordListener(DtcInfoCsvRecorder.CustomReadFreezeFrameRecordListener customReadFreezeFrameRecordListener) {
        this.customReadFreezeFrameRecordListener = customReadFreezeFrameRecordListener;
    }

    public void setCustomReadSubFreezeFrameRecordListener(DtcInfoCsvRecorder.CustomReadSubFreezeFrameRecordListener customReadSubFreezeFrameRecordListener) {
        this.customReadSubFreezeFrameRecordListener = customReadSubFreezeFrameRecordListener;
    }

    @Override
    public void acceptReadDtc(DtcType type, DtcInfoDataModel dataModel) {
        try {
            DtcOperationRecorder.getInstance().recordReadDtcOperation(type, dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is obtained after the operation record and outside any try, so a failure here
        // propagates after that record has already been made.
        DtcInfoCsvRecorder recorder = DtcInfoCsvRecorder.create();
        if (customReadDtcRecordListener != null) recorder.setCustomReadDtcRecordListener(customReadDtcRecordListener);
        try {
            recorder.recordReadDtcOperation(type, dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appceptClearDtc(DtcType type,DtcInfoDataModel dataModel) {
        try {
            DtcOperationRecorder.getInstance().recordClearDtcOperation(type, dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appceptSelectDtcItem(DtcInfoEntity data, DtcInfoDataModel dataModel) {
        try {
            DtcOperationRecorder.getInstance().recordSelectDtcItemOperation(data, dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DtcInfoCsvRecorder recorder = DtcInfoCsvRecorder.create();
        if (customSelectDtcItemRecordListener != null)
            recorder.setCustomSelectDtcItemRecordListener(customSelectDtcItemRecordListener);
        try {
            recorder.recordSelectDtcItemOperation(data, dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appceptReadFreezeFrame(DtcType type, DtcInfoDataModel dataModel) {
        try {
            DtcOperationRecorder.getInstance().recordReadFreezeFrameOperation(type, dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DtcInfoCsvRecorder recorder = DtcInfoCsvRecorder.create();
        if (customReadFreezeFrameRecordListener != null)
            recorder.setCustomReadFreezeFrameRecordListener(customReadFreezeFrameRecordListener);
        try {
            recorder.recordReadFreezeFrameOperation(type, dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Data-group reads take the selected entry rather than a fault-code type, as item selection
     * does.
     */
    @Override
    public void appceptReadSubFreezeFrame(DtcInfoEntity data, DtcInfoDataModel dataModel) {
        try {
            DtcOperationRecorder.getInstance().recordReadSubFreezeFrameOperation(data, dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DtcInfoCsvRecorder recorder = DtcInfoCsvRecorder.create();
        if (customReadSubFreezeFrameRecordListener != null)
            recorder.setCustomReadSubFreezeFrameRecordListener(customReadSubFreezeFrameRecordListener);
        try {
            recorder.recordReadSubFreezeFrameOperation(data, dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeItem(DtcInfoDataModel dataModel) {

    }
}
