/*
 * Loads the expert users for the current user name into an ExpertUserDataModel and tracks one
 * selected expert and its queue number. Each query returns a DataModelObservable whose body reads
 * or writes the model from $model() and sends a request through $service(). The callback for that
 * request is built around the emitter and updates the model. queryUser searches the item list that
 * queryUserList stores, and queryUserSeating writes onto whatever expert queryUser last selected.
 * Calling them in that order gives each step the state it reads.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(ExpertUserDataModel.class)
@Controller(name = "expertUserController")
public class DefaultExpertUserControllerImpl extends AbstractController<ExpertUserDataModel> implements RmiExpertUserController {

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUserList() {

        return DataModelObservable.put(emitter -> {
            String username;

            try {
                // Any exception while reading the user name from the user info controller's model
                // ends the query here, including a null anywhere along the chain. The model then
                // gets an alert and an empty list, and no request is sent.
                username = getUserInfoController().$model().obtainUserInfo().getUserName();
            }catch (Exception e){
                $model().setMessage(getContext().getString(R.string.null_exception_tip));
                $model().setMessageType(DataModel.MessageType.Alert);
                $model().setItems(new ArrayList<ExpertUserEntity>());
                return;
            }

            // The request goes out only after a user name was read, and its outcome replaces the
            // model's items either way.
            $service()
                    .put(getClientApiProvider().expertAction().listBySuser(username))
                    .execute(new ResponseResultCallback<ResponseResult<List<ExpertUserEntity>>>(emitter) {

                        @Override
                        protected void onSuccessResult(ResponseResult< List< ExpertUserEntity >> result) {
                            // result.getData() is stored as is, so items can be null if the
                            // response carries no data; queryUser checks for null before
                            // searching.
                            $model().setItems(result.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            super.onErrorResult(result);
                            // super handles the error report first. The list is then reset to
                            // empty, so a later queryUser search finds no experts left from an
                            // earlier load.
                            $model().setItems(new ArrayList< ExpertUserEntity >());
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> requestRemote(ExpertUserEntity entity, String clientId, String machineId) {
        return null;
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> transferRemote(ExpertUserEntity entity) {
        return null;
    }

    @Override
    public DataModelObservable< ExpertUserDataModel > queryUser(String clientId) {
        return DataModelObservable.put( emitter -> {
            // Preselect the cached expert whose client id matches, if any
            ExpertUserEntity selectedItem = null;
            // With a null clientId nothing is searched and the selection is cleared, but the
            // request below still runs with a null client id.
            if ( clientId != null ) {
                List< ExpertUserEntity > items = $model().getItems();
                if ( items != null && items.size() > 0 ) {
                    for ( ExpertUserEntity item : items ) {
                        // Matching ignores case and stops at the first hit. A clientId of "ab12"
                        // selects the first cached item whose id is "AB12", even if a later item
                        // also matches.
                        if ( clientId.equalsIgnoreCase( item.getClientId() ) ) {
                            selectedItem = item;
                            break;
                        }
                    }
                }
            }
            // The local match becomes the selection before the server answers. No error override
            // here changes it, so on a failed request the cached entity stays selected.
            $model().setSelectedItem( selectedItem );

            $service()
                    .put(getClientApiProvider().expertAction().get(null,clientId))
                    .execute(new ResponseResultCallback<ResponseResult< ExpertUserEntity >>( emitter ) {
                        @Override
                        protected void onSuccessResult(ResponseResult<ExpertUserEntity> result) {
                            // On success the server's entity replaces the local match, even when
                            // the response data is null.
                            $model().setSelectedItem( result.getData() );
                        }
                    });
        });
    }

    /**
     * The queue number is written onto the currently selected expert. A null payload or no
     * selected expert leaves it unchanged.
     */
    @Override
    public DataModelObservable< ExpertUserDataModel > queryUserSeating(String userId) {
        return DataModelObservable.put( emitter -> {
            $service()
                    .put(getClientApiProvider().expertAction().getSeating( userId ))
                    .execute(new ResponseResultCallback<ResponseResult< ExpertUserSeatingEntity >>( emitter ) {
                        @Override
                        protected void onSuccessResult(ResponseResult<ExpertUserSeatingEntity> result) {
                            ExpertUserSeatingEntity seatingEntity = result.getData();
                            ExpertUserEntity selectedItem = $model().getSelectedItem();
                            // The queue number is written onto the selected entity object itself
                            // and the model's selection is not replaced, so the target is whatever
                            // queryUser last set.
                            if ( seatingEntity != null && selectedItem != null ) {
                                selectedItem.setQueueNum( seatingEntity.getQueueNum() );
                            }
                        }
                    });
        });
    }

}
