/*
 * Loads the diagnosis tab list and forwards structure detail requests to the view, using two
 * restartable tasks that the public methods start with their arguments. The tab task reads a
 * support flag from the context, asks the model for tabs and lets the callback choose between the
 * list, an empty list and a toast; the detail task passes its entity straight to the view without
 * touching the model.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.AuxDiagnosisConstants;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxDiagnosisModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;

public class DefaultAuxDiagnosisPresenter
        extends DefaultPresenter<
            IDefaultAuxDiagnosisFunction.View,
            IDefaultAuxDiagnosisFunction.Model,
            DefaultAuxDiagnosisDataModel
            >
        implements IDefaultAuxDiagnosisFunction.Presenter {

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnum.SEARCH_TAB_LIST.ordinal(),
                objects -> {
                    String vin = (String) objects[0];
                    String series = (String) objects[1];
                    // The support mark is read when the task factory runs, not when the presenter
                    // is built, and is passed to the model with vin and series.
                    boolean mark = AuxDiagnosisConstants.getSupportMark(getContext());
                    return Observable.create(e -> {
                        getUiHelper().showProgress();
                        $model().searchTabList(vin, series, mark, model -> e.onNext(model));
                    });
                },
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if(model != null && model.isSuccessful()){
                        // Success with tabs shows them; success with a null or empty list shows an
                        // empty list and then a toast unless the message is the fixed literal;
                        // failure only shows a toast and leaves the current tabs as they are.
                        if(model.getTabList() != null && model.getTabList().size()>0){
                            view.showTabList(model.getTabList());
                        }else{
                            view.showTabList(new ArrayList<>());
                            if(!"操作成功".equals(model.getMessage())){
                                getUiHelper().showToast(model.getMessage());
                            }
                        }

                    }else {
                        getUiHelper().showToast(model.getMessage());
                    }
                });

        restartableFirst(TaskEnum.LOAD_STRUCT_DETAIL.ordinal(),
                (Factory<Observable<DefaultStructListPartTreeNodesEntity>>) objects -> {
                    DefaultStructListPartTreeNodesEntity entity = (DefaultStructListPartTreeNodesEntity) objects[0];
                    // No model call: the entity is emitted as is, so that it reaches the view
                    // through the same task delivery as other results.
                    return Observable.create(e -> e.onNext(entity));
                },
                (BiConsumer<IDefaultAuxDiagnosisFunction.View, DefaultStructListPartTreeNodesEntity>) (view, entity) -> view.loadStructDetail(entity));
    }

    @Override
    public void searchTabList(String vin, String series) {
        start(TaskEnum.SEARCH_TAB_LIST.ordinal(), vin, series);
    }

    @Override
    public void loadStructDetail(DefaultStructListPartTreeNodesEntity entity) {
        start(TaskEnum.LOAD_STRUCT_DETAIL.ordinal(), entity);
    }

    @Override
    protected IDefaultAuxDiagnosisFunction.Model onCreateModel(Context context) {
        return new DefaultAuxDiagnosisModelImpl(context);
    }

    protected enum TaskEnum{
        SEARCH_TAB_LIST,
        LOAD_STRUCT_DETAIL
    }
}
