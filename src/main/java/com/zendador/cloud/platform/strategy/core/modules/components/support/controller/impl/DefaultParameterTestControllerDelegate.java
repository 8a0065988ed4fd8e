/*
 * Relays the three phases of a parameter test to two recorders: start, each monitored sample, and
 * stop. One recorder is the ParameterTestOperationRecorder singleton and the other is a
 * ParameterTestCsvRecorder obtained from create() on every call. Each recorder call has its own
 * try block, so an exception in one is printed and the other still runs. Only the operation
 * recorder receives the start data model, because the CSV recorder's recordStart takes no
 * arguments.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.param.ParameterTestCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.param.ParameterTestOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IParameterTestControllerDelegate;

public class DefaultParameterTestControllerDelegate extends ControllerDelegate
        implements IParameterTestControllerDelegate {

    public DefaultParameterTestControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    @Override
    public void acceptStart(ParameterTestDataModel dataModel) {
        try{
            ParameterTestOperationRecorder.getInstance().recordStart(dataModel);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even when the operation recorder above threw.
        try{
            ParameterTestCsvRecorder.create().recordStart();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void acceptRecording(ParameterMonitorDataModel monitorDataModel) {
        // A null sample is dropped before either recorder sees it; acceptStart and acceptStop make
        // no such check.
        if(monitorDataModel == null)
            return;
        try {
            ParameterTestOperationRecorder.getInstance().recordMonitor(monitorDataModel);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            ParameterTestCsvRecorder.create().recordMonitor(monitorDataModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void acceptStop() {
        try {
            ParameterTestOperationRecorder.getInstance().recordStop();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The CSV stop runs after the operation stop, the same order used for start and for
            // samples.
            ParameterTestCsvRecorder.create().recordStop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
