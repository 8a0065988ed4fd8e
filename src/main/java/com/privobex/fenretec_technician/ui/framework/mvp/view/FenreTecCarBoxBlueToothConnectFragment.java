package com.privobex.fenretec_technician.ui.framework.mvp.view;

import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxBlueToothConnectFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_technician.ui.framework.mvp.presenter.FenreTecCarBoxBluetoothConnectPresenterImpl;

/**
 * Binding this presenter makes the Bluetooth screen use the FenreTec model instead of the default
 * one.
 */
@RequiresPresenter(FenreTecCarBoxBluetoothConnectPresenterImpl.class)
public class FenreTecCarBoxBlueToothConnectFragment extends DefaultCarBoxBlueToothConnectFragment {

}
