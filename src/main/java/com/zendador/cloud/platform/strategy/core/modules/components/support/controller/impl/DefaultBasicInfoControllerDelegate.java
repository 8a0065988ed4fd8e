/*
 * Records a basic-information read twice, first with the operation recorder and then as a CSV
 * record. Each recorder call runs in its own try block, so a failure in the first still lets the
 * second run. Exceptions are only printed and never reach the caller.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.basic.BasicInfoCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.basic.BasicInfoOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IBasicInfoControllerDelegate;

public class DefaultBasicInfoControllerDelegate extends ControllerDelegate implements IBasicInfoControllerDelegate {

    public DefaultBasicInfoControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    @Override
    public void acceptReadBasicInfo(BasicInfoDataModel dataModel) {
        try {
            BasicInfoOperationRecorder.getInstance().recordReadOperation(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is a separate try, so the CSV record is still written when the operation record
        // above threw.
        try {
            BasicInfoCsvRecorder.create().recordReadOperation(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
