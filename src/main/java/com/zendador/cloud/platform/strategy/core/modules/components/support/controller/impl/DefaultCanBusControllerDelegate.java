/*
 * Collects CAN bus traffic into a CSV file and logs channel operations. The constructor chooses
 * the CSV collector. The start callback creates a new file and logs the channel opening. The
 * recording callback passes each batch of string records to that collector and to the operation
 * log. Closing a channel only logs the close and does not touch the collector.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.IDataCollectSupportModule;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultCanBusCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.impl.DefaultDataCollectSupportModuleImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.can.CanBusCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.can.CanBusOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.ICanBusControllerDelegate;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

import java.util.List;

public class DefaultCanBusControllerDelegate extends ControllerDelegate implements ICanBusControllerDelegate {

    /**
     * CSV collector for record batches; it is never null after construction because the
     * constructor falls back to a default one.
     */
    protected IDataFileCollector<List<String>> mCsvFileCollector;

    public DefaultCanBusControllerDelegate(RmiController<?> controller) {
        super(controller);
        IDataCollectSupportModule dataCollectSupport = (IDataCollectSupportModule) ModuleSupportWrapper.getModule("IDataCollectSupportModule");
        // If the lookup returns null, a default support module is built, so the call chain below
        // has an object to call.
        if(dataCollectSupport == null) dataCollectSupport = new DefaultDataCollectSupportModuleImpl();
        try {
            mCsvFileCollector = dataCollectSupport.csvFileCollectAction().canBusCsvFileCollector();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This check covers both a thrown lookup and a null result, so the callbacks can use the
        // collector without null checks.
        if (mCsvFileCollector == null) {
            mCsvFileCollector = new DefaultCanBusCsvFileCollector();
        }
    }

    @Override
    public void acceptStartCanChannel(CanBusDataModel model) {
        // This runs before the opening is logged. Nothing in this method is wrapped in a try, so
        // an exception from any of the three calls reaches the caller.
        mCsvFileCollector.createNewFile();
        CanBusOperationRecorder.getInstance().recordOpenCanChannel(model);
        CanBusCsvRecorder.create().recordOpenCanChannel();
    }

    @Override
    public void acceptCloseCanChannel(CanBusDataModel model) {
        CanBusOperationRecorder.getInstance().recordCloseCanChannel();
    }

    @Override
    public void acceptRecording(List<String> recordBeans) {
        // Each target is tried on its own, so a failed file write still lets the operation log
        // receive the same batch.
        try {
            mCsvFileCollector.recording(recordBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            CanBusOperationRecorder.getInstance().recordMonitor(recordBeans);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
