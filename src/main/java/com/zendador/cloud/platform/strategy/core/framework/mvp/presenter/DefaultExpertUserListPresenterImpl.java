/*
 * Fetches the expert user list through the model and shows it in the view, using one task started
 * by queryExpertUserList. The callback always hands the data model to the view with a Toast
 * message type. It then gives the view a list to show: the items, or an empty list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultExpertUserListModelImpl;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultExpertUserListPresenterImpl extends DefaultPresenter<
        IDefaultExpertUserListFunction.View,
        IDefaultExpertUserListFunction.Model,
        ExpertUserDataModel>
        implements IDefaultExpertUserListFunction.Presenter {

    protected enum TaskEnums{
        QUERY_EXPERT_USER_LIST
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.QUERY_EXPERT_USER_LIST.ordinal(),
                args-> Observable.create(emitter -> $model().queryExpertUserList(emitter::onNext)),
                (IDefaultExpertUserListFunction.View view, ExpertUserDataModel model)->{
                    boolean result =  model.isSuccessful();

                    // Set before the view receives the data model, so any message from this query
                    // is shown as a toast.
                    model.setMessageType(DataModel.MessageType.Toast);

                    view.onUpdateDataModel(model);

                    // The view never gets null: a failed query or missing items yields an empty
                    // list, so the old list is replaced.
                    if(result && model.getItems() != null){
                        view.onShowExpertList(model.getItems());
                    }else {
                        view.onShowExpertList(new ArrayList<>());
                    }
                });
    }

    @Override
    protected IDefaultExpertUserListFunction.Model onCreateModel(Context context) {
        return new DefaultExpertUserListModelImpl(context);
    }

    @Override
    public void queryExpertUserList() {
        start(TaskEnums.QUERY_EXPERT_USER_LIST.ordinal());
    }
}
