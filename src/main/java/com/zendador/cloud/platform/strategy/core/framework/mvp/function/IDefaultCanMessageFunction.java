/*
 * Declares the contracts for a stored list of CAN messages to edit, reorder and send. The
 * Presenter's list, save, delete, importCanMessage, moveUp and moveDown match Model methods with
 * an added ExecuteConsumer of CanMessageDataModel, with save appearing as saveOrUpdate. The View
 * shows the current list of CanSendDataInfoEntity values.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import java.util.List;

public interface IDefaultCanMessageFunction {
    interface View extends IDefaultView<CanMessageDataModel> {
        void onShowCanMessages(List<CanSendDataInfoEntity> messages);
    }

    interface Presenter {
        void list();

        void save(CanSendDataInfoEntity message);

        void delete(List<CanSendDataInfoEntity> messages);

        void importCanMessage(List<CanSendDataInfoEntity> messages);

        void moveUp(CanSendDataInfoEntity message);

        void moveDown(CanSendDataInfoEntity message);

        /**
         * The Presenter receives a whole CanMessageDataModel, but the Model version takes channel,
         * baud and interval as ints plus a list of CanMessageInfoEntity, so those values have to
         * be taken out of the data model before the Model call.
         */
        void sendCanMessage(CanMessageDataModel dataModel);

        /**
         * The Model version carries the same showToast flag and adds only the consumer.
         */
        void stopSendCanMessage(boolean showToast);
    }

    interface Model extends IDefaultModel<CanMessageDataModel> {

        void importCanMessage(List<CanSendDataInfoEntity> messages, ExecuteConsumer<CanMessageDataModel> consumer);

        void list(ExecuteConsumer<CanMessageDataModel> consumer);

        void saveOrUpdate(CanSendDataInfoEntity message, ExecuteConsumer<CanMessageDataModel> consumer);

        void delete(List<CanSendDataInfoEntity> messages, ExecuteConsumer<CanMessageDataModel> consumer);

        void moveUp(CanSendDataInfoEntity message, ExecuteConsumer<CanMessageDataModel> consumer);

        void moveDown(CanSendDataInfoEntity message, ExecuteConsumer<CanMessageDataModel> consumer);

        /**
         * Channel and baud are plain ints here, whereas the CAN data contract passes them as
         * CanBusType.Channel and CanBusType.Baud enums.
         */
        void sendCanMessage(int selectedChannel, int selectedBaud, int interval, List<CanMessageInfoEntity> messages, ExecuteConsumer<CanMessageDataModel> consumer);

        void stopSendCanMessage(boolean showToast, ExecuteConsumer<CanMessageDataModel> consumer);
    }
}
