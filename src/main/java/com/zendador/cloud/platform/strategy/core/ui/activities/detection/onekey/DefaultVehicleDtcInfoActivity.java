/*
 * Hosts the one-key dtc info screen, hides the bottom control bar and injects the assemblyStyle
 * router parameter. Remote back asks the router to finish this route, shows a failure as a toast,
 * clears the result and closes. In technician-remote and expert-meeting modes it registers a
 * router finish listener with both the remote mode bridge and RouterControllerHandler. When a
 * finish arrives for this route's name, the technician path first finishes the route through the
 * router and then closes, while the expert path closes at once.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleDtcInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName("detection$one_key$dtc_info")
@UmengPageTrace
public class DefaultVehicleDtcInfoActivity extends BaseDetectionActivity {


	protected DefaultVehicleDtcInfoFragment fragment;

	/**
	 * Holds 0 until Router.inject in onCreate fills it from the route's parameters.
	 */
	@RouterParam("assemblyStyle")
	private int mAssemblyStyle = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableBottomControlBar(false);
		Router.inject(this);
	}

	@Override
	protected Fragment onProvideFragment() {
		if(fragment == null){fragment = new DefaultVehicleDtcInfoFragment();}
		return fragment;
	}

	@Override
	protected void onRemoteBackMenu() {
        // Closes even when the router call fails; a failure is only reported as a toast.
        RouterControllerBridge.router().finish("detection$one_key$dtc_info")
                .execute((ExecuteConsumer<RouterDataModel>) model -> {
                    if(!model.isSuccessful()){
                        String errorMsg = model.getMessage();
                        getUiHelper().showToastError(errorMsg);
                    }
                    model.clearResult();
                    finish();
                });
    }

	@Override
	public void onDisplayTechnicianRemote() {
		OnRouterFinishListener listener = new OnRouterFinishListener() {
			@Override
			public void onFinish(RouterDataModel model) {
				// The match is case-insensitive, and finish events for any other route name are
				// ignored.
				if("detection$one_key$dtc_info"
						.equalsIgnoreCase(model.getRouterName())){
                    // Finishing the route again before closing clears its result. No error toast
                    // is shown here, unlike in onRemoteBackMenu.
                    RouterControllerBridge.router().finish("detection$one_key$dtc_info")
                            .execute((ExecuteConsumer<RouterDataModel>) model1 -> {
                                model1.clearResult();
                                DefaultVehicleDtcInfoActivity.this.finish();
                            });
				}
			}
		};
		getRemoteModeBridge().addRemoteMessageListener(listener);
		RouterControllerHandler.registerFinishListener(listener);
	}

	@Override
	public void onDisplayExpertMeeting() {
		OnRouterFinishListener listener = new OnRouterFinishListener() {
			@Override
			public void onFinish(RouterDataModel model) {
				if("detection$one_key$dtc_info"
						.equalsIgnoreCase(model.getRouterName())){
					// Closes the activity directly, without another router finish call.
					DefaultVehicleDtcInfoActivity.this.finish();
				}
			}
		};
		// The same listener instance goes to both registries, so a matching finish that reaches it
		// through either one closes the screen.
		getRemoteModeBridge().addRemoteMessageListener(listener);
		RouterControllerHandler.registerFinishListener(listener);
	}
	
}
