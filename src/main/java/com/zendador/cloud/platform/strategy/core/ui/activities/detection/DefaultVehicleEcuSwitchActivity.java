/*
 * ECU switch screen for the vehicle connect route. When it is left it sends the user back to the
 * detection menu that matches the configured type: the diagnosis menu for Diagnosis, the rewrite
 * menu for Rewrite, and no menu for other types. A remote back request forwards that route through
 * the router controller while a progress indicator shows, then starts whatever route the result
 * names. A plain finish starts the menu route directly, and the remote display callbacks do
 * nothing here.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

@RouterName(value = "detection$connect$vehicle")
@UmengPageTrace
public class DefaultVehicleEcuSwitchActivity extends BaseRemoteActivity {

    @Override
    protected Fragment onProvideFragment() {
        return new DefaultVehicleEcuSwitchFragment();
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onRemoteNotifyForwarded() {
        // A remote forward notice replays this screen's own route, and the result is just cleared.
        RouterControllerBridge
                .router()
                .forward("detection$connect$vehicle")
                .execute(RouterDataModel::clearResult);
    }

    @Override
    protected void onRemoteBackMenu() {
        getUiHelper().showProgress();
        String forwardRouterName;

        DetectionType detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
        if (detectionType == DetectionType.Diagnosis)
            forwardRouterName = "detection$diagnosis$vehicle";
        else if (detectionType == DetectionType.Rewrite)
            forwardRouterName = "detection$rewrite$vehicle";
        else {
            // For any other type this class's finish runs, and since it finds no menu route
            // either, it only closes the screen.
            finish();
            return;
        }


        RouterControllerBridge
                .router()
                .forward(forwardRouterName)
                .execute(dataModel -> {
                    getUiHelper().dismissProgress();
                    // A failed forward shows its message as an error toast but does not stop the
                    // navigation that follows.
                    if (!dataModel.isSuccessful()) {
                        String message = dataModel.getMessage();
                        getUiHelper().showToastError(message);
                    }
                    dataModel.clearResult();

                    // Opens the route named in the returned result, which need not be the route
                    // requested above.
                    RouterWrapper
                            .newBuilder(this)
                            .setRouterName(dataModel.getRouterName())
                            .build()
                            .start();

                    // super.finish closes the screen without this class's finish, which would
                    // start the menu route a second time.
                    super.finish();
                });
    }

    @Override
    public void finish() {
        // Stays null for types other than Diagnosis and Rewrite, so nothing is started and the
        // screen simply closes.
        String routerName = null;
        DetectionType detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
        if (detectionType == DetectionType.Diagnosis) {
            routerName = "detection$diagnosis$vehicle";
        } else if (detectionType == DetectionType.Rewrite) {
            routerName = "detection$rewrite$vehicle";
        }

        // Only navigate back to a menu when the detection type has one
        if (routerName != null) {
            RouterWrapper
                    .newBuilder(this)
                    .setRouterName(routerName)
                    .build()
                    .start();
        }

        super.finish();
    }
}
