package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAuxiliaryDiagnosisController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AuxiliaryDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.DtcActionImpl;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

/**
 * The auxiliary diagnosis of a trouble code from the DTC service: its tabs, the reasons of a tab,
 * a reason's page and the page edited back. Each answer goes into the data model, which the
 * consumer receives whether the request succeeded or not.
 */
@Controller(name = "auxiliaryDiagnosisController")
@RequiresDataModel(AuxiliaryDiagnosisDataModel.class)
public class DefaultAuxiliaryDiagnosisControllerImpl extends DefaultController<AuxiliaryDiagnosisDataModel>
        implements RmiAuxiliaryDiagnosisController {

    private interface Setter<T> {
        void set(AuxiliaryDiagnosisDataModel model, T data);
    }

    private <T> void request(Observable<ResponseResult<T>> call, final ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer,
                             final Setter<T> setter) {
        ServiceApiManager.getInstance().put(call).execute(new Callback<ResponseResult<T>>() {
            @Override
            public void onSuccess(ResponseResult<T> result) {
                AuxiliaryDiagnosisDataModel model = $model();
                model.setSuccessful(result.isSuccessful());
                model.setMessage(result.getMsg());
                if (result.isSuccessful()) setter.set(model, result.getData());
                deliver(consumer, model);
            }

            @Override
            public void onFailure(ErrorResult error) {
                AuxiliaryDiagnosisDataModel model = $model();
                model.setSuccessful(false);
                model.setMessage(error.getDisplayMessage());
                deliver(consumer, model);
            }
        });
    }

    private static void deliver(ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer, AuxiliaryDiagnosisDataModel model) {
        try {
            consumer.accept(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTab(String vin, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer) {
        request(new DtcActionImpl().getTab(vin), consumer, AuxiliaryDiagnosisDataModel::setAdTabBeanList);
    }

    @Override
    public void getReasonList(String subTabId, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer) {
        request(new DtcActionImpl().getReasonList(subTabId), consumer, AuxiliaryDiagnosisDataModel::setReasonList);
    }

    @Override
    public void getH5Content(String sessionId, String reasonId, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer) {
        request(new DtcActionImpl().getH5Content(sessionId, reasonId), consumer, AuxiliaryDiagnosisDataModel::setH5ContentBean);
    }

    @Override
    public void submitH5Content(String content, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer) {
        request(new DtcActionImpl().submitH5Content(content), consumer, (model, data) -> { });
    }
}
