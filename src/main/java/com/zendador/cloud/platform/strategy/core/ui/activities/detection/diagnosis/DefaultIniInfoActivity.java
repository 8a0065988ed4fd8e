/*
 * Shows the INI information screen through a lazily created DefaultIniInfoFragment and, in remote
 * modes, ties leaving the screen to a router forward. On the technician side any forward message
 * closes the activity. On the expert side an Observable asks the router bridge to forward to
 * detection diagnosis, opens the screen named in the reply and emits the reply to the
 * finish-observer chain.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;

@RouterName("detection$diagnosis$ini_info")
@RequiresViewPnl("detection$diagnosis$ini_info")
@UmengPageTrace
public class DefaultIniInfoActivity extends BaseDetectionActivity {

    protected DefaultIniInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Built once and kept in the field, so later calls hand back the same fragment.
        if (this.fragment == null) {
            this.fragment = new DefaultIniInfoFragment();
        }
        return this.fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel routerDataModel) {
                // The forwarded model is not inspected; any forward message closes this screen.
                finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Observable.create defers the work: the forward request runs only when the finish chain
        // subscribes, and runs again for each subscription.
        Observable<RouterDataModel> create = Observable.create(e -> {
            RouterControllerBridge.getInstance()
                    .forward_detection_diagnosis()
                    .execute((ExecuteConsumer<RouterDataModel>) routerDataModel -> {
                        // A failed reply still navigates and emits: the error message is toasted,
                        // then the router name from the same reply is started and the model is
                        // passed on.
                        if (!routerDataModel.isSuccessful()) {
                            getUiHelper().showToastError(routerDataModel.getMessage());
                        }
                        RouterWrapper.newBuilder(DefaultIniInfoActivity.this)
                                .setRouterName(routerDataModel.getRouterName())
                                .build().start();
                        e.onNext(routerDataModel);
                    });
        });
        registerFinishObserverChain(create);
    }
}
