/*
 * Routed variance management screen that shows its fragment and relays status-light updates from
 * an injected controller as car-box status events. onCreate subscribes after the base setup, and
 * onDestroy unsubscribes before the base teardown, so the subscription lasts as long as the
 * activity.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceManagementFragment;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

@RouterName("detection$variance$management")
public class DefaultVarianceManagementActivity extends BaseDetectionActivity {

    /**
     * The remote back menu opens the remote calling route instead of closing this screen.
     */
    @Override
    protected void onRemoteBackMenu() {
        RouterWrapper.startActivity(this, "remote$calling");
    }

    /**
     * Ends the screen through the superclass finish directly.
     */
    protected void onFinish() {
        super.finish();
    }

    protected DefaultVarianceManagementFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment)
            fragment = new DefaultVarianceManagementFragment();
        return fragment;
    }

    /**
     * Filled by injection under the name lightController; onCreate uses it right after
     * super.onCreate, so it must already be set by then.
     */
    @ControllerInject(name = "lightController")
    protected RmiStatusLightController lightController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each status model from the controller is wrapped in a one-element array and posted as an
        // UpdateCarBoxStatusEvent.
        lightController.registerStatusLight()
                .execute((ExecuteConsumer<StatusLightDataModel>) statusModel -> UpdateCarBoxStatusEvent.create()
                        .post(new CarBoxStatus[]{statusModel.getCarBoxStatus()}));
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset make a second teardown skip unregistering.
        if (null != lightController) {
            lightController.unregisterStatusLight().execute();
            lightController = null;
        }
        super.onDestroy();
    }
}
