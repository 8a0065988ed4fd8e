/*
 * Fetches model information for one query string and publishes it as a
 * DefaultAuxModelInfoListDataModel. The request goes through the ServiceApiManager and
 * DefaultApiProvider singletons directly. Its Callback fills the model's entity list and sets the
 * successful flag, then emits the model once through onNext. Transport failures are also emitted
 * as models and never passed to onError.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.DefaultApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.bean.AuxModelInfoListBean;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxModelInfoListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@RequiresDataModel(DefaultAuxModelInfoListDataModel.class)
@Controller(name = "auxModelInfoListController")
public class DefaultAuxModelInfoListControllerImpl extends AbstractController<DefaultAuxModelInfoListDataModel> implements RmiAuxModelInfoListController {
    @Override
    public DataModelObservable<DefaultAuxModelInfoListDataModel> getModelInfo(final String paramString) {
        return  DataModelObservable.put(new ObservableOnSubscribe<DefaultAuxModelInfoListDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<DefaultAuxModelInfoListDataModel> emitter) throws Exception {
                // The request is built and queued only when the subscribe callback runs, with
                // paramString passed unchanged to the model-info action.
                ServiceApiManager.getInstance().put(DefaultApiProvider.getInstance().auxModelInfoApiProvider().getAction().getModelInfo(paramString))
                        .execute(new Callback<ResponseResult<AuxModelInfoListBean>>() {
                            @Override
                            public void onSuccess(ResponseResult<AuxModelInfoListBean> result) {
                                DefaultAuxModelInfoListDataModel model=$model();
                                // Records are copied only when the data, its records and a
                                // non-empty list are all present. With zero records, for example,
                                // setAuxModelInfoEntities is never called and the entity list is
                                // left as $model() supplied it.
                                if(null != result.getData()&&null!=result.getData().getRecords()&&0<result.getData().getRecords().size()){
                                    model.setAuxModelInfoEntities(result.getData().getRecords());
                                }
                                if (result.getCode() != 0 && result.getCode() != 200) {
                                    model.setMessage(result.getMsg());
                                }
                                // A reply that reaches onSuccess is successful only with code 0 or
                                // 200, and the server msg is what ends up in the message.
                                model.setSuccessful(result.getCode() == 0 || result.getCode() == 200);
                                model.setMessage(result.getMsg());
                                emitter.onNext(model);
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                DefaultAuxModelInfoListDataModel model=$model();
                                model.setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                                // Only the failure path marks the message as an Alert, so the view
                                // can show it differently from the plain message set on a reply.
                                model.setMessageType(DataModel.MessageType.Alert);
                                model.setSuccessful(false);
                                model.setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext(model);
                            }
                        });
            }
        });
    }
}
