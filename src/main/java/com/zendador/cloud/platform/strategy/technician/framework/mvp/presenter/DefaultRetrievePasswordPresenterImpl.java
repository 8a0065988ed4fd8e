package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultRetrievePasswordFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultClientUserInfoModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the request through the model and hands the answer to the view, whose data observer shows
 * the server's message.
 */
public class DefaultRetrievePasswordPresenterImpl
        extends DefaultPresenter<IDefaultRetrievePasswordFunction.View, IDefaultRetrievePasswordFunction.Model, ClientUserInfoDataModel>
        implements IDefaultRetrievePasswordFunction.Presenter {

    private static final int TASK = 1;

    @Override
    protected void onCreateTask() {
        restartableFirst(TASK,
                args -> $model().retrievePassword((String) args[0]).get()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                IDefaultRetrievePasswordFunction.View::onUpdateDataModel);
    }

    @Override
    protected IDefaultRetrievePasswordFunction.Model onCreateModel(Context context) {
        return new DefaultClientUserInfoModelImpl(context);
    }

    @Override
    public void retrievePassword(String account) {
        getUiHelper().showProgress();
        start(TASK, account);
    }
}
