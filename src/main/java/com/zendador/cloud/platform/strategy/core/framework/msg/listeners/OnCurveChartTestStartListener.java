/*
 * Base for curve-chart test start handlers; the whole raw payload list is passed to onStartTest
 * without conversion.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnCurveChartTestStartListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onStartTest(data);
    }

    protected abstract void onStartTest(List<Object> params);
}
