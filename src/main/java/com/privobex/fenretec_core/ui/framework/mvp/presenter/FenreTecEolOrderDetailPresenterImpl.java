/*
 * Loads one order's detail by integer id. getOrderDetail starts the single registered task, which
 * wraps the model's callback in an Observable and either shows the resulting data model in the
 * view or shows its message as a tip.
 */
package com.privobex.fenretec_core.ui.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.privobex.fenretec_core.ui.framework.datamodel.EolOrderDetailDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IEolOrderDetailFunction;
import com.privobex.fenretec_core.ui.framework.mvp.model.FenreTecEolOrderDetailModelImpl;

import io.reactivex.Observable;

public class FenreTecEolOrderDetailPresenterImpl
        extends DefaultPresenter<IEolOrderDetailFunction.View, IEolOrderDetailFunction.Model, EolOrderDetailDataModel>
        implements IEolOrderDetailFunction.Presenter {

    @Override
    protected IEolOrderDetailFunction.Model onCreateModel(Context context) {
        return new FenreTecEolOrderDetailModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.GET_ORDER_DETAIL.ordinal(),
                args -> {
                    // The int given to getOrderDetail was boxed by start and is unboxed here.
                    int id = (Integer) args[0];
                    return Observable.create(emitter -> $model()
                            .getOrderDetail(id, emitter::onNext));
                },
                (view, model) -> {
                    if (model.isSuccessful()) {
                        view.showDataDetail(model);
                    } else {
                        getUiHelper().showTips(model.getMessage());
                    }
                    // This runs after either branch, so progress is dismissed whether or not the
                    // request succeeded. Here the tip is shown before dismissal; in the error
                    // handler it is shown after.
                    getUiHelper().dismissProgress();
                }, (view, error) -> {
                    getUiHelper().dismissProgress();
                    getUiHelper().showTips(error.getMessage());
                }

        );

    }

    @Override
    public void getOrderDetail(int id) {
        start(TaskEnums.GET_ORDER_DETAIL.ordinal(), id);
    }


    public enum TaskEnums {
        GET_ORDER_DETAIL
    }
}
