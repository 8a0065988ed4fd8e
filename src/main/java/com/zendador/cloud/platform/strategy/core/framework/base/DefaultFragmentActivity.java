/*
 * Activity base that holds its data model in a DefaultViewModel scoped to the activity and feeds
 * each change to a DefaultViewDataObserver bound to this view. Errors are turned into an alert on
 * that same model, so they reach the screen through the same update path as ordinary data.
 * Subclasses pick the presenter and data model types, and can keep their bus registration past
 * onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.rxbus.BusProvider;

/**
 * P 标示MVP中的Presenter
 * DM 标示MVP中的DataModel
 * <p>
 * BaseFragmentActivity 抽象基类
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public abstract class DefaultFragmentActivity<P extends DefaultPresenter, DM extends DataModel> extends BaseFragmentActivity<P> implements IDefaultView<DM> {

    protected DefaultViewModel<DM> viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that injected members exist during the base
        // setup; the view model is created only after that setup.
        Knife.inject(this);
        super.onCreate(savedInstanceState);
        viewModel = initViewModel();
    }

    @Override
    protected void onDestroy() {
        if(isUnregisterBus()){
            BusProvider.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    protected DefaultViewModel<DM> initViewModel(){
        // ViewModelProviders hands this activity the same instance across configuration changes,
        // so a recreated activity observes data that already exists.
        DefaultViewModel<DM> viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));
        return viewModel;
    }

    @Override
    public void onChangedDataModel(DM dataModel) {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String msg = e.getMessage();
        // TextUtils.isEmpty is true for a null or "" message; such errors only close the progress
        // indicator and show nothing.
        if(TextUtils.isEmpty(msg)){
            getUiHelper().dismissProgress();
            return;
        }
        // With a current model, the message becomes an unsuccessful alert on it and goes out to
        // observers through viewModel.update. Without a model, a plain tip is shown.
        DM dataModel = viewModel.getData().getValue();
        if(dataModel != null){
            dataModel.setSuccessful(false);
            dataModel.setMessageAlert(true);
            dataModel.setMessage(msg);
            onUpdateDataModel(dataModel);
        }else{
            getUiHelper().dismissProgress();
            getUiHelper().showTips(msg);
        }
    }

    @Override
    public void onUpdateDataModel(DM dataModel) {
        viewModel.update(dataModel);
    }

    /**
     * Subclasses return false to stay registered on the bus after onDestroy.
     */
    protected boolean isUnregisterBus(){
        return true;
    }

}
