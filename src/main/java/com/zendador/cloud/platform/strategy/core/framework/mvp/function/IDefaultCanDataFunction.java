/*
 * Declares the contracts for monitoring CAN data. Model.getCanMonitorResult delivers monitored
 * data as a list of strings, and that same string list type is the input to parseCanData, which
 * yields CanMonitorInfoEntity values, and parseDbcData, which yields CanDbcDataInfoEntity values.
 * Channel and baud are passed as CanBusType enums when a channel opens, and the View reflects the
 * selected channel, the selected baud and whether channel status is shown.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

public interface IDefaultCanDataFunction {
    interface View extends IDefaultView<CanBusDataModel> {
        void onShowCanChannelStatus(boolean visible);

        void onSelectedCanChannel(CanBusType.Channel channel);

        void onSelectedCanBaud(CanBusType.Baud baud);
    }

    interface Presenter {

        void startMonitorCanData();

        void stopMonitorCanData();

        /**
         * The Presenter version returns nothing. The Model version delivers its entries through a
         * consumer typed on List of CanMonitorInfoEntity rather than on CanBusDataModel.
         */
        void parseCanData(List<String> data);

        void openCanChannel(CanBusType.Channel channelValues, CanBusType.Baud baudValues);

        void closeCanChannel();

        void selectDbcFile(String path);

        void changeTab(int tabId);
    }

    interface Model extends IDefaultModel<CanBusDataModel> {

        void getCanMonitorResult(ExecuteConsumer<List<String>> consumer);

        void parseCanData(List<String> data, ExecuteConsumer<List<CanMonitorInfoEntity>> consumer);

        void parseDbcData(List<String> data, ExecuteConsumer<List<CanDbcDataInfoEntity>> consumer);

        void openCanChannel(CanBusType.Channel channelValues, CanBusType.Baud baudValues, ExecuteConsumer<CanBusDataModel> consumer);

        void closeCanChannel(ExecuteConsumer<CanBusDataModel> consumer);

        void selectDbcFile(String path, ExecuteConsumer<CanBusDataModel> consumer);

        /**
         * pauseDisplaying has no Presenter counterpart and reports through the same
         * CanBusDataModel consumer as the channel methods.
         */
        void pauseDisplaying(boolean pause, ExecuteConsumer<CanBusDataModel> consumer);

        /**
         * changeTab is the only Model method here without a consumer, so it reports no result; the
         * Presenter names its argument tabId while this one calls it position.
         */
        void changeTab(int position);
    }
}
