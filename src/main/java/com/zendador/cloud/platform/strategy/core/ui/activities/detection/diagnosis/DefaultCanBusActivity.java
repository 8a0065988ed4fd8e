/*
 * CAN bus screen of detection diagnosis, with the bottom control bar turned off and a two-step
 * close. finish() posts a prepare-return event on the CAN bus event channel, and the window only
 * closes when the matching finish event arrives and its subscriber calls the parent's finish. A
 * technician-side forward triggers that same close request. The expert side fetches the diagnosis
 * forward, navigates to it and emits the result to the finish chain.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanBusFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

@RouterName("detection$diagnosis$can_bus")
@RequiresViewPnl("detection$diagnosis$can_bus")
@UmengPageTrace
public class DefaultCanBusActivity extends BaseDetectionActivity {

    protected DefaultCanBusFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This calls the parent's finish directly, bypassing the overridden finish() below, which
        // would only post another prepare-return event.
        CanBusEvent.finish().register(this, new Consumer<Void>() {
            @Override
            public void accept(Void aVoid) throws Exception {
                DefaultCanBusActivity.super.finish();
            }
        } );
        // The bottom control bar is turned off after the parent's setup has run.
        enableBottomControlBar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus registrations held for this activity, such as the finish consumer
        // registered in onCreate.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built once and reused on later calls.
        if ( null == fragment ) fragment = new DefaultCanBusFragment();
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                // This goes through the overridden finish(), so a forward only posts the
                // prepare-return event rather than closing at once.
                DefaultCanBusActivity.this.finish();
            }
        };
        // The listener is registered with both the remote bridge and the router controller
        // handler, so forwards from either path reach it.
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        registerFinishObserverChain(Observable.create(new ObservableOnSubscribe<RouterDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<RouterDataModel> emitter) throws Exception {
                RouterControllerBridge.getInstance().forward_detection_diagnosis()
                        .execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
                                // A failure shows a toast but does not stop the navigation or the
                                // emit that follow.
                                if ( !dataModel.isSuccessful() ) {
                                    getUiHelper().showToastError(dataModel.getMessage());
                                }
                                RouterWrapper.newBuilder(DefaultCanBusActivity.this)
                                            .setRouterName(dataModel.getRouterName())
                                            .build().start();
                                emitter.onNext(dataModel);
                        });
            }
        }));
    }

    @Override
    public void finish() {
        // The screen stays open until the finish event handled in onCreate arrives.
        CanBusEvent.prepareReturn().post();
    }

}
