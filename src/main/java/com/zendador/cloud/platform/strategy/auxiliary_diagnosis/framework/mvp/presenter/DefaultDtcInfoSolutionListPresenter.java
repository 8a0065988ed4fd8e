/*
 * Searches diagnostic solutions and knowledge entries for a DTC and vehicle. Four public methods
 * each start one numbered task whose factory unpacks the positional params, shows progress and
 * calls the matching search on DefaultDtcInfoSolutionListModelImpl. The search's callback result
 * is emitted to the task's result callback. Every result callback first hands the data model to
 * the view (initData, showKnowledgeList or showKnowledgeTypeList), and only afterwards decides
 * whether to toast. Task ids are TaskEnum ordinals, shared by the registrations in onCreateTask
 * and the start calls.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcInfoSolutionListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultDtcInfoSolutionListModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeDataModel;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class DefaultDtcInfoSolutionListPresenter extends DefaultPresenter<IDefaultDtcInfoSolutionListFunction.View, IDefaultDtcInfoSolutionListFunction.Model, DefaultDtcInfoSolutionListDataModel>
        implements IDefaultDtcInfoSolutionListFunction.Presenter{

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // There are eleven slots: eight strings, then pageNumber, pageSize and type. The (int)
        // casts unbox an Integer, so start must receive Integer values. A null in those slots
        // throws NullPointerException, and a Long throws ClassCastException, both when the factory
        // runs.
        restartableFirst(
                TaskEnum.GET_SOLUTIONS_LIST.ordinal(),
                params ->{
                   String vin = (String) params[0];
                    String brandId = (String) params[1];
                    String seriesId = (String) params[2];
                    String modelId = (String) params[3];
                    String dtc = (String) params[4];
                    String dtcClassifyId = (String) params[5];
                    String searchInfo = (String) params[6];
                    String ecuCode = (String) params[7];
                    int pageNumber = (int) params[8];
                    int pageSize = (int) params[9];
                    int type = (int) params[10];
                            return Observable.create(
                                    emitter -> {
                                        // Progress starts on subscription and is dismissed first
                                        // in the result callback.
                                        getUiHelper().showProgress();
                                        $model().searchSolutionList(vin,
                                                brandId,
                                                seriesId,
                                                modelId,
                                                dtc,
                                                dtcClassifyId,
                                                searchInfo,
                                                ecuCode,
                                                pageNumber,
                                          pageSize,
                                          type,
                                                emitter::onNext);
                                    }
                            );
                },
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    // 此时显示数据列表到前台上面。将模型层数据显示在界面上面
                    view.initData(model);
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model.getMessage());
                    } else {
                        // The toast is suppressed unless both records and types are empty. For
                        // example, empty records with two types give no toast. Even when both are
                        // empty, the success message still gives no toast.
                        if ((model.records == null || model.records.size() <= 0) && (model.types == null || model.types.size() <= 0)) {
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );
        // The eleven-slot layout is the same as above, but the model call is
        // searchSolutionInfoList.
        restartableFirst(
                TaskEnum.GET_SOLUTIONS_LIST_BY_TYPE.ordinal(),
                params ->{
                    String vin = (String) params[0];
                    String brandId = (String) params[1];
                    String seriesId = (String) params[2];
                    String modelId = (String) params[3];
                    String dtc = (String) params[4];
                    String dtcClassifyId = (String) params[5];
                    String searchInfo = (String) params[6];
                    String ecuCode = (String) params[7];
                    int pageNumber = (int) params[8];
                    int pageSize = (int) params[9];
                    int type = (int) params[10];
                    return Observable.create(
                            emitter -> {
                                getUiHelper().showProgress();
                                $model().searchSolutionInfoList(vin,
                                        brandId,
                                        seriesId,
                                        modelId,
                                        dtc,
                                        dtcClassifyId,
                                        searchInfo,
                                        ecuCode,
                                        pageNumber,
                                        pageSize,
                                        type,
                                        emitter::onNext);
                            }
                    );
                },
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    // 此时显示数据列表到前台上面。将模型层数据显示在界面上面
                    view.initData(model);
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model.getMessage());
                    } else {
                        // Only records are checked here; types play no part in whether a toast
                        // appears.
                        if (model.records == null || model.records.size() <= 0) {
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );
        // The casts fix the lambda types to DefaultStructListKnowledgeDataModel, so the callback's
        // model has getEntity and getTypes. Without them the types would be inferred from the
        // presenter's default data model.
        restartableFirst(
                TaskEnum.NEW_GET_SOLUTIONS_LIST.ordinal(),
                (Factory<Observable<DefaultStructListKnowledgeDataModel>>) params -> {
                    // searchKnowledgeList fills these slots by position. It puts code into slot 3
                    // (read here as dtc), knowledgeTypeId into slot 5 (read as dtcClassifyId),
                    // keyword into slot 6 (read as sceneType), and pageNo and pageSize into slots
                    // 7 and 8.
                    String brandId = (String) params[0];
                    String seriesId = (String) params[1];
                    String modelId = (String) params[2];
                    String dtc = (String) params[3];
                    String title = (String) params[4];
                    String dtcClassifyId = (String) params[5];
                    String sceneType = (String) params[6];
                    int pageNumber = (int) params[7];
                    int pageSize = (int) params[8];
                    return Observable.create(
                            emitter -> {
                                getUiHelper().showProgress();
                                $model().searchKnowledgeList(brandId,
                                        seriesId,
                                        modelId,
                                        dtc,
                                        title,
                                        dtcClassifyId,
                                        sceneType,
                                        pageNumber,
                                        pageSize,
                                        emitter::onNext);
                            }
                    );
                },
                (BiConsumer<IDefaultDtcInfoSolutionListFunction.View, DefaultStructListKnowledgeDataModel>) (view, model) -> {
                    getUiHelper().dismissProgress();
                    // 此时显示数据列表到前台上面。将模型层数据显示在界面上面
                    view.showKnowledgeList(model);
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model.getMessage());
                    } else {
                        // A toast is considered when the entity, its list, or the list's contents
                        // are missing. Example: an entity whose list is empty, with a message
                        // other than the success text, is toasted.
                        if (model.getEntity() == null || model.getEntity().getList() == null || model.getEntity().getList().size() <= 0) {
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );
        // Six string slots and no paging. Slot 5 carries the knowledgeTypeId given to
        // searchKnowledgeTypes.
        restartableFirst(
                TaskEnum.NEW_GET_SOLUTIONS_LIST_BY_TYPE.ordinal(),
                (Factory<Observable<DefaultStructListKnowledgeDataModel>>) params ->{
                    String brandId = (String) params[0];
                    String seriesId = (String) params[1];
                    String modelId = (String) params[2];
                    String dtc = (String) params[3];
                    String title = (String) params[4];
                    String dtcClassifyId = (String) params[5];
                    return Observable.create(
                            emitter -> {
                                getUiHelper().showProgress();
                                $model().searchKnowledgeTypes(
                                        brandId,
                                        seriesId,
                                        modelId,
                                        dtc,
                                        title,
                                        dtcClassifyId,
                                        emitter::onNext);
                            }
                    );
                },
                (BiConsumer<IDefaultDtcInfoSolutionListFunction.View, DefaultStructListKnowledgeDataModel>) (view, model) -> {
                    getUiHelper().dismissProgress();
                    // 此时显示数据列表到前台上面。将模型层数据显示在界面上面
                    view.showKnowledgeTypeList(model);
                    if (model == null || !model.isSuccessful()){
                        getUiHelper().showToast(model.getMessage());
                    } else {
                        // The types come from the data model itself, not from the entity. A
                        // missing entity alone is still enough to reach the toast check.
                        if (model.getEntity() == null || model.getTypes() == null || model.getTypes().size() <= 0) {
                            if("操作成功".equals(model.getMessage())){
                                return;
                            }
                            getUiHelper().showToast(model.getMessage());
                        }
                    }
                }
        );
    }

    @Override
    protected IDefaultDtcInfoSolutionListFunction.Model onCreateModel(Context context) {
        // Supplies the search model that every factory above reaches through $model().
        return new DefaultDtcInfoSolutionListModelImpl(context);
    }

    @Override
    public void searchSolutionList(String vin, String brandId, String seriesId, String modelId, String dtc, String dtcClassifyId,String searchInfo, String ecuCode, int pageNumber, int pageSize,int type) {
        // This is start(0, ...). Example: pageNumber 1, pageSize 20 and type 0 are autoboxed to
        // Integer here and unboxed by the factory's casts.
        start(TaskEnum.GET_SOLUTIONS_LIST.ordinal(), vin, brandId, seriesId, modelId, dtc, dtcClassifyId, searchInfo, ecuCode, pageNumber, pageSize, type);
    }

    @Override
    public void searchSolutionInfoList(String vin, String brandId, String seriesId, String modelId, String dtc, String dtcClassifyId,String searchInfo, String ecuCode, int pageNumber, int pageSize,int type) {
        // This is start(1, ...) with the same eleven arguments in the same order as
        // searchSolutionList.
        start(TaskEnum.GET_SOLUTIONS_LIST_BY_TYPE.ordinal(), vin, brandId, seriesId, modelId, dtc, dtcClassifyId, searchInfo, ecuCode, pageNumber, pageSize, type);
    }

    @Override
    public void searchKnowledgeList(String brandId, String seriesNo, String modelNo, String code, String title, String knowledgeTypeId, String keyword, int pageNo, int pageSize) {
        // This is start(2, ...). The argument order here defines how the factory names each slot.
        start(TaskEnum.NEW_GET_SOLUTIONS_LIST.ordinal(),brandId, seriesNo, modelNo, code,title, knowledgeTypeId, keyword,pageNo,pageSize);
    }

    @Override
    public void searchKnowledgeTypes(String brandId, String seriesNo, String modelNo, String code,String title, String knowledgeTypeId) {
        // This is start(3, ...) with six strings. The knowledge-type id is the last of them.
        start(TaskEnum.NEW_GET_SOLUTIONS_LIST_BY_TYPE.ordinal(),brandId, seriesNo, modelNo, code,title,knowledgeTypeId);
    }

    /**
     * Ordinals 0 to 3 are the task ids, so reordering the constants renumbers registration and
     * start alike.
     */
    protected enum TaskEnum{
        GET_SOLUTIONS_LIST,
        GET_SOLUTIONS_LIST_BY_TYPE,
        NEW_GET_SOLUTIONS_LIST,
        NEW_GET_SOLUTIONS_LIST_BY_TYPE
    }
}
