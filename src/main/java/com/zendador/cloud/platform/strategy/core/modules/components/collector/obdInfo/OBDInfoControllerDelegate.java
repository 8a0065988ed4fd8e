/*
 * Connects an RMI controller to OBD info recording. start opens a CSV recording for the model's
 * monitored parameters, and each read is sent both to the shared operation recorder and to this
 * delegate's own CSV recorder.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

public class OBDInfoControllerDelegate
        extends ControllerDelegate
        implements IOBDInfoControllerDelegate {

    private OBDInfoCsvRecorder recorder;

    public OBDInfoControllerDelegate(RmiController controller) {
        super(controller);
        // Each delegate owns its own CSV recorder, so separate delegates write separate files.
        this.recorder = new OBDInfoCsvRecorder();
    }

    @Override
    public void start(DefaultOBDInfoBaseDataModel model) {
        this.recorder.start(model);
    }

    @Override
    public void acceptRead(DefaultOBDInfoBaseDataModel model) {
        // The two recorders sit in separate try blocks so an exception from the operation log
        // still lets the CSV row be written, and the reverse.
        try {
            OBDInfoOperationRecorder
                    .get()
                    .recordReadOperation(model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            recorder.recordReadOperation(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        recorder.stop();
    }
}
