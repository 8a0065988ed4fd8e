/*
 * Base for curve-chart recording handlers: accept converts payload element 0 to a
 * ParameterMonitorDataModel and forwards it unchanged to the subclass's onRecording.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

import java.util.List;

public abstract class OnCurveChartTestRecordingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onRecording(obtainParameter(data, 0, ParameterMonitorDataModel.class));
    }

    protected abstract void onRecording(ParameterMonitorDataModel dataModel);
}
