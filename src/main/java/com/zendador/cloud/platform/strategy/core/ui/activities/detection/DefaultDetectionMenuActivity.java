/*
 * Shows the vehicle detection menu and controls how it is left. On create it reads the detection
 * type, hides the bottom ECU info bar and listens for a finish event. That event closes the screen
 * through the base finish, so it skips this class's redirect and exit dialog. The config event is
 * posted once, on the first resume. Remote forward notices and, in technician remote mode, new
 * intents re-forward this route through the controller. A back request either opens the remote
 * calling screen or asks to confirm exiting.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.event.DetectionVehicleHomeEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDetectionMenuFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.tools.MediaPlayTools;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

@RouterName(value = "detection$menu$vehicle")
@UmengPageTrace
public class DefaultDetectionMenuActivity extends BaseDetectionActivity {

    @ControllerInject(name = "routerController")
    protected RmiRouterController controller;
    protected DefaultDetectionMenuFragment fragment;
    /**
     * Starts as null; only set to true, once the config event has been posted.
     */
    protected Boolean hasConfig;
    protected DetectionType detectionType = DetectionType.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBottomEcuInfoBar(false);

        detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();

        // Calling super.finish here bypasses the overridden finish below, so this event closes the
        // screen without the exit prompt or remote redirect.
        DetectionVehicleHomeEvent
                .finish()
                .register(this, unused -> super.finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Boolean.TRUE.equals treats the initial null as false, so the config event is posted on
        // the first resume only and not when the user returns from another screen.
        if (!Boolean.TRUE.equals(hasConfig)) {
            hasConfig = true;
            DetectionVehicleHomeEvent
                    .config()
                    .post();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a technician in remote mode re-forwards; other modes just take the new intent.
        if (getRemoteModeBridge().isTechnicianRemote())
            forwardDetectionMenu();
    }

    @Override
    public void onRemoteNotifyForwarded() {
        forwardDetectionMenu();
    }

    protected void forwardDetectionMenu() {
        controller
                .forward("detection$menu$vehicle")
                .execute(dataModel -> {
                    dataModel.isSuccessful();
                    onUpdateDataModel(dataModel);
                });
    }

    @Override
    protected Fragment onProvideFragment() {
        // Created lazily and kept, so every call returns the same fragment instance.
        if (fragment == null) fragment = new DefaultDetectionMenuFragment();
        return fragment;
    }

    @Override
    public void finish() {
        // In expert remote mode leaving opens the remote calling screen and returns early, so this
        // activity stays open and no sound or dialog appears.
        if (getRemoteModeBridge().isExpertRemote()) {
            RouterWrapper.newBuilder(this)
                    .setRouterName("remote$calling")
                    .build()
                    .start();
            return;
        }

        MediaPlayTools
                .getInstance()
                .play(this, R.raw.diagnosis_exit);

        // Neither button closes the activity here: confirm only posts a disconnect event, and the
        // empty cancel handler just lets the dialog dismiss.
        getUiHelper().showTips(R.string.detection_connect_label_title
                , R.string.detection_connect_tips_diagnosis_exit_hint
                , R.string.label_dialog_button_confirm
                , (dialog, which) -> DetectionVehicleHomeEvent.disconnect().post()
                , R.string.label_dialog_button_cancel
                , (dialog, which) -> {
                });
    }

    @Override
    public void onDisplayTechnicianRemote() {
        super.onDisplayTechnicianRemote();
    }
}
