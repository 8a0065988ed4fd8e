/*
 * Callback contract for reading and for writing INI information, both given the same kind of data
 * model.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

public interface IIniInfoControllerDelegate {

    void acceptReadIniInfo(IniInfoDataModel dataModel);

    void acceptWriteIniInfo(IniInfoDataModel dataModel);

}
