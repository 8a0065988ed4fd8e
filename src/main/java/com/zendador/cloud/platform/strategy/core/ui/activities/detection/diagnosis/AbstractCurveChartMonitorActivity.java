/*
 * Base for curve chart monitor screens that close in two steps over an event bus. finish() only
 * posts a prepare-return event. The window closes when the finish event comes back and its
 * subscriber calls the parent's finish. Bus cleanup is done explicitly when remote mode exits.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.AbstractCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.functions.Consumer;

public abstract class AbstractCurveChartMonitorActivity extends BaseDetectionActivity {

    protected AbstractCurveChartMonitorFragment fragment;

    @Override
    protected boolean isUnregisterBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // Unregistering before registering leaves this activity with a single finish
            // subscription if onCreate runs again.
            CurveChartTestEvent event = CurveChartTestEvent.finish();
            event.unregister(this);
            event.register(this, new Consumer<Void>() {
                @Override
                public void accept(Void aVoid) throws Exception {
                    AbstractCurveChartMonitorActivity.super.finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        // This does not close the screen; closing waits for the finish event subscribed in
        // onCreate.
        CurveChartTestEvent.prepareReturn().post();
    }

    @Override
    public void onExitRemote() {
        super.onExitRemote();
        BusProvider.getInstance().unregister(this);
    }

}
