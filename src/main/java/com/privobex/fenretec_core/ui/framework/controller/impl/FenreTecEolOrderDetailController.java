/*
 * Fetches one EOL order's details by id through the common API and delivers them in
 * EolOrderDetailDataModel. On a success code the response data becomes the model's entity. On any
 * other code or a service error the entity is set to null, so subscribers never see details
 * together with a failed flag. The model is emitted once per response.
 */
package com.privobex.fenretec_core.ui.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_core.api.domain.EolOrderDetailEntity;
import com.privobex.fenretec_core.ui.framework.controller.RmiEolOrderDetailController;
import com.privobex.fenretec_core.ui.framework.datamodel.EolOrderDetailDataModel;

/**
 * ControllerName comes from RmiEolOrderDetailController, so this registers as
 * eolOrderDetailController.
 */
@RequiresDataModel(EolOrderDetailDataModel.class)
@Controller(name = FenreTecEolOrderDetailController.ControllerName)
public class FenreTecEolOrderDetailController extends BaseDefaultCommonController<EolOrderDetailDataModel> implements RmiEolOrderDetailController {

    @Override
    public DataModelObservable<EolOrderDetailDataModel> getOrderDetail(int orderId) {
        return DataModelObservable.put(emitter -> {
            $service()
                    .put($FenreTecCommonApiProvider().commonAction().getOrderDetail(orderId))
                    .execute(new Callback<ResponseResult<EolOrderDetailEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<EolOrderDetailEntity> value) {
                            // As in the add-order controller, 0 and 200 both mean success; e.g.
                            // code 404 clears the entity and keeps the server's message.
                            if (value.getCode() == 0 || value.getCode() == 200) {
                                EolOrderDetailEntity entity = value.getData();
                                $model().setEntity(entity);
                                $model().setSuccessful(true);
                                $model().setMessage(value.getMsg());
                            } else {
                                $model().setEntity(null);
                                $model().setSuccessful(false);
                                $model().setMessage(value.getMsg());
                            }
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult error) {
                            // Service errors clear the entity too, and take the message from the
                            // error's display text.
                            $model().setEntity(null);
                            $model().setSuccessful(false);
                            $model().setMessage(error.getDisplayMessage());
                            emitter.onNext($model());
                        }

                    });
        });
    }
}
