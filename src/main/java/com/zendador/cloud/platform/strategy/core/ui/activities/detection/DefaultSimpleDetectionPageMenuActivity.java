/*
 * Detection page menu that relays car box status while it is alive and confirms before closing.
 * Create registers a status light listener that posts each reported CarBoxStatus as an update
 * event, and destroy unregisters it. A back request shows a dialog whose text depends on the
 * detection type, and only confirming closes the screen through onFinish. A remote back request
 * opens the remote calling screen instead.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultSimpleDetectionPageMenuFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

@UmengPageTrace
public class DefaultSimpleDetectionPageMenuActivity extends BaseDetectionActivity {

    @ControllerInject(name = "menuController")
    protected RmiDetectionPageMenuController menuController;
    @ControllerInject(name = "carBoxController")
    protected RmiCarBoxController carBoxController;
    @ControllerInject(name = "lightController")
    protected RmiStatusLightController lightController;

    protected DefaultSimpleDetectionPageMenuFragment fragment;

    /**
     * Stays NONE until onCreate reads the configured type, and finish picks its message from it.
     */
    protected DetectionType detectionType = DetectionType.NONE;

    public DefaultSimpleDetectionPageMenuActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();

        // Each status light callback is turned into an UpdateCarBoxStatusEvent carrying the box
        // status, so other parts of the app learn of changes through the event.
        lightController
                .registerStatusLight()
                .execute(dataModel -> {
                    CarBoxStatus carBoxStatus = dataModel.getCarBoxStatus();
                    UpdateCarBoxStatusEvent
                            .create()
                            .post(carBoxStatus);
                });


    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so status updates stop once the screen is
        // destroyed.
        lightController.unregisterStatusLight().execute();
        super.onDestroy();
    }

    @Override
    protected Fragment onProvideFragment() {
        // Built on first request and reused for later calls.
        if (fragment == null)
            fragment = new DefaultSimpleDetectionPageMenuFragment<>();
        return fragment;
    }

    @Deprecated
    @Override
    public void finish() {
        int titleId = R.string.detection_connect_label_title;
        int contentId = R.string.detection_connect_tips_quit_diagnosis;

        // Only Rewrite gets the rewrite wording; Diagnosis, NONE and any other type get the quit
        // diagnosis text.
        if (detectionType == DetectionType.Rewrite)
            contentId = R.string.detection_connect_tips_quit_rewrite;

        getUiHelper()
                .showTips(titleId, contentId
                        , R.string.label_dialog_button_confirm
                        , (dialog, which) -> onFinish()
                        , R.string.label_dialog_button_cancel
                        , (dialog, which) -> {
                        });
    }

    /**
     * The one path in this class that really closes the activity; subclasses can override it to
     * change what confirming does.
     */
    protected void onFinish() {
        super.finish();
    }

    @Override
    protected void onRemoteBackMenu() {
        RouterWrapper.startActivity(this, "remote$calling");
    }
}
