/*
 * Shows the parameter list for test templates and lets the user filter, select, chart and save the
 * selection as a named template. Selection and chart calls go straight to the main model. The
 * list, filter, template and range calls start a numbered task whose factory and view callbacks
 * are registered in onCreateTask, keyed by TaskEnums ordinals. Saving a template opens a naming
 * dialog, asks a second model whether the name exists, and only then starts the submit task. The
 * shared $dataModel() is read by search and is emitted by the select and submit tasks.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultTestTemplateParameterModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.tools.ParameterTemplateCreateDialogFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class DefaultTestTemplateParameterPresenterImpl
        extends DefaultPresenter<IDefaultTestTemplateParameterFunction.View, IDefaultTestTemplateParameterFunction.Model, TestTemplateDataModel>
        implements IDefaultTestTemplateParameterFunction.Presenter {


    /**
     * Kept in a field so the create listener can dismiss the same dialog it belongs to.
     */
    ParameterTemplateCreateDialogFactory dialogFactory;

    /**
     * Second model used only to check template names and submit templates; it is assigned in
     * onCreateModel, so it is null until the base presenter has created the models.
     */
    protected IDefaultParameterTemplateFunction.Model mParameterTemplateModel;

    @Override
    protected IDefaultTestTemplateParameterFunction.Model onCreateModel(Context context) {
        // Assigned as a side effect before the main model is returned, so both models are created
        // from the same context.
        mParameterTemplateModel = new DefaultParameterTemplateModelImpl(context);
        return new DefaultTestTemplateParameterModelImpl(context);
    }

    @Override
    public void search(String text) {
        if (!TextUtils.isEmpty(text)) return;
        // The view can be detached, so nothing is pushed when it is null.
        if (getViewType() == null) return;
        // Shows the items already held in the shared data model without calling the model again.
        getViewType().showParameterItems($dataModel().getParameterItems());
    }

    @Override
    public void listParameters() {
        // No params are passed; the LIST_PARAMETERS factory never reads them.
        start(TaskEnums.LIST_PARAMETERS.ordinal());
    }

    @Override
    public void listParameters(WorkConditionOption workCondition) {
        // The option arrives in the factory as params[0] and is cast back to WorkConditionOption
        // there.
        start(TaskEnums.LIST_PARAMETERS_OPTION.ordinal(), workCondition);
    }

    @Override
    public void filtrateParameters(DynamicInfoEntity info) {
        start(TaskEnums.FILTRATE_DYNAMIC_TEST_PARAMETERS.ordinal(), info);
    }

    @Override
    public void selectParameter(Integer pid, Boolean isSelected) {
        // Forwarded synchronously to the model; no task runs and the view is not refreshed here.
        $model().selectParameter(pid, isSelected);
    }

    @Override
    public void selectCurve(Integer pid, Boolean isSelected) {
        $model().selectCurve(pid, isSelected);
    }

    @Override
    public void showToChart(ParameterItemModel item) {
        $model().showToChart(item);
    }

    @Override
    public void selectAll(Boolean isSelectedAll) {
        $model().selectAll(isSelectedAll);
    }

    @Override
    public void selectTemplate(String title, String paramIds, String templateId) {
        // The three strings reach the SELECT_TEMPLATE factory as params[0], params[1] and
        // params[2], in this order.
        start(TaskEnums.SELECT_TEMPLATE.ordinal(), title, paramIds, templateId);
    }

    @Override
    public void queryWorkConditionRange(WorkConditionEntity workCondition) {
        start(TaskEnums.QUERY_WORK_CONDITION_RANGE.ordinal(), workCondition);
    }

    @Override
    public void addParameterTemplate(final ParameterTemplateCategory category, final ParameterTemplateItemEntity dataModel) {

        dialogFactory = ParameterTemplateCreateDialogFactory.Builder.create(getContext())
                .setOnTemplateCreateListener(new ParameterTemplateCreateDialogFactory.OnTemplateCreateListener() {
                    @Override
                    public void createTemplate(String templateName) {
                        // An empty name shows a tip and returns before dismiss, so the dialog
                        // stays open for another try.
                        if (Check.isEmpty(templateName)) {
                            getUiHelper().showTips(R.string.parameter_template_tips_template_name);
                            return;
                        }
                        // Names longer than 20 characters are rejected the same way: a
                        // 21-character name shows the toast, while a 20-character name passes.
                        if (templateName.length() > 20) {
                            getUiHelper().showToast(R.string.paramter_template_name_exceed_20);
                            return;
                        }
                        // Writes the name into the caller's entity, which is then passed on to the
                        // existence check and the submit task.
                        dataModel.templateName = templateName;

                                 mParameterTemplateModel.isExistParameterTemplate(category, dataModel.templateName, new ExecuteConsumer<Boolean>() {

                             @Override
                             public void accept(Boolean isExist) throws Exception {
                                 // Only a name that does not exist yet starts SUBMIT_TEMPLATE,
                                 // with category as params[0] and the entity as params[1].
                                 if (!isExist) {
                                     start(TaskEnums.SUBMIT_TEMPLATE.ordinal(), category, dataModel);
                                 } else {
                                     UiHelper uiHelper = getUiHelper();
                                     // Falls back to a fresh helper on the presenter's context
                                     // when none is available.
                                     uiHelper = uiHelper == null ? new UiHelper(getContext()) : uiHelper;
                                     uiHelper.showToast(R.string.parameter_test_tips_template_already_exists);
                                 }
                             }
                         });
                        // Runs as soon as the existence check has been requested, so whether the
                        // check has answered by then depends on the model.
                        dialogFactory.dismiss();
                    }
                }).build();

        dialogFactory.show();
    }

    /**
     * Each constant's ordinal is the task id that start(...) and restartableFirst(...) share; all
     * six constants have a task registered in onCreateTask.
     */
    protected enum TaskEnums {
        LIST_PARAMETERS,
        LIST_PARAMETERS_OPTION,
        FILTRATE_DYNAMIC_TEST_PARAMETERS,
        SELECT_TEMPLATE,
        SUBMIT_TEMPLATE,
        QUERY_WORK_CONDITION_RANGE
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LIST_PARAMETERS.ordinal(),
                params->{
                    return Observable.create(new ObservableOnSubscribe<TestTemplateDataModel>() {
                        @Override
                        public void subscribe(ObservableEmitter<TestTemplateDataModel> e) throws Exception {
                            // Each data model that the model passes to the callback becomes an
                            // emission of the observable.
                            $model().listParameters(e::onNext);
                        }
                    });
                },
                (view, dataModel) -> {
                    List<ParameterItemModel> items = dataModel.getParameterItems();
                    // The permission alert is set only when the model reports a source but no
                    // items, e.g. a non-empty source with zero items; with an empty source an
                    // empty list is shown without an alert.
                    if (Check.isEmpty(items) && !Check.isEmpty(dataModel.getSource())) {
                        dataModel.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                        dataModel.setMessageType(DataModel.MessageType.Alert);
                        dataModel.setSuccessful(false);
                    }
                    // The data model is handed over before the items, so any alert set above
                    // reaches the view with the list.
                    view.onUpdateDataModel(dataModel);
                    view.showParameterItems(items);
                    ClientType clientType = ClientSettingsAgency.INSTANCE.get_client_type();
                    // The test-info event is posted for Expert clients, and for Technician clients
                    // only when not in remote mode; other client types skip it.
                    if (clientType == ClientType.Expert
                            || (clientType == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode())) {
                        DynamicTestEvent.readTestInfo().post();
                    }
                },
                (view, error) -> {
                    view.onError(error);
                    // An empty list replaces whatever was shown, so a failed load leaves no stale
                    // items.
                    view.showParameterItems(new ArrayList<>());
                }
        );

        restartableFirst(TaskEnums.LIST_PARAMETERS_OPTION.ordinal(),
                params->{
                    // Cast back from the single argument given to
                    // listParameters(WorkConditionOption).
                    WorkConditionOption workConditionOption = (WorkConditionOption) params[0];
                    return Observable.create(new ObservableOnSubscribe<TestTemplateDataModel>() {
                        @Override
                        public void subscribe(ObservableEmitter<TestTemplateDataModel> e) throws Exception {
                            $model().listParameters(workConditionOption, e::onNext);
                        }
                    });
                },
                (view, dataModel) -> {
                    // Work conditions are shown first; the rest mirrors LIST_PARAMETERS, including
                    // the permission alert and the test-info event.
                    view.showWorkConditionList(dataModel.getWorkConditionList());
                    List<ParameterItemModel> items = dataModel.getParameterItems();
                    if (Check.isEmpty(items) && !Check.isEmpty(dataModel.getSource())) {
                        dataModel.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                        dataModel.setMessageType(DataModel.MessageType.Alert);
                        dataModel.setSuccessful(false);
                    }
                    view.onUpdateDataModel(dataModel);
                    view.showParameterItems(items);
                    ClientType clientType = ClientSettingsAgency.INSTANCE.get_client_type();
                    if (clientType == ClientType.Expert
                            || (clientType == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode())) {
                        DynamicTestEvent.readTestInfo().post();
                    }
                },
                (view, error) -> {
                    view.onError(error);
                    // On error the work condition list is cleared with null and the items with an
                    // empty list.
                    view.showWorkConditionList(null);
                    view.showParameterItems(new ArrayList<>());
                }
        );

        restartableFirst(TaskEnums.FILTRATE_DYNAMIC_TEST_PARAMETERS.ordinal(),
                params -> {
                    DynamicInfoEntity dynamicInfo = (DynamicInfoEntity) params[0];
                    return Observable.create(new ObservableOnSubscribe<TestTemplateDataModel>() {
                        @Override
                        public void subscribe(ObservableEmitter<TestTemplateDataModel> e) throws Exception {
                            $model().filtrateParameters(dynamicInfo, e::onNext);
                        }
                    });
                },
                (view, dataModel) -> {
                    // Unlike the list tasks, no permission alert or test-info event is produced
                    // for filtered results.
                    view.onUpdateDataModel(dataModel);
                    view.showParameterItems(dataModel.getParameterItems());
                },
                (view, error) -> {
                    view.onError(error);
                    view.showParameterItems(new ArrayList<>());
                }
        );

        // Only a success callback is registered here, so an error in this task reaches no view
        // method from this presenter.
        restartableFirst(TaskEnums.SELECT_TEMPLATE.ordinal(),
                params -> {
                    String title = (String) params[0];
                    String paramIds = (String) params[1];
                    String templateId = (String) params[2];
                    return Observable.create((ObservableOnSubscribe<TestTemplateDataModel>) e -> {
                        // The model call completes before the emission, and what is emitted is the
                        // shared data model rather than a new object.
                        $model().selectTemplate(title, paramIds, templateId);
                        e.onNext($dataModel());
                    });
                },
                IDefaultView::onUpdateDataModel
        );

        restartableFirst(TaskEnums.SUBMIT_TEMPLATE.ordinal(),
                params -> {
                    ParameterTemplateCategory category = (ParameterTemplateCategory) params[0];
                    ParameterTemplateItemEntity templateItem = (ParameterTemplateItemEntity) params[1];

                    return Observable.create(new ObservableOnSubscribe<TestTemplateDataModel>() {
                        @Override
                        public void subscribe(ObservableEmitter<TestTemplateDataModel> emitter) throws Exception {
                            // With no parameter ids the submit is not sent and the emitter never
                            // fires, so the view gets no data model update for this attempt.
                            if(TextUtils.isEmpty(templateItem.paramIds)){
                                getUiHelper().showToast(R.string.parameter_template_choose_one);
                                return;
                            }
                           // Submission goes through the template model; its result is wrapped
                           // into the shared data model below.
                           mParameterTemplateModel.submitTemplate(category, templateItem, new ExecuteConsumer<ParameterTemplateDataModel>() {
                                @Override
                                public void accept(ParameterTemplateDataModel data) throws Exception {
                                    final TestTemplateDataModel dataModel = $dataModel();
                                    // The emitted object is the shared data model, with the
                                    // template model of the submit as its result.
                                    $dataModel().setResult(data);
                                    emitter.onNext(dataModel);

                                    // The success toast is extra; a failed submit still reaches
                                    // the view through the emitted result.
                                    if (data.isSuccessful()) {
                                        getUiHelper().showToast(R.string.parameter_test_tips_template_added_success);
                                    }

                                }
                            });
                        }
                    });
                },
                IDefaultView::onUpdateDataModel
        );

        restartableFirst(TaskEnums.QUERY_WORK_CONDITION_RANGE.ordinal(),
                params -> {
                    WorkConditionEntity workCondition = (WorkConditionEntity) params[0];
                    // The model supplies the observable itself, so no emitter wrapper is needed
                    // here.
                    return $model().queryWorkConditionRange(workCondition).get();
                },
                (view, dataModel) -> {
                    // The view is told to refresh its range before receiving the updated data
                    // model.
                    view.updateWorkConditionRange();
                    view.onUpdateDataModel(dataModel);
                }
        );
    }
}
