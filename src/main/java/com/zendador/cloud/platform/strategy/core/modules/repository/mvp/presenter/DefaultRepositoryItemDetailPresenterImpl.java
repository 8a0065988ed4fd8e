/*
 * Loads the detail of the knowledge entry currently selected in the repository controller, which
 * is looked up through ControllerSupportWrapper under the name "repositoryController".
 * getDetailData reads that entity's id, shows progress and asks the model for the detail. When the
 * request returns, it dismisses progress and tells the view to refresh through setDetail.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryItemDetailModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultRepositoryItemDetailPresenterImpl
        extends DefaultPresenter<IDefaultRepositoryItemDetailFunction.View,
        IDefaultRepositoryItemDetailFunction.Model, RepositoryDataModel>
        implements IDefaultRepositoryItemDetailFunction.Presenter {

    @Override
    protected IDefaultRepositoryItemDetailFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryItemDetailModelImpl(context);
    }

    @Override
    public void getDetailData() {
        RmiRepositoryController controller =
                (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        KnowledgeEntity model = controller.$model().getCurrentknowledgeEntity();
        // With no current entity there is nothing to fetch, so the method returns before showing
        // progress and leaves the UI untouched.
        if (model == null) {
            return;
        }
        getUiHelper().showProgress();
        $model().getDetailData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel result) throws Exception {
                getUiHelper().dismissProgress();
                IDefaultRepositoryItemDetailFunction.View view = getViewType();
                if(view != null){
                    // The result is not handed to the view. setDetail is called with no arguments
                    // once the request returns, and only if a view is still attached.
                    view.setDetail();
                }
            }
        }, model.getId());
    }

    @Override
    public void addRecentlyRecord(int id) {
    }

}
