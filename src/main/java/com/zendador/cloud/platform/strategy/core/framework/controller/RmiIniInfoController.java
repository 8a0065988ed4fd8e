/*
 * Declares an INI info controller over IniInfoDataModel that reads and writes lists of
 * IniInfoEntity and moves that data to or from a java.io.File through export and import.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import java.io.File;
import java.util.List;

public interface RmiIniInfoController extends RmiController<IniInfoDataModel> {
    String ControllerName = "iniInfoController";

    DataModelObservable<IniInfoDataModel> readIniInfo();
    /**
     * Takes the whole list of entries in one call.
     */
    DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> iniInfoEntityList);

    DataModelObservable<IniInfoDataModel> exportIniInfo(File file);
    DataModelObservable<IniInfoDataModel> importIniInfo(File file);
}
