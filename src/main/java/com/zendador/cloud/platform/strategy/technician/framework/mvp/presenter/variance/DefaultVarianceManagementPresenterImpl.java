package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultSimpleDetectionMenuPagePresenterImpl;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IDefaultVarianceManagementFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance.DefaultVarianceManagementModelImpl;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

import io.reactivex.Observable;

public class DefaultVarianceManagementPresenterImpl extends DefaultSimpleDetectionMenuPagePresenterImpl
        implements IDefaultVarianceManagementFunction.Presenter {

    /** After the page's own tasks. */
    protected static final int SUBMIT = 100, CHECK_OUT = 101;

    @Override
    protected IDefaultSimpleDetectionMenuPageFunction.Model onCreateModel(Context context) {
        return new DefaultVarianceManagementModelImpl(context);
    }

    private IDefaultVarianceManagementFunction.Model variance() {
        return (IDefaultVarianceManagementFunction.Model) $model();
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(SUBMIT,
                os -> Observable.<MenuInfoDataModel>create(emitter -> variance().submit(emitter::onNext)),
                (view, model) -> view.onUpdateDataModel(model));
        restartableFirst(CHECK_OUT,
                os -> Observable.<MenuInfoDataModel>create(emitter -> variance().checkOut(emitter::onNext)),
                (view, model) -> view.onUpdateDataModel(model));
    }

    @Override
    public void submit() {
        start(SUBMIT);
    }

    @Override
    public void checkOut() {
        start(CHECK_OUT);
    }
}
