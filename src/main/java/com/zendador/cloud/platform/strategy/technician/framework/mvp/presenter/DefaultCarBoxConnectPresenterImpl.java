/*
 * Builds the set of car-box connection pages allowed by the client configuration and hands it to
 * the view. init starts the single INIT task. Its Observable maps each configured type number to a
 * CarBoxConnectType and pairs Wi-Fi and Bluetooth with a label and a new connect fragment, keeping
 * configuration order. sortBluAndWifi turns a comma-separated type string into a small integer
 * code.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction.View;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxBlueToothConnectFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxWifiConnectFragment;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultCarBoxConnectPresenterImpl
					extends BasePresenter<IDefaultCarBoxConnectFunction.View>
					implements IDefaultCarBoxConnectFunction.Presenter {

	enum TaskEnums {
		INIT
	}

	@Override
	protected void onCreateTask() {
		restartableFirst(TaskEnums.INIT.ordinal(), new InitTaskExecutor());
	}

	@Override
	public void init() {
		start(TaskEnums.INIT.ordinal());
	}

	private class InitTaskExecutor
					extends TaskExecutor<Map<CarBoxConnectType, MenuInfo<Fragment>>> {
		@Override
		public Factory<Observable<Map<CarBoxConnectType, MenuInfo<Fragment>>>> createFactory() {
			return new Factory<Observable<Map<CarBoxConnectType, MenuInfo<Fragment>>>>() {
				@Override
				public Observable<Map<CarBoxConnectType, MenuInfo<Fragment>>> create(Object... args) {
					return Observable.create(new ObservableOnSubscribe<Map<CarBoxConnectType, MenuInfo<Fragment>>>() {
						@Override
						public void subscribe(ObservableEmitter<Map<CarBoxConnectType, MenuInfo<Fragment>>> emitter) throws Exception {
							// LinkedHashMap keeps the configured order for the view; a repeated
							// type replaces its earlier value but keeps its first position.
							Map<CarBoxConnectType, MenuInfo<Fragment>> result = new LinkedHashMap<>();
							// One builder is reused for every entry; each case sets both the name
							// and the data before build, so nothing carries over from the previous
							// entry.
							MenuInfo.Builder<Fragment> builder = MenuInfo.newBuilder();
							for (Integer carboxType : BoxClientConfig.getInstance().getCarBoxTypes()) {
								// The configured number is used as an enum ordinal, so 0 picks the
								// first constant; a number outside values() throws
								// ArrayIndexOutOfBoundsException inside subscribe.
								CarBoxConnectType connectType = CarBoxConnectType.values()[carboxType];
								// Types other than WIFI and BLUETOOTH match no case and are left
								// out of the map.
								switch (connectType) {
									case WIFI:
										result.put(connectType, builder
														.withNameResId(R.string.carbox_connect_label_wifi_connect)
														.withData(new DefaultCarBoxWifiConnectFragment())
														.build());
										break;
									case BLUETOOTH:
										result.put(connectType, builder
														.withNameResId(R.string.carbox_connect_label_bluetooth_connect)
														.withData(new DefaultCarBoxBlueToothConnectFragment())
														.build());
										break;
								}
							}
							// Emits the finished map once; onComplete is never called.
							emitter.onNext(result);
						}
					});
				}
			};
		}

		@Override
		public BiConsumer<View, Map<CarBoxConnectType, MenuInfo<Fragment>>> createNext() {
			return new BiConsumer<View, Map<CarBoxConnectType, MenuInfo<Fragment>>>() {
				@Override
				public void accept(View view, Map<CarBoxConnectType, MenuInfo<Fragment>> menuInfos) throws Exception {
					view.onShowConfigs(menuInfos);
				}
			};
		}
	}

	/**
	 * The code is chosen only by the string's prefix and its number of comma parts. Examples:
	 * "wifi,bluetooth" gives 2, "bluetooth,wifi" gives 3, and "bluetooth," gives 1 because split
	 * drops trailing empty strings and leaves one part. "wifi" gives 0. Null, empty, or an unknown
	 * prefix such as "usb,x" falls through to 2.
	 */
	private int sortBluAndWifi(String carBoxTypes1) {

		if (!TextUtils.isEmpty(carBoxTypes1)) {
			if (carBoxTypes1.contains(",")) {
				String[] splite = carBoxTypes1.split(",");
				if (splite.length >= 2) {
					//wifi和蓝牙都要
					if (carBoxTypes1.startsWith("wifi")) {
						return 2;
					} else if (carBoxTypes1.startsWith("bluetooth")) {
						return 3;
					}
				} else {
					if (carBoxTypes1.startsWith("bluetooth")) {
						return 1;
					} else if (carBoxTypes1.startsWith("wifi")) {
						return 0;
					}
				}

			} else {
				if (carBoxTypes1.startsWith("bluetooth")) {
					return 1;
				} else if (carBoxTypes1.startsWith("wifi")) {
					return 0;
				}
			}
		}

		return 2;
	}
}
