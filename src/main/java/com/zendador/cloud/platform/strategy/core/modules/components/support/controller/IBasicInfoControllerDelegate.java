/*
 * Callback contract for a basic-information read; the default implementation below logs each read
 * to two recorders.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

public interface IBasicInfoControllerDelegate {

    /**
     * 接受读取基础信息
     *
     * @param dataModel
     */
    void acceptReadBasicInfo(BasicInfoDataModel dataModel);

}
