/*
 * Shows the app's about screen. The logo and name come straight from the model. A progress
 * indicator stays up while the model loads version details and menu items asynchronously, and when
 * the load callback fires each non-null list goes to the view.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAboutFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAboutModelImpl;

public class DefaultAboutPresenterImpl
        extends DefaultPresenter<IDefaultAboutFunction.View, IDefaultAboutFunction.Model, AboutDataModel>
        implements IDefaultAboutFunction.Presenter {

    @Override
    protected IDefaultAboutFunction.Model onCreateModel(Context context) {
        return new DefaultAboutModelImpl(context);
    }

    @Override
    public void initUi() {
        if (getViewType() != null){
            // The view may be detached at any point, so every view call here is guarded by a null
            // check.
            getViewType().showAppInfo($model().getAppLogoResId(), $model().getAppNameResId());
        }

        getUiHelper().showProgress();
        $model().loadData(new ExecuteConsumer<AboutDataModel>() {
            @Override
            public void accept(AboutDataModel aboutDataModel) throws Exception {
                // Progress is dismissed before the view check, so it closes even when no view is
                // attached by the time data arrives.
                getUiHelper().dismissProgress();

                if (getViewType() != null){
                    if (aboutDataModel.getVersionInfos() != null){
                        getViewType().showVersionInfos(aboutDataModel.getVersionInfos());
                    }
                    if (aboutDataModel.getItems() != null){
                        getViewType().showMenuItems(aboutDataModel.getItems());
                    }
                }
            }
        });
    }
}
