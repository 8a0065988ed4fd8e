package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcItemPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IDefaultVarianceDtcItemFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance.DefaultVarianceDtcItemModelImpl;
import com.zendador.nucleus.presenter.Factory;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class DefaultVarianceDtcItemPresenterImpl extends DefaultDtcItemPresenterImpl
        implements IDefaultVarianceDtcItemFunction.Presenter {

    /** After the DTC item's own tasks. */
    protected static final int UPDATE_VARIANCE = 100;

    @Override
    protected DefaultVarianceDtcItemModelImpl onCreateModel(Context context) {
        return new DefaultVarianceDtcItemModelImpl(context);
    }

    protected IDefaultVarianceDtcItemFunction.Model varianceModel() {
        return (IDefaultVarianceDtcItemFunction.Model) $model();
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(UPDATE_VARIANCE,
                (Factory<Observable<VarianceCommonDataModel>>) os -> Observable.<VarianceCommonDataModel>create(
                        emitter -> varianceModel().update((VarianceInfoBaseEntity) os[0], emitter::onNext)),
                (BiConsumer<IDefaultDtcItemFunction.View, VarianceCommonDataModel>) (view, model) -> {
                    if (!model.isSuccessful()) view.getUiHelper().showToastError(model.getMessage());
                });
    }

    @Override
    public List<VarianceInfoBaseEntity> check(List<VarianceInfoBaseEntity> items) {
        return varianceModel().check(items);
    }

    @Override
    public void update(VarianceInfoBaseEntity entity) {
        start(UPDATE_VARIANCE, entity);
    }
}
