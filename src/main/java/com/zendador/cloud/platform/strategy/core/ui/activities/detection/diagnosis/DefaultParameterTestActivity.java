/*
 * A routed parameter test screen that hosts the curve chart test fragment and, per display mode,
 * turns remote messages into local actions. In technician-remote mode, a forward message finishes
 * the screen and a start message posts the start event. In expert-remote mode, it asks to forward
 * to detection diagnosis, opens the route named in the reply and emits the reply into the finish
 * chain. In expert-meeting mode, a forward message also finishes the screen. A start message there
 * stores the recording flag on the parameter test controller, then opens the monitor screen or
 * shows the failed model. Each listener is registered both with the remote mode bridge and with a
 * controller handler.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.util.List;

@RouterName("detection$diagnosis$parameter_test")
@RequiresViewPnl("detection$diagnosis$parameter_test")
@UmengPageTrace
public class DefaultParameterTestActivity extends AbstractCurveChartTestActivity {

    /**
     * Created on first request and reused afterwards, so repeated calls to onProvideFragment
     * return the same instance.
     */
    protected DefaultParameterCurveChartTestFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultParameterCurveChartTestFragment();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        //注册主动返回监听
        OnRouterForwardListener onForwardListener = new OnRouterForwardListener(){
            @Override
            public void onForward(RouterDataModel data) {
                DefaultParameterTestActivity.this.finish();
            }
        };
        // The same listener object goes to both the bridge and the router handler; both
        // registrations are made in each mode that listens for forwards.
        getRemoteModeBridge().addRemoteMessageListener(onForwardListener);
        RouterControllerHandler.registerForwardListener(onForwardListener);

        //注册开始测试监听
        OnCurveChartTestStartListener startListener = new OnCurveChartTestStartListener(){
            @Override
            protected void onStartTest(List<Object> datas) {
                // The start payload is ignored here; only the start event is posted.
                CurveChartTestEvent.start().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(startListener);
        ParameterTestControllerHandler.registerStartListener(startListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        //注册跳转监听
        Observable<RouterDataModel> expertRemoteOffer = Observable.create(emitter -> {
            RouterControllerBridge.getInstance().forward_detection_diagnosis()
                    .execute((ExecuteConsumer<RouterDataModel>) data -> {
                        // A failed reply shows its message as an error toast but still goes on to
                        // route by the reply's router name and to emit the reply.
                        if(!data.isSuccessful()){
                            getUiHelper().showToastError(data.getMessage());
                        }

                        // Inside the lambda, this is the activity, which the builder uses as its
                        // starting context.
                        RouterWrapper
                                .newBuilder(this)
                                .setRouterName(data.getRouterName())
                                .build()
                                .start();

                        //发送结束消息
                        emitter.onNext(data);
                    });
        });
        registerFinishObserverChain(expertRemoteOffer);
    }

    @Override
    public void onDisplayExpertMeeting() {
        //注册主动返回监听
        OnRouterForwardListener onForwardListener = new OnRouterForwardListener(){
            @Override
            public void onForward(RouterDataModel data) {
                DefaultParameterTestActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onForwardListener);
        RouterControllerHandler.registerForwardListener(onForwardListener);

        //注册开始测试监听
        OnCurveChartTestStartListener startListener = new OnCurveChartTestStartListener(){
            @Override
            protected void onStartTest(List<Object> datas) {
                // The first element of the message data is read as a DefaultTestDataModel.
                DefaultTestDataModel dataModel = obtainParameter(datas, 0, DefaultTestDataModel.class);

                //更新录制状态
                RmiParameterTestController controller = (RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController");
                // The recording flag is written to the shared "parameterTestController" model
                // before routing, so the monitor screen opened next finds it already set.
                controller.$model().setRecording(dataModel.isRecording());

                // On success the monitor route opens, which is the router name of
                // DefaultParameterTestMonitorActivity; on failure the model is handed to
                // onUpdateDataModel so the screen can show the result.
                if(dataModel.isSuccessful()){
                    RouterWrapper.startActivity(DefaultParameterTestActivity.this, "detection$diagnosis$parameter_test_monitor");
                }else{
                    DefaultParameterTestActivity.this.onUpdateDataModel(dataModel);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(startListener);
        ParameterTestControllerHandler.registerStartListener(startListener);
    }
}
