/*
 * Hosts the detail screen for a single one-key diagnosis dtc item with the bottom control bar
 * hidden. Remote back asks the router to finish this route, shows a failure as a toast, clears the
 * result and closes regardless. For technician-remote and expert-meeting modes it creates a finish
 * listener and registers it with both the remote mode bridge and RouterControllerHandler. Only
 * events whose route name matches this route, ignoring case, act. The technician path routes a
 * further finish before closing, and the expert path closes immediately.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultOneKeyDiagnoseDtcDetailFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName("detection$one_key$dtc_item")
@UmengPageTrace
public class DefaultVehicleDtcItemActivity extends BaseDetectionActivity {

	protected DefaultOneKeyDiagnoseDtcDetailFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableBottomControlBar(false);
	}

	@Override
	protected Fragment onProvideFragment() {
	    if(fragment == null){
	        fragment = new DefaultOneKeyDiagnoseDtcDetailFragment();
        }
		return fragment;
	}

	@Override
	protected void onRemoteBackMenu() {
        RouterControllerBridge.router().finish("detection$one_key$dtc_item")
                .execute((ExecuteConsumer<RouterDataModel>) model -> {
                    // A failure is only reported; the result is cleared and the activity finishes
                    // whether or not the router call succeeded.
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
				if("detection$one_key$dtc_item"
						.equalsIgnoreCase(model.getRouterName())){
                    // The nested callback does not check success. It always clears the result
                    // before closing this activity.
                    RouterControllerBridge.router().finish("detection$one_key$dtc_item")
                            .execute((ExecuteConsumer<RouterDataModel>) model1 -> {
                                model1.clearResult();
                                DefaultVehicleDtcItemActivity.this.finish();
                            });
				}
			}
		};
		// One listener instance is added to both registries, so a finish for this route that
		// arrives through either one triggers the same close.
		getRemoteModeBridge().addRemoteMessageListener(listener);
		RouterControllerHandler.registerFinishListener(listener);
	}

	@Override
	public void onDisplayExpertMeeting() {
		OnRouterFinishListener listener = new OnRouterFinishListener() {
			@Override
			public void onFinish(RouterDataModel model) {
				// Unlike the technician path, this closes immediately, without asking the router
				// to finish the route first.
				if("detection$one_key$dtc_item"
						.equalsIgnoreCase(model.getRouterName())){
					DefaultVehicleDtcItemActivity.this.finish();
				}
			}
		};
		getRemoteModeBridge().addRemoteMessageListener(listener);
		RouterControllerHandler.registerFinishListener(listener);
	}


}
