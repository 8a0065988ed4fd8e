package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Model of the code info page: reads, writes, exports and imports the ECU's codes through the
 * injected controller.
 */
public class DefaultCodeInfoModelImpl extends DefaultModel<CodeInfoDataModel> implements IDefaultCodeInfoFunction.Model {

    @ControllerInject(name = RmiCodeInfoController.ControllerName)
    protected RmiCodeInfoController controller;

    public DefaultCodeInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCodeInfoController getController() {
        return controller;
    }

    @Override
    public void readCodeInfo(ExecuteConsumer<CodeInfoDataModel> consumer) {
        getController().readCodeInfo().execute(consumer);
    }

    @Override
    public void writeCodeInfo(List<CodeInfoEntity> codeInfos, ExecuteConsumer<CodeInfoDataModel> consumer) {
        getController().writeCodeInfo(codeInfos).execute(consumer);
    }

    @Override
    public void exportCodeInfo(List<CodeInfoEntity> codeInfos, ExecuteConsumer<CodeInfoDataModel> consumer) {
        getController().exportCodeInfo(codeInfos).execute(consumer);
    }

    /**
     * The file holds the codes one a line after its header (ImportExportTools); they take the
     * places of the codes read, in order, or make new entries when none were read.
     */
    @Override
    public void importCodeInfo(File file, ExecuteConsumer<CodeInfoDataModel> consumer) {
        List<String> codes;
        try {
            Map<Integer, Object> content = ImportExportTools.getInstance().importCodeInfo(getContext(), file);
            codes = (List<String>) content.get(3);
        } catch (ImportExportTools.ImportException e) {
            CodeInfoDataModel model = getController().$model();
            model.setSuccessful(false);
            model.setMessage(e.getMessage());
            model.setMessageType(DataModel.MessageType.Alert);
            try {
                consumer.accept(model);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            return;
        }

        List<CodeInfoEntity> current = getController().$model().getInfos();
        List<CodeInfoEntity> imported = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            CodeInfoEntity entity = current != null && i < current.size() ? current.get(i) : new CodeInfoEntity();
            entity.value = codes.get(i);
            imported.add(entity);
        }
        getController().importCodeInfo(imported).execute(consumer);
    }
}
