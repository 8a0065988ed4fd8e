/*
 * Hosts a test-template parameter panel inside a remote-aware lazy fragment and wires every
 * parameter action to that panel through bus events. registerEvent subscribes this fragment to the
 * TestTemplateParameterEvent channels, and each subscription forwards its payload to a
 * TestTemplateParameterPanel method. Which onDisplay* callback runs decides where events come
 * from. Local and expert-remote modes post a read request directly. Technician-remote mode turns
 * incoming remote messages into the same bus events. Expert-meeting mode writes received data into
 * the RMI controller's model and often drives the panel directly. Category and variance are kept
 * in fields until the panel exists, then pushed to it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TestTemplateControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateReadParametersListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectAllListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectCurveListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectParameterListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectTemplateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateShowToChartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnWorkConditionRangeListener;
import com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.TestTemplateParameterPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.List;

/**
 * Uses the generic default presenter, so the panel and the bus events carry all the behaviour
 * rather than a dedicated presenter.
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultTestTemplateFragment
        extends BaseRemoteLazyFragment<DefaultPresenter.Default, DataModel>{

    /**
     * Stores only the category. The view does not exist yet, so setCategory just records the
     * field, and onCreateViewLazy later hands it to the panel.
     */
    public static DefaultTestTemplateFragment newInstance(ParameterTemplateCategory category){
        DefaultTestTemplateFragment fragment = new DefaultTestTemplateFragment();
        fragment.setCategory(category);
        return fragment;
    }

    /**
     * Same as the one-argument factory but also records the variance flag, which defaults to false
     * otherwise.
     */
    public static DefaultTestTemplateFragment newInstance(ParameterTemplateCategory category, boolean isVariance){
        DefaultTestTemplateFragment fragment = new DefaultTestTemplateFragment();
        fragment.setCategory(category);
        fragment.setVariance(isVariance);
        return fragment;
    }

    /**
     * Kept so it can be applied to the panel once the view is inflated, and used as the fallback
     * category when a share-CSV event carries none.
     */
    protected ParameterTemplateCategory category;
    /**
     * Null until onCreateViewLazy runs. The public setters check for that, but the bus handlers
     * and remote listeners assume it is set.
     */
    protected TestTemplateParameterPanel parameterPanel;
    /**
     * Cached for the same reason as category: it may be set before the panel exists.
     */
    protected boolean isVariance = false;

    public DefaultTestTemplateFragment() {
        super();
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_test_template_parameter;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Looks the panel up in the inflated layout and then replays the fields stored by the
        // factory or setters, so the values set before creation take effect here.
        parameterPanel = (TestTemplateParameterPanel) getCreatedView().findViewById(R.id.test_template_parameter_panel);
        parameterPanel.setVariance(isVariance);
        parameterPanel.setCategory(category);
        // Subscribes only after the panel is assigned, because every handler dereferences
        // parameterPanel.
        registerEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment's bus registration after the base teardown. registerEvent subscribes
        // with this fragment as the owner.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * In local mode no remote data is awaited. Posting the read event triggers the readParameters
     * subscription, which calls parameterPanel.listParameters().
     */
    @Override
    public void onDisplayTechnicianLocal() {
        //本地单机模式
        TestTemplateParameterEvent.readParameters().post();
    }

    /**
     * Each listener below is registered twice, with the remote mode bridge and with
     * TestTemplateControllerHandler, so the same handler fires from either source. Every handler
     * converts the received data model into the matching bus event, so the panel work happens in
     * the registerEvent subscriptions.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        //技师端远程模式
        OnTestTemplateReadParametersListener readParametersListener = new OnTestTemplateReadParametersListener(){
            @Override
            protected void onReadParameterList(TestTemplateDataModel dataModel) {
                // The received data model is ignored; the read request is simply re-posted so the
                // panel lists its parameters locally.
                TestTemplateParameterEvent.readParameters().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readParametersListener);
        TestTemplateControllerHandler.registerListParametersListener(readParametersListener);

        OnTestTemplateSelectAllListener selectAllListener = new OnTestTemplateSelectAllListener(){
            @Override
            protected void onSelectAll(TestTemplateDataModel dataModel) {
                // Boolean.TRUE.equals maps a null selection to false, so a message without a
                // selected flag deselects all.
                boolean select = Boolean.TRUE.equals(dataModel.getSelected());
                TestTemplateParameterEvent.selectAll().post(select);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectAllListener);
        TestTemplateControllerHandler.registerSelectAllListener(selectAllListener);

        OnTestTemplateSelectParameterListener selectParameterListener = new OnTestTemplateSelectParameterListener(){
            @Override
            protected void onSelectParameter(TestTemplateDataModel dataModel) {
                Integer sid = dataModel.getSid();
                Boolean select = dataModel.getSelected();
                // Unlike select-all, the selected flag is passed through unchanged, null included.
                // The subscription unpacks first as the parameter sid and second as the flag.
                Pair<Integer, Boolean> selectPair = new Pair<>(sid, select);
                TestTemplateParameterEvent.selectParameter().post(selectPair);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectParameterListener);
        TestTemplateControllerHandler.registerSelectParameterListener(selectParameterListener);

        OnTestTemplateSelectCurveListener selectCurveListener = new OnTestTemplateSelectCurveListener() {
            @Override
            protected void onSelectCurve(TestTemplateDataModel dataModel) {
                Integer sid = dataModel.getSid();
                Boolean select = dataModel.getSelected();
                Pair<Integer, Boolean> selectPair = new Pair<>(sid, select);
                TestTemplateParameterEvent.selectCurve().post(selectPair);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectCurveListener);
        TestTemplateControllerHandler.registerSelectCurveListener(selectCurveListener);

        OnTestTemplateShowToChartListener showToChartListener = new OnTestTemplateShowToChartListener(){
            @Override
            protected void showToChart(ParameterItemModel parameterItem) {
                TestTemplateParameterEvent.showToChart().post(parameterItem);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(showToChartListener);
        TestTemplateControllerHandler.registerShowToChartListener(showToChartListener);

        OnTestTemplateSelectTemplateListener selectTemplateListener = new OnTestTemplateSelectTemplateListener(){
            @Override
            protected void onSelectTemplate(TestTemplateDataModel dataModel) {
                // Rebuilds a template entity from only the name, parameter ids and curve ids in
                // the message, and the selectTemplate subscription hands it to the panel.
                ParameterTemplateItemEntity entity = new ParameterTemplateItemEntity();
                entity.templateName = dataModel.getTemplateName();
                entity.paramIds = dataModel.getParameterIds();
                entity.curveIds = dataModel.getCurveIds();
                TestTemplateParameterEvent.selectTemplate().post(entity);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectTemplateListener);
        TestTemplateControllerHandler.registerSelectTemplateListener(selectTemplateListener);

        OnWorkConditionRangeListener queryWorkConditionRangeListener = new OnWorkConditionRangeListener(){
            @Override
            protected void queryWorkConditionRange(TestTemplateDataModel dataModel) {
                // Forwards only the selected work condition; the panel's queryWorkConditionRange
                // does the lookup.
                TestTemplateParameterEvent.queryWorkConditionRange().post(dataModel.getSelectWorkCondition());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(queryWorkConditionRangeListener);
        TestTemplateControllerHandler.registerQueryWorkConditionRangeListener(queryWorkConditionRangeListener);
    }


    /**
     * Behaves like local mode: it posts the read request directly and registers no remote
     * listeners.
     */
    @Override
    public void onDisplayExpertRemote() {
        //专家端远程模式
        TestTemplateParameterEvent.readParameters().post();
    }

    /**
     * In meeting mode the received results are applied here rather than re-requested. The read and
     * range listeners copy data into the model of the controller registered as
     * "testTemplateController" and update the panel directly. Curve, chart and template messages
     * still go through bus events as in technician-remote mode.
     */
    @Override
    public void onDisplayExpertMeeting() {
        //专家端会议模式
        OnTestTemplateReadParametersListener readParametersListener = new OnTestTemplateReadParametersListener(){
            @Override
            protected void onReadParameterList(TestTemplateDataModel dataModel) {
                // Both lists come from the remote message, and the same list instances are stored
                // in the model and shown.
                List<ParameterItemModel> parameterItems = dataModel.getParameterItems();
                List<WorkConditionEntity> workConditionList = dataModel.getWorkConditionList();

                // The cast assumes the controller registered under this name is an
                // RmiTestTemplateController; another type would throw ClassCastException here.
                RmiTestTemplateController templateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
                TestTemplateDataModel targetModel = templateController.$model();
                targetModel.setWorkConditionOption(dataModel.getWorkConditionOption());
                targetModel.setWorkConditionList(workConditionList);
                // The received list is stored both as the full parameter set and as the current
                // items, so any filter state from before is replaced by the unfiltered list.
                targetModel.setAllParameters(parameterItems);
                targetModel.setParameterItems(parameterItems);

                // The panel is filled only after the controller model has been updated, so both
                // hold the same lists.
                parameterPanel.showWorkConditionList(workConditionList);
                parameterPanel.showParameterItems(parameterItems);

                // Flags an alert when the remote call reported failure, and onUpdateDataModel then
                // receives the message with that flag set.
                dataModel.setMessageAlert(!dataModel.isSuccessful());
                onUpdateDataModel(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readParametersListener);
        TestTemplateControllerHandler.registerListParametersListener(readParametersListener);

        OnTestTemplateSelectAllListener selectAllListener = new OnTestTemplateSelectAllListener(){
            @Override
            protected void onSelectAll(TestTemplateDataModel dataModel) {
                Boolean select = dataModel.getSelected();
                // Applied straight to the panel, not through the bus; a null flag is treated as
                // false.
                parameterPanel.onSelectedAll(select != null && select);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectAllListener);
        TestTemplateControllerHandler.registerSelectAllListener(selectAllListener);

        OnTestTemplateSelectParameterListener selectParameterListener = new OnTestTemplateSelectParameterListener(){
            @Override
            protected void onSelectParameter(TestTemplateDataModel dataModel) {
                Integer sid = dataModel.getSid();
                Boolean select = dataModel.getSelected();
                // Also applied directly to the panel, with a null flag treated as false, unlike
                // the technician path, which forwards null as is.
                parameterPanel.onSelectedParameter(sid, select != null && select);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectParameterListener);
        TestTemplateControllerHandler.registerSelectParameterListener(selectParameterListener);

        OnWorkConditionRangeListener queryWorkConditionRangeListener = new OnWorkConditionRangeListener(){
            @Override
            protected void queryWorkConditionRange(TestTemplateDataModel dataModel) {
                // Stores the received selection and range list in the controller model before the
                // data model is passed on.
                List<WorkConditionRangeEntity> workConditionRangeList = dataModel.getWorkConditionRangeList();

                RmiTestTemplateController templateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
                TestTemplateDataModel targetModel = templateController.$model();
                targetModel.setSelectWorkCondition(dataModel.getSelectWorkCondition());
                targetModel.setWorkConditionRangeList(workConditionRangeList);

                dataModel.setMessageAlert(!dataModel.isSuccessful());
                onUpdateDataModel(dataModel);

                // Called last, after the controller model already holds the new selection and
                // range list.
                parameterPanel.updateWorkConditionRange();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(queryWorkConditionRangeListener);
        TestTemplateControllerHandler.registerQueryWorkConditionRangeListener(queryWorkConditionRangeListener);

        // The remaining three listeners match the technician-remote ones and route through bus
        // events.
        OnTestTemplateSelectCurveListener selectCurveListener = new OnTestTemplateSelectCurveListener() {
            @Override
            protected void onSelectCurve(TestTemplateDataModel dataModel) {
                Integer sid = dataModel.getSid();
                Boolean select = dataModel.getSelected();
                Pair<Integer, Boolean> selectPair = new Pair<>(sid, select);
                TestTemplateParameterEvent.selectCurve().post(selectPair);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectCurveListener);
        TestTemplateControllerHandler.registerSelectCurveListener(selectCurveListener);

        OnTestTemplateShowToChartListener showToChartListener = new OnTestTemplateShowToChartListener(){
            @Override
            protected void showToChart(ParameterItemModel parameterItem) {
                TestTemplateParameterEvent.showToChart().post(parameterItem);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(showToChartListener);
        TestTemplateControllerHandler.registerShowToChartListener(showToChartListener);

        OnTestTemplateSelectTemplateListener selectTemplateListener = new OnTestTemplateSelectTemplateListener(){
            @Override
            protected void onSelectTemplate(TestTemplateDataModel dataModel) {
                ParameterTemplateItemEntity entity = new ParameterTemplateItemEntity();
                entity.templateName = dataModel.getTemplateName();
                entity.paramIds = dataModel.getParameterIds();
                entity.curveIds = dataModel.getCurveIds();
                TestTemplateParameterEvent.selectTemplate().post(entity);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectTemplateListener);
        TestTemplateControllerHandler.registerSelectTemplateListener(selectTemplateListener);
    }

    /**
     * Playback mode registers nothing and posts no read request, so the panel is not filled by
     * this fragment.
     */
    @Override
    public void onDisplayExpertPlayback() {
        //专家端回放模式
    }

    public ParameterTemplateCategory getCategory() {
        return category;
    }

    /**
     * Safe to call before the view exists: the field is kept and onCreateViewLazy applies it. Once
     * the panel exists, it is updated immediately.
     */
    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
        if (parameterPanel != null){
            parameterPanel.setCategory(category);
        }
    }

    public void setVariance(boolean isVariance) {
        this.isVariance = isVariance;
        if (parameterPanel != null){
            parameterPanel.setVariance(isVariance);
        }
    }

    /**
     * Not stored. A call made before the panel exists has no effect, and the value is not replayed
     * later.
     */
    public void setSearchEnabled(boolean enabled) {
        if (parameterPanel != null){
            parameterPanel.setSearchEnabled(enabled);
        }
    }

    /**
     * Same as setSearchEnabled: the flag is applied only when the panel already exists and is
     * otherwise lost.
     */
    public void setShareCsv(boolean enabled) {
        if (parameterPanel != null){
            parameterPanel.setShareCsv(enabled);
        }
    }

    /**
     * Each subscription only delegates to the panel. Every payload type matches what the posting
     * side builds: a Pair of sid and flag for parameter and curve selection, a
     * ParameterTemplateItemEntity for templates, and a Boolean for select-all.
     */
    protected void registerEvent(){
        TestTemplateParameterEvent.readParameters().register(this, v -> {
            parameterPanel.listParameters();
        });

        TestTemplateParameterEvent.search().register(this, value -> {
            parameterPanel.search(value);
        });

        // A null payload falls back to this fragment's category. Categories other than
        // ParameterTest and DynamicTest do nothing.
        TestTemplateParameterEvent.shareCsv().register(this, category -> {
            if (category == null){
                category = this.category;
            }
            try {
                if (category == ParameterTemplateCategory.ParameterTest){
                    CsvFileHelper.get().shareParameterTestCsvFile(this);
                } else if (category == ParameterTemplateCategory.DynamicTest){
                    CsvFileHelper.get().shareDynamicTestCsvFile(this);
                }
            }catch (Exception e){
                Log.w("DefaultTestTemplateFragment", "Sharing CSV file failed", e);
                getUiHelper().showToastError(R.string.file_browser_label_share_file_failed);
            }
        });

        // value.first is the parameter sid and value.second the selected flag, as packed by the
        // remote listeners.
        TestTemplateParameterEvent.selectParameter().register(this, value -> {
            parameterPanel.selectParameter(value.first, value.second);
        });

        TestTemplateParameterEvent.selectCurve().register(this, value -> {
            parameterPanel.selectCurve(value.first, value.second);
        });

        TestTemplateParameterEvent.showToChart().register(this, value -> {
            parameterPanel.showToChart(value);
        });

        TestTemplateParameterEvent.selectAll().register(this, value -> {
            parameterPanel.selectAll(value);
        });

        TestTemplateParameterEvent.selectTemplate().register(this, value -> {
            parameterPanel.selectTemplate(value);
        });

        TestTemplateParameterEvent.createTemplate().register(this, value -> {
            parameterPanel.createParameterTemplate(value);
        });

        TestTemplateParameterEvent.filtrateDynamicTestParameters().register(this, value -> {
            parameterPanel.filtrateParameters(value);
        });

        TestTemplateParameterEvent.queryWorkConditionRange().register(this, value -> {
            parameterPanel.queryWorkConditionRange(value);
        });
    }
}
