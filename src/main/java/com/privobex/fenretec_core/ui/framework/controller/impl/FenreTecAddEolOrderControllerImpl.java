/*
 * Submits a new EOL order through the common API and reports the result in the bound
 * AddEolOrderDataModel. The request starts when the observable runs. The callback fills the
 * model's successful flag and message and emits the model once. No order data is read back from
 * the response.
 */
package com.privobex.fenretec_core.ui.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_core.api.domain.AddEolOrderEntity;
import com.privobex.fenretec_core.ui.framework.controller.RmiAddEolOrderController;
import com.privobex.fenretec_core.ui.framework.datamodel.AddEolOrderDataModel;

@RequiresDataModel(AddEolOrderDataModel.class)
@Controller(name = RmiAddEolOrderController.ControllerName)
public class FenreTecAddEolOrderControllerImpl extends BaseDefaultCommonController<AddEolOrderDataModel> implements RmiAddEolOrderController {

    @Override
    public DataModelObservable<AddEolOrderDataModel> addEolOrder(AddEolOrderEntity entity) {
        // Each branch emits with onNext only; unlike initContainer in the aux diagnosis
        // controller, onComplete is never called here.
        return DataModelObservable.put(emitter -> {
            $service()
                    .put($FenreTecCommonApiProvider().commonAction().addEolOrder(entity))
                    .execute(new Callback<ResponseResult<Object>>() {
                        @Override
                        public void onSuccess(ResponseResult<Object> value) {
                            // Both 0 and 200 count as success; any other code, e.g. 500, marks the
                            // model unsuccessful but still carries the server's message.
                            if (value.getCode() == 0 || value.getCode() == 200) {
                                $model().setSuccessful(true);
                                $model().setMessage(value.getMsg());
                            } else {
                                $model().setSuccessful(false);
                                $model().setMessage(value.getMsg());
                            }
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult error) {
                            // Errors from the service layer arrive here instead of in onSuccess;
                            // the message then comes from the error's display text.
                            $model().setSuccessful(false);
                            $model().setMessage(error.getDisplayMessage());
                            emitter.onNext($model());
                        }
                    });
        });
    }
}
