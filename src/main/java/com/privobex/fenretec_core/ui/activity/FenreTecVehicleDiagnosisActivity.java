/*
 * Diagnosis screen reached by the route name "vehicle_diagnosis": it hosts
 * FenreTecVehicleDiagnosisFragment as its content and replaces the normal finish. Locally,
 * finishing asks the user to confirm quitting and posts a disconnect event on confirm; in remote
 * mode it starts the "remote$calling" route instead.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportKnowledgeRepository;
import com.zendador.cloud.platform.strategy.core.framework.event.DetectionVehicleHomeEvent;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecVehicleDiagnosisFragment;

/**
 * The vehicle diagnosis screen the box connect opens; as the aux menu, once configured it offers the box a
 * downloaded firmware that it needs.
 */
@RouterName(value = "vehicle_diagnosis")
@SupportKnowledgeRepository
public class FenreTecVehicleDiagnosisActivity extends DefaultAuxDetectionMenuActivity {

    @Override
    protected Fragment onProvideFragment() {
        return new FenreTecVehicleDiagnosisFragment();
    }

    @Override
    public void finish() {
        // super.finish() is never called here, so a finish() request does not close the screen by
        // itself: locally it only shows the quit dialog, whose cancel button does nothing, and
        // remotely it only starts the calling route.
        if (!RemoteAgency.getInstance().isRemoteMode())
            getUiHelper().showTips(R.string.detection_connect_label_diagnosis,
                    R.string.detection_connect_tips_quit_detection,
                    R.string.label_dialog_button_confirm,
                    (dialog, which) -> DetectionVehicleHomeEvent.disconnect().post(),
                    R.string.label_dialog_button_cancel,
                    (dialog, which) -> {
                    });
        else
            RouterWrapper.newBuilder(this)
                    .setRouterName("remote$calling")
                    .build()
                    .start();
    }
}
