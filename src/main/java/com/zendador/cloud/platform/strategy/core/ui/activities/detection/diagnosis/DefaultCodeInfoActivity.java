/*
 * Code information screen of detection diagnosis, holding a lazily created fragment and wiring
 * close behavior to the remote-session role. Technician remote and expert meeting modes both
 * install a router forward listener that finishes the screen on any forward. Expert remote mode
 * instead requests the diagnosis forward itself, navigates to the returned route and emits the
 * result into the finish observer chain.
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
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCodeInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@RouterName("detection$diagnosis$code_info")
@RequiresViewPnl("detection$diagnosis$code_info")
@UmengPageTrace
public class DefaultCodeInfoActivity extends BaseDetectionActivity {

    protected DefaultCodeInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built once and reused, so every caller gets the same instance.
        if (null == fragment) fragment = new DefaultCodeInfoFragment();
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                DefaultCodeInfoActivity.this.finish();
            }
        };
        // The listener is registered with both the remote bridge and the router controller
        // handler, so forwards arriving by either path close the screen.
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        registerFinishObserverChain(Observable.create(new ObservableOnSubscribe<RouterDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<RouterDataModel> emitter) throws Exception {
                // This runs when the observable is subscribed. The result callback shows an error
                // toast on failure, still navigates to the router name in the model, then emits
                // the model.
                RouterControllerBridge.getInstance().forward_detection_diagnosis()
                        .execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
                                if ( !dataModel.isSuccessful() ) {
                                    getUiHelper().showToastError(dataModel.getMessage());
                                }
                                RouterWrapper.newBuilder(DefaultCodeInfoActivity.this)
                                        .setRouterName(dataModel.getRouterName())
                                        .build().start();
                                // The model is emitted after start(), so the finish chain receives
                                // it once navigation has been requested.
                                emitter.onNext(dataModel);
                        });
            }
        }));
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Same wiring as technician remote mode: a fresh listener that finishes this screen on any
        // router forward.
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                DefaultCodeInfoActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }
}
