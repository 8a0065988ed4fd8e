/*
 * ECU connection screen on the route "detection$connect$vehicle", showing
 * FenreTecVehicleEcuSwitchFragment and reacting to remote session roles. As a remote technician it
 * registers listeners that disconnect the ECU and follow route forwards sent from the other side;
 * the expert remote and meeting roles register forward listeners that ignore the forward, and the
 * local and playback roles register nothing. When the remote side asks to go back, it closes
 * itself and routes to the diagnosis menu or the diagnosis screen, depending on whether an ECU is
 * connected.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportKnowledgeRepository;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxDisconnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecVehicleEcuSwitchFragment;

@RouterName(value = "detection$connect$vehicle")
@SupportKnowledgeRepository
@UmengPageTrace
public class FenreTecVehicleEcuSwitchActivity extends BaseRemoteActivity {
    @Override
    protected Fragment onProvideFragment() {
        return new FenreTecVehicleEcuSwitchFragment();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Disconnects through the controller registered as "carBoxController" and discards the
        // returned data model; each call of this method creates a new disconnect and forward
        // listener pair and registers each one both with the remote bridge and with its handler.
        OnCarBoxDisconnectEcuListener disconnectEcuListener = new OnCarBoxDisconnectEcuListener() {
            @Override
            public void onDisconnectEcu() {
                ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController"))
                        .disconnectEcu().execute(new CarBoxResultConsumer<CarBoxDataModel>() {
                    @Override
                    public void accept(CarBoxDataModel carBoxDataModel) throws Exception {
                    }
                });
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(disconnectEcuListener);
        CarBoxControllerHandler.registerDisconnectEcuListener(disconnectEcuListener);

        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                // Opens locally the route named in the forwarded data model; the result of the
                // forward is ignored.
                RouterControllerBridge.router()
                        .forward(dataModel.getRouterName())
                        .execute(new ExecuteConsumer<RouterDataModel>() {
                            @Override
                            public void accept(RouterDataModel dataModel) {

                            }
                        });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);
    }

    /**
     * Local technician and expert playback register no listeners, so neither ECU disconnects nor
     * route forwards are acted on in these roles.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {
        // Forwards are accepted but do nothing in the expert roles, so this screen does not follow
        // route changes sent to an expert.
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);
    }

    /**
     * Re-forwards to this screen's own route and clears the result held by the returned data
     * model.
     */
    @Override
    public void onRemoteNotifyForwarded() {
        // 远程转发
        RouterControllerBridge.router()
                .forward("detection$connect$vehicle")
                .execute(new ExecuteConsumer<RouterDataModel>() {
                    @Override
                    public void accept(RouterDataModel dataModel) {
                        dataModel.clearResult();
                    }
                });
    }

    @Override
    protected void onRemoteBackMenu() {
        // A connected ECU leads to the diagnosis page menu ("detection$diagnosis$vehicle");
        // otherwise the route is the diagnosis screen ("vehicle_diagnosis"), both defined in this
        // package.
        String routerName = FenreTecInfoUtil.get().isConnectedEcu ? "detection$diagnosis$vehicle"
                : "vehicle_diagnosis";
        // This screen is closed before the forward starts the chosen route.
        super.finish();
        RouterControllerBridge.router()
                .forward(routerName)
                .execute(new ExecuteConsumer<RouterDataModel>() {
                    @Override
                    public void accept(RouterDataModel dataModel) {
                    }
                });
    }
}
