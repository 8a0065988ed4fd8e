/*
 * Presents the one-key diagnosis DTC list in two steps: choosing an assembly loads its DTC items,
 * and choosing an item marks it as selected. Each public method starts a task registered in
 * onCreateTask under a TaskEnums ordinal, with its argument as args[0]. The model answers through
 * a callback whose result is emitted and then pushed to the view.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcsFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultOneKeyDiagnoseDtcsModelImpl;

import io.reactivex.Observable;

public class DefaultOneKeyDiagnoseDtcsPresenterImpl
        extends DefaultPresenter
        <
                IDefaultOneKeyDiagnoseDtcsFunction.View,
                IDefaultOneKeyDiagnoseDtcsFunction.Model,
                OneKeyDiagnoseDataModel
                >
        implements
                IDefaultOneKeyDiagnoseDtcsFunction.Presenter {

    @Override
    protected IDefaultOneKeyDiagnoseDtcsFunction.Model onCreateModel(Context context) {
        return new DefaultOneKeyDiagnoseDtcsModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LOAD_DTC_ITEMS.ordinal(), args -> {
            // The assembly id is boxed to Integer by start and unboxed here, so args[0] must be a
            // non-null Integer.
            int assemblyId = (int) args[0];
            return Observable.create(emitter ->
                    $model().selectAssemblyStyle(assemblyId, emitter::onNext));
        }, (view, model) -> {
            // Updates the view's data model first, then shows the selected items carried by that
            // same model.
            view.onUpdateDataModel(model);
            view.onShowDtcItems(model.getSelectedDtcItems());
        });
        restartableFirst(TaskEnums.SELECT_DTC_ITEM.ordinal(), args -> {
            DtcInfoEntity entity = (DtcInfoEntity) args[0];
            return Observable.create(emitter ->
                    $model().selectDtcItem(entity, emitter::onNext));
        }, (view, model) -> {
            // Same order as above: the view's data model is replaced before the selected entry is
            // handed to the view.
            view.onUpdateDataModel(model);
            view.onSelectedDtcItem(model.getSelectedDtcItem());
        });
    }

    @Override
    public void selectAssemblyStyle(int assemblyId) {
        start(TaskEnums.LOAD_DTC_ITEMS.ordinal(), assemblyId);
    }

    @Override
    public void selectDtcItem(DtcInfoEntity entity) {
        start(TaskEnums.SELECT_DTC_ITEM.ordinal(), entity);
    }

    protected enum TaskEnums {
        LOAD_DTC_ITEMS,
        SELECT_DTC_ITEM,
    }

}
