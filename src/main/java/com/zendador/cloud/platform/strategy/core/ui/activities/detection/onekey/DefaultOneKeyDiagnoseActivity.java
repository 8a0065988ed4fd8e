/*
 * Hosts the one-key diagnosis screen with the bottom control bar hidden and ties it to remote
 * routing. A forwarded remote notification forwards the one-key route and only clears the result.
 * A remote back request forwards to the detection menu, then finishes. A local back press is
 * blocked while the diagnosis controller's data model reports reading.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultOneKeyDiagnoseFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RouterName("detection$one_key")
@UmengPageTrace
public class DefaultOneKeyDiagnoseActivity extends BaseDetectionActivity {

	protected DefaultOneKeyDiagnoseFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableBottomControlBar(false);
	}

	@Override
	protected Fragment onProvideFragment() {
	    if(fragment == null){ fragment = new DefaultOneKeyDiagnoseFragment(); }
		return fragment;
	}

	@Override
	public void onRemoteNotifyForwarded() {
		// Only the result is cleared here. Unlike onRemoteBackMenu, no error is shown and the
		// activity stays open.
		RouterControllerBridge.getInstance().forward_detection_oneKey().execute((ExecuteConsumer<RouterDataModel>) DataModel::clearResult);
	}

	@Override
	protected void onRemoteBackMenu() {
		RouterControllerBridge.getInstance().forward_detection_menu()
				.execute((ExecuteConsumer<RouterDataModel>) model -> {
					// A failed forward only shows its message. The result is cleared and the
					// activity finishes either way.
					if(!model.isSuccessful()){
						String errorMsg = model.getMessage();
						getUiHelper().showToastError(errorMsg);
					}
					model.clearResult();
					finish();
				});
	}

	@Override
	public void onBackPressed() {
		// The controller is looked up by name on each press, and its data model is fetched through
		// execute, so the check reflects the reading state at the moment of the press.
		RmiOneKeyDiagnoseController controller = ControllerSupportWrapper.getController("oneKeyDiagnoseController");
		OneKeyDiagnoseDataModel dataModel = controller.getDataModel().execute();
		if(dataModel.isReading()){
			getUiHelper().showToast("reading");
			return;
		}
		super.onBackPressed();
	}

}
