/*
 * Defines the contract for viewing and editing INI configuration values. It covers reading,
 * writing, exporting, importing from a File, and grouping entries into classified items for
 * display. Model operations answer with an IniInfoDataModel, except doClassify, whose callback
 * yields the grouped list. The View shows only that grouped form.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

/** INI文件信息编辑业务【默认】功能模型 */
public interface IDefaultIniInfoFunction {

    interface Model extends IDefaultModel<IniInfoDataModel> {
        void readIniInfo(ExecuteConsumer<IniInfoDataModel> callback);
        void writeIniInfo(List<IniInfoEntity> iniInfos, ExecuteConsumer<IniInfoDataModel> callback);
        void exportIniInfo(List<IniInfoEntity> iniInfos, ExecuteConsumer<IniInfoDataModel> callback);
        void importIniInfo(File iniFile, ExecuteConsumer<IniInfoDataModel> callback);
        /**
         * The grouped list delivered here has the same type that View.showIniInfo takes.
         */
        void doClassify(List<IniInfoEntity> iniInfos, ExecuteConsumer<List<ClassifyItemEntity<IniInfoEntity>>> callback);

    }

    interface Presenter {
        void readIniInfo();
        void writeIniInfo(List<IniInfoEntity> iniInfos);
        /**
         * This overload takes values keyed by Integer in place of full IniInfoEntity objects, and
         * has no Model counterpart of that shape.
         */
        void writeIniInfo(Map<Integer, String> values);
        void exportIniInfo(List<IniInfoEntity> iniInfos);
        void importIniInfo(File iniFile);
        /**
         * Collects entries from the given ListView and returns them through the callback; isExport
         * selects between the export and write cases.
         */
        void obtainIniInfo(ListView listView, boolean isExport, ExecuteConsumer<List<IniInfoEntity>> callback);
    }

    interface View extends IDefaultView<IniInfoDataModel>{
        void showIniInfo(List<ClassifyItemEntity<IniInfoEntity>> iniInfos);

    }
}
