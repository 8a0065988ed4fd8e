/*
 * Dynamic test screen on the curve chart test base. On creation it initializes the dynamic test
 * controller's data model and tracks, from a bus event, whether the cylinder deactivation tips are
 * open; while they are, finish() is blocked with a restore tip. Back presses are ignored while the
 * test panel shows a notification. Technician remote and expert meeting modes close the screen on
 * router forwards and relay remote tab changes to the chart. Expert remote mode requests the
 * diagnosis forward and emits the result into the finish chain.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

@RouterName("detection$diagnosis$dynamic_test")
@RequiresViewPnl("detection$diagnosis$dynamic_test")
@UmengPageTrace
public class DefaultDynamicTestActivity extends AbstractCurveChartTestActivity {

	protected DefaultDynamicCurveChartTestFragment fragment;
	/**
	 * Holds the last value received from the start-cylinder-deactivation-tips event; it is null
	 * until the first event arrives.
	 */
	protected Boolean isShowStartCylinderDeactivationTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// After the parent's setup, the controller registered as dynamicTestController is looked
		// up, cast to RmiDynamicTestController and told to initialize its data model.
		super.onCreate(savedInstanceState);
		( (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController") )
				.initDataModel().execute();

		DynamicTestEvent startCylinderDeactivationTips = DynamicTestEvent.startCylinderDeactivationTips();
		// Unregistering first keeps one subscription for this activity if onCreate runs again.
		startCylinderDeactivationTips.unregister(this);
		startCylinderDeactivationTips.register(this, new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				isShowStartCylinderDeactivationTips = aBoolean;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		// if 已经打开了气缸休止提示框
		if (isShowStartCylinderDeactivationTips == Boolean.TRUE) {
			// This shows the restore-cylinder tip and returns without closing. A null flag,
			// meaning no event yet, or a false one falls through to the parent's finish.
			getUiHelper().showTips(R.string.detection_dynamic_test_please_first_restore_the_stopped_cylinder);
			return;
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// While DynamicTestPanel reports a notification showing, back presses are swallowed
		// entirely.
		if (!DynamicTestPanel.isShowNotification) {
			super.onBackPressed();
		}
	}

	@Override
	protected Fragment onProvideFragment() {
		// The fragment is built once and reused across calls.
		if (null == fragment) fragment = new DefaultDynamicCurveChartTestFragment();
		return fragment;
	}

	@Override
	public void onDisplayTechnicianRemote() {
		{
			// Any router forward closes the screen through the guarded finish(), so an open
			// cylinder deactivation tip still blocks it.
			OnRouterForwardListener listener = new OnRouterForwardListener() {
				@Override
				public void onForward(RouterDataModel dataModel) {
					DefaultDynamicTestActivity.this.finish();
				}
			};
			getRemoteModeBridge().addRemoteMessageListener(listener);
			RouterControllerHandler.registerForwardListener(listener);
		}
		{
			OnCurveChartChangeTabListener listener = new OnCurveChartChangeTabListener() {
				@Override
				protected void onChangeTab(DefaultTestDataModel dataModel) {
					Integer index = dataModel.getSelectedTab();
					// Relays the remote tab selection to the chart: a selected tab of 2 posts 2 on
					// the change-tab event, while a null selection posts nothing.
					if (null != index) CurveChartTestEvent.changeTab().post(index);
				}
			};
			getRemoteModeBridge().addRemoteMessageListener(listener);
			// The listener is added to both the remote bridge and the dynamic test controller
			// handler, so tab changes from either path are relayed.
			DynamicTestControllerHandler.registerChangeTabListener(listener);
		}
	}

	@Override
	public void onDisplayExpertRemote() {
		registerFinishObserverChain(Observable.create(new ObservableOnSubscribe<RouterDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<RouterDataModel> emitter) throws Exception {
				RouterControllerBridge.getInstance().forward_detection_diagnosis()
						.execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
								// A failed forward shows its message but still navigates to the
								// model's router name and emits the model.
								if ( !dataModel.isSuccessful() ) {
									getUiHelper().showToastError(dataModel.getMessage());
								}
								RouterWrapper.newBuilder(DefaultDynamicTestActivity.this)
										.setRouterName(dataModel.getRouterName())
										.build().start();
								emitter.onNext(dataModel);
						});
			}
		}));
	}

	@Override
	public void onDisplayExpertMeeting() {
		{
			// Mirrors technician remote mode: a forward closes the screen and remote tab changes
			// are relayed to the chart.
			OnRouterForwardListener listener = new OnRouterForwardListener() {
				@Override
				public void onForward(RouterDataModel dataModel) {
					DefaultDynamicTestActivity.this.finish();
				}
			};
			getRemoteModeBridge().addRemoteMessageListener(listener);
			RouterControllerHandler.registerForwardListener(listener);
		}
		{
			OnCurveChartChangeTabListener listener = new OnCurveChartChangeTabListener() {
				@Override
				protected void onChangeTab(DefaultTestDataModel dataModel) {
					Integer index = dataModel.getSelectedTab();
					if (null != index) CurveChartTestEvent.changeTab().post(index);
				}
			};
			getRemoteModeBridge().addRemoteMessageListener(listener);
			DynamicTestControllerHandler.registerChangeTabListener(listener);
		}
	}

}
