/*
 * Forwards INI read and write notifications from the controller to recorders. Reads go to the
 * IniInfoOperationRecorder singleton and also to a CsvRecorder obtained from create() on each
 * call. Writes go only to the operation recorder.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini.IniInfoCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini.IniInfoOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IIniInfoControllerDelegate;

public class DefaultIniInfoControllerDelegate extends ControllerDelegate
		implements IIniInfoControllerDelegate {
	
	public DefaultIniInfoControllerDelegate(RmiController<?> controller) {
		super(controller);
	}

	@Override
	public void acceptReadIniInfo(IniInfoDataModel dataModel) {
		try {
			IniInfoOperationRecorder.getInstance().recordReadOperation(dataModel);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A separate try block means an exception from the operation recorder is printed and the
		// CSV record is still attempted.
		try {
			IniInfoCsvRecorder.create().recordReadOperation(dataModel);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void acceptWriteIniInfo(IniInfoDataModel dataModel) {
		try {
			// Writes get no CSV record; only the operation recorder sees them.
			IniInfoOperationRecorder.getInstance().recordWriteOperation(dataModel);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
