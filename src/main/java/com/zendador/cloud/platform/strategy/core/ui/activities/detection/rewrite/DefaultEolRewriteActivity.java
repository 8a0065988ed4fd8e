/*
 * Hosts the remote eol rewrite screen and blocks leaving it while a rewrite is running.
 * onRemoteBackMenu and finish are both routed through static advice methods that look up the
 * eolRewriteController. If its model reports rewriting, they show a cannot-return tip on the
 * current top activity instead. Otherwise remote back runs the base onRemoteBackMenu, while finish
 * only posts a rewriteReturn event. The activity actually closes through the EolRewriteEvent
 * finish subscription made in onCreate, which calls super.finish; onDestroy drops it from the bus.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.CheckEolRewriteStatusAspect;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteFragment;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RouterName("detection$rewrite$eol_remote")
@RequiresViewPnl("detection$rewrite$eol_remote")
@UmengPageTrace
public class DefaultEolRewriteActivity extends BaseDetectionActivity {

    protected DefaultEolRewriteFragment fragment;

    @Override
    protected void onRemoteBackMenu() {
        // Builds the join point for this call from the static part prepared in the static
        // initializer. It passes it, cast to ProceedingJoinPoint, with the aspect singleton to the
        // advice, which decides whether the base behaviour runs.
        JoinPoint point = Factory.makeJP(onRemoteBackMenuPoint, this, this);
        onRemoteBackMenuAdvice(this, point, CheckEolRewriteStatusAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    /**
     * Lets the static advice reach the base onRemoteBackMenu, which a static method cannot call
     * through super.
     */
    private void superOnRemoteBackMenu(){
        super.onRemoteBackMenu();
    }

    /**
     * Calling finish never closes the activity directly. When no rewrite is running, the advice
     * only posts a rewriteReturn event.
     */
    @Override
    public void finish() {
        JoinPoint point = Factory.makeJP(finishPoint, this, this);
        finishAdvice(this, point, CheckEolRewriteStatusAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    /**
     * The finish-event handler calls super.finish and so skips the rewriting check in this class's
     * finish override.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加RXBUS事件响应
        EolRewriteEvent.finish().register(this,(event)-> super.finish());
        //隐藏底部bar
        enableBottomControlBar(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from the bus before base teardown, so no further bus events
        // reach a destroyed activity.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultEolRewriteFragment();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The listener does not check the route name, so any forward calls the guarded finish.
        // During a rewrite, that shows the tip instead of closing.
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                DefaultEolRewriteActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Observable.create is lazy: the forward to the rewrite route runs only once something
        // subscribes, and the callback then emits the router result.
        Observable<RouterDataModel> observable = Observable.create((e) -> RouterControllerBridge.getInstance().forward_detection_rewrite().execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
            // A failure is shown as a toast, but navigation still starts the route named in the
            // result.
            if(!dataModel.isSuccessful()){
                String errorMsg = dataModel.getMessage();
                getUiHelper().showToastError(errorMsg);
            }

            RouterWrapper
                    .newBuilder(this)
                    .setRouterName(dataModel.getRouterName())
                    .build().start();
            //回调发射器
            e.onNext(dataModel);
        }));

        registerFinishObserverChain(observable);
    }


    /*简单AOP处理*/
    static {
        Factory factory = new Factory("DefaultEolRewriteActivity.java",DefaultEolRewriteActivity.class);
         // Describes the onRemoteBackMenu and finish executions. The static initializer sets them
         // at class load, before any instance can call those methods.
         onRemoteBackMenuPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onRemoteBackMenu", "com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteActivity", "", "", "", "void"), 119);
        finishPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "finish", "com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteActivity", "", "", "", "void"), 125);
    }
    /**
     * Guards remote back: it asks the controller's model whether a rewrite is in progress. If so,
     * it shows the tip on whichever activity is on top of the stack, which may not be this one;
     * otherwise the base remote back runs.
     */
    private static final void onRemoteBackMenuAdvice(DefaultEolRewriteActivity activity, JoinPoint point, CheckEolRewriteStatusAspect aspect, ProceedingJoinPoint proceedingJoinPoint){
        RmiEolRewriteController controller = ControllerSupportWrapper.getController("eolRewriteController");
        if(controller.$model().isRewriting()){
            //正在重写，不允许返回
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(currentActivity).showTips(R.string.detection_eol_rewrite_tips_message_cannot_return);
        }else{
            //调用onRemoteBackMenu();
            callSuperOnRemoteBackMenu(activity,proceedingJoinPoint);
        }
    }

    /**
     * Makes the same rewriting check as the remote back guard, but the allowed branch only posts a
     * return event instead of closing.
     */
    private static final void finishAdvice(DefaultEolRewriteActivity activity, JoinPoint point, CheckEolRewriteStatusAspect aspect, ProceedingJoinPoint proceedingJoinPoint){
        RmiEolRewriteController controller = ControllerSupportWrapper.getController("eolRewriteController");
        if(controller.$model().isRewriting()){
            //正在重写，不允许返回
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(currentActivity).showTips(R.string.detection_eol_rewrite_tips_message_cannot_return);
        }else{
            //发送返回事件
            callFinish(activity, proceedingJoinPoint);
        }
    }

    private static final void callSuperOnRemoteBackMenu(DefaultEolRewriteActivity target,JoinPoint point){
        target.superOnRemoteBackMenu();
    }
    private static final void callFinish(DefaultEolRewriteActivity target,JoinPoint point){
        // Posts the rewriteReturn event without finishing the activity.
        EolRewriteEvent.rewriteReturn().post();
    }
    private static JoinPoint.StaticPart onRemoteBackMenuPoint;
    private static JoinPoint.StaticPart finishPoint;
}
