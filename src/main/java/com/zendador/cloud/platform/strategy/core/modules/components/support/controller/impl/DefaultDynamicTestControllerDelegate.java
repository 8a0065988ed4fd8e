/*
 * Logs the stages of a dynamic test: the parameter setting, the start, each batch of monitored
 * data, and the stop. Each stage is sent to the operation recorder and then to a CSV recorder. The
 * two calls are in separate try blocks, so a failure in one still lets the other run, and nothing
 * is rethrown. Reading test info and changing the test term record nothing.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic.DynamicTestCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic.DynamicTestOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IDynamicTestControllerDelegate;

public class DefaultDynamicTestControllerDelegate extends ControllerDelegate implements IDynamicTestControllerDelegate {

    public DefaultDynamicTestControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    @Override
    public void acceptStart(DynamicTestDataModel dataModel) {
        try {
            DynamicTestOperationRecorder.getInstance().recordStart(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The CSV start record takes no data model, unlike the operation record above.
            DynamicTestCsvRecorder.create().recordStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void acceptRecording(ParameterMonitorDataModel dataModel) {
        // A null batch is dropped before either recorder is called, so neither recorder receives a
        // null model.
        if (dataModel == null) return;
        try {
            DynamicTestOperationRecorder.getInstance().recordMonitor(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DynamicTestCsvRecorder.create().recordMonitor(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void acceptStop() {
        try {
            DynamicTestOperationRecorder.getInstance().recordStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DynamicTestCsvRecorder.create().recordStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readTestInfos(DynamicTestDataModel dataModel) {

    }

    @Override
    public void setting(DynamicTestDataModel dataModel) {
        try {
            DynamicTestOperationRecorder.getInstance().recordSetting(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The CSV setting record also gets the selected term read from the model; with a null
            // model, getSelectedTerm throws, and the catch only prints it.
            DynamicTestCsvRecorder.create().recordSetting(dataModel.getSelectedTerm(), dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeTestTerm() {

    }

}
