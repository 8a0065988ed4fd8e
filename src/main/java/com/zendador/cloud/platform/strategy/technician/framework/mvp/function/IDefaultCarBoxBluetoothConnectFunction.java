package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

import io.reactivex.Observable;

import java.util.List;

/**
 * The Bluetooth page of the car box connect screen: the boxes found nearby, and the one chosen
 * connected.
 */
public interface IDefaultCarBoxBluetoothConnectFunction {

    interface View extends IBaseView {
        void onShowBluetoothState(Boolean openState);

        void onShowSearchResults(List<SearchResult> searchResults);

        void onShowBluetoothBand(BluetoothDevice device, int bondState);

        /** The connection's result (successful or not, with the box's message) for this address. */
        void onBluetoothDeviceConnected(DefaultDataModel dataModel, String address);
    }

    interface Presenter {
        void openBluetooth();

        void closeBluetooth();

        void refreshBluetoothList();

        void scanBluetoothList();

        void bondBluetoothDevice(BluetoothDevice bluetoothDevice);

        void connectBluetoothDevice(BluetoothDevice bluetoothDevice);
    }

    interface Model {
        void registerBluetoothListener();

        void unregisterBluetoothListener();

        Observable<Boolean> openBluetooth();

        Observable<Boolean> closeBluetooth();

        /** Hands each list of the boxes found so far to the consumer; refresh forgets earlier finds first. */
        void search(boolean refresh, ExecuteConsumer<List<SearchResult>> consumer);

        Observable<Boolean> bondBluetoothDevice(BluetoothDevice bluetoothDevice);

        Observable<DefaultDataModel> connectBluetoothDevice(BluetoothDevice bluetoothDevice);
    }
}
