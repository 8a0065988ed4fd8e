package com.privobex.fenretec_technician.ui.framework.mvp.presenter;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxBluetoothConnectPresenterImpl;
import com.privobex.fenretec_technician.ui.framework.mvp.model.FenreTecCarBoxBluetoothConnectModelImpl;

public class FenreTecCarBoxBluetoothConnectPresenterImpl extends DefaultCarBoxBluetoothConnectPresenterImpl {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drop the listener of the model made in super.onCreate before replacing it, so only the
        // FenreTec model stays registered for Bluetooth events.
        mModel.unregisterBluetoothListener();
        mModel = new FenreTecCarBoxBluetoothConnectModelImpl(getContext());
        mModel.registerBluetoothListener();
    }
}
