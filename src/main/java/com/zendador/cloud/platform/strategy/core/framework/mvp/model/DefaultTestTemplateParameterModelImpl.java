/*
 * Supplies parameter lists for a test template screen, mostly by forwarding to an injected
 * RmiTestTemplateController and handing results to ExecuteConsumer callbacks. initDataModel adds
 * parameter and curve caps from BoxClientConfig to the base model. filtrateParameters is the one
 * method with its own logic. When given a DynamicInfoEntity with a non-negative sid, it rebuilds
 * the shown and selected parameter lists from that entity's comma-separated sid strings and sorts
 * them by sid. The selection, chart and template methods only forward to the controller; this
 * class keeps no state of its own for them.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultTestTemplateParameterModelImpl extends DefaultModel<TestTemplateDataModel> implements IDefaultTestTemplateParameterFunction.Model {

    /**
     * Injected under the name testTemplateController; every forwarding method reads it through
     * getController.
     */
    @ControllerInject(name = "testTemplateController")
    protected RmiTestTemplateController controller;

    public DefaultTestTemplateParameterModelImpl(Context context) {
        super(context);
    }

    @Override
    public TestTemplateDataModel initDataModel() {
        // Copies the caps on parameter items and curves from the BoxClientConfig singleton into
        // the model built by the base class.
        TestTemplateDataModel model = super.initDataModel();
        int parameterTestItemMaxNum = BoxClientConfig.getInstance().parameterTestItemMaxNum();
        int parameterTestCurveMaxNum = BoxClientConfig.getInstance().parameterTestCurveMaxNum();
        model.setMaxParamNum(parameterTestItemMaxNum);
        model.setMaxCurveNum(parameterTestCurveMaxNum);
        return model;
    }

    @Override
    public RmiTestTemplateController getController() {
        return this.controller;
    }

    /**
     * Both listParameters overloads build the controller's request, with or without a
     * work-condition filter, and execute it with the consumer as receiver of the loaded
     * TestTemplateDataModel.
     */
    @Override
    public void listParameters(WorkConditionOption workConditionOption, ExecuteConsumer<TestTemplateDataModel> consumer) {
        getController().listParameters(workConditionOption).execute(consumer);
    }

    @Override
    public void listParameters(ExecuteConsumer<TestTemplateDataModel> consumer) {
        getController().listParameters().execute(consumer);
    }

    @Override
    public void search(String keyword, ExecuteConsumer<TestTemplateDataModel> consumer) {
    }

    /**
     * Narrows the data model to the parameters a template names. Example: monitorParameterSids
     * "3,1,x" and selectMonitorParameterSids "1" give sids 3 and 1, since x fails to parse and is
     * skipped. Each sid is added if found in the map, only 1 is marked selected, and the list is
     * sorted to 1, 3.
     */
    @SuppressWarnings("all")
    @Override
    public void filtrateParameters(DynamicInfoEntity dynamicInfoEntity, ExecuteConsumer<TestTemplateDataModel> consumer) {
        TestTemplateDataModel dataModel = getDataModel();
        List<ParameterItemModel> parameterItems = dataModel.getAllParameters();

        // With nothing loaded there is nothing to filter, so the consumer gets the model
        // untouched; an exception it throws is printed, not rethrown.
        if(parameterItems.isEmpty()) {
            try { consumer.accept(dataModel); } catch (Exception e) { e.printStackTrace(); }
            return;
        }

        //clear
        dataModel.clearParameterItems();

        // No entity or a negative sid means no template filter, so the full list read above is set
        // back as the parameter items.
        if(dynamicInfoEntity == null || dynamicInfoEntity.sid.intValue() < 0) {
            dataModel.setParameterItems(parameterItems);
            try { consumer.accept(dataModel); } catch (Exception e) { e.printStackTrace(); }
            return;
        }

        // The rebuild runs inside a DataModelObservable, and execute is given the consumer that
        // receives the emitted model.
        DataModelObservable.<TestTemplateDataModel>put(emitter -> {
            /***
             * the parm sid list of the selected testTemplate
             */
            String monitorParameterSids = dynamicInfoEntity.monitorParameterSids;
            String selectMonitorParameterSids = dynamicInfoEntity.selectMonitorParameterSids;

            TestTemplateDataModel $dataModel = getDataModel();

            List<String> _monitorParameterItems, _selectMonitorParameterItems;

            // A null or empty monitor string gives an empty list, which below means every known
            // parameter is taken.
            if(monitorParameterSids == null || Utils.isTextEmpty(monitorParameterSids)) {
                _monitorParameterItems = new ArrayList<>();
            }
            else {
                _monitorParameterItems = Arrays.asList(monitorParameterSids.split(","));
            }

            // A null or empty selection string leaves nothing selected.
            if(selectMonitorParameterSids == null | Utils.isTextEmpty(selectMonitorParameterSids)) {
                _selectMonitorParameterItems = new ArrayList<>();
            }
            else {
                _selectMonitorParameterItems = Arrays.asList(selectMonitorParameterSids.split(","));
            }


            // These three collections come from the model and are filled in place rather than
            // replaced.
            AccessList<ParameterItemModel> allParameters = $dataModel.getSource();
            Map<Integer, ParameterItemModel> allParameterItems = $dataModel.getParameterItemModelMap();
            List<ParameterItemModel> selectedParameterItems = $dataModel.getSelectedParamItems();

            if(_monitorParameterItems.size()>0) {

                for(String sid : _monitorParameterItems) {

                    // Unparsable entries stay -1, and the check below also drops 0 and negative
                    // sids.
                    int sidInt = -1;
                    try {
                        sidInt = Integer.parseInt(sid);
                    } catch (Exception e) {}

                    if(sidInt <= 0) continue;

                    ParameterItemModel parameterItemModel = allParameterItems.get(sidInt);

                    if(parameterItemModel == null) continue;

                    allParameters.add(parameterItemModel);

                    // Selection matches the raw string, so "07" in the monitor list parses to 7
                    // but matches only "07" in the selection list.
                    if(_selectMonitorParameterItems.contains(sid)) {
                        selectedParameterItems.add(parameterItemModel);
                    }

                }

            } else {

                // Without a monitor list every map entry is shown; keys are turned into strings
                // for the selection check.
                for(Map.Entry<Integer, ParameterItemModel> entry : allParameterItems.entrySet()) {
                    allParameters.add(entry.getValue());

                    if(_selectMonitorParameterItems.contains(String.valueOf(entry.getKey()))) {
                        selectedParameterItems.add(entry.getValue());
                    }
                }

            }


            // Sorts by ascending sid, so the map's iteration order does not matter; a null sid
            // counts as 0. Only this list is sorted, not the selected one.
            Collections.sort(allParameters, (item1, item2) -> {
                return Integer.compare(item1.sid == null ? 0 : item1.sid.intValue(), item2.sid == null ? 0 : item2.sid.intValue());
            });

            // Emits the same model instance that was filled in place.
            emitter.onNext($dataModel);
        }).execute(consumer);
    }

    @Override
    public void selectParameter(Integer parameterId, boolean select) {
        getController().selectParameter(parameterId, select);
    }

    @Override
    public void selectCurve(Integer parameterId, boolean select) {
        getController().selectCurve(parameterId, select);
    }

    @Override
    public void showToChart(ParameterItemModel parameterItemModel) {
        getController().showToChart(parameterItemModel);
    }

    @Override
    public void selectAll(boolean select) {
        getController().selectAll(select);
    }

    @Override
    public void selectTemplate(String sid, String name, String remark) {
        getController().selectTemplate(sid, name, remark);
    }

    /**
     * Returns the controller's observable without executing it, so the caller decides when it
     * runs.
     */
    @Override
    public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity workConditionEntity) {
        return getController().queryWorkConditionRange(workConditionEntity);
    }

}
