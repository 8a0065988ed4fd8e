/*
 * Supplies ini info entries to a presenter. Reading, writing, importing and exporting go to the
 * injected RmiIniInfoController, and its returned task runs with the caller's consumer. Writing
 * makes sure the result carries a user-facing message. Exporting first writes the entries to a
 * file, using the ECU model held in PreferenceSettings. Grouping entries by their classify field
 * runs locally and synchronously, without the controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.cloud.platform.strategy.core.tools.SortingTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultIniInfoModelImpl extends DefaultModel<IniInfoDataModel> implements IDefaultIniInfoFunction.Model {

    /**
     * Nothing in this class assigns it, so every delegating method relies on it being set through
     * ControllerInject under the name iniInfoController.
     */
    @ControllerInject(name = "iniInfoController")
    protected RmiIniInfoController controller;

    public DefaultIniInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiIniInfoController getController() {
        return controller;
    }

    @Override
    public void readIniInfo(ExecuteConsumer<IniInfoDataModel> consumer) {
        getController().readIniInfo().execute(consumer);
    }

    @Override
    public void writeIniInfo(List<IniInfoEntity> entities, ExecuteConsumer<IniInfoDataModel> consumer) {
        // The consumer gets the controller's result on both success and failure. A localized
        // success or failure text is filled in only when the message is empty, so a message
        // supplied by the controller is kept.
        getController().writeIniInfo(entities).execute(resultModel -> {
            if (resultModel.isSuccessful()) {
                if (Check.isEmpty(resultModel.getMessage())) {
                    resultModel.setMessage(getContext().getString(R.string.dialog_message_info_write_success));
                }
            } else {
                if (Check.isEmpty(resultModel.getMessage())) {
                    resultModel.setMessage(getContext().getString(R.string.dialog_message_info_write_failure));
                }
            }
            consumer.accept(resultModel);
        });
    }

    @Override
    public void importIniInfo(File dataFile, ExecuteConsumer<IniInfoDataModel> consumer) {
        getController().importIniInfo(dataFile).execute(consumer);
    }

    @Override
    public void exportIniInfo(List<IniInfoEntity> entities, ExecuteConsumer<IniInfoDataModel> consumer) {
        // The ECU model is read from preferences each time this runs, and the export file is built
        // here before the controller receives it.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        File dataFile = ImportExportTools.getInstance().exportIniInfo(diagnoseEcuInfo.getEcuModel(), entities);
        getController().exportIniInfo(dataFile).execute(consumer);
    }

    @Override
    public void doClassify(List<IniInfoEntity> dataSource, ExecuteConsumer<List<ClassifyItemEntity<IniInfoEntity>>> consumer) {
        // Entries are bucketed by their classify value, and a null value works as a HashMap key
        // too. Example: classifies A, B, A give two groups, with A holding two entries and B one.
        Map<String, List<IniInfoEntity>> mapData = new HashMap<>();
        for (IniInfoEntity elementInfo : dataSource) {
            String classify = elementInfo.classify;
            List<IniInfoEntity> classifyElements = mapData.get(classify);
            if (classifyElements == null) {
                classifyElements = new ArrayList<>();
                mapData.put(classify, classifyElements);
            }
            classifyElements.add(elementInfo);
        }
        List<ClassifyItemEntity<IniInfoEntity>> resultData = new ArrayList<>();
        // Groups come out in HashMap iteration order, not input order. Only the entries within
        // each group are reordered, by SortingTools.
        for (Map.Entry<String, List<IniInfoEntity>> entry : mapData.entrySet()) {
            ClassifyItemEntity<IniInfoEntity> categoryEntity = new ClassifyItemEntity<>();
            String classifyName = entry.getKey();
            categoryEntity.setClassifyName(classifyName);

            List<IniInfoEntity> elementInfos = entry.getValue();
            SortingTools.sortIniInfo(elementInfos);
            categoryEntity.setClassifyItems(elementInfos);
            resultData.add(categoryEntity);
        }
        // The consumer runs on the calling thread, and anything it throws is printed and
        // swallowed.
        try {
            consumer.accept(resultData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
