/*
 * Defines the contract for switching and connecting to an ECU: choosing a protocol, toggling two
 * CAN termination resistors, and connecting. Model operations return a CarBoxDataModel through a
 * callback. Nested Vehicle subinterfaces in each layer extend the base contract with configuration
 * and assembly selection. The View receives one notification per selection, connection result or
 * resistor state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

/** ECU切换业务【默认】功能模型 */
public interface IDefaultEcuSwitchFunction {
    /**
     * displayConnect and configConnect both take a CarBoxDataModel and return one through the
     * callback. The Presenter declares only displayConnect, and only in its Vehicle variant.
     */
    interface Model extends IDefaultModel<CarBoxDataModel> {

        void displayConnect(CarBoxDataModel carBox, ExecuteConsumer<CarBoxDataModel> callback);
        void configConnect(CarBoxDataModel carBox, ExecuteConsumer<CarBoxDataModel> callback);
        void selectProtocol(String protocol, ExecuteConsumer<CarBoxDataModel> callback);
        void connectEcu(ExecuteConsumer<CarBoxDataModel> callback);
        /**
         * The two resistor methods differ only by channel number, and each takes the target on/off
         * state rather than toggling.
         */
        void enableCanResistance1(boolean enable, ExecuteConsumer<CarBoxDataModel> callback);
        void enableCanResistance2(boolean enable, ExecuteConsumer<CarBoxDataModel> callback);
        void initData(ExecuteConsumer<CarBoxDataModel> callback);

        /**
         * Adds config and assembly selection on top of every base Model operation.
         */
        interface Vehicle extends Model {
            void selectConfig(String config, ExecuteConsumer<CarBoxDataModel> callback);
            void selectAssembly(String assembly, ExecuteConsumer<CarBoxDataModel> callback);
        }
    }

    interface Presenter {
        /** 选择电控类型 */
        public void selectProtocol(String protocol);
        /** Ecu 连接 */
        public void connectEcu();
        /** 开启CAN1电阻 */
        public void enableCanResistance1(boolean enable);
        /** 开启CAN2电阻 */
        public void enableCanResistance2(boolean enable);
        /** 初始化数据 */
        void initData();

        /**
         * Adds an overload of connectEcu that takes a CarBoxDataModel, next to the inherited
         * no-argument connectEcu.
         */
        public interface Vehicle extends  Presenter {

            void displayConnect(CarBoxDataModel carBox);
            void connectEcu(CarBoxDataModel carBox);
            void selectConfig(String config);
            void selectAssembly(String assembly);
        }
    }

    interface View extends IDefaultView<CarBoxDataModel> {
        void onDisplayData(CarBoxDataModel carBox);
        void onSelectedSeries(String series);
        void onSelectedModel(String model);
        void onShowProtocolList(List<String> protocols);
        void onSelectedProtocol(String protocol);
        void onConnected(CarBoxDataModel carBox);
        void onShowCanResistance1(boolean enable);
        void onShowCanResistance2(boolean enable);
        /**
         * Connection failure passes the CarBoxDataModel back, just as onConnected does on success.
         */
        void onEcueConnectFail(CarBoxDataModel carBox);


        /**
         * Mirrors Presenter.Vehicle with a list display and a selected-item notification for each
         * of config and assembly.
         */
        interface Vehicle extends  View {
            void onShowConfigList(List<String> configs);
            void onSelectedConfig(String config);
            void onShowAssemblyList(List<String> assemblies);
            void onSelectedAssembly(String assembly);

        }

    }
}
