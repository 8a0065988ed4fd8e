/*
 * Turns dynamic-test actions into playback operation log items. recordSetting sets hasSetting and
 * logs the chosen term's name, adding a recovery suffix for a cylinder-deactivation term that has
 * a parameter valued "1". onRecordStart logs a start item built from the model returned by
 * copyModel. While no setting has been recorded, status, selected term id and selected term are
 * cleared on that model, so the start text has no term name. One instance is returned by
 * getInstance.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestOperationRecorder;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import java.util.List;

/**
 * 动态测试-操作记录器.
 */
public class DynamicTestOperationRecorder extends CurveChartTestOperationRecorder<DynamicTestDataModel> {

    private static volatile DynamicTestOperationRecorder mInstance = null;
    private DynamicTestOperationRecorder() {};
    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully
     * constructed instance.
     */
    public static DynamicTestOperationRecorder getInstance() {
        if (mInstance == null) {
            synchronized (DynamicTestOperationRecorder.class) {
                if (mInstance == null)
                    mInstance = new DynamicTestOperationRecorder();
            }
        }
        return mInstance;
    }

    /**
     * Set true by recordSetting. onRecordStart clears the term data only while this is still
     * false.
     */
    private boolean hasSetting = false;

    @Override
    protected void onRecordStart(DynamicTestDataModel dataModel) {
        super.onRecordStart(dataModel);
        // Clearing is applied to the model returned by copyModel, not to dataModel itself.
        DynamicTestDataModel model = ObservableModelAssistant.copyModel(dataModel);
        if (!hasSetting) {
            model.setStatus(null);
            model.setSelectedTestTermId(null);
            model.setSelectedTerm(null);
            hasSetting = false;
        }
        DynamicInfoEntity selectedTerm = model.getSelectedTerm();
        // With no selected term the prefix is empty, so the text is just the start string.
        String content = selectedTerm != null ? selectedTerm.name : "";
        generateTaskOperationLogItem(new DynamicTestControllerHandler.Methods.StartMethod(model)
                , content + getContext().getResources().getString(R.string.playback_operation_item_dynamic_test_start));
    }

    /**
     * Marks that a setting was recorded, then logs it with CurveChartTestControllerHandler's start
     * method wrapping the given model.
     */
    public void recordSetting(DynamicTestDataModel dataModel){
        hasSetting = true;
        DynamicInfoEntity selectedTerm = dataModel.getSelectedTerm();
        String name = null;
        if (selectedTerm != null) {
            name = selectedTerm.name;
            try {
                DynamicTestType testType = DynamicTestType.parseModeCode(selectedTerm.modeCode);
                if (testType == DynamicTestType.CylinderDeactivation) {
                    List<DynamicParameterInfoEntity> dynamicParamInfos = selectedTerm.dynamicParameterInfos;
                    // Stops at the first parameter whose value is exactly "1". A parse failure or
                    // a null list is swallowed and keeps the plain term name.
                    for (DynamicParameterInfoEntity info : dynamicParamInfos) {
                        String value = info.value;
                        if ("1".equals(value)) {
                            name = selectedTerm.name + getString(R.string.dynamictext_recover);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // A null name (no selected term) leaves only the setting string.
        generateTaskOperationLogItem(
                new CurveChartTestControllerHandler.Methods.StartMethod(dataModel)
                , (name == null ? "" : name) +
                        getContext().getResources().getString(R.string.playback_operation_item_dynamic_test_setting)
        );
    }

}
