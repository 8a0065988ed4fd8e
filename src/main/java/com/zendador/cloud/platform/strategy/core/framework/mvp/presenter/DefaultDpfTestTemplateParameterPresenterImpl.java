/*
 * Backs a parameter-selection screen: it lists parameters, filters them by dynamic test info,
 * selects items, curves and templates, and creates named templates through a dialog. Model calls
 * that report through callbacks are wrapped in Observable.create so they run as numbered tasks
 * whose results update the view. Listing also hands its items to the DPF controller's data model
 * and triggers the dynamic-test read and the filter step through events. A second model handles
 * the existence check and submission of new templates.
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
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDpfTestTemplateParameterModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.tools.ParameterTemplateCreateDialogFactory;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DefaultDpfTestTemplateParameterPresenterImpl
        extends DefaultPresenter<IDefaultTestTemplateParameterFunction.View,
        IDefaultTestTemplateParameterFunction.Model,
        TestTemplateDataModel>
        implements IDefaultTestTemplateParameterFunction.Presenter {

    protected IDefaultParameterTemplateFunction.Model mParameterTemplateModel;

    @Override
    protected IDefaultTestTemplateParameterFunction.Model onCreateModel(Context context) {
        // A separate template model is created alongside the main one and is used only to check
        // for and submit new templates.
        mParameterTemplateModel = new DefaultParameterTemplateModelImpl(context);
        return new DefaultDpfTestTemplateParameterModelImpl(context);
    }

    @Override
    public void search(String keywords) {
        // Only an empty search is handled, restoring the full list from the data model when a view
        // is attached; non-empty keywords change nothing in this method.
        if (TextUtils.isEmpty(keywords)) {
           if(getViewType() != null){
               getViewType().showParameterItems(
                       $dataModel().getParameterItems());
           }
        }
    }

    @Override
    public void listParameters() {
        start(TaskEnums.LIST_PARAMETERS.ordinal());
    }

    @Override
    public void listParameters(WorkConditionOption workConditionOption) {

    }

    @Override
    public void filtrateParameters(DynamicInfoEntity
                                           dynamicInfoEntity) {
        start(TaskEnums.FILTRATE_DYNAMIC_TEST_PARAMETERS.ordinal(),
                dynamicInfoEntity);
    }

    @Override
    public void selectParameter(Integer position, Boolean status) {
        $model().selectParameter(position, status);
    }

    @Override
    public void selectCurve(Integer position, Boolean status) {
        $model().selectCurve(position, status);
    }

    @Override
    public void showToChart(ParameterItemModel itemModel) {
        $model().showToChart(itemModel);
    }

    @Override
    public void selectAll(Boolean enable) {
        $model().selectAll(enable);
    }

    @Override
    public void selectTemplate(String categoryId, String templateId, String templateType) {
        // Arguments are passed positionally and read back in the SELECT_TEMPLATE task as category
        // id, template id and template type.
        start(TaskEnums.SELECT_TEMPLATE.ordinal(),
                categoryId,
                templateId,
                templateType);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LIST_PARAMETERS.ordinal(),
                objects -> Observable.create(emitter -> {
                    // The model gets only emitter::onNext, so the task emits once per callback and
                    // the emitter is not completed here.
                    $model().listParameters(emitter::onNext);
                }),
                (view, dataModel) -> {
                    // An empty item list with a non-empty source counts as a permission failure:
                    // the result becomes an alert carrying the permission-level message.
                    if (Check.isEmpty(dataModel.getParameterItems()) &&
                            !Check.isEmpty(dataModel.getSource())) {
                        dataModel.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                        dataModel.setMessageType(DataModel.MessageType.Alert);
                        dataModel.setSuccessful(false);
                    }

                    view.onUpdateDataModel(dataModel);

                    // Dynamic test info is read for experts, and for technicians only when not in
                    // remote mode.
                    ClientType clientType = ClientSettingsAgency.INSTANCE.get_client_type();

                    // case: 查询动态测试数据
                    if (clientType == ClientType.Expert
                            || (clientType == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode())) {
                        // 读取动态测试数据
                        DynamicTestEvent.readTestInfo().post(new Void[]{});
                    }

                    // case: 过滤参数
                    DpfDataModel dpfDataModel = ((RmiDpfController) ControllerSupportWrapper.getController("dpfController")).$model();
                    // The same list object is handed to the DPF controller's data model, where
                    // READ_PARAM_INFO matches it against the stored sids; when that model already
                    // has selected items, they replace this screen's selection.
                    dpfDataModel.parameterItemModelList = dataModel.getParameterItems();
                    if(!Check.isEmpty(dpfDataModel.selectedParamItems)) {
                        List<ParameterItemModel> selectedParamItems = dataModel.getSelectedParamItems();
                        selectedParamItems.clear();
                        selectedParamItems.addAll(dpfDataModel.selectedParamItems);
                    }
                    // The filter step runs through an event carrying the DPF controller's stored
                    // dynamic info rather than being started directly.
                    TestTemplateParameterEvent.filtrateDynamicTestParameters()
                            .post(new DynamicInfoEntity[]{dpfDataModel.dpfDynamicInfoEntity});
                },
                (view, throwable) -> {
                    view.onError(throwable);
                    view.showParameterItems(new ArrayList<>());
                });

        restartableFirst(TaskEnums.FILTRATE_DYNAMIC_TEST_PARAMETERS.ordinal(),
                objects -> Observable.create(emitter -> {
                    // Filtering also completes through a callback; on error the view gets an empty
                    // list, so stale items are not left on screen.
                    $model().filtrateParameters(
                            (DynamicInfoEntity) objects[0],
                            emitter::onNext);
                }),
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                    view.showParameterItems(dataModel.getParameterItems());
                },
                (view, throwable) -> {
                    view.onError(throwable);
                    view.showParameterItems(new ArrayList<>());
                });

        restartableFirst(TaskEnums.SELECT_TEMPLATE.ordinal(),
                objects -> Observable.create(e -> {
                            // selectTemplate runs synchronously, and the shared data model is
                            // emitted after it returns.
                            $model().selectTemplate(
                                    (String) objects[0],
                                    (String) objects[1],
                                    (String) objects[2]);
                            e.onNext($dataModel());
                        }),
                IDefaultView::onUpdateDataModel);

        restartableFirst(TaskEnums.SUBMIT_TEMPLATE.ordinal(),
                objects -> Observable.create(emitter -> {
                    ParameterTemplateCategory category = (ParameterTemplateCategory) objects[0];
                    ParameterTemplateItemEntity itemEntity = (ParameterTemplateItemEntity) objects[1];
                    // A template with no parameter ids shows a toast and returns without emitting,
                    // so the view gets no update for that submission.
                    if (TextUtils.isEmpty(itemEntity.paramIds)) {
                        getUiHelper().showToast(R.string.parameter_template_choose_one);
                        return;
                    }
                    mParameterTemplateModel.submitTemplate(
                            category,
                            itemEntity,
                            dataModel -> {
                                // Only success, message and message type are copied from the
                                // submit result onto this screen's data model before it is
                                // emitted.
                                $dataModel().setSuccessful(dataModel.isSuccessful());
                                $dataModel().setMessage(dataModel.getMessage());
                                $dataModel().setMessageType(dataModel.getMessageType());

                                emitter.onNext($dataModel());
                                if (dataModel.isSuccessful()) {
                                    getUiHelper().showToast(R.string.parameter_test_tips_template_added_success);
                                }
                            });
                }),
                IDefaultView::onUpdateDataModel);

        restartableFirst(TaskEnums.QUERY_WORK_CONDITION_RANGE.ordinal(),
                objects -> $model().queryWorkConditionRange(
                        (WorkConditionEntity) objects[0])
                        .get(),
                (view, dataModel) -> {
                    // The view's work-condition range is refreshed before the data model is
                    // applied.
                    view.updateWorkConditionRange();
                    view.onUpdateDataModel(dataModel);
                });
    }

    /**
     * Kept as a field so the listener can dismiss the dialog it belongs to.
     */
    ParameterTemplateCreateDialogFactory dialogFactory;

    @Override
    public void addParameterTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity entity) {
        dialogFactory = ParameterTemplateCreateDialogFactory.Builder.create(getContext())
                .setOnTemplateCreateListener(templateName -> {
                    // An empty name shows a tip and keeps the dialog open; a name longer than 20
                    // characters also keeps it open, e.g. a 21-character name shows the length
                    // toast.
                    if (Check.isEmpty(templateName)) {
                        getUiHelper().showTips(R.string.parameter_template_tips_template_name);
                        return;
                    }
                    if(templateName.length() > 20){
                        getUiHelper().showToast(R.string.paramter_template_name_exceed_20);
                        return;
                    }
                    // The name is written onto the caller's entity before the existence check, so
                    // the entity carries it even when the name is taken.
                    entity.templateName = templateName;
                    mParameterTemplateModel.isExistParameterTemplate(
                            category,
                            entity.templateName,
                            new ExecuteConsumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        UiHelper uiHelper = getUiHelper();
                                        // Falls back to a new UiHelper on the context when none is
                                        // available, so the duplicate warning is still shown.
                                        if(uiHelper == null){
                                            uiHelper = new UiHelper(getContext());
                                        }
                                        uiHelper.showToast(R.string.parameter_test_tips_template_already_exists);
                                    }
                                    else {
                                        // Only a name that does not exist yet is submitted, with
                                        // the same category and entity.
                                        start(TaskEnums.SUBMIT_TEMPLATE.ordinal(),
                                                category,
                                                entity);
                                    }
                                }
                            });
                    // The dialog closes as soon as the check is requested, without waiting for its
                    // result.
                    dialogFactory.dismiss();
                })
                .build();
        dialogFactory.show();
    }

    @Override
    public void queryWorkConditionRange(WorkConditionEntity workConditionEntity) {
        start(TaskEnums.QUERY_WORK_CONDITION_RANGE.ordinal(),
                workConditionEntity);
    }

    /**
     * Ordinals serve as the task ids for this presenter's restartableFirst and start calls.
     */
    protected enum TaskEnums {
        LIST_PARAMETERS,
        FILTRATE_DYNAMIC_TEST_PARAMETERS,
        SELECT_TEMPLATE,
        SUBMIT_TEMPLATE,
        QUERY_WORK_CONDITION_RANGE
    }
}
