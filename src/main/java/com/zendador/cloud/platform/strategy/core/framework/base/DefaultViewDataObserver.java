/*
 * Observer that a view model calls with each new DM: it stops the progress indicator, shows the
 * model's message in a form chosen by client type, remote mode and message type, hands the model
 * to the view, then clears the message fields.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;

public class DefaultViewDataObserver<DM extends DataModel> implements Observer<DM> {

    /**
     * When null, onChanged does nothing.
     */
    private IDefaultView<DM> view;

    public DefaultViewDataObserver(IDefaultView<DM> view){
        this.view = view;
    }

    public static <DM extends DataModel> DefaultViewDataObserver<DM> create(IDefaultView<DM> view){
        return new DefaultViewDataObserver<>(view);
    }

    @Override
    public void onChanged(DM value) {
        if(view != null) {
            view.getUiHelper().dismissProgress();
            handleMessage(value);
            // An exception from the view is printed and swallowed, so the message fields below are
            // still cleared.
            try {
                view.onChangedDataModel(value);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            // Clearing successful, message and type means the same object delivered again shows no
            // message, since handleMessage skips an empty message.
            value.setSuccessful(null);
            value.setMessage(null);
            value.setMessageType(DataModel.MessageType.Null);
        }
    }

    protected void handleMessage(DM value) {
        ClientType type = ClientSettingsAgency.INSTANCE.get_client_type();
        Boolean successful = value.getSuccessful();
        if(!TextUtils.isEmpty(value.getMessage())){
            String message = value.getMessage();
            DataModel.MessageType messageType = value.obtainMessageType();

            // Expert: in remote meeting mode every message, whatever its type, becomes a toast;
            // otherwise Alert becomes a tip, Toast a toast, and other types show nothing.
            if(type == ClientType.Expert){
                if(RemoteAgency.getInstance().isRemoteMeetingMode()){
                    showMessage(message, false, successful);
                }else{
                    if(messageType == DataModel.MessageType.Alert){
                        showMessage(message, true, successful);
                    }else if(messageType == DataModel.MessageType.Toast){
                        showMessage(message, false, successful);
                    }
                }
            }else if(type == ClientType.Technician){
                // Technician: in remote mode any type but Null becomes a toast; otherwise the same
                // Alert and Toast rule as for Expert. Any other client type shows nothing.
                if(RemoteAgency.getInstance().isRemoteMode()){
                    if(messageType != DataModel.MessageType.Null){
                        showMessage(message, false, successful);
                    }
                }else{
                    if(messageType == DataModel.MessageType.Alert){
                        showMessage(message, true, successful);
                    }else if(messageType == DataModel.MessageType.Toast){
                        showMessage(message, false, successful);
                    }
                }
            }
        }
    }

    protected void showMessage(String message, boolean alert, Boolean successful) {
        if(alert){
            view.getUiHelper().showTips(message);
        }else{
            // Compared by identity with Boolean.TRUE and Boolean.FALSE; anything else, null
            // included, gives a plain toast.
            if(successful == Boolean.TRUE){
                view.getUiHelper().showToastSuccess(message);
            }else if(successful == Boolean.FALSE){
                view.getUiHelper().showToastError(message);
            }else{
                view.getUiHelper().showToast(message);
            }
        }
    }
}
