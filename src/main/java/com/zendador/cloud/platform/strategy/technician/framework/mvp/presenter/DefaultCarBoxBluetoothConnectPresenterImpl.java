/*
 * Drives the Bluetooth car-box screen: each public call starts one of five tasks registered in
 * onCreateTask under its TaskEnums ordinal. Each task's factory gets an Observable from the shared
 * model mModel, and its next or error consumer passes the outcome to the view. mModel is built and
 * its Bluetooth listener registered in onCreate, and the listener is unregistered in onDestroy
 * before the base teardown, so tasks are meant to run between the two. Connecting also marks
 * Bluetooth as the current connect type and stores the device name through
 * CarBoxInfoSettingsPreferencesFactory.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction.View;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultCarBoxBluetoothConnectModelImpl;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class DefaultCarBoxBluetoothConnectPresenterImpl
					extends BasePresenter<IDefaultCarBoxBluetoothConnectFunction.View>
					implements IDefaultCarBoxBluetoothConnectFunction.Presenter {

	/**
	 * Created in onCreate and shared by every task factory; it is null until onCreate has run.
	 */
	protected IDefaultCarBoxBluetoothConnectFunction.Model mModel;

	@Override
	protected void onCreate(Bundle saveState) {
		super.onCreate(saveState);
		mModel = new DefaultCarBoxBluetoothConnectModelImpl(getContext());
		// Registration here is paired with the unregistration in onDestroy, so the listener lives
		// exactly as long as the presenter.
		mModel.registerBluetoothListener();
	}

	@Override
	protected void onDestroy() {
		// Done before the base teardown, mirroring the order of onCreate, where the listener is
		// registered after super.onCreate.
		mModel.unregisterBluetoothListener();
		super.onDestroy();
	}

	/**
	 * Each constant's ordinal is the task id used both in onCreateTask and in start, so the two
	 * sides stay in step as long as both use ordinal().
	 */
	protected enum TaskEnums {
		OPEN_BLUETOOTH,
		CLOSE_BLUETOOTH,
		SEARCH,
		BOND_DEVICE,
		CONNECT_DEVICE
	}

	@Override
	protected void onCreateTask() {
		// Registers each executor under its enum ordinal; the public methods start the same ids,
		// and any extra argument they pass arrives in the factory's args.
		restartableFirst(TaskEnums.OPEN_BLUETOOTH.ordinal(), new OpenBluetoothTaskExecutor());
		restartableFirst(TaskEnums.CLOSE_BLUETOOTH.ordinal(), new CloseBluetoothTaskExecutor());
		restartableFirst(TaskEnums.SEARCH.ordinal(), new SearchTaskExecutor());
		restartableFirst(TaskEnums.BOND_DEVICE.ordinal(), new BondBluetoothDeviceTaskExecutor());
		restartableFirst(TaskEnums.CONNECT_DEVICE.ordinal(), new ConnectBluetoothDeviceTaskExecutor());
	}

	@Override
	public void openBluetooth() {
		start(TaskEnums.OPEN_BLUETOOTH.ordinal());
	}

	@Override
	public void closeBluetooth() {
		start(TaskEnums.CLOSE_BLUETOOTH.ordinal());
	}

	@Override
	public void refreshBluetoothList() {
		// Passes true as the refresh flag, while scanBluetoothList passes false;
		// SearchTaskExecutor reads the flag from args[0].
		start(TaskEnums.SEARCH.ordinal(), true);
	}

	@Override
	public void scanBluetoothList() {
		start(TaskEnums.SEARCH.ordinal(), false);
	}

	@Override
	public void bondBluetoothDevice(BluetoothDevice bluetoothDevice) {
		start(TaskEnums.BOND_DEVICE.ordinal(), bluetoothDevice);
	}

	@Override
	public void connectBluetoothDevice(BluetoothDevice bluetoothDevice) {
		// Set before the task starts, so the connect type stays Bluetooth even if the connection
		// later fails.
		DeviceConnectHelper.getInstance().setCurrentConnectType(CarBoxConnectType.BLUETOOTH);
		start(TaskEnums.CONNECT_DEVICE.ordinal(), bluetoothDevice);
	}

	private class OpenBluetoothTaskExecutor
					extends TaskExecutor<Boolean> {

		@Override
		public Factory<Observable<Boolean>> createFactory() {
			return new Factory<Observable<Boolean>>() {
				@Override
				public Observable<Boolean> create(Object... args) {
					return mModel.openBluetooth();
				}
			};
		}

		@Override
		public BiConsumer<View, Boolean> createNext() {
			return new BiConsumer<View, Boolean>() {
				@Override
				public void accept(View view, Boolean openState) throws Exception {
					// Both the open and the close task report the model's Boolean through
					// onShowBluetoothState.
					view.onShowBluetoothState(openState);
				}
			};
		}
	}

	private class CloseBluetoothTaskExecutor
					extends TaskExecutor<Boolean> {

		@Override
		public Factory<Observable<Boolean>> createFactory() {
			return new Factory<Observable<Boolean>>() {
				@Override
				public Observable<Boolean> create(Object... args) {
					return mModel.closeBluetooth();
				}
			};
		}

		@Override
		public BiConsumer<View, Boolean> createNext() {
			return new BiConsumer<View, Boolean>() {
				@Override
				public void accept(View view, Boolean openState) throws Exception {
					view.onShowBluetoothState(openState);
				}
			};
		}
	}

	private class SearchTaskExecutor
					extends TaskExecutor<List<SearchResult>> {

		@Override
		public Factory<Observable<List<SearchResult>>> createFactory() {
			return new Factory<Observable<List<SearchResult>>>() {
				@Override
				public Observable<List<SearchResult>> create(Object... args) {
					// Refresh unless a single Boolean argument says otherwise
					final boolean refresh;
					// For example, refreshBluetoothList yields true and scanBluetoothList yields
					// false, while a start with no extra argument, two arguments or a non-Boolean
					// one takes this branch and refreshes.
					if (args == null || args.length != 1 || !(args[0] instanceof Boolean)) {
						refresh = true;
					} else {
						refresh = (Boolean) args[0];
					}

					Observable<List<SearchResult>> observable = Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
						@Override
						public void subscribe(final ObservableEmitter<List<SearchResult>> emitter) throws Exception {
							// The model's callback forwards each result list straight to onNext,
							// so the view may be updated once per batch; nothing here completes or
							// errors the emitter.
							mModel.search(refresh, emitter::onNext);
						}
					});

					return observable;
				}
			};
		}

		@Override
		public BiConsumer<View, List<SearchResult>> createNext() {
			return new BiConsumer<View, List<SearchResult>>() {
				@Override
				public void accept(View view, List<SearchResult> searchResultList) throws Exception {
					view.onShowSearchResults(searchResultList);
				}
			};
		}
	}

	private class BondBluetoothDeviceTaskExecutor
					extends TaskExecutor<Boolean> {

		@Override
		public Factory<Observable<Boolean>> createFactory() {
			return new Factory<Observable<Boolean>>() {
				@Override
				public Observable<Boolean> create(Object... args) {
					// Expects the device as args[0], which bondBluetoothDevice supplies; a start
					// without arguments would throw here.
					BluetoothDevice device = (BluetoothDevice) args[0];
					return mModel.bondBluetoothDevice(device);
				}
			};
		}

		@Override
		public BiConsumer<View, Boolean> createNext() {
			return new BiConsumer<View, Boolean>() {
				@Override
				public void accept(View view, Boolean result) throws Exception {
					// The Boolean result is not passed on; the view gets null and -1 whatever the
					// model reports.
					view.onShowBluetoothBand(null, -1);
				}
			};
		}
	}

	private class ConnectBluetoothDeviceTaskExecutor
					extends TaskExecutor<DefaultDataModel> {

		/**
		 * Written by the factory and read by the next and error consumers, so both report the
		 * device of the most recent connect call.
		 */
		private BluetoothDevice device;

		@Override
		public Factory<Observable<DefaultDataModel>> createFactory() {
			return new Factory<Observable<DefaultDataModel>>() {
				@Override
				public Observable<DefaultDataModel> create(Object... args) {
					device = (BluetoothDevice) args[0];
					return mModel.connectBluetoothDevice(device);
				}
			};
		}

		@Override
		public BiConsumer<View, DefaultDataModel> createNext() {
			return new BiConsumer<View, DefaultDataModel>() {
				@Override
				public void accept(View view, DefaultDataModel dataModel) throws Exception {
					// Saves the device name through setWifiName, then hands the data model and the
					// device's address to the view.
					CarBoxInfoSettingsPreferencesFactory.get().setWifiName(device.getName());
					view.onBluetoothDeviceConnected(dataModel, device.getAddress());
				}
			};
		}

		@Override
		public BiConsumer<View, Throwable> createError() {
			return new BiConsumer<View, Throwable>() {
				@Override
				public void accept(View view, Throwable throwable) throws Exception {
					throwable.printStackTrace();

					// A failure goes through the same callback as success, with a new
					// DefaultDataModel marked unsuccessful, so the view handles both outcomes in
					// onBluetoothDeviceConnected.
					DefaultDataModel dataModel = new DefaultDataModel();
					dataModel.setSuccessful(false);
					CarBoxInfoSettingsPreferencesFactory.get().setWifiName(device.getName());
					view.onBluetoothDeviceConnected(dataModel, device.getAddress());
				}
			};
		}
	}
}
