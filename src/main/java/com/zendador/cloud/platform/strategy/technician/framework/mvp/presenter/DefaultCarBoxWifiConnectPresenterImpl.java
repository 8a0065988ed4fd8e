/*
 * Drives the Wi-Fi car-box screen. From onCreate until onDestroy it polls the current Wi-Fi
 * connection every 500 ms and posts it on ClientEvent. On request it repeatedly fetches scan
 * results, opens Wi-Fi, reads its state or connects to a chosen network. Each request starts a
 * task registered in onCreateTask under its TaskEnums ordinal; the factory gets an Observable from
 * mModel, and the next or error consumer updates the view. Scan polling lives in mScanDisposable,
 * is replaced on each getWifiScanResult call, stops when the view is dropped, and restarts after
 * every connect attempt.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.net.wifi.WifiInfo;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction.View;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultCarBoxWifiConnectModelImpl;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultCarBoxWifiConnectPresenterImpl
								extends BasePresenter<IDefaultCarBoxWifiConnectFunction.View>
								implements IDefaultCarBoxWifiConnectFunction.Presenter {

	private DefaultCarBoxWifiConnectModelImpl mModel;

	/**
	 * Handle of the repeating scan trigger; at most one exists, because getWifiScanResult clears
	 * the old one first and removeScan nulls the field.
	 */
	private Disposable mScanDisposable;

	/**
	 * Handle of the connection poll created in onCreate and released in onDestroy.
	 */
	private Disposable mConnectDisposable;

	@Override
	protected void onCreate(Bundle saveState) {
		super.onCreate(saveState);

		mModel = new DefaultCarBoxWifiConnectModelImpl(getContext());

		// Polls the Wi-Fi connection and posts it, or null when not connected
		mConnectDisposable = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Long>() {
							@Override
							public void accept(Long aLong) throws Exception {
								WifiHelper wifiHelper = getWifiHelper();
								// A helper is fetched on each tick, and connection info is read
								// only while Wi-Fi is enabled; otherwise it is null.
								WifiInfo connectionInfo = wifiHelper.isWifiEnabled() ? wifiHelper.getConnectionInfo() : null;
								// The info is posted only if its int IP address, turned into an
								// InetAddress, passes NetworkUtils.isIpAddress. Every other case
								// posts null, so subscribers get a value on every 500 ms tick
								// either way.
								if (connectionInfo != null &&
												NetworkUtils.isIpAddress(NetworkUtils.intToInetAddress(connectionInfo.getIpAddress()).getHostAddress())) {
									ClientEvent.wifiConnectionInfo().post(connectionInfo);
								} else {
									ClientEvent.wifiConnectionInfo().post((WifiInfo) null);
								}
							}
						});
		// Tracked with the presenter's subscriptions; onDestroy removes it and clears the field.
		add(mConnectDisposable);
	}

	@Override
	protected void onDropView() {
		super.onDropView();
		// Scan polling stops as soon as the view goes away, while the connection poll keeps
		// running until onDestroy.
		removeScan();
	}

	@Override
	protected void onDestroy() {
		if (null != mConnectDisposable) {
			remove(mConnectDisposable);
			mConnectDisposable = null;
		}
		removeScan();
		// Both polls are removed before the model is destroyed.
		mModel.destroy();
		super.onDestroy();

	}

	@Override
	public WifiHelper getWifiHelper() {
		WifiHelper wifiHelper = mModel.getWifiHelper();
		// Falls back to a new WifiHelper when the model has none. That helper is not kept, so each
		// call, including each 500 ms tick, builds another.
		if (wifiHelper == null) {
			wifiHelper = new WifiHelper(getContext());
		}
		return wifiHelper;
	}

	protected enum TaskEnums {
		UPDATE_STATE,
		OPEN_WIFI,
		WIFI_SCAN_RESULT,
		CONNECT_WIFI
	}

	@Override
	protected void onCreateTask() {
		restartableFirst(TaskEnums.UPDATE_STATE.ordinal(), new UpdateWifiStateTaskExecutor());
		restartableFirst(TaskEnums.OPEN_WIFI.ordinal(), new OpenWifiTaskExecutor());
		restartableFirst(TaskEnums.WIFI_SCAN_RESULT.ordinal(), new WifiScanResultTaskExecutor());
		restartableFirst(TaskEnums.CONNECT_WIFI.ordinal(), new ConnectWifiTaskExecutor());
	}

	@Override
	public void updateState() {
		start(TaskEnums.UPDATE_STATE.ordinal());
	}

	@Override
	public void openWifi() {
		start(TaskEnums.OPEN_WIFI.ordinal());
	}

	@Override
	public void getWifiScanResult() {
		// Cancels any earlier poller so repeated calls never stack triggers.
		removeScan();
		mScanDisposable = ObservableHelper.interval(100, 5000).subscribe(new Consumer<Long>() {
			@Override
			public void accept(Long aLong) throws Exception {
				// Each tick restarts the scan task, which asks the model for a fresh list.
				start(TaskEnums.WIFI_SCAN_RESULT.ordinal());
			}
		});
		add(mScanDisposable);
	}

	protected void removeScan() {
		// Does nothing when no poller is active, so it can run from onDropView, onDestroy and the
		// scan error path alike.
		if (null != mScanDisposable) {
			remove(mScanDisposable);
			mScanDisposable = null;
		}
	}

	@Override
	public void connectWifi(WifiResultInfoEntity wifiResultInfoEntity) {
		// Set before the task starts, so the connect type stays Wi-Fi even if the connection
		// fails.
		DeviceConnectHelper.getInstance().setCurrentConnectType(CarBoxConnectType.WIFI);
		start(TaskEnums.CONNECT_WIFI.ordinal(), wifiResultInfoEntity);
	}

	@Override
	public boolean validWifiName(String wifiName) {
		return mModel.validWifiName(wifiName);
	}

	private class UpdateWifiStateTaskExecutor
					extends TaskExecutor<WifiState> {

		@Override
		public Factory<Observable<WifiState>> createFactory() {
			return new Factory<Observable<WifiState>>() {
				@Override
				public Observable<WifiState> create(Object... args) {
					return mModel.getWifiState();
				}
			};
		}

		@Override
		public BiConsumer<View, WifiState> createNext() {
			return new BiConsumer<View, WifiState>() {
				@Override
				public void accept(View view, WifiState wifiState) throws Exception {
					view.onShowWifiState(wifiState);
				}
			};
		}
	}

	private class OpenWifiTaskExecutor
					extends TaskExecutor<WifiState> {

		@Override
		public Factory<Observable<WifiState>> createFactory() {
			return new Factory<Observable<WifiState>>() {
				@Override
				public Observable<WifiState> create(Object... args) {
					return mModel.openWifi();
				}
			};
		}

		@Override
		public BiConsumer<View, WifiState> createNext() {
			return new BiConsumer<View, WifiState>() {
				@Override
				public void accept(View view, WifiState wifiState) throws Exception {
					view.onShowWifiState(wifiState);
				}
			};
		}
	}

	private class WifiScanResultTaskExecutor
					extends TaskExecutor<List<WifiResultInfoEntity>> {

		@Override
		public Factory<Observable<List<WifiResultInfoEntity>>> createFactory() {
			return new Factory<Observable<List<WifiResultInfoEntity>>>() {
				@Override
				public Observable<List<WifiResultInfoEntity>> create(Object... args) {
					return mModel.getWifiScanResults();
				}
			};
		}

		@Override
		public BiConsumer<View, List<WifiResultInfoEntity>> createNext() {
			return new BiConsumer<View, List<WifiResultInfoEntity>>() {
				@Override
				public void accept(View view, List<WifiResultInfoEntity> resultInfoEntityList) throws Exception {
					view.onShowWifiScanResults(resultInfoEntityList);
				}
			};
		}

		@Override
		public BiConsumer<View, Throwable> createError() {
			return new BiConsumer<View, Throwable>() {
				@Override
				public void accept(View view, Throwable throwable) throws Exception {
					throwable.printStackTrace();
					// Only a missing scan permission stops polling and opens the
					// "guide$location_settings" route; other errors are just logged, and the next
					// tick tries again.
					if (!PermissionRequestConfigs.checkWiFiScanPermission(getContext())) {
						removeScan();
						RouterWrapper.newBuilder(getContext()).setRouterName("guide$location_settings").build().start();
					}
				}
			};
		}
	}

	private class ConnectWifiTaskExecutor
					extends TaskExecutor<Boolean> {

		@Override
		public Factory<Observable<Boolean>> createFactory() {
			return new Factory<Observable<Boolean>>() {
				@Override
				public Observable<Boolean> create(Object... args) {
					Object arg = args[0];
					// A null argument goes to the model as null rather than being rejected; args
					// must still hold at least one element.
					WifiResultInfoEntity wifiResultInfoEntity = arg == null ? null : (WifiResultInfoEntity) arg;
					return mModel.connectWifi(wifiResultInfoEntity);
				}
			};
		}

		@Override
		public BiConsumer<View, Boolean> createNext() {
			return new BiConsumer<View, Boolean>() {
				@Override
				public void accept(View view, Boolean connectStatus) throws Exception {
					// Scan polling is restarted before the result is shown, on success and on
					// error alike.
					getWifiScanResult();
					view.onShowConnectWifiResult(connectStatus);
				}
			};
		}

		@Override
		public BiConsumer<View, Throwable> createError() {
			return new BiConsumer<View, Throwable>() {
				@Override
				public void accept(View view, Throwable throwable) throws Exception {
					getWifiScanResult();
					throwable.printStackTrace();
					// Errors reach the view as a plain false, the same as an unsuccessful Boolean
					// from the model.
					view.onShowConnectWifiResult(false);
				}
			};
		}
	}
}
