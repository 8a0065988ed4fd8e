package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.technician.framework.controller.RmiClientUserInfoController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * The technician's account requests to the client service: password retrieval and the order of
 * offline diagnosis times. Each emits the data model with the outcome and the message to show.
 */
@RequiresDataModel(ClientUserInfoDataModel.class)
@Controller(name = RmiClientUserInfoController.ControllerName)
public class DefaultClientUserInfoControllerImpl extends AbstractController<ClientUserInfoDataModel> implements RmiClientUserInfoController {

    @Override
    public DataModelObservable<ClientUserInfoDataModel> retrievePassword(String user) {
        return DataModelObservable.put(emitter -> send(getClientApiProvider().technicianAction().retrievePassword(user), emitter, false));
    }

    @Override
    public DataModelObservable<ClientUserInfoDataModel> applyOfflineTimes(String user, int num) {
        return DataModelObservable.put(emitter -> send(getClientApiProvider().technicianAction().orderOfflineTimes(user, num), emitter, true));
    }

    private void send(Observable<ResponseResult<String>> request, ObservableEmitter<ClientUserInfoDataModel> emitter, boolean offlineTimes) {
        ServiceApiManager.getInstance().put(request).execute(new Callback<ResponseResult<String>>() {
            @Override
            public void onSuccess(ResponseResult<String> result) {
                ClientUserInfoDataModel model = $model();
                model.setSuccessful(result.isSuccessful());
                model.setMessage(result.getMsg());
                if (offlineTimes && result.isSuccessful()) {
                    model.setOfflineTimes(result.getData());
                }
                model.setMessageType(DataModel.MessageType.Toast);
                emitter.onNext(model);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                ClientUserInfoDataModel model = $model();
                model.setSuccessful(false);
                ServerCode serverCode = ServerCode.parseCode(errorResult.getCode());
                model.setMessage(errorResult.getCode() == -1 || serverCode == ServerCode.UNKNOWN
                        ? errorResult.getDisplayMessage() : getContext().getString(serverCode.getMessageResId()));
                model.setMessageType(DataModel.MessageType.Toast);
                emitter.onNext(model);
            }
        });
    }
}
