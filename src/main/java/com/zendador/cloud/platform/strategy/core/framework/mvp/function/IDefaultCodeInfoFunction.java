/*
 * Declares the contracts for reading, writing, exporting and importing code information. Each
 * Presenter method has a Model method with the same arguments plus an ExecuteConsumer of
 * CodeInfoDataModel. The View shows two lists together: the CodeInfoEntity values and their
 * CodeParameterInfoEntity values.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

import java.io.File;
import java.util.List;

public interface IDefaultCodeInfoFunction {
    interface View extends IDefaultView<CodeInfoDataModel> {

        void showCodeInfo(List<CodeInfoEntity> codeInfos, List<CodeParameterInfoEntity> parameterInfos);

    }

    interface Presenter {

        void readCodeInfo();

        void writeCodeInfo(List<CodeInfoEntity> codeInfos);

        void exportCodeInfo(List<CodeInfoEntity> codeInfos);

        /**
         * Import starts from a File, while export and write start from a list of CodeInfoEntity,
         * so the list reaches the View only through a read or import result.
         */
        void importCodeInfo(File file);

    }

    interface Model extends IDefaultModel<CodeInfoDataModel> {

        void readCodeInfo(ExecuteConsumer<CodeInfoDataModel> consumer);

        void writeCodeInfo(List<CodeInfoEntity> codeInfos, ExecuteConsumer<CodeInfoDataModel> consumer);

        void exportCodeInfo(List<CodeInfoEntity> codeInfos, ExecuteConsumer<CodeInfoDataModel> consumer);

        void importCodeInfo(File file, ExecuteConsumer<CodeInfoDataModel> consumer);

    }
}
