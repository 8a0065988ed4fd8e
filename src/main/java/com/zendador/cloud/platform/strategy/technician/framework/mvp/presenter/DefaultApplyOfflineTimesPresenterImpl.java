package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultApplyOfflineTimesFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultClientUserInfoModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the request through the model and hands the answer to the view, whose data observer shows
 * the server's message.
 */
public class DefaultApplyOfflineTimesPresenterImpl
        extends DefaultPresenter<IDefaultApplyOfflineTimesFunction.View, IDefaultApplyOfflineTimesFunction.Model, ClientUserInfoDataModel>
        implements IDefaultApplyOfflineTimesFunction.Presenter {

    private static final int TASK = 1;

    @Override
    protected void onCreateTask() {
        restartableFirst(TASK,
                args -> $model().applyOfflineTimes((String) args[0], (Integer) args[1]).get()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                IDefaultApplyOfflineTimesFunction.View::onUpdateDataModel);
    }

    @Override
    protected IDefaultApplyOfflineTimesFunction.Model onCreateModel(Context context) {
        return new DefaultClientUserInfoModelImpl(context);
    }

    @Override
    public void applyOfflineTimes(String customerNumber, int times) {
        getUiHelper().showProgress();
        start(TASK, customerNumber, times);
    }
}
