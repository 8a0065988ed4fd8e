/*
 * Keeps a shared ExpertUserDataModel in step with the expert-user service. Each query wraps one
 * service call in a DataModelObservable, and the call's callback writes the response into the
 * model returned by $model(). queryUserList fills the item list. queryUser first picks a selection
 * from that cached list and then replaces it with the server's copy. queryUserSeating copies a
 * queue number onto whatever item is selected at that moment, so it changes nothing until a
 * selection exists.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(value = ExpertUserDataModel.class)
@Controller(name = "expertUserController")
public class DefaultExpertUserControllerImpl extends AbstractController<ExpertUserDataModel> implements RmiExpertUserController {

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUserList() {
        // The request is built inside the emitter lambda, so nothing is sent until the observable
        // runs; the callback receives the emitter so it can report back through it.
        return DataModelObservable.put(emitter->{
            $service()
                    .put(getClientApiProvider().expertAction().flatList())
                    .execute(new ResponseResultCallback<ResponseResult<List<ExpertUserEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<ExpertUserEntity>> result) {
                            $model().setItems(result.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            // After the base error handling, the list is replaced with an empty
                            // one rather than left as it was, so items from an earlier successful
                            // load do not survive a failed refresh.
                            super.onErrorResult(result);
                            $model().setItems(new ArrayList<>());
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUser(String clientId) {
        return DataModelObservable.put(emitter->{
            ExpertUserDataModel model = $model();

            // The lookup matches clientId case-insensitively and stops at the first match; for
            // example "ab12" matches an item whose clientId is "AB12". A null clientId, or a null
            // or empty list, leaves the selection null, which clears any earlier selection.
            ExpertUserEntity selectedExpertUser = null;
            if(clientId != null){
                List<ExpertUserEntity> items = model.getItems();
                if(items != null && items.size() > 0){
                    for(ExpertUserEntity expertUserEntity : items){
                        if(clientId.equalsIgnoreCase(expertUserEntity.getClientId())){
                            selectedExpertUser = expertUserEntity;
                            break;
                        }
                    }
                }
            }
            // The cached match gives the model a selection right away; on success the server
            // entity overwrites it, and that entity may be null if the result carries no data.
            model.setSelectedItem(selectedExpertUser);

            // get is passed null as its first argument and clientId as its second.
            $service()
                    .put(getClientApiProvider().expertAction().get(null,clientId))
                    .execute(new ResponseResultCallback<ResponseResult<ExpertUserEntity>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<ExpertUserEntity> result) {
                            $model().setSelectedItem(result.getData());
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUserSeating(String clientId) {
        return DataModelObservable.put(emitter->{
            $service()
                    .put(getClientApiProvider().expertAction().getSeating(clientId))
                    .execute(new ResponseResultCallback<ResponseResult<ExpertUserSeatingEntity>>(emitter){
                        @Override
                        protected void onSuccessResult(ResponseResult<ExpertUserSeatingEntity> result) {
                            ExpertUserSeatingEntity data = result.getData();
                            ExpertUserEntity selectedItem = $model().getSelectedItem();
                            // The queue number is copied only when both the seating data and a
                            // selected item exist; the selected entity is changed in place and is
                            // not replaced.
                            if(data != null && selectedItem != null){
                                selectedItem.setQueueNum(data.getQueueNum());
                            }
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> requestRemote(ExpertUserEntity selectedItem,String appletCode,String carbox) {
        return null;
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> transferRemote(ExpertUserEntity carboxUserEntity) {
        return null;
    }

}
