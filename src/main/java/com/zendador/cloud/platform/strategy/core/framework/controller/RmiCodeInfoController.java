/*
 * Declares the code controller for reading, writing, importing and exporting CodeInfoEntity lists.
 * Reading takes no input, while the other three each take the list to act on, and all four report
 * through CodeInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

import java.util.List;

public interface RmiCodeInfoController extends RmiController<CodeInfoDataModel> {

    String ControllerName = "codeInfoController";

    // 读码
    DataModelObservable<CodeInfoDataModel> readCodeInfo();

    // 导出读码数据
    DataModelObservable<CodeInfoDataModel> exportCodeInfo(List<CodeInfoEntity> codeInfoEntities);

    // 导入条码数据
    DataModelObservable<CodeInfoDataModel> importCodeInfo(List<CodeInfoEntity> codeInfoEntities);

    // 写码
    DataModelObservable<CodeInfoDataModel> writeCodeInfo(List<CodeInfoEntity> codeInfoEntities);

}
