/*
 * Loads the auxiliary diagnosis solution list and the DTC list through two restartable tasks. Each
 * public method starts its task with an argument array; the factory unpacks it by index, shows
 * progress and calls the list model, and the view callback dismisses progress and passes the
 * result to showSolutions. Both callbacks then show a toast for an empty successful result whose
 * message differs from the fixed literal, and for a failed one.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxDiagnosisDtcListModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class DefaultAuxDiagnosisListPresenter
        extends DefaultPresenter<
            IDefaultAuxDiagnosisListFunction.View,
            IDefaultAuxDiagnosisListFunction.Model,
            DefaultAuxDiagnosisInfoDataModel
            >
        implements IDefaultAuxDiagnosisListFunction.Presenter
{
    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Reads eleven arguments in the order initData packs them, which differs from its own
        // parameter order: subsystem and solutionCode sit at 3 and 4, paging and sortType at 5 to
        // 7, and year, engine and system at 8 to 10.
        restartableFirst(TaskEnum.INIT_DATA.ordinal(),
                objects -> {

                    String brand = (String) objects[0];
                    String series = (String) objects[1];
                    String model = (String) objects[2];
                    String subsystem = (String) objects[3];
                    String solutionCode = (String) objects[4];
                    // The page and sort values arrive as boxed Integers in the argument array and
                    // are unboxed by these casts.
                    int pageNum = (int) objects[5];
                    int pageSize = (int) objects[6];
                    int sortType = (int) objects[7];
                    String year = (String) objects[8];
                    String engine = (String) objects[9];
                    String system = (String) objects[10];
                    return Observable.create(e -> {
                        getUiHelper().showProgress();
                        // The model takes the values in yet another order, with year, engine and
                        // system after model and sortType last.
                        $model().initData(brand, series, model, year,
                                engine, system, subsystem, solutionCode,
                                pageNum, pageSize, sortType, dataModel -> e.onNext(dataModel));
                    });
                },
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    // The view receives the result before any check, so the list updates even on
                    // failure or a null result.
                    view.showSolutions(model);
                    if(model != null && model.isSuccessful()){
                        // Zero or missing records count as empty; for example a successful reply
                        // with no records and a message other than the fixed literal shows that
                        // message.
                        if(model.getRecords() == null || model.getRecords().size() <= 0){
                            if(!"操作成功".equals(model.getMessage())){
                                getUiHelper().showToast(model.getMessage());
                            }
                        }

                    }else {
                        getUiHelper().showToast(model.getMessage());
                    }

                });
        restartableFirst(TaskEnum.SEARCH_DTC_LIST.ordinal(),
                (Factory<Observable<DefaultStructListDtcTreeDataModel>>) objects -> {
                    // Eight arguments are read in the same order searchDtcList passes them, so no
                    // reordering applies here.
                    String brand = (String) objects[0];
                    String series = (String) objects[1];
                    String model = (String) objects[2];
                    String year = (String) objects[3];
                    String engine = (String) objects[4];
                    String system = (String) objects[5];
                    int pageNum = (int) objects[6];
                    int pageSize = (int) objects[7];
                    return Observable.create(e -> {
                        getUiHelper().showProgress();
                        $model().searchDtcList(brand, series,model,
                                year, engine, system, pageNum, pageSize,
                                responses -> e.onNext(responses));
                    });
                },
                (BiConsumer<IDefaultAuxDiagnosisListFunction.View, DefaultStructListDtcTreeDataModel>) (view, response) -> {
                    getUiHelper().dismissProgress();
                    view.showSolutions(response);
                    if(response != null && response.isSuccessful()){
                        // A successful response must carry a non-null entity, since its records
                        // are read without a check.
                        if(response.getEntity().getRecords() == null || response.getEntity().getRecords().size() <= 0){
                            if(!"操作成功".equals(response.getMessage())){
                                getUiHelper().showToast(response.getMessage());
                            }
                        }

                    }else {
                        getUiHelper().showToast(response.getMessage());
                    }

                });
    }


    @Override
    protected IDefaultAuxDiagnosisListFunction.Model onCreateModel(Context context) {
        // Both tasks use this DTC list model.
        return new DefaultAuxDiagnosisDtcListModelImpl(context);
    }

    @Override
    public void initData(String brand, String series, String model, String year, String engine, String system, String subsystem, String solutionCode, int pageNum, int pageSize, int sortType) {
        // Packs year, engine and system last, after sortType, matching the indices the INIT_DATA
        // factory reads.
        start(TaskEnum.INIT_DATA.ordinal(), brand, series, model, subsystem, solutionCode, pageNum, pageSize, sortType, year, engine, system);
    }

    @Override
    public void searchDtcList(String brand, String series, String model, String year, String engine, String system, int pageNum, int pageSize) {
        start(TaskEnum.SEARCH_DTC_LIST.ordinal(), brand, series, model, year, engine, system, pageNum, pageSize);
    }

    protected enum TaskEnum {
        INIT_DATA,
        SEARCH_DTC_LIST
    }
}
