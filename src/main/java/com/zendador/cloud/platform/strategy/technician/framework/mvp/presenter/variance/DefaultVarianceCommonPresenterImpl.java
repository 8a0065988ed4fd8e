package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IDefaultVarianceCommonFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance.DefaultVarianceCommonModelImpl;

import io.reactivex.Observable;

public class DefaultVarianceCommonPresenterImpl
        extends DefaultPresenter<IDefaultVarianceCommonFunction.View, IDefaultVarianceCommonFunction.Model, VarianceCommonDataModel>
        implements IDefaultVarianceCommonFunction.Presenter {

    protected enum TaskEnums {
        READ_COMMON,
        UPDATE
    }

    @Override
    protected IDefaultVarianceCommonFunction.Model onCreateModel(Context context) {
        return new DefaultVarianceCommonModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.READ_COMMON.ordinal(),
                os -> Observable.<VarianceCommonDataModel>create(emitter -> $model().readCommon(emitter::onNext)),
                (view, model) -> {
                    view.onUpdateDataModel(model);
                    view.showCommonInfos(model.getCommonInfoList());
                });
        restartableFirst(TaskEnums.UPDATE.ordinal(),
                os -> Observable.<VarianceCommonDataModel>create(emitter -> $model().update((VarianceInfoBaseEntity) os[0], emitter::onNext)),
                (view, model) -> view.onUpdateDataModel(model));
    }

    @Override
    public VarianceCommonType getType() {
        return $model().getType();
    }

    @Override
    public void readCommon() {
        start(TaskEnums.READ_COMMON.ordinal());
    }

    @Override
    public void update(VarianceInfoBaseEntity entity) {
        start(TaskEnums.UPDATE.ordinal(), entity);
    }
}
