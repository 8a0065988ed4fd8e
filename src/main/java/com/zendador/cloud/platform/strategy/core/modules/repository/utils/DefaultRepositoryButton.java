/*
 * Adds a floating repository button to chosen activities and passes the fault code shown by a
 * screen to the repository controller. The one instance registers activity lifecycle callbacks
 * through initTechnician or initExpert. On each activity start, the callback picks screens by a
 * SupportKnowledgeRepository annotation or by a fixed list of types and calls
 * activityAddContentView. On DTC item screens it also stores the code in the repository data model
 * with init type "withdtcode". DTC info screens on start, and the vehicle DTC item and home
 * screens on destroy, set the init type back to "normal". The button opens the repository home
 * page when connected and can be dragged vertically after a long press.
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
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportKnowledgeRepository;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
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
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultRepositoryButton {

    /**
     * Created when the class loads, so getInstance finds it already set.
     */
    private static DefaultRepositoryButton repositoryButton = new DefaultRepositoryButton();

    private DefaultRepositoryButton() {

    }

    public static DefaultRepositoryButton getInstance() {
        if (repositoryButton == null) {
            repositoryButton = new DefaultRepositoryButton();
        }
        return repositoryButton;
    }

    /**
     * The callback registered by initTechnician. Non-null means it is registered; remove
     * unregisters it and clears this field.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Drag gate shared by every button this instance adds. A long press sets it to false, and the
     * touch listener sets it back to true when the finger lifts.
     */
    boolean NoMove = true;
    float startY, moveY;

    /**
     *  技师端使用此方法
     */
    public void initTechnician(Application application) {
        // A second call does nothing while the earlier callback is still registered.
        if (lifecycleCallbacks != null) {
            return;
        }
        // The callback is stored as it is registered, so remove can later unregister this exact
        // object.
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                SupportKnowledgeRepository anno =  activity.getClass().getAnnotation(SupportKnowledgeRepository.class);
                // Activities whose class carries the annotation with support true get the button.
                if (anno != null && anno.support())
                    activityAddContentView(activity, R.layout.icon_repository_btn);


                // Listed types get the button too. An activity matched both here and by the
                // annotation calls activityAddContentView twice, and that method adds the view
                // only while no repository_btn view is found.
                if (activity instanceof DefaultHomePageActivity ||
                        activity instanceof DefaultVehicleDtcItemActivity ||
                        activity instanceof DefaultDtcItemActivity ||
                        activity instanceof DefaultDetectionMenuActivity ||
                        activity instanceof DefaultIniInfoActivity ||
                        activity instanceof DefaultBasicInfoActivity ||
                        activity instanceof DefaultParameterTestActivity ||
                        activity instanceof DefaultCanBusActivity ||
                        activity instanceof DefaultDtcInfoActivity ||
                        activity instanceof DefaultCodeInfoActivity ||
                        activity instanceof DefaultDynamicTestActivity ||

                        activity instanceof DefaultVehicleDtcInfoActivity ||
                        activity instanceof DefaultVehicleDiagnosisPageMenuActivity ||
                        activity instanceof DefaultOneKeyDiagnoseActivity ||
                        activity instanceof DefaultVehicleEcuSwitchActivity ||
                        activity instanceof DefaultVehicleRewritePageMenuActivity
                ) {
                    activityAddContentView(activity, R.layout.icon_repository_btn);
                }
                // onActivityStarted runs again each time the screen returns to the foreground, so
                // the code is stored again then.
                if (activity instanceof DefaultVehicleDtcItemActivity) {
                    // Takes the DTC selected in the one-key diagnose data model. The entity must
                    // be non-null here, as its code is read directly.
                    DtcInfoEntity entity = ((RmiOneKeyDiagnoseController)ControllerSupportWrapper.getController("oneKeyDiagnoseController")).getDataModel().execute().getSelectedDtcItem();

                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    controller.getDataModel().execute().setDtCode(entity.code);
                    // The init type stays "withdtcode" until a DTC info screen starts or a vehicle
                    // DTC item or home screen is destroyed, each of which sets it to "normal".
                    controller.getDataModel().execute().InitType = "withdtcode";
                    initDtcodeNum(activity, entity.code);
                }

                if (activity instanceof DefaultDtcItemActivity) {
                    RmiDtcController controller = (RmiDtcController)ControllerSupportWrapper.getController("dtcController");
                    // The item id comes from the "id" query parameter of the intent's data URI, so
                    // this screen must be started with a data URI.
                    String  id = activity.getIntent().getData().getQueryParameter("id");
                    String code = "";
                    // Picks the first source item whose id matches, ignoring case. With no match,
                    // or no id parameter, the empty code is stored.
                    for(DtcInfoEntity item : controller.$model().getSource()) {
                        if(item.id.equalsIgnoreCase(id)) {
                            code = item.code;
                            break;
                        }
                    }


                    RmiRepositoryController repositoryController = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.getDataModel().execute().setDtCode(code);
                    repositoryController.getDataModel().execute().InitType = "withdtcode";
                    initDtcodeNum(activity, code);
                }

                if (activity instanceof DefaultVehicleDtcInfoActivity) {
                    // Starting either DTC info screen replaces the "withdtcode" type set by a DTC
                    // item screen with "normal".
                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    //初始化type
                    controller.$model().setInitType("normal");
                }

                if (activity instanceof DefaultDtcInfoActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    //初始化type
                    controller.$model().setInitType("normal");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying the vehicle DTC item screen or the home screen also resets the type
                // to "normal". DefaultDtcItemActivity gets no reset in this handler.
                if (activity instanceof DefaultVehicleDtcItemActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    //初始化type
                    controller.$model().setInitType("normal");
                }
                if (activity instanceof DefaultHomePageActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    //初始化type
                    controller.$model().setInitType("normal");
                }
            }
        });
    }

    public void activityAddContentView(final Activity activity, int viewID) {
        // Half the screen height in pixels, used to turn the finger's raw screen Y into a top
        // margin.
        final int hDisplay = activity.getResources().getDisplayMetrics().heightPixels;
        final int half_hDisplay = hDisplay / 2;
        // Inflated with the application context and no parent; its layout params are supplied when
        // it is added.
        final View view = LayoutInflater.from(activity.getApplicationContext()).inflate(viewID, null);

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press only arms dragging and shows a hint. Returning true stops a click
                // from also firing on the same press.
                NoMove = false;
                UiHelper helper = new UiHelper(activity);
                helper.showToast(R.string.repository_button_can_move);

                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Until a long press, the listener returns false, so the view's own click and
                // long-click handling proceed.
                if(NoMove) return false;

                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) view.getLayoutParams();

                        // Example: on a 1920-pixel-high screen half is 960, so a finger at raw Y
                        // 1200 gives a top margin of 240.
                        layoutParams2.topMargin = (int)(event.getRawY()-half_hDisplay);
                        view.setLayoutParams(layoutParams2);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger ends the drag, so the next move needs another long
                        // press.
                        NoMove = true;
                        break;
                }
                // While dragging, every event is consumed here, so the view's own click handling
                // does not see it.
                return true ;
            }
        });

        // The width is 120 pixels, not density-independent units; the view is pinned to the right
        // edge and centred vertically.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(120, FrameLayout.LayoutParams.WRAP_CONTENT);   // 宽，高
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        // Adds the view only when the activity has no repository_btn view yet. The long-click and
        // touch listeners above are set on the freshly inflated view either way, but only an added
        // view gets the click listener.
        if (activity.findViewById(R.id.repository_btn) == null) {
            activity.addContentView(view, layoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When offline, a tap only shows a toast and does not open the
                    // "repository$home_page" route.
                    if(Conversation.isConnected()) {
                        Router.startActivity(activity, "repository$home_page");
                    }else {
                        UiHelper helper = new UiHelper(activity);
                        helper.showToast(activity.getResources().getString(R.string.repository_button_offline));
                    }
                }
            });
        }

    }

    /**
     * Registers the same kind of callback as initTechnician. The callback is not kept in
     * lifecycleCallbacks, so remove does not unregister it, and each call registers another one.
     */
    public void initExpert(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

                SupportKnowledgeRepository anno = activity.getClass().getAnnotation(SupportKnowledgeRepository.class);
                if (anno != null && anno.support())
                    activityAddContentView(activity, R.layout.icon_repository_btn);

                // Same type list as in initTechnician, minus DefaultOneKeyDiagnoseActivity and
                // DefaultVehicleEcuSwitchActivity.
                if (activity instanceof DefaultHomePageActivity ||
                        activity instanceof DefaultVehicleDtcItemActivity ||
                        activity instanceof DefaultDtcItemActivity ||
                        activity instanceof DefaultDetectionMenuActivity ||
                        activity instanceof DefaultIniInfoActivity ||
                        activity instanceof DefaultBasicInfoActivity ||
                        activity instanceof DefaultParameterTestActivity ||
                        activity instanceof DefaultCanBusActivity ||
                        activity instanceof DefaultDtcInfoActivity ||
                        activity instanceof DefaultCodeInfoActivity ||
                        activity instanceof DefaultDynamicTestActivity ||

                        activity instanceof DefaultVehicleDtcInfoActivity ||
                        activity instanceof DefaultVehicleDiagnosisPageMenuActivity ||
                        activity instanceof DefaultVehicleRewritePageMenuActivity) {
                    activityAddContentView(activity, R.layout.icon_repository_btn);
                }

                // Same code lookup as in initTechnician: the selected DTC from the one-key
                // diagnose model is stored with init type "withdtcode".
                if (activity instanceof DefaultVehicleDtcItemActivity) {
                    DtcInfoEntity entity = ((RmiOneKeyDiagnoseController)ControllerSupportWrapper.getController("oneKeyDiagnoseController")).getDataModel().execute().getSelectedDtcItem();

                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    controller.getDataModel().execute().setDtCode(entity.code);
                    controller.getDataModel().execute().InitType = "withdtcode";
                    initDtcodeNum(activity, entity.code);
                }

                // The id comes from the data URI's "id" query parameter, and the empty code is
                // stored when no source item matches.
                if (activity instanceof DefaultDtcItemActivity) {
                    RmiDtcController controller = (RmiDtcController)ControllerSupportWrapper.getController("dtcController");
                    String  id = activity.getIntent().getData().getQueryParameter("id");
                    String code = "";
                    for(DtcInfoEntity item : controller.$model().getSource()) {
                        if(item.id.equalsIgnoreCase(id)) {
                            code = item.code;
                            break;
                        }
                    }


                    RmiRepositoryController repositoryController = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.getDataModel().execute().setDtCode(code);
                    repositoryController.getDataModel().execute().InitType = "withdtcode";
                    initDtcodeNum(activity, code);
                }

                if (activity instanceof DefaultVehicleDtcInfoActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    //初始化type
                    controller.$model().setInitType("normal");
                }

                if (activity instanceof DefaultDtcInfoActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    //初始化type
                    controller.$model().setInitType("normal");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Same reset to "normal" on destroy as in initTechnician.
                if (activity instanceof DefaultVehicleDtcItemActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    //初始化type
                    controller.$model().setInitType("normal");
                }
                if (activity instanceof DefaultHomePageActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                    //初始化type
                    controller.$model().setInitType("normal");
                }
            }
        });
    }

    /**
     * Only undoes initTechnician. It does nothing if initTechnician was never called or remove has
     * already run.
     */
    public void remove(Application application) {
        if (lifecycleCallbacks == null) {
            return;
        }
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // Clearing the field lets a later initTechnician call register again.
        lifecycleCallbacks = null;
    }

    /**
     * Receives the DTC code each DTC item screen has just stored, which is the empty string when
     * the id lookup found nothing.
     */
    public void initDtcodeNum(Activity mActivity, String code){

    }
}
