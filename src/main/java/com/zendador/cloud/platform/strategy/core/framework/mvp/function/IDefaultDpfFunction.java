/*
 * Declares the contracts for a DPF procedure. Seven of the eight Model methods return a
 * DataModelObservable of DpfDataModel instead of taking a callback; recording is the exception and
 * takes an ExecuteConsumer of ParameterMonitorDataModel. The View is driven through timer start
 * and stop, read and stop button states, data stream items, condition entries, a fault code list
 * and a final call that says whether faults were found.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

import java.util.List;

public interface IDefaultDpfFunction {
    interface View extends IDefaultView<DpfDataModel> {

        void showDataStream(List<ParameterItemModel> parameterItemModels);

        void updateDpfCondition(List<DpfConditionEntity> conditionEntities);

        void updateDpf();

        void updateViewWithDtc(List<String> faultCodeList);

        void finishDpf(boolean hasFault);

        void startTimer();

        void stopTimer();

        void setStopBtn();

        void setReadBtn();

    }

    interface Presenter {

        void startGetNotification();

        void stopGetNotification();

        /**
         * startDpf and dpfCondition both take a DynamicInfoEntity, and the Model's single
         * startTest adds an int paramType to it, so the two Presenter calls can be told apart by
         * that parameter type.
         */
        void startDpf(DynamicInfoEntity dynamicInfo);

        void dpfCondition(DynamicInfoEntity dynamicInfo);

        void readDtc();

        void readDataStream();

        void stopReadDataStream();

        void startRecord();

        /**
         * isRecording is the only Presenter method that returns a value, a boolean.
         */
        boolean isRecording();

        void setNotificationCallback(int notificationType, String notificationMethod);

        void readDpfTestInfo();
    }

    interface Model extends IDefaultModel<DpfDataModel> {
        DataModelObservable<DpfDataModel> getNotification();

        DataModelObservable<DpfDataModel> startTest(int paramType, DynamicInfoEntity dynamicInfo);

        DataModelObservable<DpfDataModel> readDtc();

        DataModelObservable<DpfDataModel> readDataStream();

        DataModelObservable<DpfDataModel> stopReadDataStream();

        DataModelObservable<DpfDataModel> readDpfTestInfo();

        DataModelObservable<DpfDataModel> setNotificationCallback(int notificationType, String notificationMethod);

        void recording(ExecuteConsumer<ParameterMonitorDataModel> consumer);

    }
}
