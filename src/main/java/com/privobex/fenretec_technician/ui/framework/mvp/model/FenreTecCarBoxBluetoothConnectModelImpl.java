/*
 * Connects to a diagnostic box over Bluetooth as a three-step sequence. The device name and
 * address are saved to the box settings preferences first. Then the box type is configured, the
 * box is bound to the device address, and the box is checked. The first failed step ends the
 * sequence; otherwise the check's outcome and message decide the result, and any box info it
 * returns is saved.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.model;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BoxInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultCarBoxBluetoothConnectModelImpl;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FenreTecCarBoxBluetoothConnectModelImpl extends DefaultCarBoxBluetoothConnectModelImpl {

    public FenreTecCarBoxBluetoothConnectModelImpl(Context context) {
        super(context);
    }

    /**
     * The blocking execute calls run on the I/O scheduler, and the subscriber receives the model
     * on the main thread.
     */
    @Override
    public Observable<DefaultDataModel> connectBluetoothDevice(BluetoothDevice bluetooth) {
        // Each path emits exactly one DefaultDataModel and then completes; RxJava routes an
        // exception thrown in here to onError instead.
        return Observable.<DefaultDataModel>create(emitter -> {
            CarBoxInfoSettingsPreferencesFactory factory = CarBoxInfoSettingsPreferencesFactory.get();
            // These are saved before any step runs, so the name and address stay stored even if
            // the connection fails.
            factory.setBluetoothName(bluetooth.getName());
            factory.setBluetoothAddress(bluetooth.getAddress());
            DefaultDataModel dataModel = new DefaultDataModel();
            ICarBoxAssistantAction assistantAction = CarBoxManager.getInstance().getAssistantAction();

            // A failed step puts its message into the model, emits it and returns, so the later
            // steps never run.
            JsonResult jsonResult = assistantAction.configBoxType(5).execute();
            if (!jsonResult.enOK) {
                dataModel.setSuccessful(false);
                dataModel.setMessage(jsonResult.message);
                emitter.onNext(dataModel);
                emitter.onComplete();
                return;
            }
            JsonResult setBoxResult = assistantAction.configBox(bluetooth.getAddress(),1).execute();
            if (!setBoxResult.enOK) {
                dataModel.setSuccessful(false);
                dataModel.setMessage(setBoxResult.message);
                emitter.onNext(dataModel);
                emitter.onComplete();
                return;
            }
            // The check result is used whatever its enOK value, and its info may be null.
            BoxInfoJsonResult checkBoxResult = assistantAction.checkBox().execute();
            BoxInfoEntity boxInfoEntity = checkBoxResult.info;
            // The box versions go to the preferences and hardOwner goes to the shared
            // FenreTecInfoUtil instance, so other code can read them after connecting.
            if (boxInfoEntity != null) {
                factory.setHardwareVersion(boxInfoEntity.hardwareVersion);
                factory.setSoftwareVersion(boxInfoEntity.getSoftwareVersion());
                FenreTecInfoUtil.get().hardOwner = boxInfoEntity.hardOwner;
            }
            // Success now depends only on the check, because both configure steps had to pass to
            // get here.
            dataModel.setSuccessful(checkBoxResult.enOK);
            dataModel.setMessage(checkBoxResult.message);
            emitter.onNext(dataModel);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
