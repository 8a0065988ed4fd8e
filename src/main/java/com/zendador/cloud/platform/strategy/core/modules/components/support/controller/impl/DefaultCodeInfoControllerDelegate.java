/*
 * Logs code-information reads and writes. A read goes to both the operation recorder and the CSV
 * recorder, each in its own try block, so one failing does not stop the other. Exceptions are
 * printed and not rethrown.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.codeinfo.QrIqaCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.codeinfo.QrIqaOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

public class DefaultCodeInfoControllerDelegate extends ControllerDelegate implements ICodeinfoControllerDelegate {

    public DefaultCodeInfoControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    @Override
    public void readCodeInfo(CodeInfoDataModel dataModel) {
        try {
            QrIqaOperationRecorder.getInstance().recordReadOperation(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is a separate try, so the CSV record is still made if the operation record above
        // threw.
        try {
            QrIqaCsvRecorder.create().recordReadOperation(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeCodeInfo(CodeInfoDataModel dataModel) {
        // Writes are logged only with the operation recorder; no CSV record is made for them.
        try {
            QrIqaOperationRecorder.getInstance().recordWriteOperation(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
