/*
 * Adds a floating feedback button to activities as they start, by registering Activity lifecycle
 * callbacks on the Application through one shared instance. There are two ways to register.
 * initTechnician stores its callback in lifecycleCallbacks so that remove can later unregister it.
 * initExpert registers a callback that is not stored, and its page list leaves out
 * DefaultOneKeyDiagnoseActivity and DefaultVehicleEcuSwitchActivity. On each start, either
 * callback calls activityAddContentView when the activity class has an enabled SupportFeedback
 * annotation or is one of the listed pages; the button opens the feedback route on click, can be
 * dragged vertically after a long press, and every button the instance creates shares one drag
 * flag, NoMove.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultVehicleEcuSwitchActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCodeInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleRewritePageMenuActivity;

public class DefaultfeedbackButton {
    /**
     * True while dragging is off. A long press on any button sets it false and the next ACTION_UP
     * sets it back, so this one flag serves every button added through this instance.
     */
    boolean  NoMove = true;

    private DefaultfeedbackButton(){}
    /**
     * Created eagerly when the class loads, so the null check in getInstance only matters if this
     * field is cleared later.
     */
    private static DefaultfeedbackButton repositoryButton = new DefaultfeedbackButton();
    public static DefaultfeedbackButton getInstance(){
        if (repositoryButton == null){
            repositoryButton = new DefaultfeedbackButton();
        }
        return repositoryButton;
    }

    /**
     * Non-null exactly while the callback from initTechnician is registered. initTechnician reads
     * it to register only once, and remove reads it to unregister.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * 初始化反馈按钮
     * @param application application
     */
    public void initTechnician(Application application) {

        // A second call before remove returns here, so this method never registers two callbacks
        // at once.
        if (lifecycleCallbacks != null){
            return;
        }

        // The assignment inside the argument stores the very object being registered, which remove
        // later passes to unregisterActivityLifecycleCallbacks.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {
                // This runs on every start, not only on creation, so coming back to an activity
                // runs it again; the feedback_btn check in activityAddContentView is what decides
                // whether anything is added.
                SupportFeedback annotation = activity.getClass().getAnnotation(SupportFeedback.class);
                if (annotation != null && annotation.support()) {
                    activityAddContentView(activity, R.layout.icon_feedback_btn);
                }

                // 特殊页面强制加载
                if(activity instanceof DefaultHomePageActivity
                        || activity instanceof DefaultVehicleDtcItemActivity
                        || activity instanceof DefaultDtcItemActivity
                        || activity instanceof DefaultDetectionMenuActivity
                        || activity instanceof DefaultIniInfoActivity
                        || activity instanceof DefaultBasicInfoActivity
                        || activity instanceof DefaultParameterTestActivity
                        || activity instanceof DefaultCanBusActivity
                        || activity instanceof DefaultDtcInfoActivity
                        || activity instanceof DefaultCodeInfoActivity
                        || activity instanceof DefaultDynamicTestActivity
                        || activity instanceof DefaultVehicleDtcInfoActivity
                        || activity instanceof DefaultVehicleDiagnosisPageMenuActivity
                        || activity instanceof DefaultOneKeyDiagnoseActivity
                        || activity instanceof DefaultVehicleEcuSwitchActivity
                        || activity instanceof DefaultVehicleRewritePageMenuActivity){
                    // A page that both has the annotation and is in this list reaches
                    // activityAddContentView twice in one start.
                    activityAddContentView(activity, R.layout.icon_feedback_btn);
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * 动态添加悬浮视图到Activity
     *
     * @param activity        activity
     * @param layoutId        layout id
     */
    private void activityAddContentView(final Activity activity, int layoutId) {

        int HeightPixels = activity.getResources().getDisplayMetrics().heightPixels;
        // Half the screen height in pixels. Subtracting it from the finger's raw Y turns a screen
        // position into an offset from the middle.
        int mTopMargin = HeightPixels / 2;
        //初始化View
        final View view= LayoutInflater.from(activity.getApplicationContext()).inflate(layoutId,null);

        // A long press turns on dragging for the touch events that follow and shows a toast.
        // Returning true consumes the long click, so the click listener does not also fire.
        view.setOnLongClickListener((View v) -> {
            NoMove = false;
            new UiHelper(activity).showToast(R.string.repository_button_can_move);
            return true;
        });
        //设置触摸监听事件
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // While dragging is off, the listener returns false so that the view's normal
                // click and long-click handling still gets the event.
                if (!NoMove) {
                    switch ( event.getAction() ) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The cast holds because the view is added below with
                            // FrameLayout.LayoutParams.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            // With CENTER_VERTICAL gravity, the top margin shifts the view away
                            // from the vertical centre. Example: on a 1920-pixel-high screen
                            // mTopMargin is 960, so a finger at raw Y 1200 sets topMargin to 240.
                            params.topMargin = (int) (event.getRawY() - mTopMargin);
                            view.setLayoutParams(params);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Lifting the finger ends the drag, so another long press is needed
                            // before the button moves again.
                            NoMove = true;
                            break;
                    }
                    // Consuming every event while dragging keeps the release from being handled as
                    // a click.
                    return true;
                } else {
                    return false;
                }
            }
        });
        //设置显示位置
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.CENTER_VERTICAL|Gravity.LEFT;
        // The view is added, and gets its click handler, only while the activity has no view with
        // id feedback_btn; otherwise the inflated view and its listeners are simply dropped.
        if(!(activity.findViewById(R.id.feedback_btn) != null)){
            activity.addContentView(view,lp);
            view.setOnClickListener((View v) -> {
                // Opens the feedback route only when Conversation reports a connection; otherwise
                // it shows the offline message.
                if (Conversation.isConnected()){
                    Router.startActivity(activity,"app$feed_back");
                } else {
                    new UiHelper(activity).showToast(activity.getResources().getString(R.string.repository_button_offline));
                }
            });
        }
    }

    /**
     * 专家诊断初始化
     * @param application application
     */
    public void initExpert(Application application){
        // Unlike initTechnician, this callback is neither guarded nor stored. Each call registers
        // another one, and remove leaves all of them in place.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {
                // Uses the same annotation rule as initTechnician and likewise runs on every
                // start.
                SupportFeedback annotation = activity.getClass().getAnnotation(SupportFeedback.class);
                if (annotation != null && annotation.support()) {
                    activityAddContentView(activity, R.layout.icon_feedback_btn);
                }
                // 特殊页面
                if(activity instanceof DefaultHomePageActivity
                        || activity instanceof DefaultVehicleDtcItemActivity
                        || activity instanceof DefaultDtcItemActivity
                        || activity instanceof DefaultDetectionMenuActivity
                        || activity instanceof DefaultIniInfoActivity
                        || activity instanceof DefaultBasicInfoActivity
                        || activity instanceof DefaultParameterTestActivity
                        || activity instanceof DefaultCanBusActivity
                        || activity instanceof DefaultDtcInfoActivity
                        || activity instanceof DefaultCodeInfoActivity
                        || activity instanceof DefaultDynamicTestActivity
                        || activity instanceof DefaultVehicleDtcInfoActivity
                        || activity instanceof DefaultVehicleDiagnosisPageMenuActivity
                        || activity instanceof DefaultVehicleRewritePageMenuActivity){
                    activityAddContentView(activity, R.layout.icon_feedback_btn);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * Unregisters only the callback stored by initTechnician and then clears the field, so
     * initTechnician can register again afterwards. It does nothing when no callback is stored.
     */
    public void remove(Application application){
        if (lifecycleCallbacks == null){
            return;
        }
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = null;
    }
}
