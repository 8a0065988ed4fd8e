package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BoxInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's Bluetooth and the boxes it finds: the paired boxes first (signal 0, shown as paired),
 * then those that the discovery finds, each kept once by address. Only devices whose name matches
 * one of the client's Bluetooth name rules are boxes (all devices when it has none). Connecting
 * points the box library at the device (channel 1) and checks the box.
 */
@SuppressLint("MissingPermission")
public class DefaultCarBoxBluetoothConnectModelImpl implements IDefaultCarBoxBluetoothConnectFunction.Model {

    protected final Context mContext;
    protected final BluetoothAdapter mAdapter;
    protected final Map<String, SearchResult> mResults = new LinkedHashMap<>();
    protected ExecuteConsumer<List<SearchResult>> mSearchConsumer;
    private BroadcastReceiver mReceiver;

    public DefaultCarBoxBluetoothConnectModelImpl(Context context) {
        this.mContext = context.getApplicationContext();
        this.mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void registerBluetoothListener() {
        if (mReceiver != null) return;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    if (device != null && !mResults.containsKey(device.getAddress()) && isCarBox(device)) {
                        mResults.put(device.getAddress(), new SearchResult(device, rssi, null));
                        publish();
                    }
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
    }

    @Override
    public void unregisterBluetoothListener() {
        if (mReceiver == null) return;
        mContext.unregisterReceiver(mReceiver);
        mReceiver = null;
        mSearchConsumer = null;
        if (mAdapter != null && mAdapter.isDiscovering()) mAdapter.cancelDiscovery();
    }

    @Override
    public Observable<Boolean> openBluetooth() {
        return Observable.fromCallable(() -> mAdapter != null && (mAdapter.isEnabled() || mAdapter.enable()));
    }

    @Override
    public Observable<Boolean> closeBluetooth() {
        return Observable.fromCallable(() -> {
            if (mAdapter != null && mAdapter.isEnabled()) mAdapter.disable();
            return mAdapter != null && mAdapter.isEnabled();
        });
    }

    @Override
    public void search(boolean refresh, ExecuteConsumer<List<SearchResult>> consumer) {
        mSearchConsumer = consumer;
        if (mAdapter == null || !mAdapter.isEnabled()) {
            publish();
            return;
        }
        if (refresh) mResults.clear();
        for (BluetoothDevice device : mAdapter.getBondedDevices()) {
            if (isCarBox(device)) mResults.put(device.getAddress(), new SearchResult(device, 0, null));
        }
        publish();
        if (mAdapter.isDiscovering()) mAdapter.cancelDiscovery();
        mAdapter.startDiscovery();
    }

    @Override
    public Observable<Boolean> bondBluetoothDevice(BluetoothDevice bluetoothDevice) {
        return Observable.fromCallable(() -> bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED || bluetoothDevice.createBond());
    }

    @Override
    public Observable<DefaultDataModel> connectBluetoothDevice(BluetoothDevice bluetooth) {
        return Observable.<DefaultDataModel>create(emitter -> {
            if (mAdapter != null && mAdapter.isDiscovering()) mAdapter.cancelDiscovery();
            CarBoxInfoSettingsPreferencesFactory factory = CarBoxInfoSettingsPreferencesFactory.get();
            factory.setBluetoothName(bluetooth.getName());
            factory.setBluetoothAddress(bluetooth.getAddress());
            DefaultDataModel dataModel = new DefaultDataModel();
            ICarBoxAssistantAction assistantAction = CarBoxManager.getInstance().getAssistantAction();
            JsonResult configResult = assistantAction.configBox(bluetooth.getAddress(), 1).execute();
            if (!configResult.enOK) {
                dataModel.setSuccessful(false);
                dataModel.setMessage(configResult.message);
                emitter.onNext(dataModel);
                emitter.onComplete();
                return;
            }
            BoxInfoJsonResult checkResult = assistantAction.checkBox().execute();
            BoxInfoEntity info = checkResult.info;
            if (info != null) {
                factory.setHardwareVersion(info.hardwareVersion);
                factory.setSoftwareVersion(info.getSoftwareVersion());
            }
            dataModel.setSuccessful(checkResult.enOK);
            dataModel.setMessage(checkResult.message);
            emitter.onNext(dataModel);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    protected boolean isCarBox(BluetoothDevice device) {
        ICarBoxPairingRule[] rules = BoxClientConfig.getInstance().getBluetoothNameRules();
        if (rules == null || rules.length == 0) return true;
        String name = device.getName();
        for (ICarBoxPairingRule rule : rules) {
            if (rule.match(name)) return true;
        }
        return false;
    }

    private void publish() {
        ExecuteConsumer<List<SearchResult>> consumer = mSearchConsumer;
        if (consumer == null) return;
        try {
            consumer.accept(new ArrayList<>(mResults.values()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
