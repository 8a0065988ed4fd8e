/*
 * Base for curve-chart test stop handlers; the whole raw payload list is passed to onStopTest
 * without conversion.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnCurveChartTestStopListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onStopTest(data);
    }

    protected abstract void onStopTest(List<Object> params);
}
