package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxBlueToothConnectFragment$ViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxBluetoothConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * The Bluetooth page of the car box connect screen: Bluetooth switched on, the boxes nearby listed,
 * and the one tapped connected; a connected box closes the screen.
 */
@RequiresPresenter(DefaultCarBoxBluetoothConnectPresenterImpl.class)
public class DefaultCarBoxBlueToothConnectFragment
        extends LazyFragment<DefaultCarBoxBluetoothConnectPresenterImpl>
        implements IDefaultCarBoxBluetoothConnectFunction.View {

    protected DefaultCarBoxBlueToothConnectFragment$ViewHolder mViewHolder;

    @Override
    protected int onBindLayoutId() {
        return DefaultCarBoxBlueToothConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mViewHolder = ViewHolderProviders.of(this).get(DefaultCarBoxBlueToothConnectFragment$ViewHolder.class);
        mViewHolder.setBluetoothHandleListener(v -> getPresenter().openBluetooth());
        mViewHolder.setDeviceSelectedConsumer(result -> connectDevice(result.device));
    }

    @Override
    protected void onDisplayLazy() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        onShowBluetoothState(adapter != null && adapter.isEnabled());
        ClientEvent.supportCarBoxListScan().register(this, connectType -> {
            if (connectType == CarBoxConnectType.BLUETOOTH) getPresenter().refreshBluetoothList();
        });
    }

    @Override
    public void onDestroy() {
        ClientEvent.supportCarBoxListScan().unregister(this);
        super.onDestroy();
    }

    protected void connectDevice(BluetoothDevice device) {
        getUiHelper().showProgress(R.string.bluetooth_connect_tips_connecting);
        getPresenter().connectBluetoothDevice(device);
    }

    @Override
    public void onShowBluetoothState(Boolean openState) {
        boolean open = openState != null && openState;
        mViewHolder.setBluetoothState(open);
        if (open) getPresenter().scanBluetoothList();
    }

    @Override
    public void onShowSearchResults(List<SearchResult> searchResults) {
        mViewHolder.setSearchResults(searchResults);
    }

    @Override
    public void onShowBluetoothBand(BluetoothDevice device, int bondState) {
        getPresenter().refreshBluetoothList();
    }

    @Override
    public void onBluetoothDeviceConnected(DefaultDataModel dataModel, String address) {
        getUiHelper().dismissProgress();
        if (dataModel.isSuccessful()) {
            PreferenceSettings.getInstance().saveEnumInfo(CarBoxConnectType.BLUETOOTH);
            DeviceConnectHelper.getInstance().connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);
            getUiHelper().showToastSuccess(R.string.bluetooth_connect_tips_connect_successful);
            gainActivity().finish();
        } else {
            String message = dataModel.getMessage() == null ? address : dataModel.getMessage();
            getUiHelper().showToastError(getString(R.string.bluetooth_connect_tips_connect_failure, message));
        }
    }
}
