/*
 * Performs the VIN check by sending the common checkVin request through the service layer. Every
 * callback becomes one emission of the data model. Business codes 0 or 200 copy the returned
 * entity. Any other code, or a request failure, stores a placeholder entity whose brand, series
 * and model read "暂无".
 */
package com.privobex.fenretec_sdk.ui.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_core.api.domain.VerifyCarModelEntity;
import com.privobex.fenretec_core.ui.framework.controller.impl.BaseDefaultCommonController;
import com.privobex.fenretec_sdk.R;
import com.privobex.fenretec_sdk.ui.framework.controller.RmiVerifyCarModelController;
import com.privobex.fenretec_sdk.ui.framework.datamodel.VerifyCarModelDataModel;

@Controller(name = RmiVerifyCarModelController.ControllerName)
@RequiresDataModel(value = VerifyCarModelDataModel.class)
public class DefaultVerifyCarModelControllerImpl extends BaseDefaultCommonController<VerifyCarModelDataModel> implements RmiVerifyCarModelController {
    @Override
    public DataModelObservable<VerifyCarModelDataModel> checkVin(String vin) {
        return DataModelObservable.put(emitter -> $service().put($FenreTecCommonApiProvider().commonAction().checkVin(vin)).execute(new Callback<ResponseResult<VerifyCarModelEntity>>() {
            @Override
            public void onSuccess(ResponseResult<VerifyCarModelEntity> value) {
                // Both 0 and 200 count as success; a code such as 500 takes the else branch.
                if (value.getCode() == 0 || value.getCode() == 200) {
                    VerifyCarModelEntity entity = value.getData();
                    $model().setEntity(entity);
                    $model().setSuccessful(true);
                    $model().setMessage(value.getMsg());
                } else {
                    VerifyCarModelEntity entity = new VerifyCarModelEntity();
                    entity.setBrand("暂无");
                    entity.setSeries("暂无");
                    entity.setModel("暂无");
                    $model().setEntity(entity);
                    // A rejected VIN still counts as successful, so the presenter shows the
                    // placeholder with no tip. The server message is kept in the model.
                    $model().setSuccessful(true);
                    $model().setMessage(value.getMsg());
                }
                // Each callback emits once and never completes the emitter.
                emitter.onNext($model());
            }

            @Override
            public void onFailure(ErrorResult e) {
                VerifyCarModelEntity entity = new VerifyCarModelEntity();
                entity.setBrand("暂无");
                entity.setSeries("暂无");
                entity.setModel("暂无");
                $model().setEntity(entity);
                // Only a request failure marks the model unsuccessful and uses the localized
                // fail_request_toast text. The presenter then shows that text as a tip and
                // dismisses progress.
                $model().setSuccessful(false);
                $model().setMessage(getContext().getString(R.string.fail_request_toast));
                emitter.onNext($model());
            }
        }));
    }
}
